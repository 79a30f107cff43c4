/*
 * Hosts the main screen. On first creation it puts the playlist list into the content area and the
 * sleep-timer button into its own slot. Later, handleAddClicked swaps the content for an add-songs
 * screen through the back stack. goBack undoes that by restoring the title bar and popping the
 * back stack.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.musicplayer.media.audiomp3.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.AddToListFragment;
import com.prisario.music.activity.fragment.PlaylistFragment;
import com.prisario.music.activity.fragment.SleepTimerFragment;
import com.prisario.music.entity.MusicSet;

public class MainActivity extends BaseActivity {
	/**
	 * Public so other code can read or set it; goBack always resets it to false.
	 */
	public boolean addMusicMode;
	public ViewSwitcher titleSwitcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		titleSwitcher = (ViewSwitcher) findViewById(R.id.main_title_switcher);
		// Only on a fresh start: after recreation the fragment manager restores both fragments
		// itself, so adding them again would stack duplicates.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.main_content, new PlaylistFragment())
					.add(R.id.main_sleep_timer, new SleepTimerFragment()).commit();
	}

	public void handleSkinClicked(View v) {
		startActivity(new Intent(this, SkinActivity.class));
	}

	/** A playlist's "+": AddToListFragment in add mode for that set. */
	public void handleAddClicked(View v) {
		ListView list = (ListView) findViewById(R.id.playlist_list);
		AddToListFragment fragment = new AddToListFragment();
		Bundle bundle = new Bundle();
		// The tapped view lies inside a playlist row, so getPositionForView maps it to that row,
		// and the adapter's item there is the MusicSet passed on.
		bundle.putSerializable("set", (MusicSet) list.getItemAtPosition(list.getPositionForView(v)));
		bundle.putBoolean("add_music", true);
		fragment.setArguments(bundle);
		// Kept on the back stack so goBack's popBackStack, or the back key, returns to the
		// playlists.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).addToBackStack(null)
				.commit();
	}

	public void goBack() {
		addMusicMode = false;
		findViewById(R.id.main_title_search_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.main_add_music).setVisibility(View.GONE);
		// Steps back only when main_title_layout isn't the view showing, so calling goBack twice
		// doesn't flip the switcher to the other view.
		if (titleSwitcher.getCurrentView().getId() != R.id.main_title_layout)
			titleSwitcher.showPrevious();
		getSupportFragmentManager().popBackStack();
	}
}
