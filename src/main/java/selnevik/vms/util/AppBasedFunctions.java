/*
 * Answers per-build feature and layout questions by comparing the value returned by
 * ApplicationStartPoint.getAppMode() against ApplicationMode constants. Every method is static and
 * the class has no fields, so each answer is worked out afresh on every call and follows whatever
 * mode is current at that moment. Single-mode checks such as isOddenApp feed group checks such as
 * isTOApps, isTEOApp, isOddenTypeApp and isGirLyseApps. The feature flags combine these with ||
 * for opt-in lists or with negated && chains for opt-out lists. A few flags ignore the mode and
 * return a fixed value.
 */
package selnevik.vms.util;

import selnevik.vms.core.ApplicationStartPoint;
import selnevik.vms.structs.ApplicationMode;

/**
 * This class is responsible for maintaining app based functionalities,
 * apps means like Odden or TEO.
 * 
 */

public class AppBasedFunctions {
	
	/**
	 * True for every mode in the isTOApps group. isToHideFooterOnAllScreens,
	 * isSinglePageAppOnDashboard, isHeaderTextCenterAligned and showNormalWebviewInCampaign follow
	 * the same group, so adding a mode to isTOApps switches all of them together.
	 */
	public static boolean isToHideHeaderOnAllScreens(){
		// hide header on all screens below..
		
		if(isTOApps()){
			return true;
		}
		return false;
	}
	
	/**
	 * Navigation will have only one item in selection,
	 * but hiding selection mark or not is depending on implementation
	 * 
	 * All other items will be treated as normal listing.
	 * 
	 * @return
	 */
	public static boolean isSingleItemNavigation(){
		// Only the BLUEKENS mode gets single-item navigation; every other mode, including the rest
		// of the isTOApps group, gets false.
		if(isBluekensApp()){
			return true;
		}
		return false;
	}	
	
	public static boolean isSplashAlwaysSupported() {
		// NUDGEIT is itself inside isTOApps, so this yields true for the other 21 modes of that
		// group and false for NUDGEIT and for any mode outside the group.
		return (!isNudgeITApp() && isTOApps());
	}
	
	public static boolean isToHideFooterOnAllScreens(){
		// hide footer on all screens below..
		
		if(isTOApps()){
			return true;
		}
		return false;
	}
	
	public static boolean isSinglePageAppOnDashboard(){
		// hide all footer buttons on all screens below..
		
		if(isTOApps()){
			return true;
		}
		return false;
	}
	
	/**
	 * Inverted relative to the neighbouring header and footer flags: members of isTOApps get false
	 * and any other mode gets true.
	 */
	public static boolean isSharingFromOutSideEnabled(){
		//hide this feature in the below listed apps
		// if return value is true the feature will be displayed
		if(isTOApps()){
			return false;
		}
		return true;
	}
	
	public static boolean isHeaderTextCenterAligned(){
		if(isTOApps()){
			return true;
		}
		return false;
	}
	
	/**
	 * Lists 22 modes and calls getAppMode() afresh for each comparison until one matches. Many
	 * flags in this class build on this group, so removing a mode here changes its header, footer,
	 * splash, dashboard and sharing behaviour all at once.
	 */
	public static boolean isTOApps(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.TEO ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.ODDEN ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.TB ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.SAMSUNG ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.VIP ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.TEODEMO ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.BRYNSENTER ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.TB_MOBILITY ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.TB_TRUCKS ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.GIRMER ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.LYSEENERGI ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.BLUEKENS ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.IQEY ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.PUREPICS ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.HYPERMAT ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.MOVIETEXT ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.GOCORE ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.NUDGEIT ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.RWRACING ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.SENTWANINGE ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.SWBRANDED ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.LINGERIE
					;
	}
	
	public static boolean isTEOApp(){
		// MOVIETEXT counts as a TEO app here, so every flag built on isTEOApp also applies to
		// MOVIETEXT unless that flag excludes it separately. These include loyalty cards, custom
		// font, stamps, location on activation and the English default.
		return ApplicationStartPoint.getAppMode()==ApplicationMode.TEO ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.TEODEMO ||
					ApplicationStartPoint.getAppMode()==ApplicationMode.MOVIETEXT
					;
	}
	
	
	public static boolean isMovieTextApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.MOVIETEXT;
	}
	
	
	public static boolean isPurePicsApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.PUREPICS;
	}
	
	public static boolean isOddenApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.ODDEN;
	}

	public static boolean isTBApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.TB;
	}
	
	public static boolean isTBMobilityApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.TB_MOBILITY;
	}
	
	public static boolean isTBTrucksApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.TB_TRUCKS;
	}
	
	public static boolean isSamsungApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.SAMSUNG;
	}
	
	public static boolean isVipApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.VIP;
	}
	
	public static boolean isBrynApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.BRYNSENTER;
	}
	
	public static boolean isHypermatApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.HYPERMAT;
	}
	
	public static boolean isGirmerApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.GIRMER;
	}
	
	public static boolean isLyseEnergiApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.LYSEENERGI;
	}
	
	/**
	 * Matches the IQEY mode, so every Digis-based flag below keys off IQEY.
	 */
	public static boolean isDigisApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.IQEY;
	}
	
	public static boolean isGoCoreApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.GOCORE;
	}
	public static boolean isNudgeITApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.NUDGEIT;
	}
	
	public static boolean isLingerieApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.LINGERIE;
	}
	
	public static boolean isRWRacing(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.RWRACING;
	}
	
	public static boolean profileImageIsBottom(){
		// isOddenTypeApp already covers VIP, ODDEN, BRYNSENTER and HYPERMAT, so those four plus
		// the five modes named explicitly put the profile image at the bottom.
		return isOddenTypeApp() || isRWRacing() || isSWEmpApp() || isSWBrandedApp() || isBluekensApp() || isLingerieApp();
	}
	
	public static boolean profileImageCameraDefaultIcon(){
		return isTBMobilityApp() || isTBTrucksApp() || isBluekensApp();
	}
	
	public static boolean isSWEmpApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.SENTWANINGE;
	}
	
	public static boolean isSWBrandedApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.SWBRANDED;
	}
	
	public static boolean isBluekensApp(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.BLUEKENS;
	}
	
	public static int headerTextViewColor(){
		return -1;
	}
	
	/**
	 * True for GIRMER or LYSEENERGI only; isNorwegianDefaultLanguage and
	 * isMobileEditNotAllowedForLeads build on it.
	 */
	public static boolean isGirLyseApps(){
		return ApplicationStartPoint.getAppMode()==ApplicationMode.GIRMER || ApplicationStartPoint.getAppMode()==ApplicationMode.LYSEENERGI;
	}
	
	public static boolean isOddenTypeApp(){
		// Broader than isOddenApp: this groups four modes (VIP, ODDEN, BRYNSENTER, HYPERMAT) that
		// many flags below treat alike, while isOddenApp matches ODDEN alone.
		return ApplicationStartPoint.getAppMode()==ApplicationMode.VIP || ApplicationStartPoint.getAppMode()==ApplicationMode.ODDEN
					|| ApplicationStartPoint.getAppMode()==ApplicationMode.BRYNSENTER || ApplicationStartPoint.getAppMode()==ApplicationMode.HYPERMAT;
	}
	
	public static boolean isStoreDataVisibleTagsRead(){
		if(isDigisApp()){
			return true;
		}
		return false;
	}

	/**
	 * Opt-out flag: NUDGEIT is the only mode that gets false; every other mode, including ones
	 * outside isTOApps, gets true.
	 */
	public static boolean showBadgeCountInApp(){
        // nudge#it none
        if(isNudgeITApp()){
            return false;
        }
        return true;
    }
		

	/**
	 * Returns false for every mode without consulting getAppMode; the footer variant below does
	 * the same.
	 */
	public static boolean isGoogleAdMobsEnabledForHeader(){
		return false;
	}
	
	public static boolean isGoogleAdMobsEnabledForFooter(){
		// return true will display google mob available on footer
		return false;
	}
	
	public static boolean showNormalWebviewInCampaign(){
		if(isTOApps()){
			return true;
		}
		return false;
	}
	
	public static boolean isOptOutFormAvailable(){
        if(isNudgeITApp()){
            return true;
        }
        return false;
	}
	
	/**
	 * This function indicates the profile updated first name is mandatory or not
	 * @return true if mandatory or false
	 */
	public static boolean isCheckProfileFirstNameValidation(){
		// Returns false for RWRACING, SENTWANINGE, SWBRANDED and LINGERIE, so those modes skip the
		// first-name requirement. All other modes keep it, including modes outside isTOApps.
		if(isRWRacing() || isSWEmpApp() || isSWBrandedApp() || isLingerieApp()){
			return false;
		}
		return true;
	}
	
	public static int isHeaderImageVisible(){
		return 0;
	}
	
	/**
	 * Hiding Help tutorial
	 * @return
	 */
	public static boolean isShowStartHelpTutorial(){
		return false;
	}
	
	/**
	 * True only for the three TB-family modes (TB, TB_MOBILITY, TB_TRUCKS);
	 * isAppLogoRectForCategories uses the same trio.
	 */
	public static boolean fetchAllStores(){
		return isTBApp() || isTBMobilityApp() || isTBTrucksApp();
	}
	
	public static boolean isStoreNameModeWithBG(){
		return isOddenTypeApp() || isTBMobilityApp() || isTBTrucksApp() || isGirmerApp() ||
				isLyseEnergiApp() || isBluekensApp();
	}
	
	public static boolean isStoreNearSearch(){
		return false;
	}
	
	public static boolean isStoreAlphabeticalSearch(){
		return false;
	}
	
	/**
	 * Currently available for digi app
	 * @return
	 */
	public static boolean isCustomDividerInListing(){
		if(isDigisApp()){
			return true;
		}
		return false;
	}
	
	
	/**
	 * Not available for Movietext
	 * @return
	 */
	public static boolean isAddCustomcardAvailable(){
		return !isMovieTextApp();
	}
	
	public static boolean isActivationCodeAutoDetect(){
		if(isDigisApp()){
			return true;
		}
		return false;
	}
	
	/**
	 * Barcode searching, and listing from barcode from dashboard
	 * This is to add from home page quick action added all over the app
	 * @return
	 */
	public static boolean isBarcodeHomePageSupported(){
		//nudget#No
        return !isMovieTextApp() && !isNudgeITApp() && !isBluekensApp() && !isGoCoreApp() && !isRWRacing();
	}

	public static boolean maintainOpenDoorBeacons(){
		return false;
	}
	
	/**
	 * Returns false for IQEY, NUDGEIT or BLUEKENS, whereas isSearchOnListAllowedBoolean below
	 * excludes only IQEY. In BLUEKENS mode, for example, this gives false but the Boolean variant
	 * gives true, so the two differ for NUDGEIT and BLUEKENS.
	 */
	public static boolean isSearchOnListAllowed(){
		if(isDigisApp() || isNudgeITApp() || isBluekensApp()){
			return false;
		}
		return true;
	}
	
	public static boolean isSearchOnListAllowedBoolean(){
		return !isDigisApp();
	}
	
	/**
	 * Excludes the same three modes as isSearchOnListAllowed; isCampaignSaveAllowedOnList adds
	 * LINGERIE to that list.
	 */
	public static boolean isCampaignSaveAllowed(){
		if(isDigisApp() || isNudgeITApp() || isBluekensApp()){
			return false;
		}
		return true;
	}
	
	public static boolean isIconHiddenOnSettingsMenu(){
		if(isDigisApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isVersionVisibleOnNavigation(){
		return !isDigisApp();
	}
	
	public static boolean isCancelDisbleOnGPS(){
		if(isDigisApp()){
			return true;
		}
		return false;
	}

	public static boolean isShowCampaignUpdationData(){
        if(isDigisApp() || isNudgeITApp()){
            return false;
        }
        return true;
	}
	
	/**
	 * Negated && chain: true unless the mode is one of the eight listed, so a mode outside
	 * isTOApps also gets true.
	 */
	public static boolean isShowHelperTutorial(){
		return !isDigisApp() && !isGoCoreApp() && !isNudgeITApp() && !isRWRacing() && !isSWEmpApp() && !isSWBrandedApp() && !isBluekensApp() && !isLingerieApp();
	}
	/**
	 * Ability to save campaign detail available
	 * @return
	 */
	public static boolean isCampaignSaveAllowedOnList(){
		return !isDigisApp() && !isNudgeITApp() && !isBluekensApp() && !isLingerieApp();
	}
	/**
	 * Ability to share campaign detail available
	 * @return
	 */
	public static boolean isCampaignSocialSharingAllowed(){
		// The longest opt-out list here, with ten modes getting false. GIRMER, for example, gets
		// false here but true from isCampaignDeleteAllowed.
		return !isLyseEnergiApp() && !isGoCoreApp() && !isNudgeITApp() && !isDigisApp() && !isRWRacing() && !isSWEmpApp() && !isSWBrandedApp() && !isBluekensApp() && !isLingerieApp()
				&& !isGirmerApp();
	}
	/**
	 * Ability to delete saved campaigns
	 * @return
	 */
	public static boolean isCampaignDeleteAllowed(){
		// Differs from isCampaignDeleteAllowedOnList only by LINGERIE: in LINGERIE mode this
		// returns true and the list variant returns false.
		return !isDigisApp() && !isGoCoreApp() && !isNudgeITApp();
	}
	
	public static boolean isCampaignDeleteAllowedOnList(){
		return !isDigisApp() && !isGoCoreApp() && !isNudgeITApp() && !isLingerieApp();
	}
	/**
	 * card used for scan and able to do the same within camapign also
	 * @return
	 */
	public static boolean isLoyaltyCardsAvailable(){
		return isTEOApp() || isTBTrucksApp() || isTBMobilityApp()
				|| isDigisApp() || isPurePicsApp();
	}
	
	public static boolean ifSocialShareHorizontalInStoreDetail(){
		return isDigisApp() || isRWRacing() || isSWEmpApp() || isSWBrandedApp() || isLingerieApp();
	}
	
	public static boolean ifAlternateColorInListView(){
		return isSWEmpApp() || isSWBrandedApp();
	}
	
	public static boolean isDividerAvailableInListing(){
		if(isRWRacing()){
			return true;
		}
		return false;
	}
	
	/**
	 * Available to check read status of the
	 * campaigns
	 */
	public static boolean isCampaignReadUnreadLayoutVisible(){
		// Excludes exactly the same eight modes as isShowHelperTutorial.
		return !isDigisApp() && !isGoCoreApp() && !isNudgeITApp() && !isRWRacing() && !isSWEmpApp() && !isSWBrandedApp() && !isBluekensApp() && !isLingerieApp();
	}
	
	public static boolean isCampaignDateVisible(){
		// GIRMER gets false here yet true from isCampaignReadUnreadLayoutVisible, which does not
		// exclude it.
		return !isDigisApp() && !isGirmerApp() && !isNudgeITApp() && !isLingerieApp();
	}
	
	public static boolean isAppLogoRectForCategories(){
		return isTBApp() || isTBMobilityApp() || isTBTrucksApp();
	}
	
	public static boolean isToApplyCustomFont(){
		return isTEOApp() || isOddenApp() || isVipApp() || isBrynApp() || isTBMobilityApp() || isTBTrucksApp() || isGirmerApp() 
				|| isLyseEnergiApp() || isDigisApp() || isPurePicsApp() || isHypermatApp() || isGoCoreApp();
	}
	
	public static boolean isPlotProjectAvailable(){
		// Same modes as askLocationOnActivation except IQEY, which gets true only there.
		return isTEOApp() || isOddenTypeApp() || isGirmerApp() || isNudgeITApp() || isLingerieApp();
	}
	
	/**
	 * Request for permission has to be asked while activating the app itself
	 * @return true, if ask location permission while activating app
	 */
	public static boolean askLocationOnActivation(){
		// True for the isTEOApp and isOddenTypeApp groups plus IQEY, NUDGEIT, GIRMER and LINGERIE;
		// any other mode, such as TB, gets false.
		return isDigisApp() || isNudgeITApp() || isTEOApp() || isGirmerApp() || isOddenTypeApp() || isLingerieApp();
	}
	
	/**
	 * 
	 * @return true if in need to show selection indicator for navigation selected
	 */
	public static boolean isNavigationSelectionIndicatorON(){
		if(isLingerieApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isMixpanelAvailable(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isKontactIOAvailable(){
		if(isDigisApp()){
			return true;
		}
		return false;
	}

	public static boolean isStoreFavouriteFeature(){
		return false;
	}
	
	public static boolean isStoreFollowedFeature(){
		if(isDigisApp() || isBluekensApp()){
			return false;
		}
		return true;
	}
	
	public static boolean isStoreDetailImageSmall(){
		if(isDigisApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isLanguageChangeSupported(){
        	return !isBluekensApp();
	}
	/**
	 * Multi Language support starts
	 */
	
	public static boolean isEnglishDefaultLanguage(){
		// The default-language flags are not mutually exclusive. GOCORE makes this method,
		// isDanishDefaultLanguage, isSwedishDefaultLanguage and isPolishLanguage all return true
		// at once, so a single true result does not settle the default on its own.
		return isTEOApp() || isSamsungApp() || isGoCoreApp() || isRWRacing() || isNudgeITApp() || isBluekensApp() || isLingerieApp();
	}
	
	public static boolean isNorwegianDefaultLanguage(){
		return isOddenTypeApp() || isGirLyseApps() || isDigisApp();
	}
	
	public static boolean isDutchDefaultLanguage(){
		return isTBApp() ||isTBMobilityApp() || isTBTrucksApp() || isPurePicsApp() || isSWEmpApp() || isSWBrandedApp();
	}
	
	public static boolean isDanishDefaultLanguage(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isSwedishDefaultLanguage(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isPolishLanguage(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean considerDeviceLanguageFirst(){
		return isNudgeITApp() || isGoCoreApp();
	}
	
	/**
	 * Includes GOCORE, NUDGEIT and LINGERIE even though their default is English, but omits
	 * SAMSUNG, BLUEKENS and RWRACING.
	 */
	public static boolean isSupportingNorwegian(){
		return isTEOApp() ||isOddenApp() || isTBApp()|| isVipApp() || isBrynApp() || isTBMobilityApp() || isTBTrucksApp()
				|| isGirmerApp() || isLyseEnergiApp() || isDigisApp() || isPurePicsApp() || isHypermatApp() || isGoCoreApp() || isNudgeITApp() || isSWEmpApp()
				|| isSWBrandedApp() || isLingerieApp();
	}
		
	public static boolean isSupportingDutch(){
		// Covers BLUEKENS and RWRACING, which isSupportingNorwegian leaves out. ODDEN, VIP,
		// BRYNSENTER, HYPERMAT, IQEY and SAMSUNG get false here.
		return isTEOApp() || isTBApp() || isTBMobilityApp() || isTBTrucksApp() || isGirmerApp() || isLyseEnergiApp() || isBluekensApp() || isPurePicsApp() || isGoCoreApp() || isNudgeITApp() || isRWRacing() || isSWEmpApp() || isSWBrandedApp() || isLingerieApp();
	}
	
	public static boolean isSupportingFinnish(){
		// GOCORE is the only mode supporting Finnish. The same single-mode check repeats for each
		// language down to isSupportingDanish, so enabling a language for another mode means
		// editing that language's own method.
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isSupportingEstonian(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isSupportingGerman(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	
	public static boolean isSupportingGreek(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isSupportingHungarian(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isSupportingIcelandic(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	
	public static boolean isSupportingItalian(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	
	public static boolean isSupportingLithuanian(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	
	public static boolean isSupportingMalay(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isSupportingLatvian(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}

	
	public static boolean isSupportingSwedish(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isSupportingThai(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	
	public static boolean isSupportingUkrainian(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isSupportingSpanish(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}

	public static boolean isSupportingRomanian(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isSupportingCzechSlovak(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isSupportingChinese(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isSupportingBulgarian(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isSupportingRussian(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isSupportingDanish(){
		if(isGoCoreApp()){
			return true;
		}
		return false;
	}
	/**
	 * Multi Language support ends
	 */
	
	
	public static boolean isSplashFitXY(){
		return isTBApp() || isSamsungApp() || isTBMobilityApp() || isTBTrucksApp() || isBluekensApp() || isPurePicsApp();
	}
	
	
	public static boolean isStoreListFollowButtonRound(){
		// Wider than isStoreDetailViewFollowButtonToggle: BLUEKENS and GOCORE get true here but
		// false there.
		return isOddenTypeApp() || isTBMobilityApp() || isTBTrucksApp() || isBluekensApp() || isGoCoreApp();
	}
	
	public static boolean isStoreDetailViewFollowButtonToggle(){
		return isOddenTypeApp() || isTBMobilityApp() || isTBTrucksApp();
	}
	
	/**
	 * True for GIRMER, IQEY, GOCORE and NUDGEIT; isLeadsFeatureActivated covers these four plus
	 * LYSEENERGI and HYPERMAT.
	 */
	public static boolean isFetchUserAuthFromServer(){
		return isGirmerApp() || isDigisApp() || isGoCoreApp() || isNudgeITApp();
	}
	
	public static boolean usingApiCalltoFetchBadge(){
		return false;
	}
	
	public static boolean showStoreSelectionOnLogin(){
        if(isNudgeITApp()) {
        } else {
            return false;
        }
		return false;
	}
	
	/**
	 * Enables the leads feature
	 * @return
	 */
	public static boolean isLeadsFeatureActivated(){
		return isGirmerApp() || isLyseEnergiApp() || isDigisApp() || isGoCoreApp() || isHypermatApp() || isNudgeITApp();
	}
	
	/**Email as a promt dialog box*/
	
	public static boolean isRegistrationEmailAsButton(){
		return isDigisApp() || isRWRacing() || isSWEmpApp() || isNudgeITApp()|| isSWBrandedApp() || isBluekensApp() || isLingerieApp();
	}
	
	public static boolean isMobileEditNotAllowedForLeads(){
		// Only GIRMER and LYSEENERGI, via isGirLyseApps, return true here; both also have
		// isLeadsFeatureActivated true.
		if(isGirLyseApps()){
			return true;
		}
		return false;
	}
	
	public static boolean isAutoLaunchValidationIfPrefillNumber(){
		return !isGoCoreApp() && !isNudgeITApp();
	}
	
	public static boolean isTOSOnLoginScreen(){
		if(isGirmerApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isStoreListShowingDistance(){
		// Negated && chain: in TB mode every check is false, so this returns true, whereas VIP
		// trips isOddenTypeApp and gets false.
		return !isOddenTypeApp() && !isTBMobilityApp() && !isTBTrucksApp() && !isBluekensApp() && !isRWRacing() 
				&& !isSWEmpApp() && !isSWBrandedApp() && !isLingerieApp();
	}
	
	public static boolean isStoreMenuFilterShowingCategoriesOrDetailedSearch(){
		return isOddenTypeApp() || isTBMobilityApp() || isTBTrucksApp() || isGirmerApp() ||
				isLyseEnergiApp() || isBluekensApp() || isDigisApp() || isPurePicsApp() || isGoCoreApp();
	}
	
	/**
	 * some apps required list of nuggests....
	 * @return
	 */
	public static boolean profileHasServices(){
		// Returns false for every mode; profile content varies only through the BLUEKENS- and
		// SENTWANINGE-specific flags below.
		return false;
	}
	
	/**
	 * Some apps required only one single nugget..
	 * For Bluekens
	 * @return
	 */
	public static boolean profileMyStoreFeature(){
		if(isBluekensApp()){
			return true;
		}
		return false;
	}

	/**
	 * Some apps required list of nuggests....
	 * @return
	 */
	public static boolean profileHasStores(){
		if(isBluekensApp()){
			return true;
		}
		return false;
	}
	
	public static boolean showStoresInProfile(){
		// SENTWANINGE alone. SWBRANDED, grouped with it elsewhere, gets false here and in
		// showDepartmentInProfile.
		if (isSWEmpApp()){
			return true;
		}
		return false;
	}
	
	public static boolean showDepartmentInProfile(){
		if (isSWEmpApp()){
			return true;
		}
		return false;
	}

	/**
	 * Some apps required list of nuggests....
	 * @return
	 */
	public static boolean profileHasBrands(){
		if(isBluekensApp()){
			return true;
		}
		return false;
	}
	
	public static boolean profileHasVehicleType(){
		// True only for TB_MOBILITY and TB_TRUCKS, not plain TB.
		return isTBMobilityApp() || isTBTrucksApp();
	}
	
	/**
	 * Line separation under top navigation 
	 * @return
	 */
	public static boolean isLineSeparaterVisibleUnderTopBar(){
		return isTBMobilityApp() || isTBTrucksApp() || isBluekensApp();
	}
	
	/**
	 * in some apps, header icon image has to be very large,
	 * otherwise smaller
	 * @return
	 */
	public static boolean isBigIconOnHeader(){
		if(isDigisApp()){
			return true;
		}
		return false;
	}
	
	public static boolean isProfileUpdateButtonAtTop(){
		return isTEOApp() || isBluekensApp() || isNudgeITApp() || isRWRacing() || isSWEmpApp() || isSWBrandedApp() || isLingerieApp();
	}
	/**
	 * Names exactly the five modes that profileImageIsBottom lists besides isOddenTypeApp.
	 */
	public static boolean isProfileScreenAfterRegistration() {
		return isRWRacing() || isSWEmpApp() || isSWBrandedApp() || isBluekensApp() || isLingerieApp();
	}
	public static boolean isStampsAvailable() {
		// Same list as isToApplyCustomFont except that GOCORE is replaced by RWRACING.
		return isTEOApp() || isOddenApp() || isVipApp() || isBrynApp() || isTBMobilityApp() || isTBTrucksApp() || isGirmerApp() 
				|| isLyseEnergiApp() || isDigisApp() || isPurePicsApp() || isHypermatApp() || isRWRacing();
	}
}
