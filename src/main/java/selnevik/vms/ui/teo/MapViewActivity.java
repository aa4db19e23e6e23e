/*
 * Shows the stores passed in through the launching intent as pins on a hybrid Google map, and
 * opens a store's detail screen when its info window is tapped. onCreate reads the list and asks
 * the map fragment for the map asynchronously. setStoreData runs again from onMapReady and only
 * draws pins once the map is set. Each marker's id is recorded against its store id in markers,
 * which both the info window adapter and the click handler use to find the store in sList again. A
 * local broadcast with the kill action closes the screen.
 */
package selnevik.vms.ui.teo;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.location.GPSTracker;
import selnevik.vms.log.LogUploader;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.StoreItem;
import selnevik.vms.structs.StoresDataList;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.Hashtable;

import targeteveryone.teo.R;

public class MapViewActivity extends BaseFragmentActivity implements GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {

    /**
     * Null until onMapReady; setStoreData checks it, and the other drawing methods run only after
     * it is set.
     */
    GoogleMap map;

    StoresDataList sList = null;
    /**
     * Position of the first pinned store with both coordinates given, used to centre the camera;
     * it stays null if no store has them.
     */
    LatLng latLong = null;
    public ImageLoader imageLoader;

    private String TAG = MapViewActivity.class.getSimpleName();
    private ReferenceId mReferenceId = null;
    /**
     * Maps the id of each marker added to the map to the store id it stands for; it is filled in
     * setDataInMap and read when a window is drawn or clicked.
     */
    private Hashtable<String, Integer> markers;


    /**
     * Receives the local kill broadcast; it is registered once in onCreate and unregistered in
     * onDestroy.
     */
    private ResultReceiver mReceiver = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.to_map_view);

        //Add Analytics Event
        GAAnalytics.addPageViewToGA(this, "Stores Map View");
        imageLoader = new ImageLoader(this);

        // sList must be read from the intent before setStoreData runs; while map is still null
        // that call draws nothing, and the pins come from onMapReady.
        registerDataReceiver();
        getDataFromIntent();
        retriveSavedActivityInstance(savedInstanceState);
        initialiseView();
        setStoreData();
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        this.map = mMap;
        setUpMap();
        // The map arrives after onCreate, whose setStoreData found none, so the pins are set now.
        setStoreData();
    }

    public void setUpMap() {
        // Hybrid shows satellite imagery with road and place labels on top.
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // Needs location permission at runtime; without it the map would throw a SecurityException,
        // so the my-location layer stays off.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            map.setMyLocationEnabled(true);
        map.setTrafficEnabled(true);
        map.setIndoorEnabled(true);
        map.setBuildingsEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);

        // Zooms to level 10 over 2000 ms with no completion callback, leaving the camera target
        // where it is.
        map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
    }



    void initialiseView() {
        try {
            // The fragment with id map delivers the map to onMapReady; if the lookup or cast
            // throws, markers is never created and the failure is only logged.
            MapFragment  mapFrag = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFrag.getMapAsync(this);

            markers = new Hashtable<String, Integer>();

        } catch (Exception e) {
            LogUploader.addLog(TAG,e.getMessage());
        }
    }

    /**
     * Adds one pin per store with a positive id, installs the custom info window and the click
     * listener, then centres on latLong at zoom 13. With a map but no stores it shows a toast
     * instead, and with no map it does nothing.
     */
    void setStoreData() {
        if (map != null) {
            if (sList != null && sList.getListData() != null && sList.getListData().size() > 0) {
                map.setInfoWindowAdapter(new CustomInfoWindowAdapter());

                for (StoreItem sv : sList.getListData()) {
                    // Null items and ids of zero or less get no pin, so they can't be opened from
                    // the map.
                    if (sv != null && sv.getStoreId() > 0) {
                        //Set pin on Map
                        setDataInMap(sv.getStoreId(), sv.getTitle(), sv.getDesc(), sv.getImageUrl(), sv.getLattitude(), sv.getLongitude());
                    }
                }
                map.setOnInfoWindowClickListener(this);

                if (latLong != null)
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLong, 13));

                // Runs after moveCamera, so the view first centres on the first store at zoom 13
                // and then zooms out to 10 over two seconds.
                map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
            } else {
                //stores not available, show msg
                UIUtil.showToast(MapViewActivity.this, R.string.no_stores_available);

            }
        }
    }

    /**
     * Adds one red pin at the given coordinates and records its marker id against storeId; any
     * parse or map failure is logged and that store gets no pin.
     */
    public void setDataInMap(int storeId, String title, String snippet, String imageUrl, String lat, String lng) {

        try {


            // Null or blank coordinates become 0.0, so such a store is pinned at latitude 0,
            // longitude 0 rather than skipped.
            if (lat == null || lat.trim().length() <= 0) lat = "0.0";
            if (lng == null || lng.trim().length() <= 0) lng = "0.0";


            // A non-numeric value makes parseDouble throw NumberFormatException, which the catch
            // below logs, leaving that store off the map.
            LatLng latlong = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

            // Only the first qualifying store sets latLong; later stores don't move the camera
            // target.
            if (lat != "0.0" && lng != "0.0" && latLong == null) {
                latLong = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            }
            Marker my = map.addMarker(new MarkerOptions().position(latlong).title(title).snippet(snippet)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red_new)));

            // Marker ids are strings made by the map, so this table is the only link from a tapped
            // pin back to its store.
            markers.put(my.getId(),storeId);

        } catch (Exception e) {
            LogUploader.addLog(TAG,e.getMessage());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUploader.addLog(TAG, "onStart() :");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Passing 0 and 0 turns off the closing animation.
     */
    void finishScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Relies on GPSTracker.getLocation setting the static canGetLocation flag, and shows a toast
     * when no location is available.
     */
    public void checkGPS() {
        GPSTracker.getLocation(this);
        if (!GPSTracker.canGetLocation) {
            UIUtil.showToast(this, R.string.gps_error);
        }
    }

    /**
     * Shown only when no progress dialog is already visible, so repeated calls don't stack
     * dialogs.
     */
    private void showLoadingProgressBox() {
        if (!UIUtil.isProgressDialogVisible()) {
            UIUtil.showProgressDialog(this, "", getString(R.string.list_loading), true, null);
        }
    }

    private void getDataFromIntent()
    {
        Intent intent = getIntent();
        if(intent != null)
            sList = (StoresDataList) intent.getParcelableExtra("storelist");
    }

    /**
     * Keeps an mReferenceId that is already set; otherwise it restores the one saved under
     * reference_id by onSaveInstanceState, if there is one.
     */
    private void retriveSavedActivityInstance(Bundle savedInstanceState) {
        if (mReferenceId == null) {

            if (savedInstanceState != null) {
                Parcelable parcelable = savedInstanceState.getParcelable("reference_id");
                if (parcelable != null) {
                    mReferenceId = (ReferenceId) parcelable;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null; the restore above skips a null value.
        outState.putParcelable("reference_id", mReferenceId);
    }

    /**
     * The null check keeps a repeated call from registering a second receiver.
     */
    private void registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("filter.killYourselfNow");
            UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, filter);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregister the receiver
        UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
        mReceiver = null;
        // Closes any dialogs still showing for this activity before it goes away.
        UIUtil.cancelAllVisibleDialogs(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishScreen();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up the tapped marker's store id in markers, finds the matching item in sList and opens
     * StoreDetailActivity with it under storelistItem. A tap on a marker not in the table does
     * nothing, and any exception is only logged.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        //Start Detail Activity
        try {

            StoreItem rScreen = null;

            if (marker != null && marker.getId() != null && markers != null && markers.size() > 0
                    && markers.get(marker.getId()) != null && markers.get(marker.getId()) != null) {

                int rsId = markers.get(marker.getId());
                // sList.indexOf gets a StoreItem built from the id alone; if it returns -1, get
                // throws and the catch only logs it.
                rScreen = sList.getListData().get(sList.indexOf(new StoreItem(rsId)));
            }
            if (rScreen != null) {
                Intent intent = new Intent(MapViewActivity.this, StoreDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("storelistItem", rScreen);
                startActivity(intent);

            }

        } catch (Exception e) {
            LogUploader.addLog(TAG,e.getMessage());
        }
    }


    /**
     * Draws every info window from one view inflated once, so each call refills the same badge,
     * title and snippet fields before returning it.
     */
    private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private View view;

        public CustomInfoWindowAdapter() {
            view = getLayoutInflater().inflate(R.layout.custom_map_window, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            if (marker != null && marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
            return null;
        }

        /**
         * Returns the whole window, so the map uses this view in place of its default frame.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            final ImageView image = ((ImageView) view.findViewById(R.id.badge));
            final TextView title = ((TextView) view.findViewById(R.id.title));
            final TextView snippet = ((TextView) view.findViewById(R.id.snippet));

            //Set Font For Text View
            if (AppBasedFunctions.isToApplyCustomFont()) {
                TypeFaceSettings.INSTANCE.setTypefaceBold(title, null);
                TypeFaceSettings.INSTANCE.setTypeface(snippet, null);
            }

            //Set Images Url

            try {

                String imgs = "";
                if (marker != null && marker.getId() != null && markers != null && markers.size() > 0
                        && markers.get(marker.getId()) != null && markers.get(marker.getId()) != null) {
                    int rsId = markers.get(marker.getId());
                    imgs = sList.getListData().get(sList.indexOf(new StoreItem(rsId))).getImageUrl();
                }


                if (imgs != null && imgs.trim().length() > 0) {
                    // Only the first of a comma-separated list of image URLs is used.
                    String urlParts[] = imgs.split(",");
                    String url = urlParts[0].trim();

                    //Set Thumbnail
                    String filename = String.valueOf(url.hashCode()) + "$#$" + "id" + ".img.thumb";
                    Bitmap bitmap = BMPUtil.getBitmapFromPath(MapViewActivity.this,filename, 3, FileDirHandlingUtil.getThumbDir(MapViewActivity.this));

                    if (bitmap != null) {
                        image.setImageBitmap(bitmap);
                    } else {
                        // With no cached thumbnail the default icon shows, not the last store's
                        // image. The window is a picture taken now, so once the loader has saved
                        // the thumbnail it is shown again and then finds it.
                        image.setImageResource(R.drawable.default_icon);
                        imageLoader.DisplayImage(url, new ImageView(MapViewActivity.this) {
                            @Override
                            public void setImageBitmap(Bitmap bm) {
                                // The throwaway ImageView shows nothing itself; it only reopens
                                // the window if it is still open, so a window the user closed
                                // stays closed.
                                if (marker.isInfoWindowShown())
                                    marker.showInfoWindow();
                            }
                        });
                    }

                } else {
                    image.setImageResource(R.drawable.default_icon);
                }

            } catch (Exception ex) {
                // Any failure while finding the store or reading its thumbnail falls back to the
                // default icon.
                image.setImageResource(R.drawable.default_icon);
            }

            // Blank titles and snippets are cleared rather than left over from the previous
            // marker, since the view is shared.
            String titleText = marker.getTitle();
            if (titleText != null && titleText.trim().length() > 0) {
                title.setText(titleText.trim());
            } else {
                title.setText("");
            }

            String snipetText = marker.getSnippet();
            if (snipetText != null && snipetText.trim().length() > 0) {
                snippet.setText(snipetText.trim());
            } else {
                snippet.setText("");
            }

            return view;
        }

    }


    /**
     * Only the kill action closes the screen, and it does so through finishScreen, so no closing
     * animation plays.
     */
    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {

                if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                    MapViewActivity.this.finishScreen();
                    return;
                }

                Bundle args = intent.getExtras();
                if (args != null) {
                    //Message type to identify the Message
                    VMSCParsedResponse resultReceived = args.getParcelable("resultMetaData");
                }
            }
        }
    }
}
