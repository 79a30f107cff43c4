/*
 * Lists and stores background skins. Bundled skins come from the skin/res asset folder as type 0.
 * The user's images are kept as newline-joined paths under the user_skins preference as type 1,
 * and open reads either kind back. getImagePath turns a picked content URI into a file path
 * through its _data column.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SkinManager {

	public static ArrayList getSkins(Context context) {
		ArrayList skins = new ArrayList();
		try {
			for (String name : context.getAssets().list("skin/res"))
				skins.add(skin(0, "skin/res/" + name));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return skins;
	}

	public static ArrayList getUserSkins(Context context) {
		ArrayList skins = new ArrayList();
		String paths = PreferenceManager.getDefaultSharedPreferences(context).getString("user_skins", "");
		// TextUtils.split gives an empty array for an empty string, so no saved skins means an
		// empty list.
		for (String path : TextUtils.split(paths, "\n"))
			skins.add(skin(1, path));
		return skins;
	}

	public static SkinInfo skin(int type, String path) {
		SkinInfo skin = new SkinInfo();
		skin.type = type;
		skin.path = path;
		return skin;
	}

	/** A skin's image: type 0 an asset, type 1 a file. */
	public static InputStream open(Context context, int type, String path) throws IOException {
		return type == 0 ? context.getAssets().open(path) : new FileInputStream(path);
	}

	public static String getImagePath(Context context, Uri uri) {
		if (uri == null)
			return null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
		if (cursor == null)
			return null;
		// No row gives null, as do a null URI and a null cursor.
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return path;
	}

	public void saveUserSkins(Context context, List skins) {
		ArrayList paths = new ArrayList();
		// Only type 1 entries are kept, which is what getUserSkins reads back; a path that
		// contains a newline would come back as two.
		for (Object skin : skins)
			if (((SkinInfo) skin).type == 1)
				paths.add(((SkinInfo) skin).path);
		// commit writes before it returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("user_skins", TextUtils.join("\n", paths)).commit();
	}
}
