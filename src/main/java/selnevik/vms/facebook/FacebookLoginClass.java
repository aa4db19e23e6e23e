/*
 * Static helpers for the Facebook session. logout only sends the local
 * "filter.facebookLogoutSuccess" broadcast, and only when isBroadCast is true.
 * isAccessTokenAvailable checks the SDK's current access token.
 */
package selnevik.vms.facebook;

import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;

import selnevik.vms.util.UtilityFuncsKt;

public class FacebookLoginClass {

	private static String pictureConstant1 = "https://graph.facebook.com/";
	private static String pictureConstant2 = "/picture?width=200&height=200";

	public static String TAG = "FacebookLoginClass";



	public static void logout(Context context, boolean isBroadCast) {
		if (isBroadCast) {
			Intent intent = new Intent();
			intent.setAction("filter.facebookLogoutSuccess");
			UtilityFuncsKt.sendLocalBroadcast(context, intent);
		}
	}

	/**
	 * Returns false when there is no current token or when its string is null, empty or
	 * whitespace-only, for example "  ".
	 */
	public static boolean isAccessTokenAvailable() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return (accessToken != null && accessToken.getToken() != null
				&& accessToken.getToken().trim().length() > 0);
	}

}
