package selnevik.vms.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;

import selnevik.vms.core.ApplicationStartPoint;
import selnevik.vms.log.LogUploader;
import selnevik.vms.ui.teo.BaseActivity;
import selnevik.vms.util.UIUtil;

import java.io.File;

import targeteveryone.teo.R;

/**
 * Full screen video player. The "video_url" extra is either the video's URL or the path of its
 * downloaded file. The player lives from onStart to onStop and picks up where it stopped.
 */
public class PlayerActivity extends BaseActivity {

	PlayerView playerView = null;
	SimpleExoPlayer player = null;
	String videoUrl = null;
	boolean playWhenReady = true;
	long playbackPosition = 0;
	private String TAG = PlayerActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_player);
		playerView = (PlayerView) findViewById(R.id.player_view);
		getDataFromIntent();
		if (videoUrl == null || videoUrl.trim().length() <= 0) {
			LogUploader.addLog(TAG, "No video url");
			UIUtil.showToast(this, R.string.unable_to_play_video);
			finish();
		}
	}

	private void getDataFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			videoUrl = intent.getStringExtra("video_url");
		}
	}

	/**
	 * A path of an existing file plays that file, anything else is taken as a URL.
	 */
	Uri getVideoUri() {
		String url = videoUrl.trim();
		File file = new File(url);
		if (file.exists())
			return Uri.fromFile(file);
		return Uri.parse(url);
	}

	/**
	 * Streams go through the application's data source factory, which reads what the download
	 * cache holds and fetches the rest.
	 */
	void initializePlayer() {
		if (player != null || videoUrl == null || videoUrl.trim().length() <= 0)
			return;
		ApplicationStartPoint application = (ApplicationStartPoint) getApplication();
		player = new SimpleExoPlayer.Builder(this, application.buildRenderersFactory(false))
				.setMediaSourceFactory(new DefaultMediaSourceFactory(application.buildDataSourceFactory()))
				.build();
		player.addListener(new Player.Listener() {
			@Override
			public void onPlayerError(ExoPlaybackException error) {
				LogUploader.addLog(TAG, "onPlayerError : " + error.getMessage());
				UIUtil.showToast(PlayerActivity.this, R.string.unable_to_play_video);
			}
		});
		playerView.setPlayer(player);
		LogUploader.addLog(TAG, "Playing : " + videoUrl);
		player.setMediaItem(MediaItem.fromUri(getVideoUri()), playbackPosition);
		player.setPlayWhenReady(playWhenReady);
		player.prepare();
	}

	/**
	 * Keeps the position and play state for the next initializePlayer.
	 */
	void releasePlayer() {
		if (player != null) {
			playbackPosition = player.getCurrentPosition();
			playWhenReady = player.getPlayWhenReady();
			playerView.setPlayer(null);
			player.release();
			player = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		initializePlayer();
		playerView.onResume();
	}

	@Override
	protected void onStop() {
		playerView.onPause();
		releasePlayer();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}
}
