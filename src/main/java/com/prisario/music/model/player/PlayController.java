package com.prisario.music.model.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.io.IOException;
import java.util.ArrayList;

/** Plays the queue and tells the resumed fragments what changes. */
public final class PlayController implements Runnable {
	private final MediaPlayer player = new MediaPlayer();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PlayQueue queue = new PlayQueue();
	private final ArrayList<BaseFragment> listeners = new ArrayList<BaseFragment>();
	private Music currentMusic;
	private final Runnable sleepStop = player::stop;

	public PlayQueue getPlayQueue() {
		return queue;
	}

	public PlayQueue getPlayMode() {
		return queue;
	}

	public MusicSet getCurrentSet() {
		return queue.set;
	}

	public Music getCurrentMusic() {
		return currentMusic;
	}

	/** A copy of the queue: callers may change it. */
	public ArrayList getMusicList() {
		return new ArrayList(queue.getMusics());
	}

	public int getAudioSessionId() {
		return player.getAudioSessionId();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	/** Queues the set (all songs when null) and plays music, or its first song when music is null. */
	public void playSet(MusicSet set, Music music) {
		queue.set = set;
		queue.setLoaded(false);
		if (music == null && !queue.getMusics().isEmpty())
			music = (Music) queue.getMusics().get(0);
		if (music != null)
			play(music);
	}

	public void play(Music music) {
		currentMusic = music;
		try {
			player.reset();
			player.setDataSource(music.getPath());
			player.prepare();
			player.start();
		} catch (IOException e) {
			Log.e("PlayController", "play " + music.getPath(), e);
		}
		int index = queue.getMusics().indexOf(music);
		for (BaseFragment listener : listeners) {
			listener.onMusicChanged(music);
			listener.onPlayIndexChanged(index);
		}
		handler.removeCallbacks(this);
		run();
	}

	/** Tells the play time a few times a second while a song plays. */
	public void run() {
		if (player.isPlaying()) {
			for (BaseFragment listener : listeners)
				listener.onLrcTimeChanged(player.getCurrentPosition());
			handler.postDelayed(this, 200);
		}
	}

	public void updateQueue() {
		queue.setLoaded(false);
		ArrayList musics = getMusicList();
		for (BaseFragment listener : listeners)
			listener.onMusicListChanged(musics);
	}

	public void setSleepTime(int minutes) {
		handler.removeCallbacks(sleepStop);
		if (minutes > 0)
			handler.postDelayed(sleepStop, minutes * 60000L);
	}

	public void addListener(BaseFragment listener) {
		listeners.add(listener);
		if (currentMusic != null)
			listener.onMusicChanged(currentMusic);
	}

	public void removeListener(BaseFragment listener) {
		listeners.remove(listener);
	}
}
