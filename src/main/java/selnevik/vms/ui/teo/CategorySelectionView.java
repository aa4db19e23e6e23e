/*
 * Lets a user pick categories from a checkable list, either campaign or store categories depending
 * on categorySelectionForWhat, and saves the choice. Data reaches the inner ListAdapter through
 * setListData, either read straight from the local content provider or requested from the server
 * by fetchCategories; each row shows a CategoryData title in the app's language. Selection is held
 * in two places that the code keeps in step: the ListView's checked positions and the selected or
 * selectedStore flag on each CategoryData. On Done, the checked positions are joined into a
 * comma-separated id string that is either sent to the server or written to the provider,
 * depending on the mode.
 */
package selnevik.vms.ui.teo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.CategoryData;
import selnevik.vms.structs.CategoryDataList;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.NumberUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

/**
 * Both constructors inflate the layout and wire every listener, so all child views exist before
 * any other method runs.
 */
public class CategorySelectionView extends RelativeLayout {

    /**
     * Used for inflation, preferences, dialogs and casts to Activity types; setContext replaces it
     * here, but the adapter keeps the context it was built with.
     */
    Context context;
    /**
     * True means data is read from and saved to the local provider and earlier choices are
     * restored; false means data comes from the server and every category starts selected.
     */
    public boolean ifFromWithinApp = false;

    // 1 = campaign categories, 2 = store categories
    public int categorySelectionForWhat = 1;

    ListView listView = null;
    CheckedTextView selectAllCheckBox = null;
    Button doneButton = null;
    ImageView refreshButton = null;
    /**
     * Passed as the request in fetchCategories; it stays null unless setRefId is called first.
     */
    ReferenceId refId = null;
    ListAdapter mAdapter = null;
    LinearLayout emptyView = null;
    TextView emptyText, emptyText1;
    RelativeLayout selectionView = null;
    /**
     * Read only once in create, so a language change after construction does not reach getView;
     * the default of 1 picks English titles.
     */
    int languageCode = 1;


    private String TAG = CategorySelectionView.class.getSimpleName();

    public CategorySelectionView(Context context) {
        super(context);
        this.context = context;
        create();
    }

    public CategorySelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        create();
    }

    public void setContext(Context cont) {
        context = cont;
    }

    public ReferenceId getRefId() {
        return refId;
    }

    public void setRefId(ReferenceId id) {
        this.refId = id;
    }

    public ListAdapter getCatAdapter() {
        return mAdapter;
    }

    public void setCatAdapter(ListAdapter adapter) {
        mAdapter = adapter;
    }


    private void create() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.category_selection_view, this, true);


        listView = (ListView) rootView.findViewById(R.id.category_listview);
        selectAllCheckBox = (CheckedTextView) rootView.findViewById(R.id.selectall_checkbox);
        doneButton = (Button) rootView.findViewById(R.id.done_button);
        refreshButton = (ImageView) rootView.findViewById(R.id.refresh);
        // Hidden from the start, although its click listener is still attached further down.
        refreshButton.setVisibility(View.GONE);

        selectionView = (RelativeLayout) rootView.findViewById(R.id.selectionview);

        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_list_view);
        emptyView.setVisibility(View.GONE);
        emptyText = (TextView) rootView.findViewById(R.id.emptytext);
        emptyText1 = (TextView) rootView.findViewById(R.id.emptytext1);

        // Turns the stored locale code into the number that the title switch in getView expects.
        languageCode = PreferenceUtility.getLangaugeIDBasedOnCode(PreferenceUtility.getAppLocalLanguage(context));

        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) rootView.findViewById(R.id.header_text), doneButton);
            TypeFaceSettings.INSTANCE.setTypefaceBold((CheckedTextView) rootView.findViewById(R.id.selectall_checkbox), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) rootView.findViewById(R.id.emptytext), null);
        }

        if (AppBasedFunctions.isAppLogoRectForCategories()) {
            ((ImageView) rootView.findViewById(R.id.logo1)).setVisibility(GONE);
            ((ImageView) rootView.findViewById(R.id.logo)).setVisibility(VISIBLE);
        }

        if (AppBasedFunctions.isLineSeparaterVisibleUnderTopBar())
            rootView.findViewById(loyaltycommunication.rwracing.R.id.line_view).setVisibility(VISIBLE);


        // The view keeps this one adapter for its whole life; new data goes through setListData
        // instead of a new adapter.
        mAdapter = new ListAdapter(context);
        listView.setAdapter(mAdapter);

        selectAllCheckBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckedTextView selectAllCheckBox = (CheckedTextView) v;
                // A CheckedTextView does not flip its own state when clicked, so it is toggled
                // here before isChecked is read.
                selectAllCheckBox.toggle();

                selectAllCategoriesInList(selectAllCheckBox.isChecked());

            }
        });



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The ListView has already updated the row's checked state by the time this runs,
                // so that state is copied into the flag for the current mode; any other mode value
                // leaves the data untouched.
                if (categorySelectionForWhat == 1)
                    ((CategoryData) mAdapter.getListData().getListData().get(position)).setSelected(((CheckedTextView) view).isChecked());
                else if (categorySelectionForWhat == 2)
                    ((CategoryData) mAdapter.getListData().getListData().get(position)).setSelectedStore(((CheckedTextView) view).isChecked());

                checkIdAllItemsSelected();
            }
        });

        doneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                updateSelectedCategories();
            }
        });

        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchCategories();
            }
        });


    }

    /**
     * Reads the ListView's checked positions, not the data flags, and stops at the first checked
     * row.
     */
    public boolean isAnyCatSelected() {
        SparseBooleanArray checked = listView.getCheckedItemPositions();

        boolean ifAnyOneSelected = false;
        for (int i = 0; i < listView.getCount(); i++) {
            if (checked.get(i)) {
                ifAnyOneSelected = true;
                break;
            }
        }
        return ifAnyOneSelected;
    }

    /**
     * Keeps the select-all box in step with the rows: with 4 rows, 4 checked sets the box and 3
     * checked clears it. An empty list gives 0 == 0 and sets the box.
     */
    void checkIdAllItemsSelected() {
        int totalSelected = 0;
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < listView.getCount(); i++) {
            if (checked.get(i))
                totalSelected++;
        }
        if (listView.getCount() == totalSelected)
            selectAllCheckBox.setChecked(true);
        else
            selectAllCheckBox.setChecked(false);

    }


    public void updateSelectedCategories() {

        // Nothing is saved when no row is checked; only the toast below is shown.
        if (isAnyCatSelected()) {
            try {

                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Example: if the rows with ids 12 and 15 are checked, the loop builds "12,15,"
                // and the trailing comma is handed to removeEndDelimiter.
                String ids = "";
                for (int i = 0; i < listView.getCount(); i++) {
                    if (checked.get(i)) {
                        ids += ((CategoryData) mAdapter.getListData().getListData().get(i)).getCatId() + ",";
                    }
                }

                ids = NumberUtil.removeEndDelimiter(ids, ",");

                // In mode 2 the context must be a CategorySelectionActivity, or the cast throws;
                // that exception is caught below and only logged.
                if (categorySelectionForWhat == 1)
                    updateSelectedCategoriesOnServer(ids);
                else if (categorySelectionForWhat == 2) {
                    updateSelectedCategoryDB(ids);
                    ((CategorySelectionActivity) context).finishScreen();
                }


            } catch (Exception e) {
                LogUploader.addLog(TAG, Log.getStackTraceString(e));
            }
        } else {
            UIUtil.showToast(context, R.string.selectcategoryerror);
        }
    }


    /**
     * In both branches the call with empty ids and the true flag runs before the call that stores
     * ids, and that order has to be kept. Only the within-app branch passes the extra mode flag
     * and sends a broadcast.
     */
    public void updateSelectedCategoryDB(String ids) {
        if (!ifFromWithinApp) {
            ContentProviderManager.updateSelectedCategories(context, "", true);
            ContentProviderManager.updateSelectedCategories(context, ids, false);
        } else {
            ContentProviderManager.updateSelectedCategories(context, "", true, categorySelectionForWhat == 1);
            ContentProviderManager.updateSelectedCategories(context, ids, false, categorySelectionForWhat == 1);

            // The broadcast action tells listeners which kind of selection changed.
            if (categorySelectionForWhat == 1)
                UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.campaigncategoriesselectionupdated"));
            else if (categorySelectionForWhat == 2)
                UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.storecategoriesselectionupdated"));
        }
    }


    void updateSelectedCategoriesOnServer(String ids) {
        // A progress dialog is shown before the request is sent.
        UIUtil.showProgressDialog(context, "", "", true, null);
        // The stored unique id goes into the request chain, paired with the comma-separated ids
        // built by updateSelectedCategories.
        String uniqueId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
        // Request parameters as a chain of value/key pairs
        ReferenceId request = new ReferenceId("id.teofollowcategories",
                new ReferenceId(ids,
                        new ReferenceId("selectedcategoresdata",
                                new ReferenceId(uniqueId,
                                        new ReferenceId("uniqueRegisteredId", null)))));

        // The server's reply is tied to the "filter.teofollowcategories" action given here.
        Util.commonFunctionToCreateTEORequest(context, request, "/FollowCategories", "filter.teofollowcategories", null, null);
    }

    /**
     * Runs from the select-all box. It sets both the data flag and the ListView check for every
     * row, so isAnyCatSelected and the data agree afterwards.
     */
    void selectAllCategoriesInList(boolean selectall) {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (categorySelectionForWhat == 1)
                    ((CategoryData) mAdapter.getListData().getListData().get(i)).setSelected(selectall);
                else if (categorySelectionForWhat == 2)
                    ((CategoryData) mAdapter.getListData().getListData().get(i)).setSelectedStore(selectall);

                listView.setItemChecked(i, selectall);
            }
        }
    }

    /**
     * Works the other way: it copies the stored flags for the current mode into ListView checks,
     * then recomputes the select-all box. It does nothing when the adapter is empty.
     */
    void selectSelectedCategoriesInList() {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (categorySelectionForWhat == 1)
                    listView.setItemChecked(i, ((CategoryData) mAdapter.getListData().getListData().get(i)).isSelected());
                else if (categorySelectionForWhat == 2)
                    listView.setItemChecked(i, ((CategoryData) mAdapter.getListData().getListData().get(i)).isSelectedStore());

            }
            checkIdAllItemsSelected();
        }
    }

    /**
     * Unlike selectAllCategoriesInList, this changes only the data flags and the select-all box.
     * The ListView checked positions that Done reads stay as they were. The box is set even when
     * the list is empty.
     */
    void selectAllCategories(boolean selectall) {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (categorySelectionForWhat == 1)
                    ((CategoryData) mAdapter.getListData().getListData().get(i)).setSelected(selectall);
                else if (categorySelectionForWhat == 2)
                    ((CategoryData) mAdapter.getListData().getListData().get(i)).setSelectedStore(selectall);

            }
            mAdapter.notifyDataSetChanged();
        }
        selectAllCheckBox.setChecked(selectall);

    }

    /**
     * Detaching and reattaching the adapter resets the list's view state. Passing null to
     * setListData swaps in an empty list, so the adapter never holds null.
     */
    public void clearAdapter() {
        listView.setAdapter(null);
        mAdapter.setListData(null);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        selectionView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }


    /**
     * Neither getListData nor setListData leaves listData null: both swap in a new empty
     * CategoryDataList and reset totalMessages to 0.
     */
    public class ListAdapter extends BaseAdapter {


        Context context;

        public boolean canCallnextBundle = true;
        public int totalMessages = 0;

        CategoryDataList listData = new CategoryDataList();


        public ListAdapter(Context context) {
            this.context = context;

        }

        public CategoryDataList getListData() {
            // Callers chain .getListData().get(i) on the result, which is safe from a null here
            // because of this replacement.
            if (listData == null || listData.getListData() == null) {
                totalMessages = 0;
                listData = new CategoryDataList();
            }
            return listData;
        }

        public void setListData(CategoryDataList listData) {
            if (listData == null || listData.getListData() == null) {
                totalMessages = 0;
                // Reassigns the parameter, so the field assignment below stores the fresh empty
                // list.
                listData = new CategoryDataList();
            }
            this.listData = listData;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, which setListData uses to choose the empty
            // panel.
            if (listData != null && listData.getListData() != null && listData.getListData().size() > 0)
                return listData.getListData().size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is its position, so ListView check positions line up directly with
            // indexes in listData.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Fresh rows are inflated and get the custom font once; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.category_item_view, null);
                holder = new ViewHolder();
                holder.catTitle = (CheckedTextView) convertView.findViewById(R.id.checkedview);
                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(holder.catTitle, null);

                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            try {
                if (listData.getListData().get(position) != null) {
                    CategoryData data = (CategoryData) listData.getListData().get(position);

                    if (data != null) {
                        String title = null;
                        // Codes 1 to 6 pick a language column; any other code falls through to
                        // English.
                        switch (languageCode) {

                            case 1:
                                title = data.getTitle_english();
                                break;

                            case 2:
                                title = data.getTitle_norwegian();
                                break;

                            case 3:
                                title = data.getTitle_swedish();
                                break;

                            case 4:
                                title = data.getTitle_dutch();
                                break;

                            case 5:
                                title = data.getTitle_german();
                                break;


                            case 6:
                                title = data.getTitle_spanish();
                                break;

                            default:
                                title = data.getTitle_english();

                        }

                        // Fall back to the English title, then to a placeholder
                        if (title != null && title.length() > 0)
                            holder.catTitle.setText(title);
                        else if (data.getTitle_english() != null && data.getTitle_english().length() > 0)
                            holder.catTitle.setText(data.getTitle_english());

                        else
                            holder.catTitle.setText(R.string.unnamed);

                        if ((getCount() - 1) <= position && getCount() != totalMessages && listData != null) {
                            listData.getListData();
                        }
                    }
                }

            } catch (Exception e) {
                // If binding fails, the error is logged and the row is returned as it is, which
                // may still show a recycled title.
                LogUploader.addLog(TAG, e.getMessage());
            }


            return convertView;
        }


        class ViewHolder {

            CheckedTextView catTitle;

        }
    }

    /**
     * Closes the hosting Activity with no transition animation, so the context must be an
     * Activity.
     */
    void hideView() {
        ((Activity) context).overridePendingTransition(0, 0);
        ((Activity) context).finish();
    }


    /**
     * Shows the empty panel in place of the list, the same switch that setListData makes for a
     * list with no rows.
     */
    void ShowEmptyData() {
        selectionView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    void setEmptyText() {
        // The message is a string resource followed by a contact address, and tapping it opens
        // mail.
        emptyText.setText(context.getString(R.string.no_stores_available1) + "support@company.example");

        emptyText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a chooser for an email draft with the subject and recipient filled in. If
                // no app can take it, ActivityNotFoundException is logged and a toast is shown.
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", "", null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                            CategorySelectionView.this.context.getString(R.string.inquiry_mail));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{"support@company.example"});
                    CategorySelectionView.this.context
                            .startActivity(Intent
                                    .createChooser(
                                            emailIntent,
                                            CategorySelectionView.this.context
                                                    .getString(R.string.send_email)));
                } catch (ActivityNotFoundException e) {
                    LogUploader.addLog(TAG, "Call failed : " + e.getMessage());
                    UIUtil.showToast(context, R.string.email_open_error);
                }
            }
        });

        // The second empty-state text shows a refresh icon above it and, when tapped, retries the
        // fetch.
        emptyText1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.refresh_icon_to, 0, 0);

        emptyText1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fetchCategories();
            }
        });


    }


    /**
     * Replaces the data and then chooses between the list and the empty panel from the new count.
     */
    public void setListData(CategoryDataList listData) {
        mAdapter.setListData(listData);
        mAdapter.notifyDataSetChanged();

        if (mAdapter.getCount() <= 0) {
            selectionView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        } else {
            // Within the app, the flags saved on the data are restored into the list checks.
            if (ifFromWithinApp)
                selectSelectedCategoriesInList();
            else {

                // Select every category by default
                selectAllCheckBox.setChecked(false);
                // Example: the box is first forced to false, then performClick runs its listener,
                // which toggles it to true and selects every row.
                selectAllCheckBox.performClick();
            }
        }

    }


    /**
     * Switches back to the list panel first, so a retry from the empty panel shows the list again.
     * Within the app the data is loaded at once; otherwise a request carrying refId is sent and
     * this method does not call setListData on that path.
     */
    public void fetchCategories() {
        selectionView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);

        if (ifFromWithinApp) {
            setListData(ContentProviderManager.getCategoriesData(context));
        } else {

            UIUtil.showProgressDialog(context, "", context.getString(R.string.list_loading), true, null);

            // The category list reply is tied to the "filter.teocategories" action given here.
            Util.commonFunctionToCreateTEORequest(context, refId, "/GetCategoryList", "filter.teocategories", null, null);

        }
    }


}
