/*
 * Entry screen that reads an extra_type and extra_data pair from its intent. It starts playback
 * when they name a known playlist or song, then forwards to the player, or else to the main
 * screen, before closing itself.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.library.MusicLibrary;
import com.prisario.music.model.player.PlayController;

public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type = getIntent().getStringExtra("extra_type");
		String data = getIntent().getStringExtra("extra_data");
		PlayController controller = ((MyApplication) getApplication()).musicManager.getPlayController();
		Intent next = new Intent(this, MainActivity.class);
		// For music_set the data is a set identifier, its id as text such as "3"; for music it is
		// the file path. With no match, or any other type, next still points at MainActivity.
		if ("music_set".equals(type)) {
			for (Object set : MusicLibrary.getInstance().getMusicSets(true))
				if (((MusicSet) set).getIdentifier().equals(data)) {
					controller.playSet((MusicSet) set, null);
					next.setClass(this, MusicPlayActivity.class);
				}
		} else if ("music".equals(type)) {
			for (Object music : MusicLibrary.getInstance().getAllMusics())
				if (((Music) music).getPath().equals(data)) {
					controller.playSet(null, (Music) music);
					next.setClass(this, MusicPlayActivity.class);
				}
		}
		startActivity(next);
		// Finishing keeps this screen off the back stack, so back from the next screen doesn't
		// return here.
		finish();
	}
}
