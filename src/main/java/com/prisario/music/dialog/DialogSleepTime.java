/*
 * Lets the user pick a sleep time from five preset values or a custom number, using checkboxes
 * that act as a single choice. onCreateView checks the box matching the value passed to
 * newInstance, or the custom row if no preset matches. onClick keeps exactly the clicked box
 * checked, and ok hands getSleepTime()'s result to the parent SleepTimerFragment.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseDialog;
import com.prisario.music.activity.fragment.SleepTimerFragment;
import com.musicplayer.media.audiomp3.R;

public final class DialogSleepTime extends BaseDialog implements
		View.OnClickListener {

	/**
	 * Seven boxes: indices 0 to 4 pair with timeOptions, index 5 is the custom-input row, and
	 * index 6 has no value in getSleepTime.
	 */
	private CheckBox[] checkBoxes;
	private int[] timeOptions = new int[] { 10, 20, 30, 60, 90 };
	private EditText customInput;
	private int defaultTime = 10;

	/**
	 * Uses the first checked box, or index 0 (10) when none is. Index 5 parses the custom text,
	 * falling back to 10 for input such as "" or "abc"; index 6 returns 0.
	 */
	private int getSleepTime() {
		int time = 0;
		int index = 0;
		for (int i = 0; i < checkBoxes.length; i++) {
			if (checkBoxes[i].isChecked()) {
				index = i;
				break;
			}
		}
		if (index < timeOptions.length) {
			time = timeOptions[index];
		} else if (index == timeOptions.length) {
			try {
				time = Integer.parseInt(customInput.getText().toString());
			} catch (NumberFormatException e) {
				time = timeOptions[0];
				e.printStackTrace();
			}
		}
		return time;
	}

	public static DialogSleepTime newInstance(int sleepTime) {
		Log.e("DialogSelectSleepTime", "1睡眠时间："+sleepTime);
		DialogSleepTime dialog = new DialogSleepTime();
		Bundle bundle = new Bundle();
		bundle.putInt("defaultTime", sleepTime);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			defaultTime = getArguments().getInt("defaultTime");
		}
		Log.e("DialogSelectSleepTime", "2睡眠时间："+defaultTime);
		View contentView = inflater.inflate(R.layout.dialog_select_sleep_time, null);
		LinearLayout itemContainer = (LinearLayout) contentView.findViewById(R.id.sleep_item_container);
		// Rows are read at child positions 0, 2, 4 and so on, so box i lives in child 2i and the
		// odd children are skipped.
		checkBoxes = new CheckBox[7];
		for (int i = 0; i < checkBoxes.length; i++) {
			checkBoxes[i] = (CheckBox) itemContainer
					.getChildAt(i * 2).findViewById(R.id.sleep_item_checkbox);
			checkBoxes[i].setOnClickListener(this);
		}
		// Starts at the custom row so an unmatched value selects it; e.g. 45 gives index 5, while
		// 30 gives index 2.
		int index = timeOptions.length;
		for (int i = 0; i < timeOptions.length; i++) {
			if (timeOptions[i] == defaultTime) {
				index = i;
				break;
			}
		}
		checkBoxes[index].setChecked(true);
		customInput = (EditText) itemContainer
				.getChildAt(timeOptions.length * 2).findViewById(
						R.id.sleep_item_edittext);
		// The custom field shows the passed value only in the custom case (45 shows "45");
		// otherwise it starts at 15.
		customInput
				.setText(""
						+ (index == timeOptions.length ? defaultTime
								: 15));
		contentView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		contentView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return contentView;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.dialog_button_ok) {
			// The parent fragment must be a SleepTimerFragment for the cast below.
			dismiss();
			((SleepTimerFragment) getParentFragment())
					.setSleepTime(getSleepTime());
			return;
		} else if (v.getId() == R.id.dialog_button_cancel) {
			dismiss();
			return;
		} else {
			// The clicked box is forced on even if the click just unchecked it, so one box always
			// stays checked.
			for (CheckBox checkBox : checkBoxes) {
				if (v == checkBox) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
			}
		}
	}
}
