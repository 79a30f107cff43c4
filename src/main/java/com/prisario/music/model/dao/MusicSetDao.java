package com.prisario.music.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.musicplayer.media.audiomp3.R;

public final class MusicSetDao extends SQLiteOpenHelper {
	private final Context context;

	public MusicSetDao(Context context) {
		super(context, "music_set.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE music_set (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
		db.execSQL("CREATE TABLE set_music (set_id INTEGER, music_id INTEGER, UNIQUE (set_id, music_id))");
		// The favorites set, id 1
		ContentValues values = new ContentValues();
		values.put("name", context.getString(R.string.favorite));
		db.insert("music_set", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
