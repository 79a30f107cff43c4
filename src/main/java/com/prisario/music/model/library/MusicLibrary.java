/*
 * Joins the device's MediaStore songs with the app's playlist database. Songs are always read
 * fresh from MediaStore, while set membership lives in set_music as pairs of set and song ids, so
 * a set's contents are where the two overlap. MyApplication builds the instance, and getInstance
 * returns it once built.
 */
package com.prisario.music.model.library;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.dao.MusicSetDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class MusicLibrary {
	private static MusicLibrary instance;
	private final Context context;
	private final MusicSetDao dao;

	public MusicLibrary(Context context) {
		this.context = context;
		dao = new MusicSetDao(context);
		// Each construction replaces the shared instance, so getInstance returns the most recent
		// library.
		instance = this;
	}

	public static MusicLibrary getInstance() {
		return instance;
	}

	public MusicSetDao getMusicSetDao() {
		return dao;
	}

	public ArrayList getAllMusics() {
		// First maps each album id to its album art path, so each song can take its album's art
		// without a query per song.
		HashMap arts = new HashMap();
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { "_id", "album_art" }, null, null, null);
		while (cursor.moveToNext())
			arts.put(cursor.getLong(0), cursor.getString(1));
		cursor.close();
		ArrayList musics = new ArrayList();
		cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id",
				"title", "artist", "album", "duration", "_size", "_data", "album_id" }, null, null, null);
		// Indexes 0 to 7 follow the projection above; the album id at 7 looks up the art, which is
		// null when the album has none.
		while (cursor.moveToNext())
			musics.add(new Music(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getLong(4), cursor.getLong(5), cursor.getString(6), (String) arts.get(cursor.getLong(7))));
		cursor.close();
		return musics;
	}

	public ArrayList getMusics(MusicSet set) {
		// Fetches the set's song ids, then keeps only songs MediaStore still has, so rows for
		// songs no longer on the device don't show.
		HashSet ids = new HashSet();
		Cursor cursor = dao.getReadableDatabase().rawQuery("SELECT music_id FROM set_music WHERE set_id = ?",
				new String[] { set.getIdentifier() });
		while (cursor.moveToNext())
			ids.add(cursor.getInt(0));
		cursor.close();
		ArrayList musics = getAllMusics();
		// Walking backwards lets remove(i) drop items without shifting those still to check. The
		// result follows MediaStore's order, not the order songs were added.
		for (int i = musics.size() - 1; i >= 0; i--)
			if (!ids.contains(((Music) musics.get(i)).getId()))
				musics.remove(i);
		return musics;
	}

	/** true: every set, favorites (set 1) first; false: the user's own sets. */
	public ArrayList getMusicSets(boolean withFavorite) {
		ArrayList sets = new ArrayList();
		// Favorites is row 1, so >= 1 includes it and >= 2 leaves it out; ordering by id puts
		// favorites first.
		Cursor cursor = dao.getReadableDatabase().rawQuery("SELECT _id, name FROM music_set WHERE _id >= ? ORDER BY _id",
				new String[] { withFavorite ? "1" : "2" });
		while (cursor.moveToNext()) {
			MusicSet set = new MusicSet(cursor.getInt(0));
			set.setName(cursor.getString(1));
			sets.add(set);
		}
		cursor.close();
		return sets;
	}

	public MusicSet createSet(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// insert returns the new row id, which becomes the set's id; on failure it is -1.
		MusicSet set = new MusicSet((int) dao.getWritableDatabase().insert("music_set", null, values));
		set.setName(name);
		return set;
	}

	public void updateSet(MusicSet set) {
		dao.getWritableDatabase().execSQL("UPDATE music_set SET name = ? WHERE _id = ?",
				new Object[] { set.getName(), set.getId() });
	}

	public void deleteSet(MusicSet set) {
		String[] args = { set.getIdentifier() };
		// The set's membership rows go too, so set_music keeps no pairs for a missing set.
		dao.getWritableDatabase().delete("music_set", "_id = ?", args);
		dao.getWritableDatabase().delete("set_music", "set_id = ?", args);
	}

	public boolean addMusicToSet(int musicId, int setId) {
		ContentValues values = new ContentValues();
		values.put("set_id", setId);
		values.put("music_id", musicId);
		// With CONFLICT_IGNORE a repeat pair is skipped and insert returns -1, so this returns
		// false when the song is already in the set. Favoriting the same song twice gives false
		// the second time.
		return dao.getWritableDatabase().insertWithOnConflict("set_music", null, values,
				SQLiteDatabase.CONFLICT_IGNORE) != -1;
	}

	public boolean addSetToSet(MusicSet from, MusicSet to) {
		boolean added = false;
		for (Object music : getMusics(from))
			added |= addMusicToSet(((Music) music).getId(), to.getId());
		return added;
	}

	public void removeMusicFromSet(Music music, MusicSet set) {
		dao.getWritableDatabase().execSQL("DELETE FROM set_music WHERE set_id = ? AND music_id = ?",
				new Object[] { set.getId(), music.getId() });
	}

	public void deleteMusic(Music music) {
		// Removes the song from MediaStore by its id, then its rows in every set.
		context.getContentResolver().delete(
				ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.getId()), null, null);
		dao.getWritableDatabase().execSQL("DELETE FROM set_music WHERE music_id = ?", new Object[] { music.getId() });
	}
}
