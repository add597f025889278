/*
 * Plays one MP4 from an intent URL with ExoPlayer inside a PlayerView. onCreate builds the player
 * and prepares the media source but keeps it paused, so the user starts playback from the view's
 * controls. A playback error saves the current position, and the view's preparer later re-prepares
 * the same source and seeks back to it when the network is up. The lifecycle methods pause on
 * leave, resume on return (except the first resume) and release the player on destroy.
 */
package com.b2b.mengtu.vr;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.util.NetUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_exo_player)
public class ExoPlayerActivity extends BaseActivity {

	@ViewInject(R.id.simple_exo_playerview)
	private PlayerView simpleExoPlayerView;
	private SimpleExoPlayer mInternalPlayer;
	private DefaultBandwidthMeter mBandwidthMeter;
	private String vrUrl;
	/**
	 * Lets onResume skip autoplay on the resume that directly follows onCreate.
	 */
	private boolean isFirstIn = true;
	/**
	 * Position in milliseconds saved by onPlayerError and used by preparePlayback. It stays 0
	 * until an error, so a re-prepare before any error starts from the beginning.
	 */
	private long errorPosition = 0;

	private ProgressBar progressBar;

	
	@Event(value = R.id.title_rl_btn_left, type = View.OnClickListener.class)
	private void back(View v){
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.i("onCreate");
		getIntentValue();

		RenderersFactory renderersFactory = new DefaultRenderersFactory(this);

		DefaultTrackSelector trackSelector = new DefaultTrackSelector();

		mInternalPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
		simpleExoPlayerView.setPlayer(mInternalPlayer);

		// The view calls this preparer when play is requested while the player needs preparing,
		// for example after an error. With no network it only shows a toast and leaves the player
		// as it is.
		simpleExoPlayerView.setPlaybackPreparer(new PlaybackPreparer() {

			@Override
			public void preparePlayback() {
				LogUtil.i("preparePlayback");
				if (!NetUtils.isNetworkAvalible(ExoPlayerActivity.this)) {
					ToastUtils.toast("当前网络异常");
				} else {
					mInternalPlayer.prepare(getMediaSource(Uri.parse(vrUrl)));
					mInternalPlayer.seekTo(errorPosition);
					mInternalPlayer.setPlayWhenReady(true);
				}

			}
		});

		// Must exist before the prepare below, because getMediaSource hands it to the data source
		// factory.
		mBandwidthMeter = new DefaultBandwidthMeter();

		mInternalPlayer.addListener(mEventListener);

		mInternalPlayer.prepare(getMediaSource(Uri.parse(vrUrl)));

		// Prepared but paused, so loading begins now while playback waits for the user.
		mInternalPlayer.setPlayWhenReady(false);

	}

	private void getIntentValue() {
		vrUrl = getIntent().getStringExtra("MediaUrl");
		// A missing extra, or a URL with no ".mp4" anywhere in it, falls back to a built-in
		// sample. "a/b.mp4?t=1" is kept because lastIndexOf finds ".mp4" at any position.
		if (vrUrl == null || vrUrl.lastIndexOf(".mp4") == -1) {
			vrUrl = "http://static.video-host.example/upload/video/芽庄市中心.mp4";
		}
		LogUtil.i("vrUrl==" + vrUrl);
	}

	private Player.EventListener mEventListener = new Player.EventListener() {

		@Override
		public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
		}

		@Override
		public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

		}

		@Override
		public void onLoadingChanged(boolean isLoading) {

			LogUtil.i("onLoadingChanged---isLoading==" + isLoading);
		}

		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
			LogUtil.i("onPlayerStateChanged---playWhenReady==" + playWhenReady);

			// Only buffering and ready drive the loading indicator; idle and ended just log.
			switch (playbackState) {
			case ExoPlayer.STATE_IDLE:
				LogUtil.i("STATE_IDLE");
				break;
			case ExoPlayer.STATE_BUFFERING:
				showLoading();
				LogUtil.i("STATE_BUFFERING");
				break;
			case ExoPlayer.STATE_READY:
				closeLoading();
				LogUtil.i("STATE_READY");
				break;

			case ExoPlayer.STATE_ENDED:
				LogUtil.i("STATE_ENDED");
				break;

			}
		}

		@Override
		public void onRepeatModeChanged(int repeatMode) {
		}

		@Override
		public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
		}

		@Override
		public void onPlayerError(ExoPlaybackException error) {
			// Hides the indicator, because after an error no ready state follows to hide it.
			closeLoading();
			LogUtil.i("onPlayerError---error==" + error.getMessage());
			ToastUtils.toast("无法播放此视频,请检查您的网络");
			if (mInternalPlayer != null) {
				// Saved so the next preparePlayback resumes near the point of failure instead of
				// at 0.
				errorPosition = mInternalPlayer.getCurrentPosition();
			}

			switch (error.type) {
			}
		}

		@Override
		public void onPositionDiscontinuity(int reason) {
		}

		@Override
		public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
		}

		@Override
		public void onSeekProcessed() {
			LogUtil.i("onSeekProcessed");
		}
	};

	private MediaSource getMediaSource(Uri uri) {
		Util.inferContentType(uri);

		// Each call builds a new factory, with the package name in the user agent and the shared
		// bandwidth meter. The extractor source then detects the container format from the stream.
		DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()), mBandwidthMeter);

		ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

		return new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtil.i("onConfigurationChanged");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.i("onPause");
		// Only pauses; the prepared player and its buffer are kept for onResume.
		mInternalPlayer.setPlayWhenReady(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i("onResume");
		// The first resume comes straight after onCreate and is skipped, which keeps the paused
		// start. Every later resume restarts playback.
		if (!isFirstIn) {
			mInternalPlayer.setPlayWhenReady(true);
		}
		isFirstIn = false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i("onDestroy");
		// Stop, detach the listener, then release; the player must not be used after release.
		mInternalPlayer.stop();
		mInternalPlayer.removeListener(mEventListener);
		mInternalPlayer.release();
	}
}
