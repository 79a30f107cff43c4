/*
 * Lets the user pick a lyric file for a song. onClick scans the song's folder with the typed
 * words, and onItemClick copies the chosen file to the song's own lyric path. It must be shown
 * from a BaseFragment's child fragment manager, because it then calls that parent's
 * onPlayIndexChanged.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.musicplayer.media.audiomp3.R;
import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Finds .lrc files in the song's folder by the typed words; the one picked becomes the song's. */
public final class LrcSearchDialog extends BaseDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Music music;
	private EditText input;
	private ArrayAdapter adapter;

	public static LrcSearchDialog newInstance(Music music) {
		LrcSearchDialog dialog = new LrcSearchDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		View contentView = inflater.inflate(R.layout.dialog_lrc_search, null);
		input = (EditText) contentView.findViewById(R.id.lrc_search_edittext);
		input.setText(music.getTitle());
		contentView.findViewById(R.id.lrc_search_button).setOnClickListener(this);
		adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) contentView.findViewById(R.id.lrc_search_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return contentView;
	}

	public void onClick(View v) {
		// Words are lower-cased and split on whitespace, so "My Song" gives my and song. An empty
		// box gives one empty word, which every name contains, so all .lrc files match.
		String[] words = input.getText().toString().toLowerCase().trim().split("\\s+");
		adapter.clear();
		// The labelled continue skips a file as soon as one word is missing from its lower-cased
		// name.
		files: for (File file : new File(music.getPath()).getParentFile().listFiles()) {
			for (String word : words)
				if (!file.getName().toLowerCase().contains(word))
					continue files;
			// The extension test is case-sensitive, so a name ending in .LRC isn't listed; listed
			// rows show the File's path text.
			if (file.getName().endsWith(".lrc"))
				adapter.add(file);
		}
		if (adapter.isEmpty())
			showToast(R.string.lrc_search_none);
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			// Overwrites any lyric already at the song's path; on failure the error is printed and
			// the dialog still closes.
			Files.copy(((File) adapter.getItem(position)).toPath(), new File(LrcUtils.getLrcPath(music)).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}
		dismiss();
		BaseFragment fragment = (BaseFragment) getParentFragment();
		// Passes the song's index in the play list so the parent redraws as it would for that
		// index; indexOf gives -1 when the song isn't in the list.
		fragment.onPlayIndexChanged(fragment.getPlayController().getMusicList().indexOf(music));
	}
}
