/*
 * Drives the widget-shortcut picker in WidgetSelectActivity as two levels of the same fragment.
 * The first level lists two labels; tapping one pushes a new instance whose type argument selects
 * playlists or songs. Tapping an entry on the second level asks the activity to add a shortcut for
 * it, and a back-button header pops that level.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.musicplayer.media.audiomp3.R;
import com.prisario.music.activity.WidgetSelectActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.library.MusicLibrary;

import java.util.ArrayList;

/** Without a "type" the choice, playlist or song; with one, that list. */
public final class WidgetTypeFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(activity);
		ArrayList items = new ArrayList();
		if (getArguments() == null) {
			items.add(getString(R.string.widget_type_set));
			items.add(getString(R.string.widget_type_music));
		} else {
			Button back = new Button(activity);
			back.setText(R.string.back);
			back.setOnClickListener(this);
			listView.addHeaderView(back);
			// Type 0 lists every set including favorites; any other type lists all songs.
			items = getArguments().getInt("type") == 0 ? MusicLibrary.getInstance().getMusicSets(true)
					: MusicLibrary.getInstance().getAllMusics();
		}
		listView.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(this);
		return listView;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		WidgetSelectActivity widgetActivity = (WidgetSelectActivity) activity;
		// Read through the parent because the header shifts positions by one, so
		// items.get(position) would be off. The item's class then tells the levels apart, since
		// labels are plain strings.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof MusicSet) {
			widgetActivity.addMusicSetShortcut((MusicSet) item);
		} else if (item instanceof Music) {
			widgetActivity.addMusicShortcut((Music) item);
		} else {
			WidgetTypeFragment fragment = new WidgetTypeFragment();
			Bundle bundle = new Bundle();
			// The label's position becomes the type: 0 for the playlist label and 1 for the song
			// label, in the order they were added above.
			bundle.putInt("type", position);
			fragment.setArguments(bundle);
			widgetActivity.showFragment(fragment);
		}
	}

	public void onClick(View v) {
		((WidgetSelectActivity) activity).popFragment();
	}
}
