/*
 * Hosts the fragments a user steps through to pick a music set or a single song, then asks the
 * launcher to install a home screen shortcut for it. onCreate marks the result as canceled and
 * adds WidgetTypeFragment. Later fragments are swapped in with showFragment and removed again with
 * popFragment. Each shortcut method broadcasts an INSTALL_SHORTCUT intent whose launch intent
 * opens WelcomeActivity with extra_type and extra_data, then closes the activity.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.WidgetTypeFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;
import com.musicplayer.media.audiomp3.R;

public class WidgetSelectActivity extends BaseActivity {

	private long widgetId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_widget_main);
		// The id is the current time in milliseconds and is only logged here.
		widgetId = System.currentTimeMillis();
		Log.e("WidgetSelectActivity", "mWidgetId:"+widgetId);
		// Set up front so leaving without a choice reports a cancel; nothing in this class sets
		// RESULT_OK.
		setResult(RESULT_CANCELED);
		getSupportFragmentManager().beginTransaction().add(R.id.widget_select_type_fragment, new WidgetTypeFragment()).commit();
	}

	public final void showFragment(Fragment fragment) {
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Each fragment is tagged with its simple class name and pushed on the back stack, so Back
		// or popFragment returns to the previous step.
		transaction.replace(R.id.widget_select_type_fragment, fragment, fragment.getClass()
				.getSimpleName());
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public final void addMusicSetShortcut(MusicSet musicSet) {
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 允许重复创建
		shortcutIntent.putExtra("duplicate", true);
		// 需要显示的名称
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, musicSet.getName());
		// The shortcut icon is the set's album art, loaded through ImageLoader.
		Bitmap bitmap = ImageLoader.getInstance().loadBitmap(musicSet.getAlbumArt());
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);

		// 点击快捷图片，运行的程序主入口
		Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
		// A set shortcut carries "music_set" and the set's identifier, while a song shortcut below
		// carries "music" and the song's file path.
		intent.putExtra("extra_type", "music_set");
		intent.putExtra("extra_data", musicSet.getIdentifier());
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// 发送广播
		sendBroadcast(shortcutIntent);
		// The activity closes as soon as the broadcast is sent.
		finish();
	}

	public final void addMusicShortcut(Music music) {
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 允许重复创建
		shortcutIntent.putExtra("duplicate", true);
		// 需要显示的名称
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, music.getTitle());
		Bitmap bitmap = ImageLoader.getInstance().loadBitmap(music.getAlbumArt());
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);

		// 点击快捷图片，运行的程序主入口
		Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
		intent.putExtra("extra_type", "music");
		intent.putExtra("extra_data", music.getPath());
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// 发送广播
		sendBroadcast(shortcutIntent);
		finish();
	}

	public final void popFragment() {
		getSupportFragmentManager().popBackStack();
	}

}
