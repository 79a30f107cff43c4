/*
 * Opens the version-1 database file; on first creation it makes both tables and seeds the
 * favorites row.
 */
package com.prisario.music.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The playlists (music_set) and their songs (set_music). */
public final class MusicSetDao extends SQLiteOpenHelper {
	public MusicSetDao(Context context) {
		super(context, "music_set.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE music_set (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
		// The unique pair allows each song only once per set; MusicLibrary.addMusicToSet relies on
		// it to ignore repeats.
		db.execSQL("CREATE TABLE set_music (set_id INTEGER, music_id INTEGER, UNIQUE (set_id, music_id))");
		// AUTOINCREMENT on an empty table gives this first row id 1.
		db.execSQL("INSERT INTO music_set (name) VALUES (?)", new Object[] { "Favorites" }); // set 1
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
