package com.prisario.music.model.player;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.library.MusicLibrary;

import java.util.ArrayList;

/** The songs of the set that plays (all songs when set is null), loaded lazily, and the play mode. */
public final class PlayQueue {
	MusicSet set;
	private ArrayList musics;
	private boolean shuffle;

	public int getSetId() {
		return set == null ? 0 : set.getId();
	}

	public void setLoaded(boolean loaded) {
		if (!loaded)
			musics = null;
	}

	ArrayList getMusics() {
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
}
