/*
 * Downloads a track's video from its URL to a local file inside a started Android service, with
 * one background HandlerThread per start request. onStartCommand records the track in the shared
 * static downloadingTracks list and posts it to a ServiceHandler. Its handleMessage shows a first
 * notification and calls initDownload, which runs downloadFile. While bytes arrive, progress goes
 * to a per-track notification and to local broadcasts built by sendIntent. The loop ends at end of
 * stream, on a stored status of 3 for the track, or when a host lookup fails; completion, stop and
 * failure each remove the track from the list, and the service stops itself once that list is
 * empty.
 */
package selnevik.vms.mediaplayer;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.TrackItem;
import selnevik.vms.structs.TracksListData;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.ui.HomeScreenActivityTEO;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.UtilityFuncsKt;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;

import targeteveryone.teo.R;

public class VideoDownloadService extends Service {


    int id1 ,id2;
    /**
     * Decoded in initDownload before any progress update, and passed as the large icon by setIcon;
     * it is null until then.
     */
    Bitmap largeIcon = null;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Static, so it is shared by every download thread and any service instance. It holds one
     * id-only TrackItem per running download, and whether it is empty decides if completion or
     * clearing calls stopSelf.
     */
    static public TracksListData downloadingTracks = new TracksListData();
    /**
     * Size in thousands of bytes from the latest content length read; there is one field for all
     * downloads, and sendNotification shows it beside the track's own current size.
     */
    private int totalFileSize;
    SharedPreferences prefs;
    private String TAG = MusicDownloadService.class.getSimpleName();
    String NOTIFICATION_CANCELLED = "download_cancelled";
    NotificationReceiver notificationReceiver;
    PendingIntent cancelPendingIntent;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registered in onCreate for the NOTIFICATION_CANCELLED action and unregistered in onDestroy;
     * it logs each broadcast it receives.
     */
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.e("Cancelled","down is cancelled");
            if (TextUtils.equals(action, NOTIFICATION_CANCELLED)) {

            }

        }

    }

    @Override
    public void onCreate() {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id must match the one createChannel registers, or notifications from
            // this builder are not shown on Android 8 and later.
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "foreground_channel_id_down");
        } else {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        createChannel(notificationManager);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With a null track, onDownloadComplete's body throws at its first call and the
            // exception is only logged, so startForeground gets whatever the shared builder builds
            // at this point, under notification id 1.
            startForeground(1,onDownloadComplete(null));
        }
        notificationReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTIFICATION_CANCELLED);
        registerReceiver(notificationReceiver, filter);
        Intent cancelintent = new Intent(this, NotificationReceiver.class);
        cancelintent.setAction(NOTIFICATION_CANCELLED);
        cancelPendingIntent = PendingIntent.getBroadcast(this, 0, cancelintent, PendingIntent.FLAG_UPDATE_CURRENT);
        prefs = this.getSharedPreferences("temp_prefs", Context.MODE_PRIVATE);
    }
    // Handler that receives messages from the thread
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the HandlerThread: it sets the builder's title and text and posts it under the
         * track id, then performs the whole download synchronously inside initDownload, so this
         * call returns only when that download ends. Any exception that escapes is logged rather
         * than ending the thread.
         */
        @Override
        public void handleMessage(Message msg) {
            try{
                if(msg.obj != null) {
                    final TrackItem objData = (TrackItem) msg.obj;
                    if (objData != null) {
                        notificationBuilder
                                .setContentTitle(getString(R.string.downloading) + objData.getChapterName())
                                .setContentText(getString(R.string.please_wait))
                                .setAutoCancel(true);

                        setIcon();
                        notificationManager.notify(objData.getTrackId(), notificationBuilder.build());
                        initDownload(objData);

                    }
                }
            }catch (Exception ex){
                LogUploader.addLog(TAG,ex.getMessage());
            }
        }

    }
    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A new thread is made per start request, so tracks started one after another download
            // at the same time, each on its own thread, all sharing the one notification builder.
            HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();

            // Get the HandlerThread's Looper and use it for our Handler 
            mServiceLooper = thread.getLooper();
            mServiceHandler = new ServiceHandler(mServiceLooper);
            // After a sticky restart the intent may be null, and an intent without the
            // trackDatafordownload extra also queues nothing.
            if(intent!=null) {
                TrackItem dataTrack = intent.getParcelableExtra("trackDatafordownload");
                if(dataTrack!=null) {
                    // The track enters downloadingTracks before its download starts, so another
                    // track finishing meanwhile does not find an empty list and stop the service.
                    modifyList(dataTrack, true);
                    Message msgs = mServiceHandler.obtainMessage();
                    msgs.obj = dataTrack;
                    msgs.arg1 = dataTrack.getTrackId();
                    // The latest started track; the offline branch in downloadFile removes it.
                    prefs.edit().putInt("track_id",dataTrack.getTrackId()).apply();
                    Log.e("SERVICE 2", String.valueOf(dataTrack.getTrackId()));
                    mServiceHandler.sendMessage(msgs);
                }
            }
            // The thread ends once the download queued above has run, or at once when none was.
            mServiceLooper.quitSafely();
        }catch (Exception ex){
            LogUploader.addLog(TAG,ex.getMessage());
        }

        // If we get killed, after returning from here, restart
        return START_STICKY;


    }

    /**
     * Broadcasts the track once before any byte is read, then downloads. An IOException from
     * downloadFile, which has already cleaned up, ends as a long toast showing its message.
     */
    private void initDownload(final TrackItem trackItem){
        try {
            largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.logo);

            sendIntent(trackItem);
            downloadFile(trackItem);

        } catch (IOException e) {
            e.printStackTrace();
            UIUtil.showToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
        }
    }

    private void downloadFile(final TrackItem trackItem) throws IOException {
try {
    // A missing or empty path is replaced with one derived from the mp4 URL, and the track keeps
    // it, so the broadcasts and the cleanup below use the same file.
    if (trackItem.getFilePath() == null || trackItem.getFilePath().length() <= 0)
        trackItem.setFilePath(FileDirHandlingUtil.getAudioTrackPath(getApplicationContext(), trackItem.getMp4Url()));
    LogUploader.addLog(TAG, "onHandleIntent: " + trackItem.getFilePath());

    int count;
    byte data[] = new byte[4096];
    long total = 0;
    URL url = new URL(trackItem.getMp4Url());
    // The length comes from this connection, while the bytes are read through a second connection
    // that openStream opens on the same URL.
    URLConnection conection = url.openConnection();
    conection.connect();
    // getting file length
    long lenghtOfFile = conection.getContentLength();
    // input stream to read file - with 8k buffer
    InputStream input = new BufferedInputStream(url.openStream());
    // Output stream to write file
    OutputStream output = new FileOutputStream(trackItem.getFilePath());
    // also set to 0 when the download was cancelled or lost its connection
    int lastSent = 1;
    long startTime = System.currentTimeMillis();

    // Each pass writes one chunk of up to 4096 bytes before the stop checks, so the chunk that
    // triggers a stop is already in the file, which the stop branch then deletes.
    while ((count = input.read(data)) != -1) {
        total += count;
        // Math.pow(1, 2) is 1, so both sizes are plain thousands of bytes. For example, with a
        // 2,500,000-byte file after 1,250,000 bytes read, totalFileSize is 2500, current is 1250
        // and progress is 50.
        totalFileSize = (int) (lenghtOfFile / Math.pow(1, 2)) / 1000;
        double current = Math.round(total / Math.pow(1, 2)) / 1000;
        int progress = (int) ((total * 100) / lenghtOfFile);
        long currentTime = System.currentTimeMillis() - startTime;
        trackItem.setTotalFileSize(totalFileSize);

        // Throttles updates to about one per second. The first goes out once more than 1000 ms
        // have passed and lastSent becomes 2; the next needs more than 2000 ms, and so on. Chunks
        // in between only set the total size.
        if (currentTime > 1000 * lastSent) {
            lastSent++;
            trackItem.setCurrentFileSize((int) current);
            trackItem.setProgress(progress);
            sendNotification (trackItem);
            modifyList(trackItem, true);
        }
        output.write(data, 0, count);
        // The stored status for the track is read again after every chunk. A value of 3 ends the
        // loop with lastSent 0, which later deletes the partial file and clears the notification.
        int status = ContentProviderManager.getVideoOffStatus(getApplicationContext(), trackItem.getTrackId());
        if (status == 3) {
            lastSent = 0;
            break;
        }
        else if(!isInternetAvailable()){
            Log.e("connected","not connected");
            // This download's own track gets status 4 and the run stops as a stopped run does.
            ContentProviderManager.updateVideoStatus(getApplicationContext(), trackItem.getTrackId(), 4);
            prefs.edit().remove("track_id").apply();
            lastSent = 0;
            break;
        }

    }
    // onDownloadComplete may call stopSelf before the streams below are flushed and closed.
    if (lastSent != 0)
        onDownloadComplete(trackItem);

    output.flush();
    output.close();
    input.close();

    // Only a stopped run (by the user or for lack of network) gets here; the partial file is
    // removed before its notification and list entry are cleared.
    if (lastSent == 0) {
        try {
            File localFile = new File(trackItem.getFilePath());
            if (localFile.exists())
                localFile.delete();
        }catch (Exception ex){
            LogUploader.addLog(TAG,ex.getMessage());
        }
        clearNotification (trackItem);
    }
}catch (Exception ex) {
    LogUploader.addLog(TAG, ex.getMessage());
    // A failed download leaves no partial file, progress notification or list entry behind, and
    // initDownload shows the error.
    if (trackItem.getFilePath() != null)
        new File(trackItem.getFilePath()).delete();
    clearNotification (trackItem);
    // The exception is rewrapped so that initDownload's IOException handler also shows the message
    // of runtime failures.
    throw new IOException(ex.getMessage(), ex);
}
    }

    /**
     * Broadcasts the track, then updates its notification under the track id with a determinate
     * bar out of 100; setOnlyAlertOnce keeps the repeated updates from alerting again.
     */
    private void sendNotification(final TrackItem trackItem) {
        sendIntent(trackItem);

        setIcon();
        notificationBuilder.setProgress(100, trackItem.getProgress(), false)
                .setContentTitle(getString(R.string.downloading) + trackItem.getChapterName());
        // Both values passed to percent_status are strings in thousands of bytes, the track's
        // current size and the shared total.
        notificationBuilder.setSubText(getString(R.string.percent_status, trackItem.getCurrentFileSize() + "",
                totalFileSize + ""));
        notificationBuilder.setOnlyAlertOnce(true);
        notificationManager.notify(trackItem.getTrackId(), notificationBuilder.build());
    }

    /**
     * Used for stopped and failed downloads: it cancels the track's notification, broadcasts the
     * track with progress reset to 0, and drops it from downloadingTracks.
     */
    private void clearNotification(final TrackItem trackItem) {
        notificationManager.cancel(trackItem.getTrackId());
        trackItem.setProgress(0);
        sendIntent(trackItem);
        modifyList(trackItem, false);
        // The service stays while other downloads still run.
        if (downloadingTracks.getList().isEmpty())
            stopSelf();
    }
    /**
     * When isAdd is set and the item is absent, an id-only copy is added; when isAdd is not set
     * and the item is present, the match is removed. Other combinations leave the list unchanged,
     * and a null list is replaced first.
     */
    void modifyList(TrackItem item , boolean isAdd) {
        try {
            if (downloadingTracks == null)
                downloadingTracks = new TracksListData();
            int index = downloadingTracks.indexOf(item);
            if (index != -1) {
                if (!isAdd)
                    downloadingTracks.getList().remove(index);
            } else if (isAdd)
                downloadingTracks.getList().add(new TrackItem(item.getTrackId()));
        }catch (Exception ex){
            LogUploader.addLog(TAG,ex.getMessage());
        }
    }

    /**
     * Wraps the single track in a success response with no error, tagged with the source
     * VMSCRequestManager. It sends this as a local broadcast on filter.updatedownloadprogressvids
     * under the extra resultMetaData; a null track sends nothing.
     */
    private void sendIntent(TrackItem trackItem){
        if (trackItem != null) {
            LogUploader.addLog(TAG, "insertUpdateOfflineTracks : sendIntent" + trackItem.getMp4Url());
            VMSCParsedResponse response = new VMSCParsedResponse();
            response.setResponseCode(VMSCResponseStatus.SUCCESS);
            response.setErrorCode(NetworkStatus.NO_ERROR);
            response.setBcSource("VMSCRequestManager");
            TracksListData tracksListData = new TracksListData();
            tracksListData.addItem(trackItem);
            response.setData(tracksListData);
            Intent intent = new Intent("filter.updatedownloadprogressvids");
            intent.putExtra("resultMetaData", response);
            UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), intent);
        }
    }

    /**
     * The small icon is the same on both paths; only the large icon depends on the API check.
     */
    void setIcon(){
        if (ApiLevelCheckerUtil.isApiBuildGreaterThanMarshMallow()) {
            notificationBuilder.setSmallIcon(R.drawable.icon1);
            notificationBuilder.setLargeIcon(largeIcon);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.icon1);
        }
    }

    /**
     * Turns the track's notification into a finished one: progress 100 is broadcast, the track
     * leaves the list, and the progress bar and subtext are cleared. When isTOApps is true, a tap
     * opens HomeScreenActivityTEO with the track id.
     */
    private Notification onDownloadComplete(final TrackItem trackItem) {
        Log.d("how many","times");
try {
    trackItem.setProgress(100);
    sendIntent(trackItem);
    modifyList(trackItem, false);
    notificationManager.cancel(trackItem.getTrackId());
    notificationBuilder.setProgress(0, 0, false);
    notificationBuilder.setSubText("");
    notificationBuilder.setContentText(getString(R.string.tap_to_launch_offline));
    setIcon();
    Intent notificationIntent = null;
    if (AppBasedFunctions.isTOApps()) {
        notificationIntent = new Intent(this, HomeScreenActivityTEO.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("notificationtype", 15);
        notificationIntent.putExtra("notificationmusic", true);
        notificationIntent.putExtra("trackid", trackItem.getTrackId());
    }
    // The request code comes from the current time, so each finished notification gets its own
    // PendingIntent rather than replacing the extras of an earlier one.
    PendingIntent intent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent, 0);
    notificationBuilder.setContentIntent(intent).setAutoCancel(true).setContentTitle(trackItem.getChapterName() + " " + getString(R.string.downloaded));
    notificationManager.notify(trackItem.getTrackId(), notificationBuilder.build());
    // The service stays while other downloads still run.
    if (downloadingTracks.getList().isEmpty())
        stopSelf();
}catch (Exception ex){
    LogUploader.addLog(TAG,ex.getMessage());
}

       // Built after the try, so a value is returned even when the body failed, as in the onCreate
       // call with a null track.
       return notificationBuilder.build();
    }

    /**
     * Registers the channel whose id the builder in onCreate uses, at high importance with lights
     * and vibration off.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(NotificationManager notificationManager) {
        String foreground_channel_id = "foreground_channel_id_down";
        String channelName = "file download";
        String description = "Notifications for download status";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel channel = new NotificationChannel(foreground_channel_id, channelName, importance);
        channel.setDescription(description);
        channel.enableLights(false);
        channel.enableVibration(false);
        notificationManager.createNotificationChannel(channel);

    }

    @Override
    public void onDestroy() {
        Log.e("SERVICE", "Service killed");
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }

    /**
     * When the app's task is removed, a one-shot alarm restarts this service about one second
     * later on the elapsed-time clock, without waking the device. The restart intent carries no
     * track, so onStartCommand queues no download from it.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(this.getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(this.getPackageName());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(this.getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) this.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }

    /**
     * Counts a successful name lookup with a non-empty canonical host name as online; any
     * exception, including an unknown host, gives false. The lookup blocks, which the download
     * loop can afford because it runs on its HandlerThread.
     */
    public boolean isInternetAvailable() {
        try {
            InetAddress ipAddr = InetAddress.getByName("google.com");
            //You can replace it with your name
            return !ipAddr.getCanonicalHostName().equals("");

        } catch (Exception e) {
            return false;
        }
    }

}
