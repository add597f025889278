/*
 * Plays an intent URL in a VideoView with a MediaController, watches connectivity and playback
 * progress, and goes fullscreen in landscape. A NetworkReceiver pauses playback on network loss
 * and restarts it when the network returns, using the isNetBreak flag. Once the video is prepared,
 * a Handler runnable checks the position each second and pauses playback when it has not moved.
 * onDestroy nulls the view and removes the runnable.
 */
package com.b2b.mengtu.vr;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.receiver.INetState;
import com.b2b.mengtu.receiver.NetworkReceiver;
import com.b2b.mengtu.util.ToastUtils;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video)
public class VideoActivity extends BaseActivity {
	private static final String TAG = "播放异常";
	@ViewInject(R.id.videoview)
	private VideoView mVideoView;
	@ViewInject(R.id.voide_layout)
	private RelativeLayout mRlVideoLayout;
	/**
	 * Portrait layout params captured in onCreate and restored when the screen rotates back to
	 * ROTATION_0.
	 */
	private ViewGroup.LayoutParams mVideoViewLayoutParams;
	private NetworkReceiver networkReceiver;
	private String vrUrl;
	
	@Event(value = R.id.title_rl_btn_left, type = View.OnClickListener.class)
	private void back(View v){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any rotation change, so it holds the layout file's own params.
		mVideoViewLayoutParams = mRlVideoLayout.getLayoutParams();

		getIntentValue();

		// Registered even when there is no URL, which the unconditional unregisterReceiver in
		// onDestroy relies on.
		registerBroadcast();
		// A null or empty extra leaves the view blank, with no loading indicator, controller or
		// stall check.
		if (vrUrl != null && vrUrl.length() > 0) {

			showLoading();
			MediaController controller = new MediaController(this);
			controller.show();
			mVideoView.setVideoURI(Uri.parse(vrUrl));
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					closeLoading();
					mVideoView.start();
					// Starts the once-a-second stall check, but only after the video is prepared. A
					// check left from an earlier prepare is removed first, so only one runs.
					mHandlerLock.removeCallbacks(mRunLock);
					mHandlerLock.postDelayed(mRunLock, 1000);
				}
			});
			// 播放异常
			mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					closeLoading();
					// Returning false leaves the error unhandled here, so VideoView's own error
					// handling still runs.
					return false;
				}
			});

			controller.setMediaPlayer(mVideoView);
			mVideoView.setMediaController(controller);
		}

	}

	private void registerBroadcast() {

		// A second call reuses the existing receiver; the INetState callback is set only when the
		// receiver is created.
		if (networkReceiver == null) {
			networkReceiver = new NetworkReceiver();
			networkReceiver.setiNetState(new INetState() {

				@Override
				public void onNetChange(int netWorkState) {
					// -1 means the network is gone, so playback pauses and isNetBreak is set. Any
					// other state restarts playback only after a recorded break, so ordinary
					// connectivity broadcasts do not start a video the user paused.
					if (netWorkState == -1) {
						ToastUtils.toast("当前网络异常");
						isNetBreak = true;
						mVideoView.pause();
					}
					if (netWorkState != -1 && isNetBreak) {
						isNetBreak = false;
						if (!mVideoView.isPlaying()) {
							mVideoView.start();
						}
					}

				}
			});

		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);

	}

	private void getIntentValue() {
		vrUrl = getIntent().getStringExtra("MediaUrl");
	}

	/**
	 * Position in milliseconds from the previous check. It starts at 0, so a first check that
	 * still reads 0 while playing also counts as a stall.
	 */
	int old_duration = 0;
	private final Handler mHandlerLock = new Handler();

	private Runnable mRunLock = new Runnable() {

		@Override
		public void run() {

			if (mVideoView != null) {
				int duration = mVideoView.getCurrentPosition();
				// For example, 4000 followed by 4000 one second later while isPlaying is true
				// counts as a stall and pauses; 4000 followed by 5000 continues.
				if (old_duration == duration) {
					// 卡了
					if (mVideoView.isPlaying()) {
						LogUtil.i("卡主了");
						mVideoView.pause();
					}
				}
				old_duration = duration;

				// Reschedules itself each second for as long as the view exists; once mVideoView
				// is null the loop ends.
				mHandlerLock.postDelayed(mRunLock, 1000);
			}
		}
	};
	private boolean isNetBreak = false;

	@Override
	protected void onPause() {
		super.onPause();

		mVideoView.pause();

	}

	@Override
	protected void onResume() {
		super.onResume();

		mVideoView.resume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVideoView.pause();
		// With the view null, a run of mRunLock that still fires skips its work and does not
		// reschedule.
		mVideoView = null;
		unregisterReceiver(networkReceiver);
		// 消除runnable
		mHandlerLock.removeCallbacks(mRunLock);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int rot = getWindowManager().getDefaultDisplay().getRotation();
		LogUtil.i("onConfigurationChanged : " + newConfig + ", rot : " + rot);

		// The two landscape rotations fill the parent and go fullscreen. ROTATION_180 changes
		// nothing.
		if (rot == Surface.ROTATION_90 || rot == Surface.ROTATION_270) {
			// landscape
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			mRlVideoLayout.setLayoutParams(lp);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (rot == Surface.ROTATION_0) {
			// portrait

			mRlVideoLayout.setLayoutParams(mVideoViewLayoutParams);

			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
		}

	}
}
