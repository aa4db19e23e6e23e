/*
 * Shows a stamp card in a slow-scrolling pager, with an optional second page for the card's store.
 * The host activity calls getDataFromIntent before the view is built, so fromStoreDetail and
 * stampCardItem are set when onCreateView fills pagerData. TEOPagerAdapter then creates one view
 * per tag and stores it in stampCardView or storeView, which the setters and the broadcast
 * receiver update later. A local broadcast receiver is registered in onCreateView and unregistered
 * in onDestroy. It turns server responses and barcode scans into updates on those views. Camera
 * permission is checked before the barcode scanner opens.
 */
package selnevik.vms.ui.teo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.customviews.SlowCustomPager;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.StampCardItem;
import selnevik.vms.structs.StoreItem;
import selnevik.vms.structs.StoresDataList;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.PermissionManager;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.ArrayList;

import targeteveryone.teo.R;

public class StampCardDetailViewFragment extends BaseFragment {

    View screenview = null;
    Context context = null;
    /**
     * Filled from the intent extras. When true, the store page is left out of the pager, and
     * follow-status broadcasts are applied to storeItem.
     */
    boolean fromStoreDetail = false;
    StampCardItem stampCardItem = null;
    StoreItem storeItem = null;

    SlowCustomPager pagerView = null;
    TEOPagerAdapter mTeoPagerAdapter = null;

    /**
     * Ordered page tags: a tag's index is its pager position, and the adapter's count is the list
     * size.
     */
    ArrayList<String> pagerData = null;

    /**
     * Both views are created only when the adapter instantiates their page, so they stay null
     * until then. The update methods check for that.
     */
    StoreDetailView storeView = null;
    StampCardDetailView stampCardView = null;

    /**
     * Compared case-insensitively with pagerData entries to choose which view a position gets.
     */
    String stampConstant = "StampCard";
    String storeConstant = "Store";

    public StampCardItem getStampCardItem() {
        return stampCardItem;
    }

    /**
     * Stores the item and pushes it straight to the stamp page if that page already exists.
     */
    public void setStampCardItem(StampCardItem stampCardItem) {
        this.stampCardItem = stampCardItem;
        updateStampView();
    }

    public StoreItem getStoreItem() {
        return storeItem;
    }

    public void setStoreItem(StoreItem storeItem) {
        this.storeItem = storeItem;
        updateStoreView();
    }

    /**
     * When the page does not exist yet, nothing is pushed. The adapter applies stampCardItem
     * itself when it creates the view.
     */
    public void updateStampView() {
        if (stampCardView != null) {
            stampCardView.setsItem(stampCardItem);
            stampCardView.setStampData();
        }
    }

    /**
     * Same pattern as updateStampView. setStoreItem calls it after a filter.getstore response.
     */
    public void updateStoreView(){
        if (storeView != null){
            storeView.setsItem(storeItem);
            storeView.setStoreData();
        }
    }

    /**
     * PermissionManager returns a dialog when the camera permission still has to be requested. A
     * null result goes straight to the barcode scanner, as long as the stamp page exists.
     */
    public void permissionVerificationDialog(){
        // 10001: request code of the camera permission
        Dialog android6PermissionDialog = PermissionManager.showTeoPermissionWindow(context, Manifest.permission.CAMERA, stampCardView, 10001);
        if(android6PermissionDialog != null ){
            android6PermissionDialog.show();
        }else if(stampCardView != null ){
            stampCardView.openBarcodeScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request code is handled. When setPermissionResult returns true and the
        // stamp page exists, the whole check runs again through permissionVerificationDialog.
        if(requestCode == 10001 ){
            if( PermissionManager.setPermissionResult(context, stampCardView, Manifest.permission.CAMERA, 10001)){
                if( stampCardView != null ){
                    permissionVerificationDialog();
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 11034, the app local language is written again through
        // PreferenceUtility, whatever the result code is.
        if(requestCode==11034)
        {
            PreferenceUtility.setAppLocalLanguage(context, "", null);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        // The activity doubles as the context for the views, dialogs and the receiver
        // registration. registerDataReceiver skips the step if a receiver is already held, so a
        // recreated view does not register twice.
        context = getActivity();
        screenview = inflater.inflate(R.layout.stamp_card_detail, null);
        GAAnalytics.addPageViewToGA(context, "Stamp Card Detail Page");
        registerDataReceiver();

        // The stamp page is always position 0. The store page is added at position 1 only outside
        // store details and outside the lingerie app. The progress dialog shown with it is
        // cancelled by the receiver's filter.getstore, resetstamps and sendscanstamps branches.
        pagerData = new ArrayList<>();
        pagerData.add(stampConstant);
        if(!fromStoreDetail && !AppBasedFunctions.isLingerieApp()) {
            UIUtil.showProgressDialog(context, "", "", true, null);
            pagerData.add(storeConstant);
        }

        pagerView = (SlowCustomPager) screenview.findViewById(R.id.stamp_pager);
        // Makes page-change animations slower by a factor of 3.0 through the custom pager.
        pagerView.setScrollDurationFactor(3.0);

        setPagerAdapter();

        // Shows the helper popup keyed drawerhelpstampcarddetail, anchored on the pager. The cast
        // relies on context being the hosting activity.
        UIUtil.getHelperPopup(context, "drawerhelpstampcarddetail", ((Activity)context).getLayoutInflater(), pagerView);

        return screenview;
    }

    /**
     * Called on a fresh fragment before it is added, and on an existing one after recreation. With
     * no intent or no extras, every field is left as it was. Missing int extras come back as 0
     * from Bundle.getInt. storeItem is created only once and then reused, so its other fields
     * persist.
     */
    void getDataFromIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if(storeItem == null) {
                    storeItem = new StoreItem();
                }

                fromStoreDetail = bundle.getBoolean("fromstoredetails");
                storeItem.setStoreId(bundle.getInt("storeid"));
                storeItem.setIsFollowing(bundle.getInt("isStoreFollowing"));
                stampCardItem = bundle.getParcelable("stampcardlistItem");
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

    /**
     * Clearing mReceiver lets a later registerDataReceiver call register a fresh receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;
    }

    /**
     * The first call attaches a new adapter. Later calls only notify it, so the pager reads
     * getCount again. An offscreen limit equal to the page count keeps every page alive. For
     * example, with 2 pages both views stay instantiated, so the receiver keeps reaching them
     * while the other page is shown.
     */
    void setPagerAdapter() {
        if (mTeoPagerAdapter == null) {
            mTeoPagerAdapter = new TEOPagerAdapter();
            pagerView.setAdapter(mTeoPagerAdapter);
        } else {
            mTeoPagerAdapter.notifyDataSetChanged();
        }

        pagerView.setOffscreenPageLimit(pagerData.size());
    }
    public void setPage(String viewTag){
        if(pagerView != null){
            for ( int i=0; i < pagerData.size(); i++){
                if(!pagerData.get(i).equalsIgnoreCase(viewTag)){
                    pagerView.setCurrentItem(i );
                    break;
                }
            }
        }

    }

    /**
     * Builds the view for each tag and assigns it to the fragment's field, so setters and
     * broadcasts reach the live instance. It returns the view itself as the page key.
     */
    class TEOPagerAdapter extends PagerAdapter implements View.OnClickListener  {
        @Override
        public int getCount(){
            return pagerData.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            LogUploader.addLog( TAG, "PAGER ITEM : instantiateItem() - position : "+position);

            // The item is set before setStampData draws it. fromStamps gets true under exactly the
            // condition that leaves the store page out.
            if( pagerData.get(position).equalsIgnoreCase(stampConstant)) {
                // Looks up the fragment registered under the tag the host activity uses when it
                // adds this fragment.
                stampCardView = new StampCardDetailView(context,((getFragmentManager()).findFragmentByTag( "STAMP_VIEW_FRAG")));
                stampCardView.setsItem(stampCardItem);
                stampCardView.fromStamps( fromStoreDetail || AppBasedFunctions.isLingerieApp() );
                stampCardView.setStampData();
                // The page tag is kept both in viewTag and as the view's tag.
                stampCardView.viewTag = pagerData.get(position);
                stampCardView.setTag(pagerData.get(position));
                ((ViewPager) container).addView(stampCardView);
                return stampCardView;
            }
            else if( pagerData.get(position).equalsIgnoreCase(storeConstant)) {
                // Starts a server fetch for the stamp card's store id, but only when a card item
                // is present. The receiver's filter.getstore branch applies the first store in a
                // successful response.
                storeView = new StoreDetailView(context, ((getFragmentManager()).findFragmentByTag( "STAMP_VIEW_FRAG")));
                storeView.initialiseView();
                if ( stampCardItem != null) {
                    storeView.fetchDataFromServer(stampCardItem.getStoreId(), false, true);
                }
                storeView.fromStamps();
                storeView.viewTag = pagerData.get(position);
                storeView.setTag(pagerData.get(position));
                ((ViewPager) container).addView(storeView);
                return storeView;
            }
            else  {
                // A tag that matches neither constant yields no page.
                return null;
            }
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the view from the pager. The fragment's stampCardView or storeView field
            // still points at it afterwards.
            LogUploader.addLog( TAG, "PAGER ITEM :  destroyItem() - position : "+position);
            ((ViewPager) container).removeView((View) object);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check, because instantiateItem returns the view itself as the key object.
            return view == (View) object;
        }
        @Override
        public void finishUpdate(View container) {
        }
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
        /**
         * No adapter state is saved, and restoreState ignores what it is given, so pages are
         * always rebuilt from pagerData.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
        @Override
        public void startUpdate(View container) {
        }
        @Override
        public void onClick(View v) {
            LogUploader.addLog( TAG, "onClick()  clicked ");
        }
    }
    private String TAG = StampCardDetailViewFragment.class.getSimpleName();
    private ResultReceiver mReceiver = null;

    /**
     * Each action listed is delivered through the local broadcast helper. A repeated call does
     * nothing while mReceiver is non-null.
     */
    public void registerDataReceiver(){
        if( mReceiver == null){
            mReceiver = new ResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction( "filter.killYourselfNow");
            intentFilter.addAction( "filter.getstore");
            intentFilter.addAction( "filter.resetstamps");
            intentFilter.addAction( "filter.sendscanstamps");
            intentFilter.addAction( "filter.barcodesanned");
            intentFilter.addAction("filter.getfollowunfollowstore");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver,  intentFilter);
        }
    }

    /**
     * Dispatches on the action name, ignoring case. Any exception thrown inside, including a null
     * action, is logged with its stack trace and swallowed.
     */
    class ResultReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogUploader.addLog( TAG, "onReceive()  action: "+intent.getAction());
            try{
                // The extra must parse as a decimal int. For example, "42" becomes stamp id 42 for
                // updateAfterScan. Non-numeric text shows the wrong_code toast instead. A missing
                // or blank extra is ignored.
                if( intent.getAction().equalsIgnoreCase("filter.barcodesanned")){
                    try {
                        String barcodeEncryStr = intent.getStringExtra("stampcardidmetadata");
                        if (barcodeEncryStr != null && barcodeEncryStr.trim().length() > 0) {
                            int stampId = Integer.parseInt(barcodeEncryStr);
                            stampCardView.updateAfterScan(stampId);
                        }
                    }
                    catch(Exception  e){
                        UIUtil.showToast(StampCardDetailViewFragment.this.context,  R.string.wrong_code, Toast.LENGTH_LONG);
                        LogUploader.addLog( TAG, e.getMessage());
                    }
                }
                else{
                    // Every other action is expected to carry a VMSCParsedResponse under
                    // resultMetaData. Without one, nothing happens.
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        VMSCParsedResponse vmscpr = (VMSCParsedResponse) bundle.getParcelable("resultMetaData");
                        if(vmscpr != null ){
                            if( intent.getAction().equalsIgnoreCase("filter.getstore" ) )
                            {
                                // Cancels the progress dialog from onCreateView, whatever the
                                // outcome.
                                UIUtil.cancelProgressDialog(StampCardDetailViewFragment.this.context);

                                // SUCCESS and SUCCESS_WITH_NO_RECORD both pass this check. A store
                                // is applied only with NO_ERROR and a non-empty list, and only
                                // element 0 is used. Other codes go to the shared error dialogs.
                                if( VMSCResponseStatus.SUCCESS == vmscpr.getResponseCode() ||
                                    VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == vmscpr.getResponseCode() ){

                                    if( NetworkStatus.NO_ERROR ==  vmscpr.getErrorCode()){


                                        StoresDataList data = (StoresDataList) vmscpr.getData();
                                        if(data != null && data.getListData() != null && data.getListData().size()>0){
                                            StoreItem item = (StoreItem) data.getListData().get(0);
                                            setStoreItem(item);
                                        }
                                    }
                                    else{
                                        Util.handleErrorDialogs(StampCardDetailViewFragment.this.context, vmscpr);
                                    }
                                }
                                else{
                                    Util.handleErrorDialogs(StampCardDetailViewFragment.this.context, vmscpr);
                                }
                            }
                            else if( intent.getAction().equalsIgnoreCase("filter.resetstamps" ) ){
                                UIUtil.cancelProgressDialog(StampCardDetailViewFragment.this.context);
                                // Only responses accepted by isVPRFromProvider are processed. A
                                // failed response shows an error dialog, but the stamp view is
                                // still updated with the same response.
                                if ( Util.isVPRFromProvider(vmscpr) ) {

                                    if( VMSCResponseStatus.SUCCESS != vmscpr.getResponseCode() ||
                                        NetworkStatus.NO_ERROR !=  vmscpr.getErrorCode()){
                                        Util.handleErrorDialogs(StampCardDetailViewFragment.this.context, vmscpr);
                                    }

                                    stampCardView.updateResetStamps(vmscpr);
                                }
                            }
                            else if( intent.getAction().equalsIgnoreCase("filter.sendscanstamps" ) ){
                                UIUtil.cancelProgressDialog(StampCardDetailViewFragment.this.context);
                                if ( Util.isVPRFromProvider(vmscpr) ) {

                                    if( VMSCResponseStatus.SUCCESS != vmscpr.getResponseCode() ||
                                            NetworkStatus.NO_ERROR !=  vmscpr.getErrorCode()){
                                        Util.handleErrorDialogs(StampCardDetailViewFragment.this.context, vmscpr);
                                    }

                                    // Same flow as the reset branch. The request id is passed
                                    // along with the response.
                                    stampCardView.updateScannedStamps(vmscpr, vmscpr.getReqId());
                                }
                            }
                            else if( intent.getAction().equalsIgnoreCase("filter.getfollowunfollowstore" ) ){
                                // Follow status and store id are both parsed from the request's
                                // reference id. storeItem changes only when its id matches, so
                                // responses for other stores are ignored.
                                if (fromStoreDetail) {
                                    int followStatus = Integer.parseInt(ReferenceIdUtil.getIdFromRef(vmscpr.getReqId(), "storefollowstatus"));
                                    int storeId = Integer.parseInt(ReferenceIdUtil.getIdFromRef(vmscpr.getReqId(), "storeidmetadata"));
                                    if( storeItem.getStoreId() == storeId)
                                        storeItem.setIsFollowing(followStatus);
                                }
                            }
                        }
                    }
                }
            }
            catch(Exception e){
                LogUploader.addLog( TAG, android.util.Log.getStackTraceString(e));
            }
        }
    }
}
