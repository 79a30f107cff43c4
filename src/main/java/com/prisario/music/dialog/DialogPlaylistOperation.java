/*
 * Offers rename and delete for the one playlist handed to newInstance. Rename reopens the set in
 * DialogNewPlaylist's rename mode, while delete removes it through MusicLibrary and asks the
 * parent PlaylistFragment to reload.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.activity.fragment.PlaylistFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.library.MusicLibrary;
import com.musicplayer.media.audiomp3.R;

public final class DialogPlaylistOperation extends BaseDialog implements
		View.OnClickListener {

	private MusicSet set;

	public static DialogPlaylistOperation newInstance(MusicSet set) {
		DialogPlaylistOperation dialog = new DialogPlaylistOperation();
		// A null set leaves the arguments unset, so set stays null in onCreateView.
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
		if (getArguments() != null) {
			set = (MusicSet) getArguments().getSerializable("set");
		}
		View contentView = inflater.inflate(R.layout.dialog_playlist_opration,
				null);
		View rename = contentView.findViewById(R.id.playlist_opration_rename);
		View delete = contentView.findViewById(R.id.playlist_opration_delete);
		rename.setOnClickListener(this);
		delete.setOnClickListener(this);
		return contentView;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// 重命名
		case R.id.playlist_opration_rename:
			dismiss();
			// Shown on the parent fragment's child manager, so the rename dialog's
			// getParentFragment() is that fragment, which receives its refresh callback, and not
			// this dismissed dialog.
			DialogNewPlaylist.newInstance(set).show(getParentFragment().getChildFragmentManager(), null);
			break;
		// 删除
		case R.id.playlist_opration_delete:
			dismiss();
			// Deleted before the refresh so the reload no longer sees it. The fragment from getParentFragment()
			// must be a PlaylistFragment for this branch.
			MusicLibrary.getInstance().deleteSet(set);
			((PlaylistFragment) getParentFragment()).refreshList(set.getId());// 刷新界面
			break;

		default:
			break;
		}
	}

}
