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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The host's part, for the start example and the tests: songs in the emulated storage, the media
 * provider stand-in, the decoder's durations, service intents delivered and started activities followed.
 */
public final class Host {

	/** Music/ with Alpha, Beta and Gamma (WAV, 2 to 4 s), Alpha.lrc and cover.jpg. */
	public static File laySongs() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "Music");
		dir.mkdirs();
		String[] titles = { "Alpha", "Beta", "Gamma" };
		for (int i = 0; i < titles.length; i++)
			writeWav(new File(dir, titles[i] + ".wav"), i + 2);
		Files.write(new File(dir, "Alpha.lrc").toPath(),
				"[ti:Alpha]\n[00:00.50]first line\n[00:01.00][00:03.00]second line\nno stamp\n[00:02.00]third line\n"
						.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("skin/res/bg_002.jpg")) {
			Files.copy(in, new File(dir, "cover.jpg").toPath());
		}
		return dir;
	}

	private static void writeWav(File file, int seconds) throws IOException {
		int size = 8000 * seconds;
		ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(size);
		Files.write(file.toPath(), wav.array());
	}

	/** Registers the media provider and tells the player each song's duration. */
	public static void start() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_data", "duration" }, null, null, null);
		while (cursor.moveToNext())
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cursor.getString(0)),
					new ShadowMediaPlayer.MediaInfo(cursor.getLong(1) > 0 ? (int) cursor.getLong(1) : 180000, 0));
		cursor.close();
	}

	/** Runs the main looper, handing each service intent that the app sent to MusicPlayService. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			Robolectric.buildService(MusicPlayService.class, intent).create().startCommand(0, 0);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the activity that from started, as the system would; null when there is none. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			return null;
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts WelcomeActivity with intent, as the launcher does, and follows it to the last screen. */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		for (Activity next; (next = follow(activity)) != null;)
			activity = next;
		return activity;
	}

	public static void click(View view) {
		view.performClick();
		idle();
	}

	/** The view with id in the dialog shown last. */
	public static View dialog(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}
}
