/*
 * Lists every song as a check box for AddToListFragment, showing songs already in the target set
 * as checked and disabled. The user's picks go into the fragment's selectFlags array, which is
 * indexed like allMusics.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.prisario.music.entity.Music;

final class AddListAdapter extends ArrayAdapter implements CompoundButton.OnCheckedChangeListener {
	private final AddToListFragment fragment;

	AddListAdapter(AddToListFragment fragment) {
		super(fragment.activity, 0, fragment.allMusics);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox box = convertView == null ? new CheckBox(getContext()) : (CheckBox) convertView;
		Music music = (Music) getItem(position);
		boolean inSet = fragment.setMusics.contains(music);
		// Detach the listener before setChecked: a recycled box still carries its old tag, and the
		// change would otherwise be written into the previous row's flag.
		box.setOnCheckedChangeListener(null);
		box.setText(music.getTitle());
		// Songs already in the set can't be unticked, and their flag is never set, so they aren't
		// added again.
		box.setEnabled(!inSet);
		box.setChecked(inSet || fragment.selectFlags[position]);
		box.setTag(position);
		box.setOnCheckedChangeListener(this);
		return box;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag set in getView is the row's position in allMusics.
		fragment.selectFlags[(Integer) buttonView.getTag()] = isChecked;
	}
}
