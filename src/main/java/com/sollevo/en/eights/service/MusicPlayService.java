package com.sollevo.en.eights.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.sollevo.en.eights.entity.SongEntity;
import com.sollevo.en.eights.fragment.MusicFmFragment;
import com.sollevo.en.eights.source.ComInterface;
import com.sollevo.en.eights.utils.BaseUtils;
import com.sollevo.en.eights.utils.SharedPreferencesUtil;
import com.sollevo.en.eights.utils.TestNet;

import java.util.Random;

/**
 * Plays the songs of the music tab. MusicFmFragment sends music_tag 1 (play) or 2 (pause) with the
 * song's address; the service reports progress, buffering, the end of a song and a missing network
 * to MusicFmFragment.mHandler, and at the end of a song moves musicPlayPostion by the saved play
 * mode and plays the next one.
 */
public class MusicPlayService extends Service implements ComInterface,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener {

	public static MediaPlayer player;
	/**
	 * Set when the shown song changes (a song ended, or previous/next) and cleared once a song is
	 * prepared: while it is set, a play request starts the shown song instead of resuming.
	 */
	public static boolean isonCompletionPlay = false;

	/**
	 * Main looper, because progressTask reads skbProgress, which is a view.
	 */
	private Handler progressHandler = new Handler(Looper.getMainLooper());

	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (player != null && player.isPlaying()) {
				int duration = player.getDuration();
				if (duration > 0) {
					int max = MusicFmFragment.skbProgress.getMax();
					// Scaled to the seek bar's range. The long cast keeps max * position from
					// overflowing int; for example, max 1000 at 90000 of 180000 ms gives 500.
					int progress = (int) ((long) max * player.getCurrentPosition() / duration);
					MusicFmFragment.mHandler.sendMessage(MusicFmFragment.mHandler.obtainMessage(
							MusicFmFragment.REFRESH_PLAY_PROGRESS, progress));
				}
			}
			// Reposts itself every second for the life of the service, also while paused;
			// onDestroy removes it.
			progressHandler.postDelayed(this, 1000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnBufferingUpdateListener(this);
		player.setOnCompletionListener(this);
		progressHandler.postDelayed(progressTask, 1000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (intent.getIntExtra(music_tag, 0) == MUSIC_PLAY_TAG) {
				// Resumes only when the fragment reports a pause and the shown song is unchanged;
				// otherwise the given address starts from its beginning.
				if (intent.getBooleanExtra(music_is_pause, false) && !isonCompletionPlay) {
					player.start();
				} else {
					play(intent.getStringExtra(music_url),
							intent.getBooleanExtra(music_issd_url, false));
				}
			} else if (intent.getIntExtra(music_tag, 0) == MUSIC_PAUSE_TAG) {
				if (player.isPlaying()) {
					player.pause();
				}
			}
		}
		return START_NOT_STICKY;
	}

	/**
	 * Starts a song from its beginning: a downloaded file at once, a remote one only with a
	 * network; without one the song playing before stops.
	 */
	private void play(String url, boolean isSdUrl) {
		if (!isSdUrl && !TestNet.isNetworkAvailable(this)) {
			// Reset, so the song that was playing stops instead of running on under the new
			// selection.
			player.reset();
			BaseUtils.toast(this, "网络不可用，请检查网络");
			MusicFmFragment.mHandler
					.sendEmptyMessage(MusicFmFragment.NET_NOCONECT_PROGRESSBAR_GONE);
			return;
		}
		try {
			player.reset();
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			Log.e("MusicPlayService", "cannot play " + url, e);
			MusicFmFragment.mHandler
					.sendEmptyMessage(MusicFmFragment.NET_NOCONECT_PROGRESSBAR_GONE);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Cleared only once the song is prepared, so a resume request during preparation restarts
		// the song rather than calling start() on an unprepared player.
		isonCompletionPlay = false;
		mp.start();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		int max = MusicFmFragment.skbProgress.getMax();
		// Maps percent 0..100 onto the bar's range; max 1000 at 40 % gives 400.
		MusicFmFragment.mHandler.sendMessage(MusicFmFragment.mHandler.obtainMessage(
				MusicFmFragment.REFRESH_MUSIC_BUFFERING_UPDATE, max * percent / 100));
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		int size = MusicFmFragment.songEntitys == null ? 0 : MusicFmFragment.songEntitys.size();
		// With no list loaded, playback stops after this song.
		if (size == 0) {
			return;
		}
		int position = MusicFmFragment.musicPlayPostion;
		// MUSIC_PLAY_TYPE_SX is the default when nothing is saved, and the default branch also
		// covers unknown values.
		switch (SharedPreferencesUtil.getInt(this, music_play_sx_type, MUSIC_PLAY_TYPE_SX)) {
		case MUSIC_PLAY_TYPE_SJ:
			// May pick the same song again.
			position = new Random().nextInt(size);
			break;
		case MUSIC_PLAY_TYPE_XH_ONE:
			break;
		case MUSIC_PLAY_TYPE_XH_ALL:
			position = (position + 1) % size;
			break;
		default:
			// In ordered play, the end of the last song stops playback and tells the fragment.
			if (position >= size - 1) {
				MusicFmFragment.mHandler
						.sendEmptyMessage(MusicFmFragment.MUSIC_PLAY_TYPE_SX_NO_NEXT);
				return;
			}
			position++;
			break;
		}
		// The position is stored and the fragment told before the next song starts, so the screen
		// shows the song that is about to play.
		MusicFmFragment.musicPlayPostion = position;
		MusicFmFragment.mHandler.sendEmptyMessage(MusicFmFragment.MUSIC_PLAY_COMPELTE);
		SongEntity next = MusicFmFragment.songEntitys.get(position);
		// A downloaded copy is preferred; this path must match where DownloadServices saves songs.
		if (BaseUtils.isFileExist("en_eight/music/", next.getSongName() + ".mp3")) {
			play(BaseUtils.sdRoot + "/en_eight/music/" + next.getSongName() + ".mp3", true);
		} else {
			play(next.getSongUrl(), false);
		}
	}

	@Override
	public void onDestroy() {
		// Removed before release, so the loop no longer polls the player.
		progressHandler.removeCallbacks(progressTask);
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
