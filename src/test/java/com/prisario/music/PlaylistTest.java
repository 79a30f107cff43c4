package com.prisario.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.musicplayer.media.audiomp3.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.library.MusicLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 4: the start and the playlists. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	MainActivity main;
	ListView list;

	@Before
	public void setUp() throws Exception {
		Host.laySongs();
		Host.start();
		main = (MainActivity) Host.launch(new Intent(Intent.ACTION_MAIN));
		list = (ListView) main.findViewById(R.id.playlist_list);
	}

	private void newPlaylist(String name) {
		Host.click(main.findViewById(R.id.playlist_new));
		((EditText) Host.dialog(R.id.new_playlist_edittext)).setText(name);
		Host.click(Host.dialog(R.id.dialog_button_ok));
	}

	private String names() {
		return MusicLibrary.getInstance().getMusicSets(true).toString();
	}

	@Test
	public void startListsThePlaylists() {
		assertEquals(1, list.getCount());
		assertEquals("Favorites", list.getItemAtPosition(0).toString());
	}

	@Test
	public void newPlaylistShowsInTheList() {
		newPlaylist("Road");
		assertEquals("[Favorites, Road]", names());
		assertEquals("Road", list.getItemAtPosition(1).toString());
	}

	@Test
	public void newPlaylistRefusesEmptyAndTakenNames() {
		newPlaylist(" ");
		assertEquals(main.getString(R.string.equize_edit_input_error), ShadowToast.getTextOfLatestToast());
		newPlaylist("Road");
		newPlaylist("Road");
		assertEquals(main.getString(R.string.create_playlist_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("[Favorites, Road]", names());
	}

	@Test
	public void longPressRenamesAndDeletes() {
		newPlaylist("Road");
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		Host.idle();
		Host.click(Host.dialog(R.id.playlist_opration_rename));
		((EditText) Host.dialog(R.id.new_playlist_edittext)).setText("Trip");
		Host.click(Host.dialog(R.id.dialog_button_ok));
		assertEquals("Trip", list.getItemAtPosition(1).toString());
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		Host.idle();
		Host.click(Host.dialog(R.id.playlist_opration_delete));
		assertEquals("[Favorites]", names());
		assertEquals(1, list.getCount());
	}

	@Test
	public void addSongsToAPlaylist() throws Exception {
		Host.click(list.getChildAt(0).findViewById(R.id.playlist_item_add));
		assertEquals("Add to Favorites", ((TextView) main.findViewById(R.id.main_info_title)).getText().toString());
		Host.click(main.findViewById(R.id.main_info_checkbox));
		Host.click(main.findViewById(R.id.main_info_save));
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(20);
			Host.idle();
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, MusicLibrary.getInstance().getMusics(new MusicSet(1)).size());
		Host.click(main.findViewById(R.id.main_info_back));
		assertEquals(R.id.main_title_layout, main.titleSwitcher.getCurrentView().getId());
		assertTrue(main.findViewById(R.id.main_title_search_layout).isShown());
	}
}
