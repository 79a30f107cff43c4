/*
 * Builds the delete-song confirmation from arguments stored by newInstance, so the values survive
 * the dialog being recreated. When OK is pressed it applies the delete through MusicLibrary.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.musicplayer.media.audiomp3.R;
import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.library.MusicLibrary;
import com.prisario.music.service.MusicPlayService;

/** Confirms, then takes the song out of the set or, without a set, deletes its file. */
public final class DeleteMusicDialog extends BaseDialog implements DialogInterface.OnClickListener {

	public static DeleteMusicDialog newInstance(MusicSet set, Music music) {
		DeleteMusicDialog dialog = new DeleteMusicDialog();
		Bundle bundle = new Bundle();
		// A null set is stored as is and read back as null in onClick.
		bundle.putSerializable("set", set);
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Music music = (Music) getArguments().getSerializable("music");
		return new AlertDialog.Builder(activity).setMessage(getString(R.string.delete_music, music.getTitle()))
				.setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, null).create();
	}

	public void onClick(DialogInterface dialog, int which) {
		Music music = (Music) getArguments().getSerializable("music");
		MusicSet set = (MusicSet) getArguments().getSerializable("set");
		// Removing from a set drops only its set_music row; deleteMusic removes the MediaStore
		// entry and the song's rows in every set.
		if (set != null)
			MusicLibrary.getInstance().removeMusicFromSet(music, set);
		else
			MusicLibrary.getInstance().deleteMusic(music);
		// Either way the service is told to update its queue after the change.
		MusicPlayService.sendAction(activity, "opraton_action_update_music_queue");
	}
}
