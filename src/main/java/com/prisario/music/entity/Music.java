/*
 * Immutable record of one song from MediaStore, serializable so it can travel in Bundles. Identity
 * is the MediaStore id alone, and the title is its display text.
 */
package com.prisario.music.entity;

import java.io.Serializable;

public final class Music implements Serializable {
	private final int id;
	private final String title;
	private final String artist;
	private final String album;
	private final long duration;
	private final long size;
	private final String path;
	private final String albumArt;

	public Music(int id, String title, String artist, String album, long duration, long size, String path,
			String albumArt) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.duration = duration;
		this.size = size;
		this.path = path;
		this.albumArt = albumArt;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}

	public long getDuration() {
		return duration;
	}

	public long getSize() {
		return size;
	}

	public String getPath() {
		return path;
	}

	public String getAlbumArt() {
		return albumArt;
	}

	@Override
	public boolean equals(Object o) {
		// Records with the same id are equal whatever their other fields, so contains and indexOf
		// match songs loaded by separate queries.
		return o instanceof Music && ((Music) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		// ArrayAdapter rows show this, so song lists show titles.
		return title;
	}
}
