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
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Stand-in for the host's media provider ("media"): audio media, audio albums and images media over
 * the files in the emulated external storage, one row a file (an album: a folder of songs). Only the
 * start example and the tests register it.
 */
public final class MediaStoreProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	/** uri: content://media/external/{audio/media, audio/albums, images/media}[/id]. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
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

	private static List<File> rows(Uri uri) {
		List<String> segments = uri.getPathSegments();
		boolean albums = "albums".equals(segments.get(2));
		TreeSet<File> files = new TreeSet<File>();
		walk(Environment.getExternalStorageDirectory(), "images".equals(segments.get(1)), albums, files);
		List<File> rows = new ArrayList<File>();
		for (File file : files)
			if (segments.size() < 4 || id(file) == Long.parseLong(segments.get(3)))
				rows.add(file);
		return rows;
	}

	private static void walk(File dir, boolean images, boolean albums, TreeSet<File> files) {
		File[] children = dir.listFiles();
		for (File file : children == null ? new File[0] : children) {
			if (file.isDirectory())
				walk(file, images, albums, files);
			else if (images ? isImage(file) : file.getName().matches("(?i).*\\.(wav|mp3|ogg)"))
				files.add(albums ? dir : file);
		}
	}

	private static boolean isImage(File file) {
		return file.getName().matches("(?i).*\\.(jpg|png)");
	}

	private static long id(File file) {
		return file.getAbsolutePath().hashCode() & 0x7fffffffL;
	}

	private static Object value(String column, File file) {
		switch (column) {
		case "_id":
			return id(file);
		case "_data":
			return file.getAbsolutePath();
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
		case "duration":
			return wavDuration(file);
		case "album_art":
			for (File image : file.listFiles())
				if (isImage(image))
					return image.getAbsolutePath();
		}
		return null;
	}

	/** From a WAV header: data bytes * 1000 / byte rate; 0 for other files. */
	private static long wavDuration(File file) {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] header = new byte[44];
			in.readFully(header);
			if (!new String(header, 8, 4, "US-ASCII").equals("WAVE"))
				return 0;
			long byteRate = (header[28] & 0xff) | (header[29] & 0xff) << 8 | (header[30] & 0xff) << 16;
			return (file.length() - 44) * 1000 / byteRate;
		} catch (IOException e) {
			return 0;
		}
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
