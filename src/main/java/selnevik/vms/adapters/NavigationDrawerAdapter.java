/*
 * Backs an expandable navigation drawer whose groups are header sections and whose children are
 * menu items taken from a NavigationDrawerListing, each mapped to an integer module constant. A
 * row click goes to handleSwitching, which stores the clicked group and child as the active pair.
 * setFragment then asks fetchFragementBasedOnActiveModule for that module's screen and swaps it
 * into the content container; a few modules start an activity instead. The active pair is shared
 * state read by getChildView, getActiveModule and fragment building, so it must be updated before
 * setFragment runs. The host context is cast to HomeScreenActivityTEO, which is notified after
 * each switch.
 */
package selnevik.vms.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.analytics.MixpanelNavigationModel;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.NavigationDrawerListing;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.ui.HomeScreenActivityTEO;
import selnevik.vms.ui.teo.AboutUs;
import selnevik.vms.ui.teo.AddMemberFragment;
import selnevik.vms.ui.teo.BeaconsLocationDisplayFragment;
import selnevik.vms.ui.teo.CampaignSettings;
import selnevik.vms.ui.teo.CampaignsList;
import selnevik.vms.ui.teo.CentresList;
import selnevik.vms.ui.teo.EmployeeList;
import selnevik.vms.ui.teo.GiftCardFragment;
import selnevik.vms.ui.teo.HistoryList;
import selnevik.vms.ui.teo.HomePageFragment;
import selnevik.vms.ui.teo.LanguageSetting;
import selnevik.vms.ui.teo.LoyaltyCardsList;
import selnevik.vms.ui.teo.MaintenanceOptionsFragment;
import selnevik.vms.ui.teo.MaintenanceOrderList;
import selnevik.vms.ui.teo.MaintenanceViewFragment;
import selnevik.vms.ui.teo.ManageSpaceFragment;
import selnevik.vms.ui.teo.MembershipCardsList;
import selnevik.vms.ui.teo.MusicCategoriesFragment;
import selnevik.vms.ui.teo.MusicHomeFragment;
import selnevik.vms.ui.teo.MusicSpeakersFragment;
import selnevik.vms.ui.teo.MusicTrackPlayActivity;
import selnevik.vms.ui.teo.MusicVideoFragment;
import selnevik.vms.ui.teo.OtherSettings;
import selnevik.vms.ui.teo.ProfileView;
import selnevik.vms.ui.teo.SettingsPageFragment;
import selnevik.vms.ui.teo.Settings_Other_Fragment;
import selnevik.vms.ui.teo.StampCardsList;
import selnevik.vms.ui.teo.StoresList;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CommonSingleton;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

/**
 * Adapter whose row lookups return empty values whenever the listing or a group's item list is
 * null, so the drawer can render before a listing is set.
 */
public class NavigationDrawerAdapter extends BaseExpandableListAdapter {

    /**
     * Must be an Activity for the constructor's inflater lookup, and a HomeScreenActivityTEO for
     * switching and fragment replacement.
     */
    Context context;

    /**
     * Stays null until setDrawerListing is called; methods that read modules directly from it fail
     * before then.
     */
    NavigationDrawerListing drawerListing = null;

    LayoutInflater inflater = null;

    /**
     * The active group and child start at 0 and 0, so the first item of the first group counts as
     * active until a switch or setActiveModule changes them.
     */
    int activeGroupPosition = 0;
    int activeChildPosition = 0;
    private String TAG = NavigationDrawerAdapter.class.getSimpleName();
    /**
     * Used by fetchFragementBasedOnActiveModule to send navigation events for some modules.
     */
    MixpanelAPI mixpanelAPI;

    /**
     * Casts the context to Activity to get its inflater, so passing a non-Activity context throws
     * here.
     */
    public NavigationDrawerAdapter(Context context) {
        this.context = context;
        inflater = ((Activity) context).getLayoutInflater();
        GAAnalytics gaAnalytics = new GAAnalytics();
        mixpanelAPI = gaAnalytics.mixpanelApiInstance(context);
    }


    /**
     * Inverse of getModule: asks the listing for the group and child pair that holds a module, and
     * falls back to the first item (0, 0) when no listing is set yet.
     */
    public int[] getGroupChildPositonFromModule(int module) {
        if (drawerListing != null) {
            return drawerListing.getGroupChildValue(module);
        } else {
            return new int[]{0, 0};
        }
    }

    /**
     * Reads the module constant at the stored active pair, so its answer changes as soon as
     * handleSwitching or setActiveModule updates those fields.
     */
    public int getActiveModule() {
        return drawerListing.getModuleConstant(activeGroupPosition, activeChildPosition);
    }

    public int getModule(int groupPosition, int childPosition) {
        return drawerListing.getModuleConstant(groupPosition, childPosition);
    }

    /**
     * Module 8, which fetchFragementBasedOnActiveModule turns into ProfileView, uses the
     * personal_profile string resource instead of its drawer title; every other module uses the
     * title of the active child row.
     */
    public String getActiveModuleString() {
        if (getActiveModule() == 8) {
            return context.getString(R.string.personal_profile);
        } else {
            return getChild(activeGroupPosition, activeChildPosition).toString();
        }
    }

    /**
     * Only records the pair; it builds no fragment and redraws no rows, so callers must call
     * setFragment or notifyDataSetChanged themselves if the screen should follow.
     */
    public void setActiveModule(int activeGroupPosition, int activeChildPosition) {
        this.activeGroupPosition = activeGroupPosition;
        this.activeChildPosition = activeChildPosition;
    }

    public NavigationDrawerListing getDrawerListing() {
        return drawerListing;
    }

    /**
     * A null argument builds a fresh listing from the context, so drawerListing is never null
     * after this call.
     */
    public void setDrawerListing(NavigationDrawerListing drawerListing) {
        if (drawerListing == null) {
            this.drawerListing = new NavigationDrawerListing(context);
        } else {
            this.drawerListing = drawerListing;
        }
        // The active group and child indices are kept across the swap, so they now point into the
        // new listing and can resolve to a different module there.
        setActiveModule(activeGroupPosition, activeChildPosition);
    }

    /**
     * Returns the child row's title, or an empty string when the listing, the group or the group's
     * item list is null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (this.drawerListing != null && this.drawerListing.getDrawerMenuListing() != null
                && this.drawerListing.getDrawerMenuListing().get(groupPosition) != null
                && this.drawerListing.getDrawerMenuListing().get(groupPosition).getHeaderItems() != null
                && this.drawerListing.getDrawerMenuListing().get(groupPosition).getHeaderItems().get(childPosition) != null) {
            return this.drawerListing.getDrawerMenuListing().get(groupPosition).getHeaderItems().get(childPosition).getItemTitle();
        }
        return "";
    }

    /**
     * Picks the selected icon when the flag is true and the normal icon otherwise; the caller
     * passes true only for the active row when the selection indicator is on.
     */
    public Object getChildIcon(int groupPosition, int childPosition, boolean flagNavigationDrawerIndicating) {
        if (flagNavigationDrawerIndicating) {
            if (this.drawerListing != null && this.drawerListing.getDrawerMenuListing() != null
                    && this.drawerListing.getDrawerMenuListing().get(groupPosition) != null
                    && this.drawerListing.getDrawerMenuListing().get(groupPosition).getHeaderItems() != null
                    && this.drawerListing.getDrawerMenuListing().get(groupPosition).getHeaderItems().get(childPosition) != null) {
                return this.drawerListing.getDrawerMenuListing().get(groupPosition).getHeaderItems().get(childPosition).getItemSelectedIcon();
            }
        } else {
            if (this.drawerListing != null && this.drawerListing.getDrawerMenuListing() != null
                    && this.drawerListing.getDrawerMenuListing().get(groupPosition) != null
                    && this.drawerListing.getDrawerMenuListing().get(groupPosition).getHeaderItems() != null
                    && this.drawerListing.getDrawerMenuListing().get(groupPosition).getHeaderItems().get(childPosition) != null) {
                return this.drawerListing.getDrawerMenuListing().get(groupPosition).getHeaderItems().get(childPosition).getItemIcon();
            }
        }
        return "";
    }

    /**
     * Every child and group reports ID 0, which is why hasStableIds returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Counts the items under a group, giving 0 when the listing, the group or its item list is
     * null so the group shows no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (this.drawerListing != null && this.drawerListing.getDrawerMenuListing() != null
                && this.drawerListing.getDrawerMenuListing().get(groupPosition) != null
                && this.drawerListing.getDrawerMenuListing().get(groupPosition).getHeaderItems() != null) {
            return this.drawerListing.getDrawerMenuListing().get(groupPosition).getHeaderItems().size();
        }
        return 0;
    }

    /**
     * The header text shown by getGroupView, or an empty string when the listing or group is
     * missing.
     */
    @Override
    public Object getGroup(int groupPosition) {
        if (this.drawerListing != null && this.drawerListing.getDrawerMenuListing() != null
                && this.drawerListing.getDrawerMenuListing().get(groupPosition) != null) {
            return this.drawerListing.getDrawerMenuListing().get(groupPosition).getHeaderText();
        }
        return "";
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Returns 0 groups when no listing is set, leaving the drawer empty.
     */
    @Override
    public int getGroupCount() {
        if (this.drawerListing != null && this.drawerListing.getDrawerMenuListing() != null) {
            return this.drawerListing.getDrawerMenuListing().size();
        }
        return 0;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    /**
     * IDs are all 0, so the list cannot rely on them to match rows across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses a recycled header view when one is passed in; the custom bold font is applied only
     * when a new view is inflated, and recycled views keep it.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup arg3) {

        if (view == null) {
            view = inflater.inflate(R.layout.drawer_header_row, null);
            if (AppBasedFunctions.isToApplyCustomFont()) {
                TypeFaceSettings.INSTANCE.setTypefaceBold((CheckedTextView) view.findViewById(R.id.header_title), null);
            }
        }
        // Text and checked state are set on every call because a recycled view may still show
        // another group's header; checked mirrors whether the group is expanded.
        CheckedTextView headerTitle = (CheckedTextView) view.findViewById(R.id.header_title);
        headerTitle.setText(getGroup(groupPosition).toString());
        headerTitle.setChecked(isExpanded);
        return view;
    }

    /**
     * Builds a menu row, sets its title and icon, attaches its click handler and shows a badge
     * count on module 1 rows only.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view,
                             ViewGroup arg4) {


        // Title and icon are resolved before inflation so both fresh and recycled rows get the
        // values for this position.
        String childText = (String) getChild(groupPosition, childPosition);
        // The selected icon is used only when the app enables the selection indicator and this row
        // is the active group and child pair; any other row gets its normal icon.
        int childIcon = (Integer) getChildIcon(groupPosition, childPosition,
                AppBasedFunctions.isNavigationSelectionIndicatorON() && (activeChildPosition == childPosition &&
                        activeGroupPosition == groupPosition));

        // Fonts are applied once at inflation: bold for title and badge in one app type, regular
        // in the others, only when custom fonts are enabled.
        if (view == null) {
            view = inflater.inflate(R.layout.drawer_item_row, null);
            if (AppBasedFunctions.isToApplyCustomFont()) {
                if (AppBasedFunctions.isBrynApp()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) view.findViewById(R.id.item_title), null);
                    TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) view.findViewById(R.id.badgecount), null);
                } else {
                    TypeFaceSettings.INSTANCE.setTypeface((TextView) view.findViewById(R.id.item_title), null);
                    TypeFaceSettings.INSTANCE.setTypeface((TextView) view.findViewById(R.id.badgecount), null);
                }

            }
        }
        TextView itemTitle = (TextView) view.findViewById(R.id.item_title);
        ImageView itemIcon = (ImageView) view.findViewById(R.id.item_icon);

        itemTitle.setText(childText);
        itemIcon.setImageResource(childIcon);

        // A new listener is set on each bind, so a recycled row always switches to the positions
        // it currently shows.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUploader.addLog(TAG, groupPosition + "-" + childPosition);
                handleSwitching(groupPosition, childPosition, true);
                // Only in this app type is the list redrawn after a click, so the active row's
                // selected icon moves to the clicked row.
                if (AppBasedFunctions.isLingerieApp()) {
                    notifyDataSetChanged();
                }
            }
        });

        // Each branch either sets the badge or hides it and clears its text, because a recycled
        // row may still carry a badge from an earlier module 1 row.
        if (getModule(groupPosition, childPosition) == 1) {
            if (AppBasedFunctions.showBadgeCountInApp()) {
                boolean isShowCount = PreferenceUtility.getPrefsForTOAppBooleanDefaultTrue(context, "IsShowBadge");
                if (isShowCount) {
                    int badgecount = PreferenceUtility.getPrefsForTOAppInt(context, "badgecount");
                    // Counts above 99 are capped: 5 shows "5", 99 shows "99", 150 shows "99+"; 0
                    // or below hides the badge.
                    if (badgecount > 0) {
                        if (badgecount <= 99) {
                            ((TextView) view.findViewById(R.id.badgecount)).setText(badgecount + "");
                        } else {
                            ((TextView) view.findViewById(R.id.badgecount)).setText("99+");
                        }
                        ((TextView) view.findViewById(R.id.badgecount)).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) view.findViewById(R.id.badgecount)).setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.badgecount)).setText("");
                    }
                } else {
                    ((TextView) view.findViewById(R.id.badgecount)).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.badgecount)).setText("");
                }
            } else {
                ((TextView) view.findViewById(R.id.badgecount)).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.badgecount)).setText("");
            }
        } else {
            ((TextView) view.findViewById(R.id.badgecount)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.badgecount)).setText("");
        }

        // These two app types hide the badge after the checks above, whatever the module and
        // count.
        if (AppBasedFunctions.isRWRacing()) {
            ((TextView) view.findViewById(R.id.badgecount)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.badgecount)).setText("");
        } else if (AppBasedFunctions.isSWEmpApp()) {
            ((TextView) view.findViewById(R.id.badgecount)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.badgecount)).setText("");
        }
        return view;
    }

    /**
     * Returning false leaves click handling to the listener that getChildView sets on each row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    /**
     * Switches the drawer to a row: records it as active, rebuilds the content screen and sends
     * per-app broadcasts to update buttons and filters; called with true from row clicks.
     */
    public void handleSwitching(int groupPosition, int childPosition, boolean isFromClickEvent) {

        // Clicking the already active row normally only asks the activity to reapply its setup and
        // returns without rebuilding; modules 39, 34 and 38 go on so their screen is opened again
        // each time.
        if (groupPosition == activeGroupPosition && childPosition == activeChildPosition) {
            if (getModule(groupPosition, childPosition) == 39 ||
                    getModule(groupPosition, childPosition) == 34
                    || getModule(groupPosition, childPosition) == 38) {
                //Will not return here, because we want the item clicks to work for the above mentioned modules
            } else {
                //For reapplying the setup
                ((HomeScreenActivityTEO) context).fragmentUpdated(isFromClickEvent, true);
                return;
            }
        }

        // The keyboard is closed on every path past the early return, including the two toast
        // paths.
        UIUtil.closeKeyboard(context);

        // Module 13, and module 4 in one app type, only show a toast; the active pair stays
        // unchanged and no screen is built.
        if (getModule(groupPosition, childPosition) == 13) {
            UIUtil.showToast(context, context.getString(R.string.corporatesignup_coming_soon));
        } else if (AppBasedFunctions.isOddenTypeApp() && getModule(groupPosition, childPosition) == 4) {
            UIUtil.showToast(context, context.getString(R.string.membership_card_coming_soon));
        } else {

            // The active pair must be set before setFragment, because
            // fetchFragementBasedOnActiveModule reads the module through getActiveModule.
            this.activeGroupPosition = groupPosition;
            this.activeChildPosition = childPosition;
            // For reapplying the setup
            ((HomeScreenActivityTEO) context).hideOptionsMenu(true);
            // Passing false as the partial flag makes setFragment notify the activity after a
            // fragment is committed.
            setFragment(false, isFromClickEvent);

            // Where the app puts the profile update button at the top, module 8 gets the update
            // button broadcast and every other module gets the barcode button broadcast.
            if (AppBasedFunctions.isProfileUpdateButtonAtTop()) {
                if (getModule(groupPosition, childPosition) == 8) {
                    Intent iprofileUpdate = new Intent("filter.setupdatebutton");
                    UtilityFuncsKt.sendLocalBroadcast(context, iprofileUpdate);
                } else {
                    Intent i = new Intent("filter.setbarcodebutton");
                    UtilityFuncsKt.sendLocalBroadcast(context, i);
                }
            }

            // Here the search filter is shown for module 1 only and hidden for every other module,
            // by two separate broadcasts.
            if (AppBasedFunctions.isBluekensApp()) {

                if (getModule(groupPosition, childPosition) == 1) {
                    Intent filterIntent = new Intent("filter.setsearchfilter");
                    UtilityFuncsKt.sendLocalBroadcast(context, filterIntent);
                } else {
                    Intent filterIntent = new Intent("filter.hidesearchfilter");
                    UtilityFuncsKt.sendLocalBroadcast(context, filterIntent);
                }
            }
            // This app type always sends both broadcasts, with flags set by module:
            // showalphanearby is true only for module 26, and showIqeybutton is false only for
            // module 11.
            if (AppBasedFunctions.isDigisApp()) {
                Intent filterAlphaIntent = new Intent("filter.showalpha_nearby");
                if (getModule(groupPosition, childPosition) == 26) {
                    filterAlphaIntent.putExtra("showalphanearby", true);
                } else {
                    filterAlphaIntent.putExtra("showalphanearby", false);
                }
                UtilityFuncsKt.sendLocalBroadcast(context, filterAlphaIntent);

                Intent iqeyButtonIntent = new Intent("filter.setiqeybutton");
                if (getModule(groupPosition, childPosition) == 11) {
                    iqeyButtonIntent.putExtra("showIqeybutton", false);
                } else {
                    iqeyButtonIntent.putExtra("showIqeybutton", true);
                }
                UtilityFuncsKt.sendLocalBroadcast(context, iqeyButtonIntent);
            }
        }
    }

    /*
        Builds the fragment for the active module. Modules that open an
        activity instead return null.
     */

    Fragment fetchFragementBasedOnActiveModule(boolean isFromClick) {
        // For this app type the stored center values are cleared to empty strings and -1 before
        // any screen is built, whatever module is chosen.
        if (AppBasedFunctions.isDigisApp()) {
            PreferenceUtility.setPrefsForTOApp(context,
                    "centerid", "");
            PreferenceUtility.setPrefsForTOAppInt(context,
                    "centeridFollow", -1);
            PreferenceUtility.setPrefsForTOApp(context,
                    "centeridUserid", "");
        }
        // Any module without a case below (for example 13 or 38) leaves fragment null, so
        // setFragment changes nothing.
        int activeModule = getActiveModule();
        Fragment fragment = null;
        Bundle bundle = null;
        // Several cases reuse one screen class and differ only in bundle values, such as
        // whichCampaignView 3, 2, 5, 6 or 7 for CampaignsList and whichStoreView 1, 2 or 4 for
        // StoresList.
        switch (activeModule) {
            // Of the CampaignsList cases, only this one sets fromstoredetails to true; all of them
            // pass storeid -1.
            case 1:
                fragment = new CampaignsList();
                bundle = new Bundle();
                bundle.putBoolean("fromstoredetails", true);
                bundle.putInt("storeid", -1);
                bundle.putInt("whichCampaignView", 3);
                fragment.setArguments(bundle);
                break;
            case 2:
                fragment = new CampaignsList();
                bundle = new Bundle();
                bundle.putBoolean("fromstoredetails", false);
                bundle.putInt("storeid", -1);
                bundle.putInt("whichCampaignView", 2);
                fragment.setArguments(bundle);
                break;
            case 3:
                fragment = new StampCardsList();
                bundle = new Bundle();
                bundle.putBoolean("fromstoredetails", false);
                bundle.putInt("storeid", -1);
                fragment.setArguments(bundle);
                break;
            case 4:
                fragment = new LoyaltyCardsList();
                bundle = new Bundle();
                bundle.putBoolean("fromstoredetails", false);
                bundle.putInt("storeid", -1);
                fragment.setArguments(bundle);
                break;
            case 5:
                fragment = new MembershipCardsList();
                bundle = new Bundle();
                fragment.setArguments(bundle);
                break;
            case 6:
                fragment = new StoresList();
                bundle = new Bundle();
                bundle.putInt("whichStoreView", 1);
                fragment.setArguments(bundle);
                break;
            case 7:
                fragment = new StoresList();
                bundle = new Bundle();
                bundle.putInt("whichStoreView", 2);
                fragment.setArguments(bundle);
                break;
            case 8:
                fragment = new ProfileView();
                break;
            case 9:
                fragment = new CampaignSettings();
                break;
            case 10:
                fragment = new LanguageSetting();
                break;
            case 12:
                fragment = new OtherSettings();
                break;
            case 11:
                fragment = new AboutUs();
                if (AppBasedFunctions.isGoCoreApp()) {
                    MixpanelNavigationModel navigationModel = new MixpanelNavigationModel();
                    navigationModel.currentScreen("AboutUs");
                    Util.sendMixpanelEventData(mixpanelAPI, navigationModel, VMSConstants.MIXPANEL_KEY_EVENT_NAVIGATION);
                }
                break;
            case 16:
                bundle = new Bundle();
                bundle.putBoolean("displayundercover", true);
                fragment = new AboutUs();
                fragment.setArguments(bundle);
                break;
            case 17:
                fragment = new EmployeeList();
                bundle = new Bundle();
                bundle.putInt("whichEmployeeView", 1);
                fragment.setArguments(bundle);
                break;
            case 18:
                fragment = new EmployeeList();
                bundle = new Bundle();
                bundle.putInt("whichEmployeeView", 2);
                fragment.setArguments(bundle);
                break;
            case 19:
                fragment = new ManageSpaceFragment();
                bundle = new Bundle();
                bundle.putBoolean("isFromApplicationSettings", true);
                fragment.setArguments(bundle);
                break;
            case 20:
                bundle = new Bundle();
                bundle.putParcelable("reference_id", new ReferenceId(
                        "id.invites",
                        null
                ));
                // No screen is built for module 20, so it returns null like the modules that start
                // an activity.
                if (fragment != null)
                    fragment.setArguments(bundle);
                break;
            case 21:
                // One app type gets the maintenance options screen and the others get the
                // maintenance view screen; both receive an empty bundle.
                if (AppBasedFunctions.isBluekensApp()) {
                    fragment = new MaintenanceOptionsFragment();
                } else {
                    fragment = new MaintenanceViewFragment();
                }
                bundle = new Bundle();
                fragment.setArguments(bundle);
                break;
            case 22:
                fragment = new MaintenanceOrderList();
                bundle = new Bundle();
                fragment.setArguments(bundle);
                break;
            case 23:
                fragment = new GiftCardFragment();
                break;
            case 24:
                fragment = new AddMemberFragment();
                bundle = new Bundle();
                fragment.setArguments(bundle);
                break;
            case 25:
                fragment = new BeaconsLocationDisplayFragment();
                bundle = new Bundle();
                fragment.setArguments(bundle);
                break;
            case 26:
                fragment = new StoresList();
                bundle = new Bundle();
                bundle.putInt("whichStoreView", 4);
                fragment.setArguments(bundle);
                break;
            case 27:
                // The settings page gets no arguments in this app type, while
                // Settings_Other_Fragment gets an empty bundle.
                if (AppBasedFunctions.isBluekensApp()) {
                    fragment = new SettingsPageFragment();
                } else {
                    fragment = new Settings_Other_Fragment();
                    bundle = new Bundle();
                    fragment.setArguments(bundle);
                }
                break;
            case 28:
                fragment = new CampaignsList();
                bundle = new Bundle();
                bundle.putBoolean("fromstoredetails", false);
                bundle.putInt("storeid", -1);
                bundle.putInt("whichCampaignView", 5);
                fragment.setArguments(bundle);
                break;
            case 29:
                fragment = new HistoryList();
                bundle = new Bundle();
                fragment.setArguments(bundle);
                break;
            case 30:
                fragment = new CentresList();
                bundle = new Bundle();
                fragment.setArguments(bundle);
                break;
            case 31:
                fragment = new MusicHomeFragment();
                bundle = new Bundle();
                fragment.setArguments(bundle);
                break;
            case 32:
                // Before the speakers screen is created, the shared singleton's speaker entry
                // point is set to 0.
                Log.e("here", "printed here");
                CommonSingleton.getInstance().setEntryPointSpeaker(0);
                fragment = new MusicSpeakersFragment();
                bundle = new Bundle();
                fragment.setArguments(bundle);
                break;
            case 33:
                fragment = new MusicCategoriesFragment();
                bundle = new Bundle();
                fragment.setArguments(bundle);
                break;
            case 34:

                // Module 34 logs a navigation event on every app type, unlike module 11, which
                // logs only on one app type.
                MixpanelNavigationModel mixpanelNavigationModel = new MixpanelNavigationModel();
                mixpanelNavigationModel.currentScreen("OfflineDownloads");
                Util.sendMixpanelEventData(mixpanelAPI, mixpanelNavigationModel, VMSConstants.MIXPANEL_KEY_EVENT_NAVIGATION);
                fragment = null;
                // The activity is notified here with false as its second argument, because
                // returning null means setFragment sends no notification of its own.
                Intent musicIntent = new Intent(context, MusicTrackPlayActivity.class);
                musicIntent.putExtra("whichViewforstore", 25);
                context.startActivity(musicIntent);
                ((HomeScreenActivityTEO) context).fragmentUpdated(isFromClick, false);
                break;
            case 35:
                fragment = new MusicVideoFragment();
                bundle = new Bundle();
                fragment.setArguments(bundle);
                break;
            case 36:
                fragment = new CampaignsList();
                bundle = new Bundle();
                bundle.putBoolean("fromstoredetails", false);
                bundle.putInt("storeid", -1);
                bundle.putInt("whichCampaignView", 6);
                fragment.setArguments(bundle);
                break;

            case 37:
                fragment = new CampaignsList();
                bundle = new Bundle();
                bundle.putBoolean("fromstoredetails", false);
                bundle.putInt("storeid", -1);
                bundle.putInt("whichCampaignView", 7);
                fragment.setArguments(bundle);
                break;
            // Same pattern as module 34 with view code 26 and no analytics event; the braces only
            // scope the local intent.
            case 39: {
                Intent musicIntent1 = new Intent(context, MusicTrackPlayActivity.class);
                musicIntent1.putExtra("whichViewforstore", 26);
                context.startActivity(musicIntent1);
                ((HomeScreenActivityTEO) context).fragmentUpdated(isFromClick, false);
                break;
            }
            //for setting Extra Landing Page
            case 40:
                fragment = new HomePageFragment();
                break;
        }
        // Null when an activity was started, when module 20 was chosen or when no case matched.
        return fragment;
    }

    /**
     * Builds the active module's screen, replaces whatever sits in the content container and
     * commits; a true partial flag skips notifying the activity.
     */
    public void setFragment(boolean isPartialCallUpdate, boolean isFromClick) {
        FragmentTransaction fragmentTransaction = ((HomeScreenActivityTEO) context).getSupportFragmentManager().beginTransaction();
        Fragment fragment = fetchFragementBasedOnActiveModule(isFromClick);
        // When the module started an activity or had no screen, nothing is replaced and no
        // transaction is committed.
        if (fragment != null) {
            fragmentTransaction.replace(R.id.content_fragment, fragment);
            fragmentTransaction.commit();
            // handleSwitching always passes false here, so a click that builds a fragment always
            // ends with fragmentUpdated(isFromClick, true).
            if (!isPartialCallUpdate) {
                ((HomeScreenActivityTEO) context).fragmentUpdated(isFromClick, true);
            }
        }
    }
}
