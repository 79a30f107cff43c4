/*
 * Lists every song in the library with a checkbox so the user can add songs to one music set,
 * drawn inside MainActivity's title bar when in add-music mode. selectFlags holds one flag per
 * entry of allMusics, matched by index. The header checkbox sets all of them, and the array is
 * kept across recreation through the saved state. Save shows a progress dialog and starts
 * AddMusicThread. onAddFinished then dismisses the dialog and, if the edited set is the one now
 * playing, tells MusicPlayService to refresh its queue.
 */
package com.prisario.music.activity.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.library.MusicLibrary;
import com.prisario.music.service.MusicPlayService;
import com.musicplayer.media.audiomp3.R;

import java.util.Arrays;
import java.util.List;

public final class AddToListFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private MainActivity mainActivity;

	/** 添加完成：关闭进度框，若修改的是当前播放列表则通知服务更新播放队列 */
	static void onAddFinished(AddToListFragment fragment) {
		// Only a dialog that is still showing is dismissed, and the reference is cleared
		// afterwards.
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
		// isCurrentSet is computed once in onCreateView, before any songs are added.
		if (fragment.isCurrentSet) {
			MusicPlayService.sendOperation(fragment.activity, "opraton_action_update_music_queue", 0);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be MainActivity, because its title views and addMusicMode flag are used
		// directly.
		mainActivity = (MainActivity) activity;
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The arguments must carry a "set", since musicSet is dereferenced a few lines below.
			musicSet = (MusicSet) bundle.getSerializable("set");
			mainActivity.addMusicMode = bundle.getBoolean("add_music");
		}
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.main_fragment_music_add_tolist, null);
		// In add mode the search bar is hidden, the add bar is shown, and the switcher leaves the
		// main title if that is what it shows.
		if (mainActivity.addMusicMode) {
			mainActivity.findViewById(R.id.main_title_search_layout).setVisibility(View.GONE);
			mainActivity.findViewById(R.id.main_add_music).setVisibility(View.VISIBLE);
			if (R.id.main_title_layout == mainActivity.titleSwitcher.getCurrentView().getId()) {
				mainActivity.titleSwitcher.showNext();
			}
		}
		isCurrentSet = musicSet.equals(((MyApplication) activity.getApplication()).musicManager
				.getPlayController().getCurrentSet());
		ListView listView = (ListView) view.findViewById(R.id.music_list);
		allMusics = MusicLibrary.getInstance().getAllMusics();
		setMusics = MusicLibrary.getInstance().getMusics(musicSet);
		// One flag per library song, index-aligned with allMusics.
		selectFlags = new boolean[allMusics.size()]; // 所有列表的listitem的状态
		adapter = new AddListAdapter(this);
		listView.setAdapter(adapter);

		((TextView) mainActivity.findViewById(R.id.main_info_title)).setText(getString(R.string.dlg_add) + " " + musicSet.getName());
		mainActivity.findViewById(R.id.main_info_back).setOnClickListener(this);
		mainActivity.findViewById(R.id.main_info_save).setOnClickListener(this);

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.main_info_checkbox);
		checkBox.setOnCheckedChangeListener(this);
		// Select-all is disabled when the set already holds as many songs as the library, e.g. 120
		// of 120.
		if (setMusics.size() == allMusics.size()) {
			checkBox.setEnabled(false);
		}
		if (savedInstanceState != null) {
			selectFlags = savedInstanceState.getBooleanArray("mSelectFlags");
			// A restored array is kept only if its length matches the library size now; e.g. 50
			// saved flags against 52 songs gives a fresh array and drops the selection.
			if (selectFlags != null && selectFlags.length == allMusics.size()) {
				return view;
			}
		}
		selectFlags = new boolean[allMusics.size()];
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (selectFlags != null) {
			savedInstanceState.putBooleanArray("mSelectFlags", selectFlags);
		}
	}

	private AddListAdapter adapter;

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ticking or unticking the header sets every flag to the same value.
		Arrays.fill(selectFlags, isChecked);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_info_save:
			progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage(getString(R.string.please_wait));
			// Not cancelable, so the dialog stays up until onAddFinished dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
			new AddMusicThread(this).start();
			break;
		case R.id.main_info_back:
			mainActivity.goBack();
			break;
		default:
			break;
		}
	}

	boolean[] selectFlags;
	List allMusics;
	ProgressDialog progressDialog;
	MusicSet musicSet;
	List setMusics;
	boolean isCurrentSet;
	LayoutInflater inflater;
	/**
	 * Created with the fragment, so it is bound to the looper of the thread that builds the
	 * fragment.
	 */
	Handler handler = new Handler();

}
