/*
 * One skin's source kind and path, built by SkinManager.skin.
 */
package com.prisario.music.model.skin;

/** type 0: an image under the assets, type 1: the user's image file. */
public final class SkinInfo {
	public int type;
	public String path;
}
