/*
 * Supplies the now-playing pager with one page per song in the fragment's playList, each showing
 * album art and a lyrics view. It reads the list by reference, so the fragment's refills appear
 * after notifyDataSetChanged. It keeps the fragment's lrcViews map in step: each built page
 * registers its LrcView under the song id and each destroyed page removes it.
 */
package com.prisario.music.activity.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.model.lrc.LrcUtils;
import com.prisario.music.model.lrc.LrcView;
import com.musicplayer.media.audiomp3.R;

import java.util.List;

final class MusicPlayPagerAdapter extends PagerAdapter {
	public MusicPlayPagerAdapter(MusicPlayFragment fragment, List musics) {
		this.fragment = fragment;
		this.musics = musics;
		// The inflater is taken from the fragment's activity, so the fragment must be attached
		// when the adapter is built.
		inflater = fragment.activity.getLayoutInflater();
	}

	final MusicPlayFragment fragment;
	List musics;
	LayoutInflater inflater;

	@Override
	public int getCount() {
		// A null list yields no pages.
		return musics == null ? 0 : musics.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.music_play_pager_item, null);
		// The page view's id is its position.
		view.setId(position);
		// 背景图
		ImageView imageView = (ImageView) view.findViewById(R.id.music_play_pager_item_image);
		// The default album drawable is passed in case the song has no art.
		ImageLoader.getInstance().displayImage(imageView, ((Music) musics.get(position)).getAlbumArt(),
				R.drawable.bg_albumdetail_default, false);
		LrcView lrcView = (LrcView) view.findViewById(R.id.music_play_lrc);
		LrcUtils.loadLrc((Music) musics.get(position), lrcView);
		// New pages follow the current lyrics setting so they match pages already shown.
		lrcView.setVisibility(fragment.playSettings.isLrcShow() ? View.VISIBLE : View.GONE);
		// A later page for the same song id replaces the earlier entry.
		fragment.lrcViews.put(((Music) musics.get(position)).getId(), lrcView);
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal is by value, so only an entry still pointing at this page's LrcView is dropped;
		// an entry already replaced by another page stays.
		fragment.lrcViews.values().remove(((View) object).findViewById(R.id.music_play_lrc));
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its own view.
		return view == object;
	}

}
