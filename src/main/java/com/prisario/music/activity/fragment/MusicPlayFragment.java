/*
 * Drives the now-playing screen: a ViewPager of album art and lyrics pages built from the play
 * controller's list, title and artist text, a lyrics toggle, the equalizer, lyrics search, and a
 * popup menu with add, details, share and delete. computePlayIndex refills playList, which the
 * pager adapter holds by reference. It uses list order, or a shuffled order with the current song
 * kept at the visible page, and returns the page to show. Callers then refresh the adapter and
 * move the pager there. Lyrics pages register in lrcViews by song id so time updates and reloads
 * reach currentMusic's view.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.DeleteMusicDialog;
import com.prisario.music.dialog.DialogMusicAdd;
import com.prisario.music.dialog.DialogMusicDetail;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.lrc.LrcUtils;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.DisplayUtils;
import com.prisario.music.util.PlaySettings;
import com.musicplayer.media.audiomp3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class MusicPlayFragment extends BaseFragment implements View.OnClickListener {
	private TextView titleView;
	private TextView artistView;
	private PopupWindow morePopup;
	private ViewPager viewPager;
	private ImageView lrcSearchView;
	private Music currentMusic; // 当前歌曲
	private MusicSet currentSet;
	private View rootView;
	PlaySettings playSettings;
	MusicPlayPagerAdapter pagerAdapter;
	/**
	 * The same instance is handed to the pager adapter, so it is cleared and refilled rather than
	 * replaced.
	 */
	private List playList = new ArrayList(); // 待播放列表
	MyApplication application;
	boolean shuffle = false;
	/**
	 * The adapter adds an entry when it builds a page and removes it when it destroys the page.
	 */
	HashMap lrcViews = new HashMap(); // lrc歌词视图,key放的是当前music的id

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		playSettings = new PlaySettings(activity);
		application = (MyApplication) activity.getApplication();
		shuffle = getPlayController().getPlayMode().isShuffle();
		rootView = inflater.inflate(R.layout.music_play_fragment_pager, null);
		titleView = (TextView) rootView.findViewById(R.id.music_play_title);
		artistView = (TextView) rootView.findViewById(R.id.music_play_title_artist);
		rootView.findViewById(R.id.music_play_lrc_show).setOnClickListener(this);
		rootView.findViewById(R.id.music_play_equalizer).setOnClickListener(this);
		rootView.findViewById(R.id.music_play_more).setOnClickListener(this);

		viewPager = (ViewPager) rootView.findViewById(R.id.music_play_pager);
		// Runs before the pager has an adapter, so in shuffle mode getCurrentItem is still 0 and
		// the current song lands first.
		int currentIndex = computePlayIndex();
		pagerAdapter = new MusicPlayPagerAdapter(this, playList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentIndex, false);
		viewPager.addOnPageChangeListener(new PlayPageChangeListener(this));

		lrcSearchView = (ImageView) rootView.findViewById(R.id.music_play_lrc_search);
		lrcSearchView.setOnClickListener(this);
		boolean lrcOpen = playSettings.isLrcShow();
		lrcSearchView.setVisibility(lrcOpen ? View.VISIBLE : View.GONE);
		return rootView;
	}

	private int computePlayIndex() {
		List musics = getPlayController().getMusicList();
		Music current = getPlayController().getCurrentMusic();
		playList.clear();
		if (shuffle) {
			// 随机模式：打乱其余歌曲，并把当前歌曲放在当前页的位置
			musics.remove(current);
			Random r = new Random();
			int size = musics.size();
			// Each pass removes a random element, and size tracks the remaining count to keep
			// nextInt in range; with 3 songs the bounds are 3, 2, then 1.
			while (!musics.isEmpty()) {
				playList.add((Music) musics.remove(r.nextInt(size)));
				size--;
			}
			// Clamped so insertion stays valid; e.g. page 7 with 5 shuffled songs inserts at index
			// 5, the end.
			int index = Math.min(viewPager.getCurrentItem(), playList.size());
			// Only a song with a positive id is inserted, but the index is returned either way.
			if (current.getId() > 0) {
				playList.add(index, current);
			}
			return index;
		} else {
			playList.addAll(musics);
			// indexOf gives -1 when the current song is not in the list, which becomes page 0.
			return Math.max(0, playList.indexOf(current));
		}
	}

	@Override
	public void onMusicListChanged(ArrayList musics) {
		int currentIndex = computePlayIndex();
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(currentIndex, false);
	}

	@Override
	public void onLrcTimeChanged(int time) {
		// Relies on onMusicChanged having set currentMusic; the lookup misses when that song's
		// page is not built.
		LrcView lrcView = (LrcView) lrcViews.get(currentMusic.getId());
		if (lrcView != null) {
			lrcView.updateTime(time);
		}
	}

	@Override
	public void onPlayIndexChanged(int index) {
		// Index -1 is ignored; otherwise the current song's lyrics are reloaded into its page, if
		// that page exists.
		if (index != -1) {
			LrcView lrcView = (LrcView) lrcViews.get(currentMusic.getId());
			if (lrcView != null) {
				LrcUtils.loadLrc(currentMusic, lrcView);
			}
		}
	}

	@Override
	public void onMusicChanged(Music music) {
		currentMusic = music;
		currentSet = getPlayController().getCurrentSet();
		viewPager.setCurrentItem(playList.indexOf(music), false);
		titleView.setText(music.getTitle());
		artistView.setText(music.getArtist());
		Configuration config = getResources().getConfiguration();
		// In landscape the title also shows the artist, e.g. "Song-Artist".
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleView.append("-" + music.getArtist());
		}
	}

	public void refreshShuffle() {
		boolean newShuffle = getPlayController().getPlayMode().isShuffle();
		// The list is rebuilt only when the mode actually changes, so repeated calls do not
		// reshuffle.
		if (shuffle != newShuffle) {
			shuffle = newShuffle;
			int currentIndex = computePlayIndex();
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(currentIndex, false);
		}
	}

	private void dismissMorePopup() {
		if (morePopup != null) {
			morePopup.dismiss();
			morePopup = null;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_play_lrc_show: {
			// Flips the stored setting, then applies the new value to the search icon and every
			// cached lyrics view.
			playSettings.setLrcShow(!playSettings.isLrcShow());
			boolean open = playSettings.isLrcShow();
			lrcSearchView.setVisibility(open ? View.VISIBLE : View.GONE);
			Collection collection = lrcViews.values();
			if (collection != null && collection.size() != 0) {
				for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
					((LrcView) iterator.next())
							.setVisibility(open ? View.VISIBLE : View.GONE);
				}
			}

			break;
		}
		case R.id.music_play_equalizer:
			EqualizerManager.getInstance().showEqualizer(activity);
			break;
		case R.id.music_play_lrc_search:
			LrcSearchDialog.newInstance(currentMusic).show(getChildFragmentManager(), null);
			break;
		case R.id.music_play_more:
			int[] location = new int[2];
			View bottomView = rootView.findViewById(R.id.drag_panel_layout);
			// The bottom panel's on-screen position anchors the popup just above it.
			bottomView.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];

			LayoutInflater inflate = activity.getLayoutInflater();
			View popupView = inflate.inflate(R.layout.main_playlist_popwin_layout, null);
			TextView sMusicAdd = (TextView) popupView.findViewById(R.id.spinner_add_list);
			TextView sMusicInfo = (TextView) popupView.findViewById(R.id.spinner_music_info);
			TextView sMusicShare = (TextView) popupView.findViewById(R.id.spinner_music_share);
			TextView sMusicDelete = (TextView) popupView.findViewById(R.id.spinner_music_delete);
			morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// The background drawable and outside-touch flag let a touch outside the popup dismiss
			// it.
			morePopup.setBackgroundDrawable(new BitmapDrawable());
			morePopup.setOutsideTouchable(true);
			sMusicAdd.setOnClickListener(this);
			sMusicInfo.setOnClickListener(this);
			sMusicShare.setOnClickListener(this);
			sMusicDelete.setOnClickListener(this);

			// Each of the four rows is taken as 45dp, so the popup sits 4 rows plus 3dp above the
			// panel; at density 2 that is 4×90 + 6 = 366px above y.
			int height = DisplayUtils.dpToPx(activity, 45.0f);
			int ori = 0;
			if (activity != null) {
				switch (activity.getWindowManager().getDefaultDisplay()
						.getRotation()) {
				case Surface.ROTATION_0:
					ori = 0;
					break;
				case Surface.ROTATION_90:
					ori = 90;
					break;
				case Surface.ROTATION_180:
					ori = 180;
					break;
				case Surface.ROTATION_270:
					ori = 270;
					break;
				default:
					break;
				}
			}
			int margRight = DisplayUtils.dpToPx(activity, 3.0f);
			// In the sideways rotations the popup is centred at the top with x 0; otherwise it is
			// pinned top-right using the panel's x.
			if (ori == 90 || ori == 270) {
				morePopup.showAtLocation(bottomView, Gravity.TOP, 0, y - (height * 4 + margRight));
			} else {
				morePopup.showAtLocation(bottomView, Gravity.TOP | Gravity.RIGHT, x, y - (height * 4 + margRight));
			}

			break;
		case R.id.spinner_add_list:
			// Each popup action first closes the popup, then opens its dialog on the child
			// fragment manager.
			dismissMorePopup();
			DialogMusicAdd.newInstance(currentMusic).show(getChildFragmentManager(), null);
			break;
		case R.id.spinner_music_info:
			dismissMorePopup();
			DialogMusicDetail.newInstance(currentMusic).show(getChildFragmentManager(), null);
			break;
		case R.id.spinner_music_share:
			dismissMorePopup();
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The song is shared as an audio stream through a file Uri built from its path.
			Uri uri = Uri.fromFile(new File(currentMusic.getPath()));
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("audio/*");
			activity.startActivity(Intent.createChooser(intent, activity.getApplicationContext().getString(R.string.slidingmenu_share)));
			break;
		case R.id.spinner_music_delete:
			dismissMorePopup();
			DeleteMusicDialog.newInstance(currentSet, currentMusic).show(getChildFragmentManager(), null);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the pages on every resume.
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		// Drops cached lyrics views once the pager's views are gone.
		lrcViews.clear();
		super.onDestroyView();
	}

}
