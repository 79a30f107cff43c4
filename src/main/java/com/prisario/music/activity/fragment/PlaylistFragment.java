/*
 * Shows all playlists, favorites first, in the main screen's content area. A tap plays the set and
 * opens the player, a long press opens the playlist operation dialog, and the new-playlist button
 * opens a creation dialog. Dialogs go through the child fragment manager so they belong to this
 * fragment.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.musicplayer.media.audiomp3.R;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.DialogNewPlaylist;
import com.prisario.music.dialog.DialogPlaylistOperation;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.library.MusicLibrary;

public final class PlaylistFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ArrayAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment_playlist, container, false);
		view.findViewById(R.id.playlist_new).setOnClickListener(this);
		// Each row shows the set's name from MusicSet.toString in playlist_item_name; the adapter
		// must exist before refreshList clears and refills it.
		adapter = new ArrayAdapter(activity, R.layout.main_playlist_item, R.id.playlist_item_name);
		refreshList(0);
		ListView listView = (ListView) view.findViewById(R.id.playlist_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		return view;
	}

	public void refreshList(int setId) {
		adapter.clear();
		// Reloads from the database on each call, set 1 included, so renames, creations and
		// deletions show after a refresh.
		adapter.addAll(MusicLibrary.getInstance().getMusicSets(true));
	}

	public void onClick(View v) {
		DialogNewPlaylist.newInstance(null).show(getChildFragmentManager(), null);
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The controller is given the set before the player screen is opened on top.
		getPlayController().playSet((MusicSet) adapter.getItem(position), null);
		startActivity(new Intent(activity, MusicPlayActivity.class));
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Returning true consumes the long press, so no item click follows.
		DialogPlaylistOperation.newInstance((MusicSet) adapter.getItem(position)).show(getChildFragmentManager(), null);
		return true;
	}
}
