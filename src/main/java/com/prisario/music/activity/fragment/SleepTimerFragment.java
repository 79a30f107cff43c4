/*
 * Shows a button with the sleep timer's state. A tap opens DialogSleepTime seeded with the current
 * minutes. setSleepTime stores a new value, passes it to MusicPlayService and relabels the button.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.musicplayer.media.audiomp3.R;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.DialogSleepTime;
import com.prisario.music.service.MusicPlayService;

public final class SleepTimerFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * The minutes last set here, starting at 0, which means off; only this instance holds it.
	 */
	private int sleepTime;
	private Button button;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		button = new Button(activity);
		button.setText(R.string.sleep_off);
		button.setOnClickListener(this);
		return button;
	}

	public void onClick(View v) {
		DialogSleepTime.newInstance(sleepTime).show(getChildFragmentManager(), null);
	}

	public void setSleepTime(int minutes) {
		sleepTime = minutes;
		MusicPlayService.sendOperation(activity, "opraton_action_sleep", minutes);
		// 0 shows the off label; any other value fills sleep_time, so 30 shows that string with
		// 30.
		button.setText(minutes == 0 ? getString(R.string.sleep_off) : getString(R.string.sleep_time, minutes));
	}
}
