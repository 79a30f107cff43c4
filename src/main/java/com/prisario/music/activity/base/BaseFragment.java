/*
 * Base for fragments: it keeps the host activity and listens to the shared play controller only
 * while resumed, registering in onResume and unregistering in onPause. Subclasses override the
 * empty callbacks for song, list, index and lyric-time changes.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayController;

import java.util.ArrayList;

public class BaseFragment extends Fragment {
	public FragmentActivity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	public PlayController getPlayController() {
		return ((MyApplication) activity.getApplication()).musicManager.getPlayController();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with removeListener in onPause, so a paused fragment receives no updates and
		// isn't left registered.
		getPlayController().addListener(this);
	}

	@Override
	public void onPause() {
		getPlayController().removeListener(this);
		super.onPause();
	}

	/**
	 * No-op hooks, so a subclass overrides only the events it needs.
	 */
	public void onMusicChanged(Music music) {
	}

	public void onMusicListChanged(ArrayList musics) {
	}

	public void onPlayIndexChanged(int index) {
	}

	public void onLrcTimeChanged(int time) {
	}
}
