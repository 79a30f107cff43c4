/*
 * Base for the app's activities: it repaints the window background from the saved skin each time
 * an activity resumes, so a skin picked elsewhere shows on return.
 */
package com.prisario.music.activity.base;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.prisario.music.model.skin.SkinManager;

import java.io.IOException;
import java.io.InputStream;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// Saved as "type&&path"
		String[] skin = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("background", "0&&skin/res/bg_001.jpg").split("&&");
		// skin[0] is the skin type and skin[1] its path; the default gives type 0 and
		// skin/res/bg_001.jpg. Try-with-resources closes the stream.
		try (InputStream in = SkinManager.open(this, Integer.parseInt(skin[0]), skin[1])) {
			getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
