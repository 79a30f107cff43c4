/*
 * Displays one track's title, album, artist, formatted duration, formatted size and file path, all
 * read from the Music handed to newInstance.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.util.FormatUtil;
import com.musicplayer.media.audiomp3.R;

/**
 * Read-only view of one track's fields. Every button closes the dialog, and only ok continues on
 * to DeleteMusicDialog.
 */
public final class DialogMusicDetail extends BaseDialog implements
		View.OnClickListener {

	/**
	 * Read back from the arguments bundle in onCreateView, so it is restored when the fragment is
	 * recreated.
	 */
	private Music music;

	public static DialogMusicDetail newInstance(Music music) {
		DialogMusicDetail dialog = new DialogMusicDetail();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Precondition: the dialog must be built through newInstance, since every setText below
		// dereferences music.
		if (getArguments() != null)
			music = (Music) getArguments().getSerializable("music");
		View contentView = inflater.inflate(R.layout.dialog_music_detail, null);
		((TextView) contentView.findViewById(R.id.tv_music_detail_name))
				.setText(music.getTitle());
		((TextView) contentView.findViewById(R.id.tv_music_detail_album))
				.setText(music.getAlbum());
		((TextView) contentView.findViewById(R.id.tv_music_detail_artist))
				.setText(music.getArtist());
		((TextView) contentView.findViewById(R.id.tv_music_detail_duration))
				.setText(FormatUtil.formatDuration(music.getDuration()));
		((TextView) contentView.findViewById(R.id.tv_music_detail_size))
				.setText(FormatUtil.formatSize(music.getSize()));
		((TextView) contentView.findViewById(R.id.tv_music_detail_path))
				.setText(music.getPath());
		// Both buttons go to onClick, which tells them apart by view id.
		contentView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return contentView;
	}

	@Override
	public final void onClick(View v) {
		dismiss();
		int id = v.getId();
		if (id == R.id.dialog_button_ok) {
			DeleteMusicDialog dialog = new DeleteMusicDialog();
			Bundle bundle = new Bundle();
			bundle.putSerializable("music", music);
			dialog.setArguments(bundle);
			// Shown through the parent fragment's child manager rather than this dialog's, so the
			// delete dialog does not depend on the dialog just dismissed; getParentFragment() must
			// be non-null, so this dialog must itself be shown from a fragment.
			dialog.show(getParentFragment().getChildFragmentManager(), null);
		}
	}
}
