/*
 * Shows a list of playlists with a trailing create-playlist row, and adds either one track or a
 * whole set to the chosen playlist. The arguments hold a Music or a MusicSet. onCreateView reads
 * them and builds the row names from MusicLibrary's sets plus the extra row, and onItemClick maps
 * a row position back into those sets. The last row opens DialogNewPlaylist as a child of this
 * dialog, which calls onPlaylistChanged with the new set's id once it has created it.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.dao.MusicSetDao;
import com.prisario.music.model.library.MusicLibrary;
import com.prisario.music.service.MusicPlayService;
import com.musicplayer.media.audiomp3.R;

import java.util.ArrayList;

public final class DialogMusicAdd extends BaseDialog implements
		View.OnClickListener, OnItemClickListener {

	/**
	 * Kept parallel to names: names at index i is the name of the set at index i for every i below
	 * sets.size(), and names has exactly one more entry, the create row.
	 */
	private ArrayList sets;
	private ArrayList names = new ArrayList();
	private Music music;
	private MusicSet set;
	private MusicSetDao musicSetDao;
	private ArrayAdapter adapter;

	public static DialogMusicAdd newInstance(Music music) {
		DialogMusicAdd dialog = new DialogMusicAdd();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	public static DialogMusicAdd newInstance(MusicSet set) {
		DialogMusicAdd dialog = new DialogMusicAdd();
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", set);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			music = (Music) getArguments().getSerializable("music");
			set = (MusicSet) getArguments().getSerializable("set");
		}
		musicSetDao = ((MyApplication) activity.getApplication()).dataManager
				.getMusicSetDao();
		View contentView = inflater.inflate(R.layout.dialog_music_add, null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.music_add_listview);
		sets = MusicLibrary.getInstance().getMusicSets(true);
		// names is a field created once, so without clearing, a rebuilt view would append every
		// name a second time.
		names.clear();
		for (MusicSet musicSet : (ArrayList<MusicSet>) sets) {
			this.names.add(musicSet.getName());
		}
		names.add(getString(R.string.create_playlist));
		adapter = new ArrayAdapter(this.activity,
				R.layout.dialog_music_add_item, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return contentView;
	}

	@Override
	public final void onClick(View v) {
		dismiss();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The last position is the create row; e.g. with 3 sets, names has 4 entries, position 3
		// opens the new-playlist dialog and positions 0 to 2 index into sets.
		if (position == names.size() - 1) {
			// Shown on this dialog's own child manager and without dismissing it, so the new
			// dialog's getParentFragment() is this one and can call onPlaylistChanged.
			DialogNewPlaylist dialog = DialogNewPlaylist.newInstance(null);// 创建新列表
			dialog.show(getChildFragmentManager(), null);
		} else {
			dismiss();
			boolean success = false;
			// music is checked first when both arguments are present; with neither, success stays
			// false and the toast reports the item as already contained.
			if (music != null) {
				success = MusicLibrary.getInstance().addMusicToSet(music.getId(),
						((MusicSet) sets.get(position)).getId());
			} else if (set != null) {
				success = MusicLibrary.getInstance().addSetToSet(set,
						(MusicSet) sets.get(position));
			}
			// When the target is the set currently queued, the queue is marked unloaded and the
			// service is told to reload it, so the added entry shows up in playback.
			if (getPlayQueue().getSetId() == ((MusicSet) sets
					.get(position)).getId()) {
				getPlayQueue().setLoaded(false);
				MusicPlayService.sendAction(this.activity,
						"opraton_action_update_music_queue");
			}
			// A target set id of 1 makes a hosting MusicPlayActivity refresh its favorite state.
			if (((MusicSet) sets
					.get(position)).getId() == 1
					&& activity instanceof MusicPlayActivity) {
				((MusicPlayActivity) activity).refreshFavorite();
			}
			showToast(success ? R.string.set_fav_tips
					: R.string.list_contains_music);
		}
	}

	/**
	 * Callback from DialogNewPlaylist after it creates a set: adds the pending track, or the
	 * pending set wrapped around the bare id, to it. Unlike onItemClick it does not touch the play
	 * queue or the favorite view.
	 */
	public final void onPlaylistChanged(int setId) {
		Log.i("DialogMusicAdd", "onPlayListChanged: setId = " + setId);
		boolean success = false;
		dismiss();
		if (music != null) {
			success = MusicLibrary.getInstance().addMusicToSet(music.getId(),
					setId);
		} else if (set != null) {
			success = MusicLibrary.getInstance().addSetToSet(set, new MusicSet(setId));
		}
		showToast(success ? R.string.set_fav_tips
				: R.string.list_contains_music);
	}
}
