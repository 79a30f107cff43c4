/*
 * Writes the chosen songs into the fragment's set off the main thread, then posts onAddFinished
 * through the fragment's handler.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.entity.Music;
import com.prisario.music.model.library.MusicLibrary;

final class AddMusicThread extends Thread {
	private final AddToListFragment fragment;

	AddMusicThread(AddToListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		for (int i = 0; i < fragment.selectFlags.length; i++)
			if (fragment.selectFlags[i])
				MusicLibrary.getInstance().addMusicToSet(((Music) fragment.allMusics.get(i)).getId(),
						fragment.musicSet.getId());
		// Posting hands the finish step to the fragment's handler rather than running it on this
		// worker thread.
		fragment.handler.post(() -> AddToListFragment.onAddFinished(fragment));
	}
}
