/*
 * Downloads one audio track per start request to a local file on a background thread, reporting
 * progress through a notification, a local broadcast and a shared list of active downloads.
 * onStartCommand adds the track to downloadingTracks and hands it to ServiceHandler, which posts a
 * first notification and then calls initDownload and downloadFile. downloadFile streams the URL
 * into the track's file path, updates progress about once per second, and checks the content
 * provider after every chunk so that a track marked unavailable stops the download. On completion,
 * cancellation or failure, the track leaves the list and its notification is replaced or cleared.
 */
package selnevik.vms.mediaplayer;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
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
import java.net.URL;
import java.net.URLConnection;

import targeteveryone.teo.R;

public class MusicDownloadService extends Service {


    /**
     * Track ids currently downloading, held statically so other code can read them; within this
     * class, entries change only through modifyList.
     */
    public static TracksListData downloadingTracks = new TracksListData();
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Length of the whole file in thousands of bytes, written by downloadFile and shown in the
     * notification subtext.
     */
    private int totalFileSize;
    Bitmap largeIcon =null;
    int id1,id2;

    private String TAG = MusicDownloadService.class.getSimpleName();
    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;

    @Override
    public void onCreate() {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Uses the same id that createChannel registers below, so on API 26 and later the
            // notifications go to that channel.
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "foreground_channel_id_down");
        } else {
            notificationBuilder = new NotificationCompat.Builder((Context)getApplicationContext(), (String)null);
        }
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.O) createChannel(notificationManager);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below API 26 the service enters the foreground with the notification that
        // onDownloadComplete returns. With a null item, that method's try block stops at its first
        // call and logs the exception, and a notification built from the builder's current state
        // is still returned.
        if (Build.VERSION.SDK_INT < 26) {
            startForeground(0, onDownloadComplete(null));

        }
        try {
            // Each start command gets its own background thread and handler, so several tracks can
            // download at the same time.
            HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();

            // Get the HandlerThread's Looper and use it for our Handler
            mServiceLooper = thread.getLooper();
            mServiceHandler = new ServiceHandler(mServiceLooper);

            // START_STICKY lets the system restart the service with a null intent, and this check
            // skips that case.
            if (intent != null) {
                TrackItem item = intent.getParcelableExtra("trackDatafordownload");
                if (item != null) {
                    modifyList(item, true);
                    Message msg = mServiceHandler.obtainMessage();
                    msg.obj = item;
                    msg.arg1 = item.getTrackId();
                    mServiceHandler.sendMessage(msg);
                }
            }
            // The thread ends once the download queued above has run, or at once when none was.
            mServiceLooper.quitSafely();


        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    private void initDownload(TrackItem trackItem) {

        try {
            // Decoded here because setIcon, which every notification update calls, attaches it as
            // the large icon.
            largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.logo);

            sendIntent(trackItem);
            downloadFile(trackItem);

        } catch (IOException e) {
            e.printStackTrace();
            UIUtil.showToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
        }

    }


    private void downloadFile(TrackItem item) throws IOException {
        try {

            boolean url_status = true;


            // A track without a stored path gets one derived from its URL. The path is saved back
            // on the item so later broadcasts carry it.
            if (item.getFilePath() == null || item.getFilePath().length() <= 0) {

                String _filepath = FileDirHandlingUtil.getAudioTrackPath(getApplicationContext(), item.getTrackUrl());
                item.setFilePath(_filepath);

            }

            LogUploader.addLog(TAG, "onHandleIntent: " + item.getFilePath());

            int count;
            byte data[] = new byte[4096];
            long total = 0;
            URL url = new URL(item.getTrackUrl());

            URLConnection conection = url.openConnection();
            conection.connect();

            // Content length in bytes; the progress percentage below divides by it.
            long lenghtOfFile = conection.getContentLength();
            InputStream input = new BufferedInputStream(url.openStream());
            OutputStream output = new FileOutputStream(item.getFilePath());

            long startTime = System.currentTimeMillis();
            int timeCount = 1;
            while ((count = input.read(data)) != -1) {

                total += count;
                // Math.pow(1, 2) is 1, so both sizes are bytes divided by 1000. For example, a
                // 5,000,000-byte file with 1,250,000 bytes read gives totalFileSize 5000, current
                // 1250 and progress 25.
                totalFileSize = (int) (lenghtOfFile / Math.pow(1, 2)) / 1000;
                double current = Math.round(total / Math.pow(1, 2))/1000;


                int progress = (int) ((total * 100) / lenghtOfFile);
                long currentTime = System.currentTimeMillis() - startTime;

                item.setTotalFileSize(totalFileSize);

                // timeCount rises by one per update, so each update waits until another full
                // second has passed since the start: the first comes after 1 s, the next after 2
                // s, and so on. This keeps notifications and broadcasts to about one per second.
                if (currentTime > (1000 * timeCount)) {
                    item.setCurrentFileSize((int) current);
                    item.setProgress(progress);
                    sendNotification(item);
                    modifyList(item,true);
                    timeCount++;
                }

                output.write(data, 0, count);


                // The provider is queried after every 4096-byte chunk, so a status change takes
                // effect within one read.
                int trackAvailableOrNot = ContentProviderManager.getTrackStatus(getApplicationContext(), item.getTrackId());

                // Stop the download when the track has been marked unavailable meanwhile
                if (trackAvailableOrNot == 3) {
                    url_status = false;
                    break;
                }
            }


            // The completion notification and broadcast go out before the streams are flushed and
            // closed.
            if(url_status){

                onDownloadComplete(item);
            }

            output.flush();
            output.close();
            input.close();

            if(!url_status){
                // remove the partially downloaded file
                try {
                    File file = new File(item.getFilePath());

                    if(file.exists()){
                        file.delete();
                    }
                } catch (Exception e) {
                    LogUploader.addLog(TAG,e.getMessage());
                }


                clearNotification(item);
            }

        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
            // A failed download leaves no partial file, progress notification or list entry
            // behind, and initDownload shows the error.
            if (item.getFilePath() != null)
                new File(item.getFilePath()).delete();
            clearNotification(item);
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Publishes one progress step. It broadcasts the item, then updates the notification keyed by
     * track id, so each track has its own notification; setOnlyAlertOnce keeps repeated updates
     * from alerting again.
     */
    private void sendNotification(TrackItem item) {

        sendIntent(item);
        setIcon();

        notificationBuilder.setProgress(100, item.getProgress(), false)
                .setContentTitle(getString(R.string.downloading) + item.getChapterName());

        // The size arguments are in thousands of bytes, as computed in downloadFile.
        notificationBuilder.setSubText(getString(R.string.percent_status, ""+item.getCurrentFileSize(), ""+totalFileSize));
        notificationBuilder.setOnlyAlertOnce(true);
        notificationManager.notify(item.getTrackId(), notificationBuilder.build());
    }


    /**
     * Undoes a download's visible state: cancels its notification, broadcasts progress 0 so
     * listeners reset, and removes the track from downloadingTracks.
     */
    private void clearNotification(TrackItem item) {
        notificationManager.cancel(item.getTrackId());
        item.setProgress(0);
        sendIntent(item);
        modifyList(item, false);
    }

    /**
     * Membership is decided by indexOf. With newOne true, a fresh item holding only the track id
     * is added if none is found; with false, a found entry is removed. The other two cases leave
     * the list unchanged, so repeated adds create no duplicates. The list is recreated if it has
     * been set to null.
     */
    void modifyList(TrackItem item, boolean newOne) {

        try {

            if (downloadingTracks == null) {
                downloadingTracks = new TracksListData();
            }

            int index = downloadingTracks.indexOf(item);

            if (index != -1) {

                if (!newOne) {
                    downloadingTracks.getList().remove(index);
                }
            } else {
                if (newOne) {
                    downloadingTracks.getList().add(new TrackItem(item.getTrackId()));
                }
            }

        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
        }

    }

    /**
     * Runs on the HandlerThread created in onStartCommand, so the blocking download stays off the
     * main thread.
     */
    private final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            try {
                if (msg.obj != null) {

                    TrackItem item = null;
                    item = (TrackItem) msg.obj;

                    if (item != null) {

                            // A first "please wait" notification keyed by the track id, which
                            // later progress and completion notifications with the same id
                            // overwrite.
                            notificationBuilder.setContentTitle(getString(R.string.downloading)+ item.getChapterName()).setContentText(getString(R.string.please_wait)).setAutoCancel(true);

                        setIcon();
                        notificationManager.notify(item.getTrackId(), notificationBuilder.build());

                        initDownload(item);
                    }

                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
        }
    }


    /**
     * Wraps the single item in a success response and sends it as a local broadcast, using the
     * action and extra key that progress listeners read.
     */
    private void sendIntent(TrackItem item) {

        if (item != null) {

            LogUploader.addLog(TAG, "insertUpdateOfflineTracks : sendIntent" + item.getTrackUrl());

            VMSCParsedResponse vmscParsedResponse = new VMSCParsedResponse();

            vmscParsedResponse.setResponseCode(VMSCResponseStatus.SUCCESS);

            vmscParsedResponse.setErrorCode(NetworkStatus.NO_ERROR);

            vmscParsedResponse.setBcSource("VMSCRequestManager");

            TracksListData tracksListData = new TracksListData();

            tracksListData.addItem(item);

            vmscParsedResponse.setData(tracksListData);

            Intent intent = new Intent("filter.updatedownloadprogress");
            intent.putExtra("resultMetaData", vmscParsedResponse);
            UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(),intent);
        }

    }

    /**
     * Both branches set the same small icon; the large icon is added only above Marshmallow.
     */
    void setIcon() {
        if (ApiLevelCheckerUtil.isApiBuildGreaterThanMarshMallow()) {

            notificationBuilder.setSmallIcon(R.drawable.icon1);
            notificationBuilder.setLargeIcon(largeIcon);

        } else {

            notificationBuilder.setSmallIcon(R.drawable.icon1);
        }
    }

    /**
     * Marks the item done (progress 100 and removed from the list), cancels its progress
     * notification and posts a completion notification under the same id. It returns a
     * notification built from the builder's final state.
     */
    private Notification onDownloadComplete(TrackItem item) {




        Log.d("how many","times");

        try {
            item.setProgress(100);
            sendIntent(item);
            modifyList(item, false);
            notificationManager.cancel(item.getTrackId());
            // setProgress(0, 0, false) removes the progress bar left by earlier updates, and the
            // subtext is cleared with it.
            notificationBuilder.setProgress(0, 0, false);
            notificationBuilder.setSubText("");
            notificationBuilder.setContentText(getString(R.string.tap_to_launch_offline));
            setIcon();
            Intent notificationIntent = null;


            if (AppBasedFunctions.isTOApps()) {
                notificationIntent = new Intent(this, HomeScreenActivityTEO.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notificationIntent.putExtra("notificationtype", 15);
                notificationIntent.putExtra("notificationmusic",true);
                    notificationIntent.putExtra("trackid",item.getTrackId());
            }


            PendingIntent pendingIntent = null;


                // The current time truncated to int is the request code, so each completion
                // normally gets its own PendingIntent rather than reusing an earlier one.
                pendingIntent = PendingIntent.getActivity(this,
                        (int) System.currentTimeMillis(),
                        notificationIntent, 0);


            notificationBuilder.setContentIntent(pendingIntent)
                    .setAutoCancel(true).setContentTitle(item.getChapterName() + " " + getString(R.string.downloaded));
            notificationManager.notify(item.getTrackId(), notificationBuilder.build());
        } catch (Exception e) {

            LogUploader.addLog(TAG, e.getMessage());
        }
        return notificationBuilder.build();
    }

    @TargetApi(26)
    private void createChannel(NotificationManager notificationManager) {
        String name = "file download";
        String description = "Notifications for download status";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel("foreground_channel_id_down", name, importance);

        mChannel.setDescription(description);
        mChannel.enableLights(false);
        mChannel.enableVibration(false);

        notificationManager.createNotificationChannel(mChannel);
    }


}
