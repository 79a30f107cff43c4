/*
 * Sets up the emulated device for the tests and StartExample. start writes the media files and
 * registers the MediaStore provider. idle, follow and launch drive Robolectric's main looper,
 * started services and started activities, so that every effect of one step has run before the
 * next.
 */
package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.prisario.music.activity.WelcomeActivity;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** The host's part, for the start example and the tests. */
public final class Host {

	/** Lays Music/: Alpha, Beta, Gamma (4, 3, 2 s), Alpha.lrc, cover.jpg; registers the provider. */
	public static void start() throws IOException {
		// The provider walks external storage, so the songs must sit under it.
		File dir = new File(Environment.getExternalStorageDirectory(), "Music");
		dir.mkdirs();
		String[] titles = { "Alpha", "Beta", "Gamma" };
		for (int i = 0; i < titles.length; i++) {
			// 32000, 24000 and 16000 bytes at 8000 bytes a second give 4, 3 and 2 seconds.
			int size = 8000 * (4 - i); // 8 kHz, 8 bit, mono
			ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
			// The second 8000 lands at byte 28, where the provider reads the byte rate for its
			// duration; the samples stay zero because allocate zero-fills the buffer.
			wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putInt(1 | 1 << 16)
					.putInt(8000).putInt(8000).putInt(1 | 8 << 16).put("data".getBytes()).putInt(size);
			Files.write(new File(dir, titles[i] + ".wav").toPath(), wav.array());
		}
		// Alpha's lyrics: a tag line and an unstamped line that LrcUtils drops, a line with two
		// stamps, and stamps out of order that the map sorts.
		Files.write(new File(dir, "Alpha.lrc").toPath(),
				"[ti:Alpha]\n[00:00.50]first line\n[00:01.00][00:03.00]second line\nno stamp\n[00:02.00]third line\n"
						.getBytes());
		// Puts a JPEG under Music for the image query; the skin test picks it.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("skin/res/bg_002.jpg")) {
			Files.copy(in, new File(dir, "cover.jpg").toPath());
		}
		// Binds the provider to the media authority so that MediaStore URIs reach it.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// the decoder's durations
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_data", "duration" }, null, null, null);
		// ShadowMediaPlayer needs media info for each data source, so each song is registered with
		// the duration the provider computes, for example 4000 ms for Alpha.
		while (cursor.moveToNext())
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cursor.getString(0)),
					new ShadowMediaPlayer.MediaInfo((int) cursor.getLong(1), 0));
		cursor.close();
	}

	/** Runs the main looper and hands each service intent to MusicPlayService. */
	public static void idle() {
		// Posted work may start services, so the looper runs first; each started intent then goes
		// to a newly built service, and the looper runs again because a command can post work or
		// start more services.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			Robolectric.buildService(MusicPlayService.class, intent).create().startCommand(0, 0);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the activity that from started; null when there is none. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		// Idling first lets work posted by a click start the activity.
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			return null;
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start and resume, so its views exist.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts WelcomeActivity with intent and follows it to the last screen. */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		// Each screen may start the next, as WelcomeActivity leads to MainActivity; the loop stops
		// at a screen that starts nothing.
		for (Activity next; (next = follow(activity)) != null;)
			activity = next;
		return activity;
	}

	public static void click(View view) {
		view.performClick();
		// Idles so that the click's posted work and any services it started have run.
		idle();
	}

	/** The view with id in the dialog shown last. */
	public static View dialog(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}
}
