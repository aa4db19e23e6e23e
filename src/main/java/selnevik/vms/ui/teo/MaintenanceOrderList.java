/*
 * Shows the list of repair orders in a pull-to-refresh list with a search box, keeping it in step
 * with a server sync. On creation the fragment registers a local broadcast receiver, asks Util to
 * fetch orders, and at once shows whatever rows the content provider already holds. Results come
 * back as broadcasts: a list result reloads every row from the provider, and a single-order result
 * replaces just that order in place. The inner adapter keeps the full set next to the filtered set
 * that is shown, so search text can be applied again after each reload. The empty view and the
 * list are switched between through one helper.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.customviews.RoundedImageView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.MaintenanceRepairDataList;
import selnevik.vms.structs.MaintenanceRepairDataModel;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.ArrayList;
import java.util.Locale;

import targeteveryone.teo.R;

public class MaintenanceOrderList extends BaseFragment {
    View screenView = null;

    Dialog dialog = null;
    EditText searchEditBox=null;
    TextView emptyTextBox = null;
    PullToRefreshListView listView = null;
    RelativeLayout emptyViewLayout=null;
    View footerView=null;
    Context context = null;
    /**
     * Holds both the full and the filtered order lists; the search box, the receiver and the
     * reload path all reach the rows through this one instance.
     */
    ListAdapter mAdapter=null;
    private String TAG = MaintenanceOrderList.class.getSimpleName();
    /**
     * Created only once while null; onDestroy unregisters it and sets it back to null so a later
     * registration builds a new one.
     */
    private ResultReceiver mReceiver = null;
    private int FILTER_MENU_OPTION = 0;
    public ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        imageLoader = new ImageLoader(context);
        getArguments();
        setHasOptionsMenu(true);
        screenView = inflater.inflate(R.layout.campaigns_list,
                null);
        // Registered before the fetch so the receiver already exists when the fetch result is
        // broadcast.
        registerDataReceiver();
        GAAnalytics.addPageViewToGA(context, "Repair Order List");
        // Must run before fetchDatafromServer and loadData, because both use emptyViewLayout,
        // listView and mAdapter, which are set up here.
        initializeView();
        fetchDatafromServer(true,false);
        // A null response shows the provider's stored rows at once and keeps the list visible even
        // when it is empty; the empty view can only appear once a real response arrives.
        loadData(null);
        return screenView;
    }



    void initializeView() {
        searchEditBox=screenView.findViewById(R.id.search_textview);
        emptyTextBox = screenView.findViewById(loyaltycommunication.rwracing.R.id.empty_textbox);
        listView = screenView.findViewById(R.id.list);
        // With a custom divider a footer is added and kept invisible until there is data; with no
        // divider allowed the list's divider is removed; otherwise the default divider stays.
        if (AppBasedFunctions.isCustomDividerInListing()) {
            footerView = Util.addFooterView(context, listView.getRefreshableView());
            footerView.setVisibility(View.INVISIBLE);
        }else if(!AppBasedFunctions.isDividerAvailableInListing()) {
            listView.getRefreshableView().setDivider(null);
        }
        emptyViewLayout = screenView.findViewById(R.id.empty_view);
        if (AppBasedFunctions.isToApplyCustomFont()) {

            listView.getLoadingLayoutProxy().setTextTypeface(TypeFaceSettings.INSTANCE.getTypeFace());
            TypeFaceSettings.INSTANCE.setTypeface(searchEditBox, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
        }
        screenView.findViewById(R.id.search_layout).setVisibility(AppBasedFunctions.isSearchOnListAllowed()?View.VISIBLE:View.GONE);
        listView.setScrollingWhileRefreshingEnabled(true);
        mAdapter = new ListAdapter();
        listView.setAdapter(mAdapter);
        // These two apps search by exact numeric order id in the adapter's filter, so the keyboard
        // is limited to digits.
        if(AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp()){
            searchEditBox.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        searchEditBox.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Every edit filters again from the full list, so deleting characters widens the
                // results.
                String text = arg0.toString().toLowerCase(Locale.getDefault());
                mAdapter.filter(text);
            }
        });

        emptyTextBox.setText(R.string.orders_not_available);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String pullUpLabel = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(pullUpLabel);
                // Pull-to-refresh fetches without a progress dialog, because the list's own
                // spinner shows progress; onrefreshComplete later closes that spinner.
                fetchDatafromServer(false,true);
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                LogUploader.addLog(TAG, "Reached Last item in listview");

            }
        });
        emptyViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries the fetch with a progress dialog, and
                // fetchDatafromServer hides the empty view while the request runs.
                fetchDatafromServer(true,false);
            }
        });
    }
    /**
     * Starts the server request; its result is not returned here but arrives later through
     * ResultReceiver as a broadcast.
     */
    void fetchDatafromServer(boolean isToshowProgressDialog,boolean isFrompullToRefresh)
    {
        emptyViewLayout.setVisibility(View.GONE);
        Util.fetchTODataFromServer1(context, isToshowProgressDialog,isFrompullToRefresh, 7);
    }
    /**
     * Rebuilds the rows from the content provider instead of the response object; the response is
     * used only to end a pull-to-refresh and to decide on the empty view.
     */
    void loadData(VMSCParsedResponse vmscParsedResponse){

        // Called with -1, while updateOrderIdInList passes a real order id and uses only the first
        // row it gets back.
        MaintenanceRepairDataList listData = ContentProviderManager.getMaintenanceRepairList(context,-1);

        onrefreshComplete(vmscParsedResponse);
        mAdapter.setListData(listData);
        mAdapter.notifyDataSetChanged();
        // With a response, an empty result shows the empty view; with no response the list stays
        // visible.
        if(vmscParsedResponse!=null) {
            setListviewEmptyView(mAdapter.getCount()>0);
        }
        else {
            setListviewEmptyView(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Only redraws rows from data already held; it does not query the provider again.
            mAdapter.notifyDataSetChanged();
        }
    }
    public void onDestroy() {
        super.onDestroy();
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver=null;
    }
    /**
     * Ends the pull-to-refresh animation only when the response's reference id carries the
     * pull-to-refresh marker, so results from other fetches leave a running refresh alone.
     */
    void onrefreshComplete(VMSCParsedResponse vmscParsedResponse){
        if((vmscParsedResponse!=null) && ReferenceIdUtil.isIdPresentInRefrenceId(vmscParsedResponse.getReqId(), "calledfrompulltorefresh")){
            listView.onRefreshComplete();
        }
    }

    /**
     * Keeps totalDataList as the full set of orders and listData as the rows on screen; filter
     * rebuilds listData from totalDataList each time.
     */
    class ListAdapter extends BaseAdapter {
        private MaintenanceRepairDataList totalDataList = new MaintenanceRepairDataList();
        private MaintenanceRepairDataList listData = null;

        public MaintenanceRepairDataList getTotalDataListData() {
            if (totalDataList == null) {
                totalDataList = new MaintenanceRepairDataList();
            }
            return totalDataList;
        }

        public MaintenanceRepairDataList getListData() {
            if (listData == null) {
                listData = new MaintenanceRepairDataList();
            }
            return listData;
        }

        /**
         * Null input is treated as an empty list. The values are copied into totalDataList, while
         * listData keeps the object passed in. Example: ten orders arrive while the box holds
         * "van"; totalDataList keeps all ten and listData is cut down to the matching rows.
         */
        public  void setListData(MaintenanceRepairDataList values) {
            if(values==null){
                values=new MaintenanceRepairDataList();
            }
            listData = values;
            totalDataList.getListData().clear();
            totalDataList.getListData().addAll(values.getListData());
            // Applies the current search text again so a reload does not throw away the user's
            // filter.
            if(searchEditBox.getText().toString().length()>0){
                filter(searchEditBox.getText().toString());
            }
        }

        @Override
        public int getCount() {
            if ((listData != null) && (listData.getListData() != null)) {
                return listData.getListData().size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if ((listData != null) && (listData.getListData() != null)) {
                return listData.getListData().get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard view holder reuse: views are looked up once when a row is inflated, then
            // taken back from the tag on recycled rows.
            Viewholder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.repair_orders_list_row_item, null);
                holder = new Viewholder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.orderType = (TextView) convertView.findViewById(R.id.order_type);
                holder.license = (TextView) convertView.findViewById(R.id.license_plate);
                holder.status=(TextView)convertView.findViewById(R.id.status_value);
                holder.orderId=(TextView)convertView.findViewById(R.id.orderid);
                holder.mainLayout=(LinearLayout)convertView.findViewById(R.id.repair_list_layout);
                holder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.thumbnail);
                holder.statusLayout=(RelativeLayout)convertView.findViewById(R.id.status_layout);
                if(AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(holder.name, null);

                    TypeFaceSettings.INSTANCE.setTypefaceBold(holder.status, null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.orderType, null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.license,null);
                    TypeFaceSettings.INSTANCE.setTypeface(holder.orderId,null);
                }
                // The thumbnail is hidden for every row and no image is loaded into it in this
                // adapter.
                holder.thumbnail.setVisibility(View.GONE);

                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }
            if (holder != null) {
                final MaintenanceRepairDataModel item = (MaintenanceRepairDataModel) listData.getListData().get(position);
                if(null!=item) {
                    holder.name.setText(item.getName());
                    holder.orderId.setText(getString(R.string.orderid)+" : "+item.getOrderID());
                    // Type 1 and 3 show the normal label, 2 and 5 the damage label, and 4 the
                    // repair label; no other type value sets this text.
                    if(item.getServiceOrderType()== 1)
                        holder.orderType.setText(getString(R.string.service_type) +getString(R.string.repair_type_normal));
                    else if(item.getServiceOrderType()== 2)
                        holder.orderType.setText(getString(R.string.service_type)+getString(R.string.repair_type_damage));
                    else if(item.getServiceOrderType()== 3)
                        holder.orderType.setText(getString(R.string.service_type)+getString(R.string.repair_type_normal));
                    else if(item.getServiceOrderType()== 4)
                        holder.orderType.setText(getString(R.string.service_type)+getString(R.string.repair_type_repair));
                    else if(item.getServiceOrderType()== 5)
                        holder.orderType.setText(getString(R.string.service_type)+getString(R.string.repair_type_damage));

                    holder.license.setText(getString(R.string.licenseplate)+item.getLicense());

                    // A status that is blank or only whitespace hides the whole status block, and
                    // its text is cleared so a recycled row shows no old value.
                    if(item.getStatus()!=null && item.getStatus().trim().length()>0) {
                        holder.statusLayout.setVisibility(View.VISIBLE);
                        holder.status.setText(item.getStatus());

                    }
                    else {
                        holder.statusLayout.setVisibility(View.GONE);
                        holder.status.setText("");
                    }
                    holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail screen with no transition animation, passing this
                            // row's order id under "repairorderid".
                            Intent repairOrderdetail=new Intent(context, MaintenanceRepairDetailsActivity.class);
                            repairOrderdetail.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            repairOrderdetail.putExtra("repairorderid",item.getOrderID());
                            startActivity(repairOrderdetail);
                        }
                    });

                }
            }
            return convertView;
        }

        /**
         * The input is lowercased again, so callers may pass raw text, as setListData does.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());

            try {
                // The shown list is cleared before matching, so if parsing throws below, the list
                // stays empty until the next change of text.
                listData.getListData().clear();
                if (charText.length() != 0) {
                    for (MaintenanceRepairDataModel towedDetailsModel : totalDataList.getListData()) {
                        // These apps search by exact order id, the others by name
                        if (AppBasedFunctions.isTBTrucksApp() || AppBasedFunctions.isTBMobilityApp()) {
                            // Exact match on the numeric order id, stopping at the first hit; for
                            // example "42" shows only order 42. Text that is not an integer makes
                            // parseInt throw, and the catch below logs it.
                            if (towedDetailsModel.getOrderID()==(Integer.parseInt(charText))) {
                                listData.getListData().add(towedDetailsModel);
                                break;
                            }
                        } else if (towedDetailsModel.getName().toLowerCase(Locale.getDefault())
                                .contains(charText)) {
                            listData.getListData().add(towedDetailsModel);
                        }
                    }
                } else {
                    // Empty search text puts every stored order back on screen.
                    listData.getListData().addAll(totalDataList.getListData());
                }
            }
            catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }

            notifyDataSetChanged();
            // Runs even after an exception, so the empty view always matches the current row
            // count.
            setListviewEmptyView(mAdapter.getCount()>0);
        }

        class Viewholder {
            TextView name;
            TextView orderType;
            LinearLayout mainLayout;
            RoundedImageView thumbnail;
            TextView license;
            TextView status;
            TextView orderId;
            RelativeLayout statusLayout;


        }
    }

    /**
     * Replaces one order in both the full and the filtered lists with the provider's latest copy,
     * leaving the rest of the rows as they are.
     */
    void updateOrderIdInList(int orderId){
        try{
            // The lookup key carries only the order id, so finding its position depends on how the
            // list's indexOf compares models.
            MaintenanceRepairDataModel towedDetailsModelkey=new MaintenanceRepairDataModel();
            towedDetailsModelkey.setOrderID(orderId);

            MaintenanceRepairDataList updatedList=ContentProviderManager.getMaintenanceRepairList(context,orderId);
            ArrayList<MaintenanceRepairDataModel> updateList =updatedList.getListData();
            if(updateList!=null && updateList.size()>0) {
                MaintenanceRepairDataModel towedDetailsModelupdated=updateList.get(0);
                if(towedDetailsModelupdated!=null){
                    // Updated in the full list too, so a later filter or empty search shows the
                    // new copy rather than the old one.
                    int index=mAdapter.getTotalDataListData().indexOf(towedDetailsModelkey);
                    if(index!=-1){
                        mAdapter.getTotalDataListData().getListData().set(index,towedDetailsModelupdated);
                    }
                    index=mAdapter.getListData().indexOf(towedDetailsModelkey);
                    if(index!=-1){
                        mAdapter.getListData().getListData().set(index,towedDetailsModelupdated);
                        // Only the filtered list's change is redrawn, since only those rows are on
                        // screen.
                        mAdapter.notifyDataSetChanged();
                        // The count does not change when a row is replaced, so this branch only
                        // runs when the adapter was already empty.
                        if(mAdapter.getCount()<=0) {
                            setListviewEmptyView(mAdapter.getCount()>0);
                        }

                    }
                }
            }



        }catch (Exception e){
            LogUploader.addLog(TAG, e.getMessage());
        }
    }
    void showInformation(String message) {
        LogUploader.addLog(TAG, "Campaigns Updated : " + message);
        // Closes any dialog this fragment showed earlier and keeps the returned value, so only one
        // alert is open at a time.
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) (dialog.findViewById(R.id.alert_title))).setText(message);
        (dialog.findViewById(R.id.btn_yes)).setVisibility(View.GONE);
        ((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.buttonOK);
        ((Button) dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only the repair-order list action and the single-order action are registered, so only those
     * two reach the receiver.
     */
    public void registerDataReceiver() {
        IntentFilter filter;
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            filter = new IntentFilter();
            filter.addAction("filter.getrepairorderlist");
            filter.addAction("filter.getrepairorderbyid");

            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
        }
    }

    /**
     * True shows the list and the footer and hides the empty view; false does the reverse. The
     * footer turns invisible rather than gone, so it keeps its space.
     */
    void setListviewEmptyView(boolean isTodataToLOad){
        listView.setVisibility(isTodataToLOad?View.VISIBLE:View.GONE);
        emptyViewLayout.setVisibility(isTodataToLOad?View.GONE:View.VISIBLE);
        if (footerView != null) {
            footerView.setVisibility(isTodataToLOad?View.VISIBLE:View.INVISIBLE);
        }
    }

    public String getThumbFilter() {
        return "filter.campaignthumdownload";
    }
    class ResultReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            try {
                // This action is skipped before any extras are read; every other action must carry
                // a "resultMetaData" response.
                if (!intent.getAction().equalsIgnoreCase("filter.campaigncategoriesselectionupdated")) {
                    Bundle data = intent.getExtras();
                    if (null != data) {
                        VMSCParsedResponse vmscParsedResponse = data.getParcelable("resultMetaData");
                        if (null != vmscParsedResponse) {
                            if (intent.getAction().equalsIgnoreCase("filter.getrepairorderlist")) {


                                // Only responses that pass Util.isVPRFromProvider are handled; any
                                // other broadcast of this action is ignored.
                                if (Util.isVPRFromProvider(vmscParsedResponse)) {
                                    UIUtil.cancelProgressDialog(MaintenanceOrderList.this.context);
                                    // A success with no records counts as success here, so
                                    // loadData runs and can show the empty view.
                                    if ((VMSCResponseStatus.SUCCESS == vmscParsedResponse.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == vmscParsedResponse.getResponseCode())
                                            && NetworkStatus.NO_ERROR == vmscParsedResponse.getErrorCode()) {
                                        loadData(vmscParsedResponse);


                                    } else {
                                        // On failure the stored rows stay on screen; the refresh
                                        // spinner is closed, the empty view follows the current
                                        // count, and Util shows the error dialog.
                                        onrefreshComplete(vmscParsedResponse);
                                        setListviewEmptyView(mAdapter.getCount()>0);
                                        Util.handleErrorDialogs(MaintenanceOrderList.this.context, vmscParsedResponse);

                                    }
                                }

                            }else if(intent.getAction().equalsIgnoreCase("filter.getrepairorderbyid")){
                                if (Util.isVPRFromProvider(vmscParsedResponse)) {

                                    // Unlike the list case, only plain SUCCESS is accepted, so a
                                    // response with no record leaves the row unchanged.
                                    if (VMSCResponseStatus.SUCCESS == vmscParsedResponse.getResponseCode()
                                            && NetworkStatus.NO_ERROR == vmscParsedResponse.getErrorCode()) {
                                        // The order id is taken back from the request's reference
                                        // id under the "repairorderid" key; a value that is not a
                                        // number throws and the catch below logs it.
                                        int orderId=Integer.parseInt(ReferenceIdUtil.getIdFromRef(vmscParsedResponse.getReqId(), "repairorderid"));
                                        if(orderId>0)
                                            updateOrderIdInList(orderId);

                                    }
                                }
                            }
                        }
                    }

                }

            } catch (Exception e) {
                // Any failure while handling a broadcast is logged with its stack trace and
                // dropped, so a bad response cannot crash the receiver.
                LogUploader.addLog(TAG, Log.getStackTraceString(e));
            }
        }
    }
}
