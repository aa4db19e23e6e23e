/*
 * Shows one of many list, settings and detail fragments in a single screen, chosen by the integer
 * extra "whichViewforstore". onCreate picks the header view for the app variant. getDataFromIntent
 * then sets the header title, sets up each screen's header buttons and copies that screen's extras
 * into fields. registerDataReceiver listens for local broadcasts that close the screen or refresh
 * the sort toggle, and setFragment packs the fields into an argument bundle and places the chosen
 * fragment in content_frag. Each step reads fields or views set by the one before it, so the order
 * matters. Header buttons reach the fragments only through local broadcasts and static flags on
 * BeaconsLocationDisplayFragment.
 */
package selnevik.vms.ui.teo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.structs.BeaconsListData;
import selnevik.vms.structs.StringClass;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.List;

import targeteveryone.teo.R;

public class LaunchFromStoreDetailActivity extends BaseActivity {

	/**
	 * Screen selector read from "whichViewforstore"; it defaults to 0, and an unlisted value
	 * leaves the header untitled and no fragment placed.
	 */
	int whichView;
	StringClass adObject;
	int storeid;
	/**
	 * Store extras stored here are read only for views 1, 2, 3 and 5, the store-detail screens,
	 * and passed on to their fragments.
	 */
	int isStoreFollowing = 0;
	boolean fromStoreDetail = false;
	TextView headerTitle = null;
	/**
	 * Stays -1 except on view 10, where the bundle extra sets it: 1 gives the near-beacons header
	 * and 2 the all-beacons header, flag and close behaviour.
	 */
	int whichTypeOfBeacons = -1;
	int monthId = -1;
	String year = "";
	/**
	 * Holds the category id for view 22 but the speaker id for view 23, and goes into the fragment
	 * arguments under the matching key.
	 */
	String  musicID = "";
	String name = "";
	String image = "";
	String desc = "";
	String categoryID = "";
	String categoryName = "";
	private String TAG = LaunchFromStoreDetailActivity.class.getSimpleName();
	private BeaconsListData listData = new BeaconsListData();
	private ResultReceiver mReceiver = null;
	/**
	 * Counts copied from the launch extras and passed only to the view 23 fragment; Bundle.getInt
	 * returns 0 when a key is absent.
	 */
	private int audioCount = 0;
	private int videoCount = 0;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_from_store);
        if(AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView)findViewById(loyaltycommunication.rwracing.R.id.header_title)),null);
        }
        if(AppBasedFunctions.isLineSeparaterVisibleUnderTopBar()){
            findViewById(loyaltycommunication.rwracing.R.id.line_view).setVisibility(View.VISIBLE);
        }
        // In this app variant the header uses a second, all-caps title view with the original
        // title hidden, so headerTitle must point at whichever one is visible.
        if (AppBasedFunctions.isDigisApp()) {
             ((ImageView) findViewById(R.id.i_qey_button)).setVisibility(View.VISIBLE);
             ((RelativeLayout) findViewById(R.id.headeroption2)).setVisibility(View.VISIBLE);
             ((TextView) findViewById(loyaltycommunication.rwracing.R.id.header_title)).setVisibility(View.INVISIBLE);
             headerTitle = (TextView) findViewById(R.id.header_title_1);
            ((TextView) findViewById(R.id.header_title_1)).setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        } else {
            headerTitle = (TextView) findViewById(loyaltycommunication.rwracing.R.id.header_title);
        }
		// Must run after headerTitle is assigned, because nearly every branch calls setText on it.
		getDataFromIntent();
        Bundle bundle = getIntent().getExtras();
        audioCount = bundle.getInt("SpeechCount");
        videoCount = bundle.getInt("VideoCount");
        // Registered after getDataFromIntent, because whether the kill-beacons-list action is
        // added depends on whichTypeOfBeacons read there.
        registerDataReceiver();
		// Runs last so the argument bundle sees every field filled from the intent.
		setFragment();

	}

	void getDataFromIntent() {
		Intent intent = getIntent();
		if (intent!=null) {
			whichView = intent.getIntExtra("whichViewforstore", 0);
			// Each case sets the header text and, for some screens, shows and wires extra header
			// buttons before the extras are read below.
			switch (whichView) {
				case 1:
					headerTitle.setText(R.string.campaignlist);
					break;
				case 2:
					headerTitle.setText(R.string.stamp_cards);
					break;
				case 3:
					headerTitle.setText(R.string.loyalty_cards);
					break;
				case 4:
					headerTitle.setText(R.string.stores_all);
					// The toggle is drawn with true on setup and with false on each click; the
					// alphaorderchanged broadcast redraws it with true again.
					Util.updateAlphabeticalOnOffView(this, (ImageView) findViewById(R.id.alphabeticalonoff_refresh_button), true);
					((ImageView) findViewById(R.id.alphabeticalonoff_refresh_button)).setVisibility(AppBasedFunctions.isStoreAlphabeticalSearch() ? View.VISIBLE : View.GONE);
					((ImageView) findViewById(R.id.alphabeticalonoff_refresh_button)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Util.updateAlphabeticalOnOffView(LaunchFromStoreDetailActivity.this, (ImageView) findViewById(R.id.alphabeticalonoff_refresh_button), false);
						}
					});
					((ImageView) findViewById(R.id.nearby_button)).setVisibility(AppBasedFunctions.isStoreNearSearch() ? View.VISIBLE : View.GONE);
					((ImageView) findViewById(R.id.nearby_button)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The nearby button has no local logic; the store list fragment is
							// expected to act on this broadcast.
							UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), new Intent("filter.launchnearby"));
						}
					});
					break;
				case 10:
					whichTypeOfBeacons = getIntent().getBundleExtra("bundle").getInt("nearorallbeacons", -1);
					if(whichTypeOfBeacons == 2){
						// Static flag shared with the beacon fragment; onDestroy clears it again
						// only when whichTypeOfBeacons is 2.
						BeaconsLocationDisplayFragment.isAllBeaconsScreenOpened = true;
					}
					headerTitle.setText(whichTypeOfBeacons == 2 ? R.string.beaconslistall : R.string.beaconslist);
					((ImageView) findViewById(R.id.alphabeticalonoff_refresh_button)).setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.alphabeticalonoff_refresh_button)).setImageResource(R.drawable.white_refresh);
					((ImageView) findViewById(R.id.alphabeticalonoff_refresh_button)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Refresh always asks for near beacons (1). From an all-list screen
							// (2) it adds launchActivity unless this screen was itself opened from
							// a beacon list, then finishes itself. A near-list screen stays open
							// behind a progress dialog while isNearBeaconsApiInProgress is true.
							Intent intent = new Intent("filter.sendBeaconsListfromLaunch");
							intent.putExtra("nearorallbeacons", 1);
							boolean  checkIfIsAllBeaconList =  (whichTypeOfBeacons == 2);
							if(checkIfIsAllBeaconList && !getIntent().hasExtra("frombeaconslist")){
								intent.putExtra("launchActivity", true);
							}
							UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), intent);
							BeaconsLocationDisplayFragment.isNearBeaconsApiInProgress = true;
							if(checkIfIsAllBeaconList){
								LaunchFromStoreDetailActivity.this.finish();
							}else {
								UIUtil.showProgressDialog(LaunchFromStoreDetailActivity.this, "", "", true, null);
							}
						}
					});
					((ImageView) findViewById(R.id.nearby_button)).setVisibility(View.GONE);
					// On the near list (1) the extra button opens the all list by broadcasting
					// nearorallbeacons 2 with launchActivity and frombeaconslist set. On the all
					// list (2) the same button becomes a back arrow that just finishes.
					if(whichTypeOfBeacons == 1){
						((TextView) findViewById(R.id.all_beacons_button)).setText(R.string.all_doors_1);
						((TextView) findViewById(R.id.all_beacons_button)).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
						findViewById(R.id.all_beacons_button).setVisibility(View.VISIBLE);
						findViewById(R.id.all_beacons_button).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent("filter.sendBeaconsList");
								intent.putExtra("nearorallbeacons", 2);
								intent.putExtra("launchActivity", true);
								intent.putExtra("frombeaconslist", true);
								UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), intent);
							}
						});
					} else if(whichTypeOfBeacons == 2){
						((TextView) findViewById(R.id.all_beacons_button)).setText("");
						findViewById(R.id.all_beacons_button).setVisibility(View.VISIBLE);
						((TextView) findViewById(R.id.all_beacons_button)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.left_side_arrow, 0,
								0, 0);
						findViewById(R.id.all_beacons_button).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LaunchFromStoreDetailActivity.this.finish();
							}
						});
					}
					break;
				case 11:
					headerTitle.setText(R.string.campaign_settings_frag);
					break;
				case 12:
					headerTitle.setText(R.string.language);
					break;
				case 13:
					headerTitle.setText(R.string.app_notification);
					break;
				case 14:
					// Views 14 and 15 show no title and hide the second header option area.
					headerTitle.setText("");
					findViewById(R.id.headeroption2).setVisibility(View.GONE);
					break;
				case 15:
					headerTitle.setText("");
					findViewById(R.id.headeroption2).setVisibility(View.GONE);
					break;
				case 5:
					headerTitle.setText(R.string.more_cards);
					break;
				case 16:
					headerTitle.setText("");
					((RelativeLayout) findViewById(R.id.headeroption2)).setVisibility(View.GONE);
					((ImageView) findViewById(R.id.i_qey_button)).setVisibility(View.GONE);
					// The web view screen hides the whole header; together with onBackPressed it
					// leaves no way back from this screen.
					findViewById(R.id.header_view).setVisibility(View.GONE);
					break;
				case 19:
					headerTitle.setText(R.string.history_details);
					break;
                case 20:
                    headerTitle.setText(R.string.stores_near);
                    Util.updateAlphabeticalOnOffView(this, (ImageView) findViewById(R.id.alphabeticalonoff_refresh_button), true);
                    ((ImageView) findViewById(R.id.alphabeticalonoff_refresh_button)).setVisibility(AppBasedFunctions.isStoreAlphabeticalSearch() ? View.VISIBLE : View.GONE);
                    ((ImageView) findViewById(R.id.alphabeticalonoff_refresh_button)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
							Util.updateAlphabeticalOnOffView(LaunchFromStoreDetailActivity.this, (ImageView) findViewById(R.id.alphabeticalonoff_refresh_button), false);
                        }
                    });
					((ImageView) findViewById(R.id.nearby_button)).setVisibility(AppBasedFunctions.isStoreNearSearch() ? View.INVISIBLE : View.GONE);
                    break;
                case 21:
                    headerTitle.setText(R.string.stores_partner_near);
                    Util.updateAlphabeticalOnOffView(this, (ImageView) findViewById(R.id.alphabeticalonoff_refresh_button), true);
                    ((ImageView) findViewById(R.id.alphabeticalonoff_refresh_button)).setVisibility(AppBasedFunctions.isStoreAlphabeticalSearch() ? View.VISIBLE : View.GONE);
                    ((ImageView) findViewById(R.id.alphabeticalonoff_refresh_button)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
							Util.updateAlphabeticalOnOffView(LaunchFromStoreDetailActivity.this, (ImageView) findViewById(R.id.alphabeticalonoff_refresh_button), false);
                        }
                    });
					((ImageView) findViewById(R.id.nearby_button)).setVisibility(AppBasedFunctions.isStoreNearSearch() ? View.INVISIBLE : View.GONE);
					break;
                case 22:
					headerTitle.setText(R.string.speaker_title);
					// Header falls back to speaker_title when no non-empty category name was
					// passed, so a null or empty name still gives a title.
					musicID = getIntent().getStringExtra("categoryid");
                    categoryName = getIntent().getStringExtra("categoryname");
                    if(categoryName != null && categoryName.length() > 0) {
                        headerTitle.setText(categoryName);
                    } else {
                        headerTitle.setText(R.string.speaker_title);
                    }
					((RelativeLayout) findViewById(R.id.emptyViewLayoutForBalance)).setVisibility(View.VISIBLE);
					findViewById(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setVisibility(View.VISIBLE);
					findViewById(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
					break;

				case 23:
					headerTitle.setText(R.string.speeches_title);
                    musicID = getIntent().getStringExtra("speakerid");
                    name = getIntent().getStringExtra("speakername");
                    desc = getIntent().getStringExtra("speakerdesc");
                    image = getIntent().getStringExtra("speakerimage");
                    categoryID = getIntent().getStringExtra("categoryid");
                    // The speeches title is replaced by speaker_title whenever a non-empty speaker
                    // name was passed.
                    if(name != null && name.length() > 0) {
                        headerTitle.setText(R.string.speaker_title);
                    }
					((RelativeLayout) findViewById(R.id.emptyViewLayoutForBalance)).setVisibility(View.VISIBLE);
					findViewById(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setVisibility(View.VISIBLE);
					findViewById(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
					break;
				default:
					break;
			}
			// Store-detail screens (1, 2, 3, 5) read store id, follow state and origin. Only views
			// 15, 19 and 10 read further extras here, and every other view needs none.
			if (whichView != 1 && whichView != 2
                    && whichView != 3 && whichView != 5 ) {
				if (whichView == 15) {
					adObject = getIntent().getParcelableExtra("adsData");
				} else if (whichView == 19) {
					monthId = getIntent().getIntExtra("MonthId", -1);
					year = getIntent().getStringExtra("YearId");
				} else if(whichView == 10 ) {
					// Reads the bundle extra again and sets whichTypeOfBeacons to the same value
					// as the switch above, alongside the beacon list data.
					listData = getIntent().getBundleExtra("bundle").getParcelable("beaconsData");
					whichTypeOfBeacons = getIntent().getBundleExtra("bundle").getInt("nearorallbeacons", -1);
				}
			} else {
				fromStoreDetail = intent.getBooleanExtra("fromstoredetails",false);
				storeid = intent.getIntExtra("storeid",-1);
				isStoreFollowing = intent.getIntExtra("isStoreFollowing",0);
			}
		}
	}

	void setFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		// This split mirrors the one in getDataFromIntent, so each screen receives exactly the
		// fields read for it there.
		if (whichView == 1 || whichView == 2
                || whichView == 3 || whichView == 5) {
			bundle.putBoolean("fromstoredetails",fromStoreDetail);
			bundle.putInt("storeid",storeid);
			bundle.putInt("isStoreFollowing",isStoreFollowing);
		} else {
			if (whichView == 15) {
				bundle.putParcelable("adsData", adObject);
			} else if(whichView == 4){
				// The three store screens share StoresList and differ only in this argument: view
				// 4 passes 1, view 20 passes 5 and view 21 passes 6.
				bundle.putInt("whichStoreView", 1);
            } else if(whichView == 20){
                bundle.putInt("whichStoreView", 5);
            }else if(whichView == 21){
                bundle.putInt("whichStoreView", 6);
            } else if (whichView == 19) {
				bundle.putInt("MonthId", monthId);
				bundle.putString("YearId", year);
				bundle.putBoolean("HistoryDetails", true);
			} else if(whichView == 10 ) {
				bundle.putParcelable("beaconsData", listData);
				bundle.putInt("nearorallbeacons", whichTypeOfBeacons);
				bundle.putInt("whichBeaconScreenCall", whichView);
			}
		}
		switch (whichView) {
			case 1:
				fragment = new CampaignsList();
				// Only views 1, 2, 3 and 5 record a page view here.
				GAAnalytics.addPageViewToGA(LaunchFromStoreDetailActivity.this,"Store Details - Campaign Inbox");
				break;
			case 2:
				fragment = new StampCardsList();
				GAAnalytics.addPageViewToGA(LaunchFromStoreDetailActivity.this,"Store Details - Stamps");
				break;
			case 3:
				fragment = new LoyaltyCardsList();
				GAAnalytics.addPageViewToGA(LaunchFromStoreDetailActivity.this,"Store Details - Cards");
				break;
			case 4:
                fragment = new StoresList();
                break;
			case 10:
				fragment = new BeaconsList();
				break;
			case 11:
				fragment = new CampaignSettings();
				break;
			case 12:
				fragment = new LanguageSetting();
				break;
			case 13:
				fragment = new OtherSettings();
				break;
			case 14:
				fragment = new BeaconsWelcomeScreen();
				break;
			case 15:
				fragment = new BeaconsAdScreen();
				break;
			case 5:
                LoyaltyCardsMoreList loyaltyMoreFrag = new LoyaltyCardsMoreList();
                fragment = loyaltyMoreFrag;
                GAAnalytics.addPageViewToGA(LaunchFromStoreDetailActivity.this,"Store Details - All Cards");
                break;
			case 19:
				fragment = new HistoryList();
				break;
            case 16:
                fragment = new WebViewFragment();
				break;
            case 20:
            case 21:
                fragment = new StoresList();
				break;
            case 22:
				fragment = new MusicSpeakersFragment();
				// Argument keys are added after the common block, so for views 22 and 23 the same
				// bundle carries both sets.
				bundle.putString("categoryid", musicID);
				break;
            case 23:
				fragment = new MusicSpeachesFragment();
				bundle.putString("speakerid", musicID);
                bundle.putString("speakername",name);
                bundle.putString("speakerdesc",desc);
                bundle.putString("speakerimage",image);
                bundle.putString("categoryid",categoryID);
                bundle.putInt("SpeechCount",audioCount);
                bundle.putInt("VideoCount",videoCount);
				break;
		}
		// With an unlisted whichView the fragment stays null and nothing is committed, leaving
		// content_frag empty.
		if (fragment != null) {
			fragment.setArguments(bundle);
			transaction.replace(R.id.content_frag, fragment);
			transaction.commit();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only request code 10003 is handled; the result goes to the first MusicSpeachesFragment
		// found, and the loop stops there.
		if (requestCode == 10003) {
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			if (fragments != null) {
				for (Fragment fragment : fragments) {
					if (fragment != null && (fragment instanceof MusicSpeachesFragment)) {
						fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
						break;
					}
				}
			}
		}
	}

	private void registerDataReceiver() {
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("filter.killYourselfNow");
			intentFilter.addAction("filter.alphaorderchanged");
			// The kill-beacons-list action is registered only for an all-beacons screen opened
			// from a beacon list, and onReceive checks the same condition again before finishing.
			if(whichTypeOfBeacons == 2 && getIntent().hasExtra("frombeaconslist"))
				intentFilter.addAction("filter.killbeaconslist");
			UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, intentFilter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // For request code 11033 in this app variant, the location-selection broadcast goes to the
        // store lists (views 4, 20, 21) or to the beacon list (view 10).
        if(AppBasedFunctions.isDigisApp() && (whichView ==  20 || whichView ==  21 || whichView ==  4)) {
            if (requestCode == 11033) {
				UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), new Intent("filter.locationselection"));
            }
        }
        if(AppBasedFunctions.isDigisApp() && whichView ==  10) {
            if (requestCode == 11033) {
				UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), new Intent("filter.locationselectionBeaconList"));
            }
        }

	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and clears the field so a later registerDataReceiver call would
		// create a fresh one.
		UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
		mReceiver = null;
		if(whichTypeOfBeacons == 2){
			BeaconsLocationDisplayFragment.isAllBeaconsScreenOpened = false;
		}
	}
	
	/**
	 * Inner class, so finish, getIntent and findViewById act on the enclosing screen; actions are
	 * compared without regard to case.
	 */
	class ResultReceiver extends BroadcastReceiver {

		// Called when a broadcast is received
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
					finish();
				}
				else if (intent.getAction().equalsIgnoreCase("filter.killbeaconslist")) {
					if(whichTypeOfBeacons == 2 && getIntent().hasExtra("frombeaconslist")) {
						finish();
					}
				}
				else if (intent.getAction().equalsIgnoreCase("filter.alphaorderchanged")) {
					// Redraws the sort toggle in its initial form, the same call used when the
					// header was set up.
					Util.updateAlphabeticalOnOffView(LaunchFromStoreDetailActivity.this, (ImageView) findViewById(R.id.alphabeticalonoff_refresh_button), true);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored on the web view screen
		if (whichView == 16) {
			return;
		}
		super.onBackPressed();
	}
}
