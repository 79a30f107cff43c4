/*
 * Builds the long-press menu for a skin in SkinActivity's grid, reading the pressed skin from the
 * activity's adapter.
 */
package com.prisario.music.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.musicplayer.media.audiomp3.R;

/** A long press offers item 0, apply, and for the user's own skins item 1, remove. */
final class SkinContextMenuListener implements View.OnCreateContextMenuListener {
	private final SkinActivity activity;

	SkinContextMenuListener(SkinActivity activity) {
		this.activity = activity;
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 0, 0, R.string.skin_apply);
		// menuInfo from an AdapterView carries the pressed row's position; type 1 is the type
		// SkinAdapter.addSkin gives the skins it creates.
		if (activity.adapter.getSkin(((AdapterView.AdapterContextMenuInfo) menuInfo).position).type == 1)
			menu.add(0, 1, 0, R.string.skin_remove);
	}
}
