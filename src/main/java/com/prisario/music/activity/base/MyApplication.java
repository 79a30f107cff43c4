/*
 * Creates the process-wide MusicLibrary and PlayController once at startup. Building the library
 * also sets MusicLibrary.getInstance(), which stays null until this onCreate runs.
 */
package com.prisario.music.activity.base;

import android.app.Application;

import com.prisario.music.model.library.MusicLibrary;
import com.prisario.music.model.player.PlayController;

public class MyApplication extends Application {
	public PlayController musicManager;
	public MusicLibrary dataManager;

	@Override
	public void onCreate() {
		super.onCreate();
		dataManager = new MusicLibrary(this);
		musicManager = new PlayController();
	}
}
