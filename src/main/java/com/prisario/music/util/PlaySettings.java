/*
 * Reads and writes the lrc_show flag in the default shared preferences; it is true when never set,
 * and commit writes before returning.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PlaySettings {
	private final SharedPreferences preferences;

	public PlaySettings(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean isLrcShow() {
		return preferences.getBoolean("lrc_show", true);
	}

	public void setLrcShow(boolean show) {
		preferences.edit().putBoolean("lrc_show", show).commit();
	}
}
