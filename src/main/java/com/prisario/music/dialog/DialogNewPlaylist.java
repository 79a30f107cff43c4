/*
 * Creates a playlist, or renames one when a MusicSet was handed to newInstance. On ok the trimmed
 * name must be non-empty and must not equal the name of any set MusicLibrary returns; either
 * failure shows a toast and keeps the dialog open. A rename updates the set in place, a create
 * asks MusicLibrary for a new set, and both end by handing the set id to the hosting fragment.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.activity.fragment.PlaylistFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.library.MusicLibrary;
import com.musicplayer.media.audiomp3.R;

import java.util.List;

public final class DialogNewPlaylist extends BaseDialog implements
		View.OnClickListener {

	private EditText nameInput;
	/**
	 * Null means create mode; in rename mode it is the set being renamed, and after a create it
	 * holds the newly created set.
	 */
	private MusicSet set;

	public static DialogNewPlaylist newInstance(MusicSet set) {
		DialogNewPlaylist dialog = new DialogNewPlaylist();
		// A null set leaves the arguments unset, so onCreateView keeps set null and stays in
		// create mode.
		if (set != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("set", set);
			dialog.setArguments(bundle);
		}
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null)
			set = (MusicSet) getArguments().getSerializable("set");
		View contentView = inflater
				.inflate(R.layout.dialog_new_playlist, null);
		contentView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(
				this);
		nameInput = (EditText) contentView
				.findViewById(R.id.new_playlist_edittext);
		if (set != null) {
			((TextView) contentView.findViewById(R.id.new_playlist_title))
					.setText(R.string.list_rename);
			nameInput.setText(set.getName());
			// Puts the cursor after the existing name so typing extends it.
			nameInput.setSelection(set.getName().length());
			
		}
		return contentView;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 创建列表
		case R.id.dialog_button_ok:
			// Trimmed, so "   " counts as empty and " Rock " is checked and stored as "Rock".
			String name = nameInput.getText().toString().trim();
			if (name.isEmpty()) {
				Toast.makeText(activity, R.string.equize_edit_input_error, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			final List sets = MusicLibrary.getInstance().getMusicSets(false);
			boolean contains = false;
			// Exact, case-sensitive String.equals over the sets returned by getMusicSets(false);
			// the first match ends the scan.
			for (int i = 0; i < sets.size(); i++) {
				if (((MusicSet) sets.get(i)).getName().equals(name)) {
					contains = true;
					break;
				}
			}
			if (contains) {
				Toast.makeText(activity, R.string.create_playlist_failed,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (set != null) {
				set.setName(name);
				MusicLibrary.getInstance().updateSet(set);
			} else {
				// The returned set is kept because its id is what the hosting fragment receives
				// below.
				set = MusicLibrary.getInstance().createSet(name);
			}
			Log.i("DialogNewPlayList", "createlist: set = " + set.toString());
			// The fragment from getParentFragment() decides the follow-up: DialogMusicAdd adds its pending item to
			// this set, and PlaylistFragment reloads its list. Any other fragment gets no
			// callback.
			Fragment fragment = getParentFragment();
			if (fragment instanceof DialogMusicAdd) {
				((DialogMusicAdd) fragment).onPlaylistChanged(set.getId());
			} else if (!(fragment instanceof DialogPlaylistOperation)
					&& (fragment instanceof PlaylistFragment)) {
				((PlaylistFragment) fragment).refreshList(set.getId());
			}
			// Reached only after a successful save; both error paths return earlier, leaving the
			// dialog open for another try.
			dismiss();
			break;
		// 取消
		case R.id.dialog_button_cancel:
			dismiss();
			break;

		default:
			break;
		}
	}
}
