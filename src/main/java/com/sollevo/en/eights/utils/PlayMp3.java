package com.sollevo.en.eights.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.SeekBar;

import com.sollevo.en.eights.ContentActivity;

/**
 * Plays one lesson's mp3 from a URL or a file, and reports the position to the lesson screen
 * (ContentActivity.SET_PROGRESS_ING, as a String of the seek bar's scale) once a second.
 */
public class PlayMp3 implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnBufferingUpdateListener {

	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private Handler progressHandler = new Handler(Looper.getMainLooper());

	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			// Once the player is released, the loop stops here without reposting.
			if (mediaPlayer == null) {
				return;
			}
			// No report while the user drags the bar, so the thumb is not pulled away from the
			// finger.
			if (mediaPlayer.isPlaying() && !skbProgress.isPressed()) {
				int duration = mediaPlayer.getDuration();
				Handler handler = ContentActivity.getmHandler();
				if (duration > 0 && handler != null) {
					// Long arithmetic avoids int overflow, and the result is sent as a String; max
					// 100 at 30000 of 60000 ms gives "50".
					long position = (long) skbProgress.getMax()
							* mediaPlayer.getCurrentPosition() / duration;
					handler.sendMessage(handler.obtainMessage(
							ContentActivity.SET_PROGRESS_ING, String.valueOf(position)));
				}
			}
			progressHandler.postDelayed(this, 1000);
		}
	};

	public PlayMp3(SeekBar skbProgress) {
		this.skbProgress = skbProgress;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		// The loop starts with the object and runs until stop() or stop2().
		progressHandler.postDelayed(progressTask, 1000);
	}

	/**
	 * Starts the given URL or file path from its beginning; it plays once prepared.
	 */
	public void playUrl(String url) {
		if (mediaPlayer == null) {
			return;
		}
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e("PlayMp3", "cannot play " + url, e);
		}
	}

	public void play() {
		// Does nothing once stop() has released the player.
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Stops and releases the player; afterwards mediaPlayer is null.
	 */
	public void stop() {
		progressHandler.removeCallbacks(progressTask);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Stops the sound and the progress reports but keeps the player for stop() to release.
	 */
	public void stop2() {
		progressHandler.removeCallbacks(progressTask);
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// A stopped MediaPlayer cannot be resumed with start(); playUrl resets and prepares it
			// again.
			mediaPlayer.stop();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		skbProgress.setSecondaryProgress(skbProgress.getMax() * percent / 100);
	}
}
