/*
 * Shows a store list for one parent store inside this activity's content frame. Store name, parent
 * id, view mode and a sub-store flag are read from the launching intent and passed to a StoresList
 * fragment as arguments. onCreate must pick headerTitle first, because getDataFromIntent writes
 * into it. setFragment then reads the fields that getDataFromIntent filled. A local broadcast
 * receiver lives from onCreate to onDestroy; it can close the screen or refresh the alphabetical
 * toggle image.
 */
package selnevik.vms.ui.teo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class SubStoreListActivity extends BaseFragmentActivity {

	String storeTitle = null;
	/**
	 * Stays -1 when no parent id arrives, matching the default used for the "storeid" extra.
	 */
	int parentStoreID = -1;
	/**
	 * Only the value 3 makes setFragment create a fragment and sets the combined header text.
	 */
	int whichStoreView;
	boolean fromSubstoreCall = false;

	TextView headerTitle = null;
	private String TAG = SubStoreListActivity.class.getSimpleName();
	/**
	 * Holding the instance lets onDestroy unregister the same object; null means nothing is
	 * registered.
	 */
	private ResultReceiver mReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.launch_from_store);
		registerDataReceiver();

		// setting the typeface of text views at runtime.
		if(AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold((TextView)findViewById(loyaltycommunication.rwracing.R.id.header_title),null);
		}
		if(AppBasedFunctions.isLineSeparaterVisibleUnderTopBar()) findViewById(loyaltycommunication.rwracing.R.id.line_view).setVisibility(View.VISIBLE);

		// Two header layouts exist. This branch hides the standard title, shows header_title_1
		// forced to capitals and sets up the extra buttons. The else branch uses the standard
		// title.
		if(AppBasedFunctions.isDigisApp()) {
			((ImageView) findViewById(R.id.i_qey_button)).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.headeroption2)).setVisibility(View.VISIBLE);
			((TextView) findViewById(loyaltycommunication.rwracing.R.id.header_title)).setVisibility(View.INVISIBLE);
			headerTitle = ((TextView) findViewById(R.id.header_title_1));
			((TextView) findViewById(R.id.header_title_1)).setFilters(new InputFilter[] { new InputFilter.AllCaps() });

			// Called with true at setup and on the "filter.alphaorderchanged" broadcast, but with
			// false from the button click.
			Util.updateAlphabeticalOnOffView(this,(ImageView) findViewById(R.id.alphabeticalonoff_refresh_button),true);
			((ImageView) findViewById(R.id.alphabeticalonoff_refresh_button)).setVisibility(AppBasedFunctions.isStoreAlphabeticalSearch() ? View.VISIBLE: View.GONE);
			((ImageView) findViewById(R.id.alphabeticalonoff_refresh_button)).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.updateAlphabeticalOnOffView(SubStoreListActivity.this,(ImageView) findViewById(R.id.alphabeticalonoff_refresh_button),false);
				}
			});

			((ImageView) findViewById(R.id.nearby_button)).setVisibility(AppBasedFunctions.isStoreNearSearch() ? View.INVISIBLE : View.GONE);

		} else {
			headerTitle = (TextView) findViewById(loyaltycommunication.rwracing.R.id.header_title);
		}

		// Must follow the headerTitle assignment above and come before setFragment, which copies
		// the fields read here into the fragment arguments.
		getDataFromIntent();
		setFragment();
		
		// set back button;
		findViewById(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setVisibility(View.VISIBLE);
		findViewById(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Getting the value from intent.
	 */
	void getDataFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			storeTitle = intent.getStringExtra("storename");
			parentStoreID = intent.getIntExtra("storeid", -1);
			whichStoreView = intent.getIntExtra("whichStoreView", 0);
			fromSubstoreCall = intent.getBooleanExtra("substorelist",false);
			// For storename "Mall" the header reads "Mall - " plus the substorelist string. A
			// missing storename extra gives "null - ...".
			if (whichStoreView == 3) {
				headerTitle.setText(storeTitle + " - "+ getString(R.string.substorelist));
			}
		}
	}

	/**
	 * Loading fragments based on the value selected from list view of store.
	 */
	void setFragment() {
		StoresList storesList = null;

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putInt("whichStoreView", whichStoreView);
		bundle.putInt("storeid", parentStoreID);
		bundle.putBoolean("substorelist", fromSubstoreCall);

		// Any whichStoreView other than 3 leaves storesList null, so nothing is committed and the
		// content frame stays empty.
		switch (whichStoreView) {
		// stores sub list
		case 3:
			storesList = new StoresList();
			break;

		default:
			break;
		}

		if (storesList != null) {
			storesList.setArguments(bundle);
			// Replace removes any fragment already in content_frag before adding this one.
			ft.replace(R.id.content_frag, storesList);
			ft.commit();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////// broadcasts
	private void registerDataReceiver() {
		// The null check stops a second registration of the receiver.
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("filter.killYourselfNow");
			filter.addAction("filter.alphaorderchanged");
			UtilityFuncsKt.registerLocalBroadcast(SubStoreListActivity.this, mReceiver,
					filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UtilityFuncsKt.unregisterLocalBroadcast(SubStoreListActivity.this, mReceiver);
		// Resetting to null lets registerDataReceiver register a fresh receiver if it is called
		// again.
		mReceiver = null;
	}

	class ResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Action names are compared ignoring case. Any other action is ignored.
				if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
					finish();
				}  else if(intent.getAction().equalsIgnoreCase("filter.alphaorderchanged")) {
					Util.updateAlphabeticalOnOffView(SubStoreListActivity.this,(ImageView) findViewById(R.id.alphabeticalonoff_refresh_button),true);
				}
			}
		}
	}
	
}
