/*
 * Shows the now-playing screen: a MusicPlayFragment in the content area plus favorite and shuffle
 * check boxes wired to the app-wide play controller. The favorite box reflects whether the current
 * song is in set 1, recomputed on every resume and after each click. The shuffle box writes the
 * play mode and then tells the fragment to redraw.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.musicplayer.media.audiomp3.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.MusicPlayFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.library.MusicLibrary;
import com.prisario.music.model.player.PlayController;

public class MusicPlayActivity extends BaseActivity implements View.OnClickListener {
	private MusicPlayFragment fragment;
	private CheckBox favorite;
	private CheckBox shuffle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);
		favorite = (CheckBox) findViewById(R.id.music_play_favorite);
		shuffle = (CheckBox) findViewById(R.id.music_play_shuffle);
		favorite.setOnClickListener(this);
		shuffle.setOnClickListener(this);
		// Starts the box from the controller's play mode, since that mode outlives this screen.
		shuffle.setChecked(getPlayController().getPlayMode().isShuffle());
		fragment = new MusicPlayFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.music_play_content, fragment).commit();
	}

	private PlayController getPlayController() {
		return ((MyApplication) getApplication()).musicManager.getPlayController();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshFavorite();
	}

	public void refreshFavorite() {
		// Set 1 is the favorites set seeded with the database; contains matches because Music
		// equality is by id alone.
		favorite.setChecked(MusicLibrary.getInstance().getMusics(new MusicSet(1))
				.contains(getPlayController().getCurrentMusic()));
	}

	public void onClick(View v) {
		if (v == shuffle) {
			getPlayController().getPlayMode().setShuffle(shuffle.isChecked());
			// The fragment keeps its own view of shuffle, so it must be told after the mode
			// changes.
			fragment.refreshShuffle();
			return;
		}
		// Any other click is the favorite box: the song is added to set 1, and a repeat add is
		// ignored by the table's unique pair. The box is then reset from the database rather than
		// from the click.
		MusicLibrary.getInstance().addMusicToSet(getPlayController().getCurrentMusic().getId(), 1);
		refreshFavorite();
	}
}
