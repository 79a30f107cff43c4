package com.prisario.music.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.TreeSet;

/** Stand-in for the host's media provider: audio, albums (folders) and images over the emulated storage. */
public final class MediaStoreProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// Selection, its arguments and the sort order are ignored, so every matching file under
		// external storage comes back in path order; the platform's media provider filters and
		// sorts by them.
		MatrixCursor cursor = new MatrixCursor(projection);
		for (File file : rows(uri)) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++)
				row[i] = value(projection[i], file);
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int count = 0;
		for (File file : rows(uri))
			count += file.delete() ? 1 : 0;
		return count;
	}

	/** uri: content://media/external/{audio/media, audio/albums, images/media}[/id] */
	private static TreeSet<File> rows(Uri uri) {
		List<String> path = uri.getPathSegments();
		TreeSet<File> files = new TreeSet<File>();
		walk(Environment.getExternalStorageDirectory(), path.get(1).equals("images") ? "jpg|png" : "wav|mp3",
				path.get(2).equals("albums"), files);
		if (path.size() > 3)
			files.removeIf(file -> id(file) != Long.parseLong(path.get(3)));
		return files;
	}

	private static void walk(File dir, String types, boolean albums, TreeSet<File> files) {
		for (File file : dir.listFiles())
			if (file.isDirectory())
				walk(file, types, albums, files);
			else if (file.getName().matches(".*\\.(" + types + ")"))
				files.add(albums ? dir : file);
	}

	private static long id(File file) {
		return file.getPath().hashCode() & 0x7fffffffL;
	}

	private static Object value(String column, File file) {
		switch (column) {
		case "_id":
			return id(file);
		case "_data":
			return file.getPath();
		case "title":
			return file.getName().replaceFirst("\\.[^.]*$", "");
		case "album":
			return file.getParentFile().getName();
		case "album_id":
			return id(file.getParentFile());
		case "artist":
			return MediaStore.UNKNOWN_STRING;
		case "_size":
			return file.length();
		case "duration": // from a WAV header: data bytes * 1000 / byte rate
			try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
				in.seek(28);
				return file.getName().endsWith(".wav") ? (file.length() - 44) * 1000 / Integer.reverseBytes(in.readInt()) : 0;
			} catch (IOException e) {
				return 0;
			}
		case "album_art":
			TreeSet<File> images = new TreeSet<File>();
			walk(file, "jpg|png", false, images);
			return images.isEmpty() ? null : images.first().getPath();
		}
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
