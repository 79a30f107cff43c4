/*
 * Base for the app's dialog fragments: it keeps the host activity from onAttach and offers short
 * toasts and access to the shared play controller through MyApplication.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.prisario.music.model.player.PlayController;

public class BaseDialog extends DialogFragment {
	public FragmentActivity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored so subclasses can build views and toasts; it is set only once the dialog is
		// attached.
		this.activity = (FragmentActivity) activity;
	}

	public PlayController getPlayQueue() {
		return ((MyApplication) activity.getApplication()).musicManager.getPlayController().getPlayQueue();
	}

	public void showToast(int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}
}
