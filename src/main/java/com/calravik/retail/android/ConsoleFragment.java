/*
 * Shows a pull-to-refresh status console in a WebView, either as an androidx Fragment or as the
 * platform NativeFragment, both of which build their view through the same createView. Loading
 * hands a ReportStatusHandler to the event reporter's monitor. The ReportResult it returns is
 * turned into HTML by formatStatus and loaded on the UI thread, which also stops the refresh
 * spinner. A pull gesture reruns the same load path.
 */
package com.calravik.retail.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calravik.retail.android.internal.report.HtmlReport;
import com.calravik.retail.android.internal.reporting.GeofenceEventReporter;
import com.calravik.retail.android.internal.reporting.ReportStatusHandler;
import com.calravik.retail.android.internal.status.ReportResult;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ConsoleFragment extends Fragment {

    /**
     * The pattern gives 24-hour time, then the abbreviated month, the day and the year; Locale.US
     * keeps the month names in English whatever the device locale is.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss MMM d yyyy", Locale.US);

    public static ConsoleFragment newInstance() {
        return new ConsoleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The androidx variant reuses NativeFragment's private static builder, which it can reach
        // because it is nested in this class, so both variants show an identical console.
        return NativeFragment.createView(inflater, container, getActivity());
    }

    /**
     * Console fragment based on the platform {@link android.app.Fragment} class.
     */
    public static final class NativeFragment extends android.app.Fragment {

        public static NativeFragment newInstance() {
            return new NativeFragment();
        }

        @Override public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return createView(inflater, container, this.getActivity());
        }

        private static View createView(LayoutInflater inflater, ViewGroup container, final Activity activity) {

            View view = inflater.inflate(R.layout.plot_console_fragment, container, false);

            final WebView webView = (WebView)view.findViewById(R.id.plot_console_web_view);

            final SwipeRefreshLayout swipe = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
            registerRefreshListener(webView, activity, swipe);
            // The spinner is switched on before the first load so it shows until the result
            // callback clears it.
            swipe.setRefreshing(true);

            loadConsoleData(webView, activity, swipe);

            // Setting default clients keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient());

            return view;
        }

        /**
         * Pull-to-refresh calls the same loadConsoleData as the first load, so both paths render
         * results the same way.
         */
        public static void registerRefreshListener(final WebView webView, final Activity activity, final SwipeRefreshLayout swipe) {
            swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadConsoleData(webView, activity, swipe);
                }
            });
        }

        private static void loadConsoleData(final WebView webView, final Activity activity, final SwipeRefreshLayout swipe) {

            GeofenceEventReporter plotReportManager = ServiceLocator.getInstance(activity).getEventReporter();

            GeofenceEventReporter.ResultCallback2 callback = new GeofenceEventReporter.ResultCallback2() {
                @Override
                public void onResult(final ReportResult result) {
                    final String content = formatStatus(result);

                    // The result may arrive on a background thread, so the view is updated on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The HTML is loaded with no base URL and no history URL, decoded as
                            // UTF-8.
                            webView.loadDataWithBaseURL(null, content, "text/html",
                                    "UTF-8", null);
                            swipe.setRefreshing(false);
                        }
                    });
                }
            };

            // When the reporter is disabled nothing is submitted, so the callback never runs for
            // this load.
            if (plotReportManager.enabled) {
                plotReportManager.monitor.submit(new ReportStatusHandler(plotReportManager, callback));
            }
        }

        /**
         * With no notifications only the result's message is returned. Otherwise each optional
         * field becomes an empty string when absent. Timestamps use timeFormat, the location
         * becomes "lat,lon" and accuracy is rounded to whole metres (an accuracy of 12.6 gives
         * "13m").
         */
        static String formatStatus(ReportResult result) {

            if (result.notifications.isEmpty()) {
                return result.message.get();
            }

            // exitStr comes from geofenceCheck and enterStr from beaconCheck; render takes them in
            // this order.
            final String exitStr = result.geofenceCheck.isEmpty() ? "" : timeFormat.format(result.geofenceCheck.get());
            final String enterStr = result.beaconCheck.isEmpty() ? "" : timeFormat.format(result.beaconCheck.get());
            final String coordinatesStr = result.location.isEmpty() ? "" : result.location.get().getLatitude() + "," + result.location.get().getLongitude();
            final String metersStr = result.location.isEmpty() ? "" : Math.round(result.location.get().accuracy) + "m";
            final String eventStr = result.locationUpdate.isEmpty() ? "" : timeFormat.format(result.locationUpdate.get());
            final String lastEventStr = result.dataUpdate.isEmpty() ? "" : timeFormat.format(result.dataUpdate.get());

            return HtmlReport.render(result.notifications.get(), exitStr, enterStr, coordinatesStr, metersStr, eventStr, lastEventStr);
        }
    }
}
