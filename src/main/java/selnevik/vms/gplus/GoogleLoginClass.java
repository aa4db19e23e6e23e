/*
 * Activity that runs Google sign-in as soon as it is created. onCreate builds a GoogleApiClient
 * whose connection follows this activity's lifecycle, using the shared options from
 * getGoogleSignInOptions. It then launches the sign-in intent under a private request code. The
 * result comes back through onActivityResult into handleGoogleSignInResult, which only reacts to
 * failure by showing a toast. Connection failures reported by the client are logged and toasted
 * through onConnectionFailed.
 */
package selnevik.vms.gplus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;

import selnevik.vms.log.LogUploader;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.UtilityFuncsKt;

public class GoogleLoginClass extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = "android-plus-quickstart";

	/* Request code used to invoke sign in user interactions. */
	public static final int RC_SIGN_IN = 1;

	/* Request code used to launch an intent to resolve authorisation issues. */
	public static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;

	public static final int REQUEST_CODE_TOKEN_AUTH = 3;

	/* Request code to get permission from the user. */
	public static final int RC_SHARE_IN = 4;

	private static final int STATE_SIGN_IN = 1;
	private static final int STATE_IN_PROGRESS = 2;


	/**
	 * Private request code for the sign-in intent; onActivityResult matches on it. It is kept
	 * apart from the public codes 1 to 4.
	 */
	private static final int RC_GOOGLE_SIGN_IN = 9001;

	/* Client used to interact with Google APIs. */
	private GoogleApiClient mGoogleApiClient;

	public GoogleLoginClass() {
	}

	/**
	 * The client is built only when isSignIn is true and the activity is attached.
	 */
	public GoogleLoginClass(Context context,boolean isJustSignIn, boolean isSignIn) {
		if (isSignIn && getBaseContext() != null){
			buildGoogleApiClient();
		}
	}


	/**
	 * Sign-in options with the Plus login and profile scopes, the birthday read scope, and the
	 * basic profile and email. Being static, they can be built without an instance.
	 */
	public static GoogleSignInOptions getGoogleSignInOptions(){
		return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestScopes(Plus.SCOPE_PLUS_LOGIN, Plus.SCOPE_PLUS_PROFILE,
						new Scope("https://www.googleapis.com/auth/user.birthday.read"))
				.requestProfile()
				.requestEmail()
				.build();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The client must exist before googleSignIn runs, because the sign-in intent is built from
		// mGoogleApiClient.
		buildGoogleApiClient();
		googleSignIn();
	}

	/**
	 * Receives connection failures because buildGoogleApiClient registers this activity as the
	 * auto-manage failure listener.
	 */
	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

		LogUploader.addLog(TAG, "onConnectionFailed:" + connectionResult);
		UIUtil.showToast(this,"Google connection failed",Toast.LENGTH_SHORT);
	}



	private void googleSignIn() {
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
		startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
	}

	private void signOutFromGoogle() {
		Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
				new ResultCallback<Status>() {
					@Override
					public void onResult(Status status) {
						Intent intent = new Intent();
						intent.setAction("filter.gmailLogoutSuccess");
						UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), intent);
					}
				});
	}

	/**
	 * A successful result triggers no further action here; only failure gives visible feedback.
	 */
	private void handleGoogleSignInResult(GoogleSignInResult result) {
		if (!result.isSuccess()) {
			UIUtil.showToast(this,"Google login failed",Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		/* Result returned from the Google sign-in intent. */
		if (requestCode == RC_GOOGLE_SIGN_IN) {
			handleGoogleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(intent));
		}
	}


	private void buildGoogleApiClient() {
		// enableAutoManage connects the client when the activity starts and disconnects it when
		// the activity stops, so the activity never calls connect itself.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.enableAutoManage(this, this)
				.addApi(Auth.GOOGLE_SIGN_IN_API, getGoogleSignInOptions())
				.addApi(Plus.API)
				.build();
	}

	public void setContext(Context context) {

	}

	public void checkResult(int requestCode) {
	}

	public void init() {
	}



	public void retrieveToken(){
	}

	private static final int STATE_DEFAULT = 0;

	private static final int DIALOG_PLAY_SERVICES_ERROR = 0;

	public void sharePost(Context packageContext, String postName, String postUrl){

	}

}
