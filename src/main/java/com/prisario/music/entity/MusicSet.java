/*
 * A playlist: a fixed database id plus a changeable name that adapters display; equality and hash
 * use the id only.
 */
package com.prisario.music.entity;

import com.prisario.music.model.library.MusicLibrary;

import java.io.Serializable;

public final class MusicSet implements Serializable {
	private final int id;
	private String name;

	public MusicSet(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The id as text, used as the SQL argument and as intent data; id 3 gives "3".
	 */
	public String getIdentifier() {
		return String.valueOf(id);
	}

	public String getAlbumArt() {
		// Scans the set's songs and returns the first non-null album art, or null; each call
		// queries the library again.
		for (Object music : MusicLibrary.getInstance().getMusics(this))
			if (((Music) music).getAlbumArt() != null)
				return ((Music) music).getAlbumArt();
		return null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MusicSet && ((MusicSet) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
