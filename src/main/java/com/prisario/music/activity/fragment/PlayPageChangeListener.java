/*
 * Turns a swipe to another page of the player's pager into playback of that page's song, then asks
 * MusicPlayActivity to refresh its favorite box.
 */
package com.prisario.music.activity.fragment;

import android.support.v4.view.ViewPager;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayController;

final class PlayPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final MusicPlayFragment fragment;

	PlayPageChangeListener(MusicPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		Music music = (Music) fragment.pagerAdapter.musics.get(position);
		PlayController controller = fragment.getPlayController();
		// Selecting the page of the song already playing does nothing, so that song isn't
		// restarted.
		if (!music.equals(controller.getCurrentMusic())) {
			controller.play(music);
			((MusicPlayActivity) fragment.activity).refreshFavorite();
		}
	}
}
