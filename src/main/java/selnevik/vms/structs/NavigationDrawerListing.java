/*
 * Builds the navigation drawer menu for whichever app flavour is active. The constructor first
 * picks a table of rows, where each row holds a group ID followed by module constants. It then
 * turns each row into a titled NavigationDrawerHeader, with one item per module that gets its own
 * string, icon and selected icon. The table is kept after construction, so getGroupChildValue and
 * getModuleConstant can translate between a module constant and its group and child position.
 * Those positions line up with the built listing only while rows are filled from index 0 without
 * gaps and every group and child gets a title, which holds for each layout below.
 */
package selnevik.vms.structs;

import android.content.Context;

import selnevik.vms.log.LogUploader;
import selnevik.vms.util.AppBasedFunctions;

import java.util.ArrayList;

import targeteveryone.teo.R;

public class NavigationDrawerListing {
    // module definitions

    final static int campaignsGroupID = 101;
    /**
     * These row IDs, together with campaignsGroupID, take the values 101 to 110, apart from the
     * module constants below. They are only read from index 0 of a row, where they choose the
     * header title.
     */
    final static int cardsGroupID = 102;
    final static int storesGroupID = 103;
    final static int profileGroupID = 104;
    final static int employeesGroupID = 105;
    final static int maintenanceGroup = 106;
    final static int beaconsGroup = 107;
    final static int speechesGroup = 108;
    final static int musicGroup = 109;
    final static int bluekensMusicGroup = 110;

    /**
     * Module constants identify drawer items. Each one sits after the group ID in a row and is
     * handed to addHeaderItem as the item's value. Values run from 1 to 40 and are not declared in
     * numeric order.
     */
    public final static int campaignInbox = 1;
    public final static int campaignSaved = 2;

    // modules selections
    final static int stampGroup = 3;
    final static int loyaltyGroup = 4;
    public final static int membershipGroup = 5;
    public final static int storesAll = 6;
    public final static int storesFollewed = 7;
    public final static int profile = 8;
    public final static int settings = 9;
    public final static int language = 10;
    public final static int aboutUs = 11;
    public final static int others = 12;
    public final static int stores_for_corporate_signup = 13;
    public final static int campaigns_popular = 14;
    public final static int stMarieCharityCards = 15;
    public final static int faq = 16;
    public final static int employeesList = 17;
    public final static int employeesSearch = 18;
    public final static int manageSpace = 19;
    public final static int inviteFriends = 20;

    public final static int maintenanceView = 21;
    public final static int maintenanceList = 22;

    public final static int giftCard = 23;

    public final static int beaconList = 25;

    public final static int centresAll = 30;
    public final static int addMember = 24;

    public final static int storesAll_partners = 26;
    public final static int settings_other = 27;
    public final static int campaign_coupons = 28;
    public final static int campaign_history = 29;

    // music home modules
    public final static int musicHome = 31;
    public final static int musicOnline = 32;
    public final static int musicCategories = 33;
    public final static int musicOffline = 34;
    /**
     * Shares the value 35 with campaign_video.
     */
    public final static int musicCampaigns = 35;

    // survey modules
    public final static int survey_uncompleted = 36;
    public final static int survey_completed = 37;

    // video
    public final static int video = 38;
    public final static int playlist = 39;

    /**
     * Same value as musicCampaigns, so code that switches on the value cannot tell the two apart.
     * The item switch has a case for this name only, which gives 35 the video title and icon.
     * Adding a musicCampaigns case there as well would not compile, because Java rejects duplicate
     * case labels.
     */
    public final static int campaign_video = 35;

    public final static int bluekensMusicHome = 40;


    /**
     * Rebuilt by the constructor with one header per titled row, in row order.
     */
    ArrayList<NavigationDrawerHeader> drawerMenuListing = null;
    /**
     * navigationArray is sized from this value, so it has exactly this many row slots, indexes 0
     * to 4. Flavours that fill fewer rows leave the remaining slots null.
     */
    int rowCount = 5;

    private String TAG = NavigationDrawerListing.class.getSimpleName();
    /**
     * Row table: index 0 of each row is a group ID that picks the header title, and indexes 1
     * onward are module constants in the order their items appear. Child position n in the drawer
     * is index n+1 here, which both getGroupChildValue and getModuleConstant rely on.
     */
    private int[][] navigationArray = new int[rowCount][];

    /**
     * The flavour checks run in a fixed order, and only the first one that matches fills the rows,
     * so a build matching several checks gets the earliest layout. If none matches, every row
     * stays null and the listing ends up empty. The context loads every title string and is handed
     * to each header.
     */
    public NavigationDrawerListing(Context context) {
        try {
            if (AppBasedFunctions.isMovieTextApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                navigationArray[2] = new int[]{cardsGroupID, stampGroup, loyaltyGroup};
                navigationArray[3] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others};
            } else if(AppBasedFunctions.isTEOApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                // Same as the layout above except for the extra gift card item at the end of the
                // cards row.
                navigationArray[2] = new int[]{cardsGroupID, stampGroup, loyaltyGroup,giftCard};
                navigationArray[3] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others};
            }  else if(AppBasedFunctions.isOddenApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                navigationArray[2] = new int[]{cardsGroupID, stampGroup};
                navigationArray[3] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others};
            } else if(AppBasedFunctions.isVipApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                navigationArray[2] = new int[]{cardsGroupID, stampGroup};
                navigationArray[3] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others};
            } else if(AppBasedFunctions.isBrynApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                navigationArray[2] = new int[]{cardsGroupID, stampGroup};
                navigationArray[3] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others};
            } else if(AppBasedFunctions.isTBApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{employeesGroupID, employeesList, employeesSearch};
                // This row and the matching LyseEnergi row have no profile entry, so their child
                // positions start at settings.
                navigationArray[2] = new int[]{profileGroupID, settings, language, manageSpace, aboutUs, others};
            } else if(AppBasedFunctions.isSamsungApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others};
            } else if(AppBasedFunctions.isTBMobilityApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                navigationArray[2] = new int[]{cardsGroupID, stampGroup, loyaltyGroup};
                navigationArray[3] = new int[]{maintenanceGroup, maintenanceView, maintenanceList};
                // TBMobility and TBTrucks are the only layouts that use row index 4, which needs
                // rowCount to stay at 5 or more; a smaller table would throw here, and the catch
                // below would leave the rows filled so far.
                navigationArray[4] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others};
            } else if(AppBasedFunctions.isTBTrucksApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                navigationArray[2] = new int[]{cardsGroupID, stampGroup, loyaltyGroup};
                navigationArray[3] = new int[]{maintenanceGroup, maintenanceView, maintenanceList};
                navigationArray[4] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others};
            } else if(AppBasedFunctions.isGirmerApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                navigationArray[2] = new int[]{cardsGroupID, stampGroup, membershipGroup};
                // Girmer adds addMember after others, so it becomes the last child of the settings
                // group.
                navigationArray[3] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others,addMember};
            } else if(AppBasedFunctions.isLyseEnergiApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                navigationArray[2] = new int[]{cardsGroupID, stampGroup, membershipGroup};
                navigationArray[3] = new int[]{profileGroupID, settings, language, manageSpace, aboutUs, others,addMember};
            } else if(AppBasedFunctions.isBluekensApp()) {
                // Bluekens puts all its items, including inbox and stores, under a single music
                // group row.
                navigationArray[0] = new int[]{bluekensMusicGroup, bluekensMusicHome, campaignInbox,storesAll,settings_other};
            } else if(AppBasedFunctions.isDigisApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox};
                navigationArray[1] = new int[]{storesGroupID, centresAll};
                navigationArray[2] = new int[]{beaconsGroup, beaconList};
                // Digis places profile, partner stores, coupons, about, language and history under
                // the settings-titled group.
                navigationArray[3] = new int[]{profileGroupID, profile, storesAll_partners, campaign_coupons, aboutUs, language, campaign_history};
            }else if(AppBasedFunctions.isPurePicsApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                navigationArray[2] = new int[]{cardsGroupID, stampGroup, loyaltyGroup};
                navigationArray[3] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others};
            } else if(AppBasedFunctions.isHypermatApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                navigationArray[2] = new int[]{cardsGroupID, stampGroup};
                navigationArray[3] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others};
            } else if(AppBasedFunctions.isGoCoreApp()) {
                navigationArray[0] = new int[]{musicGroup, musicHome, campaignInbox};
                navigationArray[1] = new int[]{speechesGroup, musicOnline, musicCategories};
                navigationArray[2] = new int[]{profileGroupID, profile, musicOffline, aboutUs, language};
            }else if(AppBasedFunctions.isNudgeITApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, survey_uncompleted, campaignInbox, faq};
                navigationArray[1] = new int[]{profileGroupID, survey_completed, profile, language, manageSpace, aboutUs, others};
            } else if(AppBasedFunctions.isRWRacing()){
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                navigationArray[2] = new int[]{cardsGroupID, stampGroup};
                navigationArray[3] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others};
            } else if(AppBasedFunctions.isSWEmpApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                navigationArray[2] = new int[]{employeesGroupID, employeesList, employeesSearch};
                navigationArray[3] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others};
            } else if(AppBasedFunctions.isSWBrandedApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                navigationArray[2] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others};
            }else if(AppBasedFunctions.isLingerieApp()) {
                navigationArray[0] = new int[]{campaignsGroupID, campaignInbox, campaignSaved};
                navigationArray[1] = new int[]{storesGroupID, storesAll, storesFollewed};
                navigationArray[2] = new int[]{cardsGroupID, stampGroup};
                navigationArray[3] = new int[]{profileGroupID, profile, settings, language, manageSpace, aboutUs, others};
            }
        } catch (Exception ex) {
            LogUploader.addLog(TAG, ex.getMessage());
        }

        // Headers are added while walking rows by index, so header order follows row order.
        drawerMenuListing = new ArrayList<>();
        for(int i = 0; i < navigationArray.length; i++) {
            // Rows that a flavour leaves unset are skipped, so a layout with fewer than rowCount
            // rows produces fewer headers.
            if(navigationArray[i] == null) {
                continue;
            }
            String title = "";
            // An unknown group ID leaves the title empty, and a row with no title is dropped
            // together with its children. For example, a row that starts with 106 becomes a header
            // titled from maintenance_group.
            switch (navigationArray[i][0]) {
                case campaignsGroupID:
                    title = context.getString(R.string.group_campaigns);
                    break;
                case storesGroupID:
                    title = context.getString(R.string.group_stores);
                    break;
                case cardsGroupID:
                    title = context.getString(R.string.group_cards);
                    break;
                case profileGroupID:
                    title = context.getString(R.string.group_settings);
                    break;
                case employeesGroupID:
                    title = context.getString(R.string.employees_settings);
                    break;
                case maintenanceGroup:
                    title = context.getString(R.string.maintenance_group);
                    break;
                case beaconsGroup:
                    title = context.getString(R.string.beacons_group);
                    break;
                case speechesGroup:
                    title = context.getString(R.string.speeches_title);
                    break;
                case musicGroup:
                // Both music group IDs share one header title.
                case bluekensMusicGroup:
                    title = context.getString(R.string.music_home_group);
                    break;
            }
            NavigationDrawerHeader drawerHeader = null;
            if(title.length() > 0) {
                drawerHeader = new NavigationDrawerHeader(context, title);
            }
            if(drawerHeader != null) {
                // j starts at 1 to step over the group ID at index 0.
                for(int j = 1; j < navigationArray[i].length; j++) {
                    String headerItemTitle = "";
                    // -1 marks an item without an icon
                    int iconResourceId = -1;
                    // Stays -1 for items with no selected variant, such as loyalty, membership and
                    // gift cards. It is passed on only when the selection indicator is on.
                    int selectedIconResourceId = -1;

                    // Each case sets the item's title and icons. A constant with no case keeps an
                    // empty title and is skipped below.
                    switch(navigationArray[i][j]) {
                        case campaignInbox:
                            headerItemTitle = context.getString(R.string.inbox);
                            iconResourceId = R.drawable.inbox_teo;
                            selectedIconResourceId = R.drawable.inbox_teo_selected;
                            break;
                        case campaignSaved:
                            headerItemTitle  = context.getString(R.string.saved);
                            iconResourceId = R.drawable.saved_teo;
                            selectedIconResourceId = R.drawable.saved_teo_selected;
                            break;
                        case stampGroup:
                            headerItemTitle  = context.getString(R.string.stamp_cards);
                            iconResourceId = R.drawable.stampcard_teo;
                            selectedIconResourceId = R.drawable.stampcard_teo_selected;
                            break;
                        case loyaltyGroup:
                            headerItemTitle  = context.getString(R.string.loyalty_cards);
                            iconResourceId = R.drawable.loyaltycard_teo;
                            break;
                        case membershipGroup:
                            headerItemTitle  = context.getString(R.string.membership_cards);
                            // Membership cards reuse the loyalty card icon.
                            iconResourceId = R.drawable.loyaltycard_teo;
                            break;
                        case storesAll:
                            headerItemTitle  = context.getString(R.string.stores_all);
                            iconResourceId = R.drawable.all_stores_teo;
                            selectedIconResourceId = R.drawable.all_stores_teo_selected;
                            break;
                        case storesAll_partners:
                            headerItemTitle  = context.getString(R.string.partner_stores);
                            iconResourceId = R.drawable.all_stores_teo;
                            // When isIconHiddenOnSettingsMenu is true, the icon becomes 0 rather
                            // than the -1 default. Only the normal icon is cleared here, so the
                            // selected icon keeps -1.
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                            }
                            break;
                        case storesFollewed:
                            headerItemTitle  = context.getString(R.string.stores_followed);
                            iconResourceId = R.drawable.my_store_teo;
                            selectedIconResourceId = R.drawable.my_store_teo_selected;
                            break;
                        case profile:
                            headerItemTitle  = context.getString(R.string.toprofile);
                            // The selected icon is set first and then cleared together with the
                            // normal icon when icons are hidden. Otherwise the normal icon is
                            // assigned in the else branch.
                            selectedIconResourceId = R.drawable.profile_teo_selected;
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                                selectedIconResourceId = 0;
                            } else {
                                iconResourceId = R.drawable.profile_teo;
                            }
                            break;
                        case settings:
                            // Settings, others and manageSpace never consult
                            // isIconHiddenOnSettingsMenu, so they keep their icons in every
                            // flavour.
                            headerItemTitle  = context.getString(R.string.campaign_settings_frag);
                            iconResourceId = R.drawable.campaign_setting_teo;
                            selectedIconResourceId = R.drawable.campaign_setting_teo_selected;
                            break;
                        case language:
                            headerItemTitle  = context.getString(R.string.language);
                            iconResourceId = R.drawable.language_teo;
                            selectedIconResourceId = R.drawable.language_teo_selected;
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                                selectedIconResourceId = 0;
                            }
                            break;
                        case aboutUs:
                            headerItemTitle  = context.getString(R.string.about_us);
                            iconResourceId = R.drawable.aboutus_teo;
                            selectedIconResourceId = R.drawable.aboutus_teo_selected;
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                                selectedIconResourceId = 0;
                            }
                            break;
                        case others:
                            headerItemTitle  = context.getString(R.string.other);
                            iconResourceId = R.drawable.others_teo;
                            selectedIconResourceId = R.drawable.others_teo_selected;
                            break;
                        case stores_for_corporate_signup:
                            // Corporate signup, popular, charity cards and invite friends set only
                            // a title, so both their icons stay -1. None of the layouts above
                            // lists them.
                            headerItemTitle  = context.getString(R.string.corporate_signup);
                            break;
                        case campaigns_popular:
                            headerItemTitle  = context.getString(R.string.popular);
                            break;
                        case stMarieCharityCards:
                            headerItemTitle  = context.getString(R.string.charity_cards);
                            break;
                        case giftCard:
                            headerItemTitle = context.getString(R.string.gift_card);
                            // The gift card reuses the stamp card icon and has no selected
                            // variant.
                            iconResourceId = R.drawable.stampcard_teo;
                            break;
                        case employeesList:
                            headerItemTitle = context.getString(R.string.employee_list);
                            iconResourceId = R.drawable.employeelist_teo;
                            break;
                        case employeesSearch:
                            headerItemTitle = context.getString(R.string.search_employee);
                            iconResourceId = R.drawable.drawer_search_icon;
                            break;
                        case manageSpace:
                            headerItemTitle = context.getString(R.string.manageSpace);
                            iconResourceId = R.drawable.managespace_teo;
                            selectedIconResourceId = R.drawable.managespace_teo_selected;
                            break;
                        case inviteFriends:
                            headerItemTitle = context.getString(R.string.invitepagetext);
                            break;
                        case maintenanceView:
                            headerItemTitle = context.getString(R.string.maintenance_view);
                            iconResourceId = R.drawable.maintenance_teo;
                            break;
                        case maintenanceList:
                            headerItemTitle = context.getString(R.string.maintenance_list);
                            iconResourceId = R.drawable.maintenancelist_teo;
                            break;
                        case beaconList:
                            headerItemTitle  = context.getString(R.string.beacons);
                            iconResourceId = R.drawable.adgang;
                            break;
                        case addMember:
                            headerItemTitle = context.getString(R.string.add_member);
                            iconResourceId = R.drawable.add_member;
                            break;
                        case musicHome:
                            headerItemTitle = context.getString(R.string.music_home);
                            // This and the following music, video, FAQ and playlist cases clear
                            // only the normal icon when icons are hidden. They never set a
                            // selected icon, so it stays -1.
                            iconResourceId = R.drawable.music_home;
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                            }
                            break;
                        case musicOnline:
                            headerItemTitle = context.getString(R.string.speakers);
                            iconResourceId = R.drawable.speakers;
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                            }
                            break;
                        case musicCategories:
                            headerItemTitle = context.getString(R.string.categories);
                            iconResourceId = R.drawable.music_categories;
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                            }
                            break;
                        case musicOffline:
                            headerItemTitle = context.getString(R.string.offline);
                            iconResourceId = R.drawable.offline_tracks;
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                            }
                            break;
                        case video:
                            headerItemTitle = context.getString(R.string.video_option);
                            iconResourceId = R.drawable.video;
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                            }
                            break;
                        case bluekensMusicHome:
                            // Uses the same title string as musicHome, but with a different icon
                            // and no hidden-icon check.
                            headerItemTitle = context.getString(R.string.music_home);
                            iconResourceId = R.drawable.others_teo;
                            break;
                        case settings_other:
                            headerItemTitle = context.getString(R.string.settings_other);
                            // The icon is picked by flavour before the hidden-icon check, so the
                            // hidden setting overrides either choice with 0.
                            if(AppBasedFunctions.isBluekensApp()) {
                                iconResourceId = R.drawable.setting_icon;
                            } else {
                                iconResourceId = R.drawable.managespace_teo;
                            }
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                            }
                            break;
                        case campaign_coupons:
                            headerItemTitle = context.getString(R.string.campaign_coupons);
                            iconResourceId = R.drawable.managespace_teo;
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                            }
                            break;
                        case campaign_history:
                            headerItemTitle = context.getString(R.string.history);
                            iconResourceId = R.drawable.managespace_teo;
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                            }
                            break;
                        case centresAll:
                            headerItemTitle  = context.getString(R.string.centres_all);
                            // Centres reuse the all-stores icon.
                            iconResourceId = R.drawable.all_stores_teo;
                            break;
                        case survey_uncompleted:
                            headerItemTitle = context.getString(R.string.campaign_survey);
                            iconResourceId = R.drawable.surveys;
                            break;
                        case survey_completed:
                            headerItemTitle = context.getString(R.string.campaign_completed);
                            iconResourceId = R.drawable.completed_surveys;
                            break;
                        case campaign_video:
                            // Reached for the value 35, so musicCampaigns entries land here too.
                            headerItemTitle = context.getString(R.string.video_option);
                            iconResourceId = R.drawable.video;
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                            }
                            break;
                        case faq:
                            headerItemTitle = context.getString(R.string.faq);
                            iconResourceId = R.drawable.undercover;
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                            }
                            break;
                        case playlist:
                            headerItemTitle = context.getString(R.string.playlist);
                            iconResourceId = R.drawable.maintenancelist_teo;
                            if(AppBasedFunctions.isIconHiddenOnSettingsMenu()) {
                                iconResourceId = 0;
                            }
                            break;
                    }
                    // Items without a title are not added to the header.
                    if(headerItemTitle.length() > 0) {
                        // With the selection indicator on, the four-argument call also passes the
                        // selected icon, which may be -1. Otherwise only the title, icon and
                        // module constant go in.
                        if(AppBasedFunctions.isNavigationSelectionIndicatorON()) {
                            drawerHeader.addHeaderItem(headerItemTitle, iconResourceId, navigationArray[i][j], selectedIconResourceId);
                        } else {
                            drawerHeader.addHeaderItem(headerItemTitle, iconResourceId, navigationArray[i][j]);
                        }
                    }
                }
            }

            // Headers are appended in row order, so a header's list position equals its row index
            // while no earlier row was null or dropped.
            if (drawerHeader != null)
                drawerMenuListing.add(drawerHeader);
        }
    }

    /**
     * Scans rows in order and returns {row index, child index} for the first match of
     * moduleConstant, where the child index is the array index minus one. Example: in the TEO
     * layout, giftCard (23) sits at navigationArray[2][4], giving {2, 3}. When nothing matches,
     * the result is {0, 0}, the same as the first child of the first row.
     */
    public int[] getGroupChildValue(int moduleConstant) {
        int groupPosition = 0;
        int childPosition = 0;
        boolean isFound = false;

        for(int i = 0; i < navigationArray.length; i++) {
            if(navigationArray[i] == null) {
                continue;
            }
            for(int j = 1; j < navigationArray[i].length; j++) {
                if (navigationArray[i][j] == moduleConstant) {
                    groupPosition = i;
                    // Subtract one because index 0 holds the group ID, not an item.
                    childPosition = j-1;
                    isFound = true;
                    break;
                }
            }
            // Stops at the first row containing the constant, so a value listed twice resolves to
            // its earliest place.
            if(isFound) {
                break;
            }
        }
        return new int[] {groupPosition, childPosition};
    }

    public ArrayList<NavigationDrawerHeader> getDrawerMenuListing() {
        // Never returns null: a missing list is replaced with a new empty one, which is kept.
        if(drawerMenuListing == null) {
            drawerMenuListing = new ArrayList<>();
        }
        return drawerMenuListing;
    }

    public void setDrawerMenuListing(ArrayList<NavigationDrawerHeader> drawerMenuListing) {
        // A null argument is swapped for an empty list. The reassignment hits the parameter, which
        // shadows the field, before it is stored.
        if(drawerMenuListing == null) {
            drawerMenuListing = new ArrayList<>();
        }
        this.drawerMenuListing = drawerMenuListing;
    }

    /**
     * Inverse of getGroupChildValue: it reads index childPosiotion + 1 of the given row. Example:
     * (2, 3) in the TEO layout returns navigationArray[2][4], which is giftCard (23). An
     * out-of-range position or an unset row throws inside the try, is logged, and gives -1.
     */
    public int getModuleConstant(int groupPosition, int childPosiotion) {
        try {
            if(navigationArray != null) {
                return navigationArray[groupPosition][childPosiotion+1];
            }
        } catch (Exception ex) {
            LogUploader.addLog(TAG, ex.getMessage());
        }
        return -1;
    }
}
