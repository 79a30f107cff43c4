/*
 * Carries playback commands as started-service intents: sendOperation packs an action with an int
 * extra named value, and onStartCommand passes the matching call to the app's PlayController.
 * Unknown actions do nothing, and binding is refused.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.player.PlayController;

public final class MusicPlayService extends Service {

	public static void sendAction(Context context, String action) {
		// value is 0 for actions that take none.
		sendOperation(context, action, 0);
	}

	public static void sendOperation(Context context, String action, int value) {
		context.startService(new Intent(context, MusicPlayService.class).setAction(action).putExtra("value", value));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PlayController controller = ((MyApplication) getApplication()).musicManager.getPlayController();
		// A sleep value of 0 only cancels the timer, since setSleepTime posts a stop only for
		// positive minutes.
		if ("opraton_action_update_music_queue".equals(intent.getAction()))
			controller.updateQueue();
		else if ("opraton_action_sleep".equals(intent.getAction()))
			controller.setSleepTime(intent.getIntExtra("value", 0));
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
