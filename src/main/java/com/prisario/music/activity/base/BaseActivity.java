package com.prisario.music.activity.base;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// Saved as "type&&path": type 0 is an asset, type 1 a file
		String[] skin = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("background", "0&&skin/res/bg_001.jpg").split("&&");
		try (InputStream in = "0".equals(skin[0]) ? getAssets().open(skin[1]) : new FileInputStream(skin[1])) {
			getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
