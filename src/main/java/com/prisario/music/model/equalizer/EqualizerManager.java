/*
 * One shared equalizer tied to the play controller's audio session, shown as a dialog with one
 * slider per band. Each showEqualizer call replaces the previous Equalizer, and slider moves write
 * band levels straight to it.
 */
package com.prisario.music.model.equalizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.audiofx.Equalizer;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.musicplayer.media.audiomp3.R;
import com.prisario.music.activity.base.MyApplication;

public final class EqualizerManager implements SeekBar.OnSeekBarChangeListener {
	private static final EqualizerManager instance = new EqualizerManager();
	Equalizer equalizer;
	private short minLevel;

	public static EqualizerManager getInstance() {
		return instance;
	}

	public void showEqualizer(Activity activity) {
		// Release the old instance first so repeated opens don't leave earlier effects attached to
		// the session.
		if (equalizer != null)
			equalizer.release();
		equalizer = new Equalizer(0,
				((MyApplication) activity.getApplication()).musicManager.getPlayController().getAudioSessionId());
		equalizer.setEnabled(true);
		// Levels are in millibels and sliders can't go negative, so progress 0 maps to this
		// minimum. A range of -1500 to 1500 gives max 3000, so level 0 shows as 1500 and progress
		// 2000 sets 500.
		minLevel = equalizer.getBandLevelRange()[0];
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
			TextView label = new TextView(activity);
			// The center frequency comes in milliHertz, so dividing by 1000 gives Hz.
			label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
			layout.addView(label);
			SeekBar bar = new SeekBar(activity);
			bar.setMax(equalizer.getBandLevelRange()[1] - minLevel);
			bar.setProgress(equalizer.getBandLevel(band) - minLevel);
			bar.setTag(band);
			// The listener is attached after setProgress, so filling in the current level doesn't
			// write it back.
			bar.setOnSeekBarChangeListener(this);
			layout.addView(bar);
		}
		new AlertDialog.Builder(activity).setTitle(R.string.equalizer).setView(layout).show();
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The tag was boxed from a short, so it unboxes as Short.
		equalizer.setBandLevel((Short) seekBar.getTag(), (short) (progress + minLevel));
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
