/*
 * Owns one MediaPlayer and plays songs from a set, or from all songs when the set is null. The
 * set's song list stays cached until playSet, setLoaded(false) or updateQueue drops it. Each play
 * tells the registered fragments the song and its index, then starts a tick on the main looper
 * that reposts itself and reports the position every 200 ms while playing. The same Handler
 * carries the sleep timer, which stops the player when it fires.
 */
package com.prisario.music.model.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.library.MusicLibrary;

import java.io.IOException;
import java.util.ArrayList;

/** Plays a set (all songs when null), tells the resumed fragments; its own queue and mode too. */
public final class PlayController implements Runnable {
	private final MediaPlayer player = new MediaPlayer();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MusicSet set;
	/**
	 * Filled lazily by getMusics; null means the list is reloaded from MusicLibrary on next use.
	 */
	private ArrayList musics;
	private boolean shuffle;
	private final ArrayList<BaseFragment> listeners = new ArrayList<BaseFragment>();
	private Music currentMusic;
	/**
	 * Kept as one instance so that setSleepTime can remove the stop it posted earlier.
	 */
	private final Runnable sleepStop = player::stop;

	public PlayController getPlayController() {
		return this;
	}

	public PlayController getPlayQueue() {
		return this;
	}

	public PlayController getPlayMode() {
		return this;
	}

	public int getSetId() {
		return set == null ? 0 : set.getId();
	}

	public void setLoaded(boolean loaded) {
		if (!loaded)
			musics = null;
	}

	private ArrayList getMusics() {
		if (musics == null)
			musics = set == null ? MusicLibrary.getInstance().getAllMusics() : MusicLibrary.getInstance().getMusics(set);
		return musics;
	}

	public boolean isShuffle() {
		return shuffle;
	}

	public void setShuffle(boolean shuffle) {
		this.shuffle = shuffle;
	}

	public MusicSet getCurrentSet() {
		return set;
	}

	public Music getCurrentMusic() {
		return currentMusic;
	}

	public ArrayList getMusicList() {
		// A copy, so callers can change it without touching the cache.
		return new ArrayList(getMusics());
	}

	public int getAudioSessionId() {
		return player.getAudioSessionId();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	/** Plays music, or the set's first song when null. */
	public void playSet(MusicSet set, Music music) {
		this.set = set;
		musics = null;
		// An empty set with no song given plays nothing.
		if (music == null && !getMusics().isEmpty())
			music = (Music) getMusics().get(0);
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
			// A failed load is only printed: listeners are still told of the song, and run finds
			// the player idle, so no tick starts.
			e.printStackTrace();
		}
		// -1 when the song is not in the current list.
		int index = getMusics().indexOf(music);
		for (BaseFragment listener : listeners) {
			listener.onMusicChanged(music);
			listener.onPlayIndexChanged(index);
		}
		// Removing any pending tick first keeps a single chain of posts.
		handler.removeCallbacks(this);
		run();
	}

	public void run() {
		// Once playback stops the chain ends, and the next play starts it again.
		if (player.isPlaying()) {
			for (BaseFragment listener : listeners)
				listener.onLrcTimeChanged(player.getCurrentPosition());
			handler.postDelayed(this, 200);
		}
	}

	public void updateQueue() {
		musics = null;
		ArrayList musics = getMusicList();
		for (BaseFragment listener : listeners)
			listener.onMusicListChanged(musics);
	}

	public void setSleepTime(int minutes) {
		handler.removeCallbacks(sleepStop);
		// Zero or less only cancels; the long multiplier keeps large minute counts from
		// overflowing int.
		if (minutes > 0)
			handler.postDelayed(sleepStop, minutes * 60000L);
	}

	public void addListener(BaseFragment listener) {
		listeners.add(listener);
		// A listener added mid-song hears the current song at once, though not its index.
		if (currentMusic != null)
			listener.onMusicChanged(currentMusic);
	}

	public void removeListener(BaseFragment listener) {
		listeners.remove(listener);
	}
}
