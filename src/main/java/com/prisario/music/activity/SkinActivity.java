/*
 * Shows built-in and user-added skins in a grid. It lets the user apply or remove a skin and adds
 * new ones picked from the device image gallery. onCreate merges SkinManager.getSkins and
 * getUserSkins into one list, reads the saved "background" preference to mark the selected skin,
 * and hands both to SkinAdapter. Applying a skin, from the picker result or the context menu,
 * writes that preference as type&&path and moves the adapter's selection. The format written in
 * applySkin must therefore match the parsing in onCreate.
 */
package com.prisario.music.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.adapter.SkinAdapter;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;
import com.musicplayer.media.audiomp3.R;

import java.util.ArrayList;

public class SkinActivity extends BaseActivity {
	private GridView gridView;
	private SkinManager skinManager;
	SkinAdapter adapter;

	public void handleBackClicked(View v) {
		onBackPressed();
	}

	public void handleMoreClicked(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Request code 0; onActivityResult below acts on any result that carries a non-null
		// intent.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (intent != null) {
			// The picked content Uri is turned into a file path; a null path only shows a toast
			// and adds nothing.
			String path = SkinManager.getImagePath(getApplicationContext(), intent.getData());
			if (path == null)
				Toast.makeText(this, getString(R.string.skin_result_null), Toast.LENGTH_SHORT).show();
			else
				applySkin(adapter.addSkin(path));
		}
	}

	/** 应用皮肤 */
	void applySkin(SkinInfo skinInfo) {
		// commit() writes synchronously, so the choice is stored before the grid is redrawn; e.g.
		// type 0 with path "skin/res/bg_001.jpg" is saved as "0&&skin/res/bg_001.jpg".
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// 以 "类型&&路径" 的格式保存
		preferences.edit().putString("background", skinInfo.type + "&&" + skinInfo.path).commit();
		adapter.setSelectedSkin(skinInfo);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Context menu item id 0 applies the long-pressed skin and id 1 removes it; any other id only
	 * reaches the superclass.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = menuInfo.position;
		switch (item.getItemId()) {
		case 0:
			applySkin(adapter.getSkin(position));
			break;
		case 1:
			adapter.removeSkin(position);
			break;
		}
		return super.onContextItemSelected(item);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skin);
		gridView = (GridView) this.findViewById(R.id.grid_skin_view);
		// Six columns in landscape, three otherwise.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			gridView.setNumColumns(6);
		else
			gridView.setNumColumns(3);

		skinManager = new SkinManager();
		Context context = getApplicationContext();
		// Built-in skins go first and user skins after them, which sets their order in the grid; a
		// null or empty source is skipped.
		ArrayList skinInfos = new ArrayList();
		ArrayList skins = SkinManager.getSkins(context);
		ArrayList userSkins = SkinManager.getUserSkins(context);
		if (skins != null && !skins.isEmpty()) {
			skinInfos.addAll(skins);
		}
		if (userSkins != null && !userSkins.isEmpty()) {
			skinInfos.addAll(userSkins);
		}

		// 读取已保存的皮肤，没有时使用默认背景
		String background = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("background", "");
		SkinInfo selectedSkin = new SkinInfo();
		// A missing or empty preference falls back to type 0 with the bundled bg_001.jpg path.
		if (TextUtils.isEmpty(background)) {
			selectedSkin.type = 0;
			selectedSkin.path = "skin/res/bg_001.jpg";
		} else {
			// Splitting "0&&skin/res/bg_001.jpg" on "&&" gives ["0", "skin/res/bg_001.jpg"]; the
			// first part must parse as an int.
			String[] parts = background.split("&&");
			selectedSkin.type = Integer.parseInt(parts[0]);
			selectedSkin.path = parts[1];
		}
		// The adapter has to exist before any picker result or context menu action, since both
		// call into it.
		adapter = new SkinAdapter(this, skinInfos, skinManager, selectedSkin);
		gridView.setAdapter(adapter);
		gridView.setFocusable(true);
		gridView.setOnItemClickListener(new SkinItemClickListener(this));
		gridView.setOnCreateContextMenuListener(new SkinContextMenuListener(this));
	}
}
