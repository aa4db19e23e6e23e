/*
 * Lets the user pick the app's display language from a list with one checkbox per language.
 * onCreateView builds the candidate list, marking the row whose code matches the stored language,
 * and shows it through LanguageAdapter. Tapping an unselected row opens a restart dialog. Choosing
 * restart runs setSelectedLanguage, which moves the selection, saves the code and name to
 * preferences, and restarts the app. The list, its selection flags, the dialog and the receiver
 * are fields shared across these callbacks, and onDestroy releases the dialog and the receiver.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.ui.HomeScreenActivityTEO;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.ArrayList;

import targeteveryone.teo.R;

/**
 * Holds the language rows in langItems; a row's list position is the index the adapter, the click
 * handlers and setSelectedLanguage all use to refer to it.
 */
public class LanguageSetting extends BaseFragment {
    View screenview = null;
    Dialog dialog = null;
    Context context = null;
    ListView languageList = null;
    ArrayList<StringClass> langItems = null;
    LanguageAdapter adapter = null;
    /**
     * Language code of the checked row, first taken from preferences and then replaced when a new
     * row is chosen.
     */
    String languageSelected = "";
    String selectedLangName = "";
    private String TAG = LanguageSetting.class.getSimpleName();
    private ResultReceiver mReceiver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        screenview = inflater.inflate(R.layout.language_setting, null);
        GAAnalytics.addPageViewToGA(context, "Language Settings");
        registerDataReceiver();
        initializeView();
        setPrefsData();
        return screenview;
    }

    /**
     * Builds the language rows in a fixed display order, with English always first. Each row pairs
     * a display name with a code; getText returns the name and getNumber returns the code.
     */
    void initializeView() {
        languageList = (ListView) screenview.findViewById(R.id.language_list);
        if (AppBasedFunctions.isToApplyCustomFont() && getActivity() instanceof HomeScreenActivityTEO) {
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenview.findViewById(R.id.title), null);
        }
        langItems = new ArrayList<>();
        // English is always added, so the list is never empty and its first row is always code
        // "en".
        langItems.add(new StringClass("English", "en"));
        // Each later language is added only if its AppBasedFunctions check is true, so the
        // positions of the rows depend on which checks pass.
        if (AppBasedFunctions.isSupportingBulgarian()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_2), "bg"));
        }
        if (AppBasedFunctions.isSupportingChinese()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_3), "zh_cn"));
        }
        if (AppBasedFunctions.isSupportingChinese()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_4), "zh_tw"));
        }
        if (AppBasedFunctions.isSupportingCzechSlovak()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_5), "cs"));
        }
        if (AppBasedFunctions.isSupportingDanish()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_6), "da"));
        }
        if (AppBasedFunctions.isSupportingDutch()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_7), "nl"));
        }
        if (AppBasedFunctions.isSupportingEstonian()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_8), "et"));
        }
        if (AppBasedFunctions.isSupportingFinnish()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_9), "fi"));
        }
        if (AppBasedFunctions.isSupportingFinnish()) {
            langItems.add(new StringClass("French", "fr"));
        }
        if (AppBasedFunctions.isSupportingGerman()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_11), "de"));
        }
        if (AppBasedFunctions.isSupportingGreek()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_12), "el"));
        }
        if (AppBasedFunctions.isSupportingHungarian()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_13), "hu"));
        }
        if (AppBasedFunctions.isSupportingIcelandic()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_14), "is"));
        }
        if (AppBasedFunctions.isSupportingItalian()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_15), "it"));
        }
        if (AppBasedFunctions.isSupportingLatvian()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_16), "lv"));
        }
        if (AppBasedFunctions.isSupportingLithuanian()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_17), "lt"));
        }
        if (AppBasedFunctions.isSupportingMalay()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_18), "ms"));
        }
        if (AppBasedFunctions.isSupportingNorwegian()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_19), "nb"));
        }
        if (AppBasedFunctions.isPolishLanguage()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_20), "pl"));
        }
        if (AppBasedFunctions.isSupportingRomanian()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_21), "ro"));
        }
        if (AppBasedFunctions.isSupportingRussian()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_22), "ru"));
        }
        if (AppBasedFunctions.isSupportingCzechSlovak()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_23), "sl"));
        }
        if (AppBasedFunctions.isSupportingCzechSlovak()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_24), "sk"));
        }
        if (AppBasedFunctions.isSupportingSpanish()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_25), "es"));
        }

        if (AppBasedFunctions.isSupportingSwedish()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_26), "sv"));
        }

        if (AppBasedFunctions.isSupportingThai()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_27), "th"));
        }
        if (AppBasedFunctions.isSupportingUkrainian()) {
            langItems.add(new StringClass(getActivity().getResources().getString(R.string.STR_LANG_28), "uk"));
        }
        // The adapter reads langItems by position, so the list must be complete before the adapter
        // is attached.
        adapter = new LanguageAdapter();
        languageList.setAdapter(adapter);
        // When hosted in ProfileViewActivity, the title loses its margins and bold style, matching
        // the plainer row layout the adapter inflates for that host.
        if (getActivity() instanceof ProfileViewActivity) {
            LinearLayout.LayoutParams titleTopmargine = (LinearLayout.LayoutParams) ((TextView) screenview.findViewById(R.id.title)).getLayoutParams();
            titleTopmargine.setMargins(0, 0, 0, 0);
            ((TextView) screenview.findViewById(R.id.title)).setLayoutParams(titleTopmargine);
            ((TextView) screenview.findViewById(R.id.title)).setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Marks as selected only the row whose code equals the stored language, ignoring case; for
     * example, a stored "ZH_CN" checks the "zh_cn" row. If no code matches, no row is checked.
     */
    void setPrefsData() {
        languageSelected = PreferenceUtility.getAppLocalLanguage(context.getApplicationContext());
        PreferenceUtility.getPrefsForTOApp(context, "applanguagekeychinese");
        for (int i = 0; i < langItems.size(); i++) {
            if (languageSelected.equalsIgnoreCase(langItems.get(i).getNumber())) {
                langItems.get(i).setSelected(true);
            } else {
                langItems.get(i).setSelected(false);
            }
        }
    }

    void showRestartInfo(int pos) {
        if (ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoOreo())
            showInformation(getString(R.string.language_change), pos);
        else
            showInformation(getString(R.string.language_change), pos);
    }

    /**
     * Makes pos the only selected row and records its code and name; for example, pos 0 gives "en"
     * and "English". The choice is saved before the restart or refresh, so the next launch or the
     * refreshed screen reads the new language.
     */
    void setSelectedLanguage(int pos, boolean restartapp) {
        for (int i = 0; i < langItems.size(); i++) {
            if (pos == i) {
                langItems.get(i).setSelected(true);
                languageSelected = langItems.get(pos).getNumber();
                selectedLangName = langItems.get(pos).getText();
            } else {
                langItems.get(i).setSelected(false);
            }
        }
        // Redraws the rows so the checkbox and dimming follow the new selection flags.
        adapter.notifyDataSetChanged();
        PreferenceUtility.setAppLocalLanguage(context.getApplicationContext(), languageSelected, selectedLangName);
        ((TextView) screenview.findViewById(R.id.title)).setText(R.string.choose_your_language);
        // With restartapp the whole app restarts. Otherwise a HomeScreenActivityTEO host rebuilds
        // its navigation list, and any other host is told through a local "filter.changelanguage"
        // broadcast.
        if (restartapp) {
            Util.restartApp(context, true);
        } else {
            if (getActivity() instanceof HomeScreenActivityTEO) {
                ((HomeScreenActivityTEO) getActivity()).setAndUpdateNavigationList();
            } else {
                Intent updateIntent = new Intent("filter.changelanguage");
                UtilityFuncsKt.sendLocalBroadcast(context, updateIntent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any open dialog and unregisters the receiver. Setting mReceiver to null lets
        // registerDataReceiver create and register a new one if the fragment is used again.
        dialog = UIUtil.dismissDialog(dialog);
        UtilityFuncsKt.unregisterLocalBroadcast( context, mReceiver);
        mReceiver = null;
    }


    //-- dismiss the opened dialog, if any & show the information
    void showInformation(String sMsg, int pos) {
        // Closes any earlier dialog before opening a new one, so at most one restart prompt exists
        // and the dialog field always points at the one shown.
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) dialog.findViewById(R.id.alert_title)).setText(sMsg);
        ((Button) dialog.findViewById(R.id.btn_yes)).setAllCaps(false);
        ((Button) dialog.findViewById(R.id.btn_no)).setAllCaps(false);
        ((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.restart_text);
        ((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.buttonCancel);
        ((Button) dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only this button applies the choice, and it restarts the app; until then the
                // stored language and the row flags stay unchanged.
                setSelectedLanguage(pos, true);
                dialog.dismiss();
            }
        });

        ((Button) dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping a CheckBox toggles it before its listener runs, so redrawing the rows
                // puts every checkbox back to its row's selection flag when the user cancels.
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void registerDataReceiver() {
        // The null check keeps the same receiver from being registered twice.
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            final IntentFilter theFilter = new IntentFilter();
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, theFilter);
        }
    }

    /**
     * Logs every broadcast it receives. A broadcast whose action is "filter.killYourselfNow"
     * returns right away.
     */
    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            try {
                if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                    return;
                } else {
                    Bundle ext = intent.getExtras();
                    if (ext != null) {
                        VMSCParsedResponse resultObj = ext.getParcelable("resultMetaData");

                    }
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Shows one row per entry of langItems; the selection state lives on the StringClass items,
     * not on the views.
     */
    class LanguageAdapter extends BaseAdapter {
        public LanguageAdapter() {

        }


        @Override
        public int getCount() {
            return langItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Rows are read straight from langItems by position, so nothing here relies on
            // getItem.
            return null;
        }

        @Override
        public long getItemId(int pos) {
            // The position doubles as the id, since rows have no other identity.
            return pos;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            // A new row is inflated only when there is no view to recycle. The custom font is
            // applied only then, because a recycled row keeps the font it was given at inflation.
            if (view == null) {
                final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // ProfileViewActivity hosts use a separate row layout, in line with the plain
                // title style set in initializeView.
                if (getActivity() instanceof ProfileViewActivity) {
                    view = vi.inflate(R.layout.single_choice_items1, null);
                } else
                    view = vi.inflate(R.layout.single_choice_items, null);
                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypeface((TextView) view.findViewById(R.id.title), null);
                }
            }
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(langItems.get(pos).getText());
            CheckBox check = (CheckBox) view.findViewById(R.id.checkbox);
            check.setChecked(langItems.get(pos).isSelected());
            // unselected languages are dimmed; recycled rows must be reset
            if (!langItems.get(pos).isSelected()) {
                title.setAlpha(0.5f);
            } else {
                title.setAlpha(1f);
            }

            // Listeners are set again on every call because a recycled view may now show a
            // different position. Tapping the row that is already selected does nothing, and any
            // other row opens the restart prompt.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (langItems.get(pos).isSelected()) return;
                    showRestartInfo(pos);
                }
            });

            // The checkbox gets the same handler as the row, so a tap on either one behaves the
            // same way.
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (langItems.get(pos).isSelected()) return;
                    showRestartInfo(pos);
                }
            });


            return view;
        }
    }
}
