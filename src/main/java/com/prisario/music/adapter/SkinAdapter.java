/*
 * Backs SkinActivity's grid of skins, drawing each skin as its image, with the selected skin on a
 * yellow background. It also adds and removes user skins, saving the user list through SkinManager
 * after each change.
 */
package com.prisario.music.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class SkinAdapter extends ArrayAdapter {
	private final ArrayList skins;
	private final SkinManager skinManager;
	private SkinInfo selectedSkin;

	public SkinAdapter(Context context, ArrayList skins, SkinManager skinManager, SkinInfo selectedSkin) {
		// ArrayAdapter keeps this same list, so add and remove on the adapter change skins too,
		// and saveUserSkins sees the updated list.
		super(context, 0, skins);
		this.skins = skins;
		this.skinManager = skinManager;
		this.selectedSkin = selectedSkin;
	}

	public SkinInfo getSkin(int position) {
		return (SkinInfo) skins.get(position);
	}

	public void setSelectedSkin(SkinInfo skin) {
		selectedSkin = skin;
	}

	public SkinInfo addSkin(String path) {
		SkinInfo skin = SkinManager.skin(1, path);
		add(skin);
		skinManager.saveUserSkins(getContext(), skins);
		return skin;
	}

	public void removeSkin(int position) {
		// Only type 1 skins, the kind addSkin creates, are removed; any other position is left as
		// is.
		if (getSkin(position).type == 1) {
			remove(getSkin(position));
			skinManager.saveUserSkins(getContext(), skins);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call builds a new view and decodes the image again; convertView isn't reused.
		ImageView view = new ImageView(getContext());
		view.setPadding(8, 8, 8, 8);
		SkinInfo skin = getSkin(position);
		// Matching is by path, so a different SkinInfo object with the same path counts as
		// selected; selectedSkin must be non-null here.
		view.setBackgroundColor(skin.path.equals(selectedSkin.path) ? Color.YELLOW : 0);
		try (InputStream in = SkinManager.open(getContext(), skin.type, skin.path)) {
			view.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return view;
	}
}
