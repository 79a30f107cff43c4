/*
 * Drives the app through Robolectric over the files that Host.start lays down. setUp opens
 * MainActivity on the playlist list, and play() builds a two-song set and opens the now-playing
 * screen, which most tests then work through its controls, dialogs and popup menu. Every action
 * goes through Host.click or clickItem, so that the looper and any started services run before
 * each assertion. pass moves the looper clock forward so that timed work fires, such as lyric
 * updates and the sleep timer. Favorites is set id 1 and row 0 in every list of sets.
 */
package com.prisario.music.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.musicplayer.media.audiomp3.R;
import com.prisario.music.Host;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.SkinActivity;
import com.prisario.music.activity.WidgetSelectActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.library.MusicLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Optional;

/** Each of the player's features, run from its start. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
	MusicLibrary library;
	Music alpha;
	MainActivity main;
	ListView list;
	View create;
	MusicPlayActivity now;
	MusicPlayFragment fragment;

	@Before
	public void setUp() throws Exception {
		Host.start();
		library = MusicLibrary.getInstance();
		// The provider returns files in path order, so Alpha.wav comes first.
		alpha = (Music) library.getAllMusics().get(0);
		// Launching with ACTION_MAIN passes through WelcomeActivity and ends on MainActivity.
		main = (MainActivity) Host.launch(new Intent(Intent.ACTION_MAIN));
		list = (ListView) main.findViewById(R.id.playlist_list);
		create = main.findViewById(R.id.playlist_new);
	}

	/** Plays the new set Road (Alpha, Beta) from the playlists. */
	private void play() throws Exception {
		MusicSet road = library.createSet("Road");
		library.addMusicToSet(alpha.getId(), road.getId());
		// Index 1 in path order is Beta.
		library.addMusicToSet(((Music) library.getAllMusics().get(1)).getId(), road.getId());
		((PlaylistFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content)).refreshList(0);
		// Row 1 is Road, after Favorites; following the click opens the now-playing screen on
		// Road's first song, Alpha.
		list.performItemClick(null, 1, 1);
		now = (MusicPlayActivity) Host.follow(main);
		fragment = (MusicPlayFragment) now.getSupportFragmentManager().findFragmentById(R.id.music_play_content);
	}

	private String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private void type(View control, int input, String text) {
		// Opens the dialog from the control and fills its input without confirming.
		Host.click(control);
		((EditText) Host.dialog(input)).setText(text);
	}

	private void newPlaylist(View control, String name) {
		type(control, R.id.new_playlist_edittext, name);
		Host.click(Host.dialog(R.id.dialog_button_ok));
	}

	private void more(int item) {
		Host.click(now.findViewById(R.id.music_play_more));
		// Picks an item from the popup that the more button opens.
		Host.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
	}

	private void pass(int millis) {
		// Moves the main looper's clock forward, running posted work that falls due in that time,
		// such as the 200 ms position ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void ok() {
		Host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
	}

	private String lyrics() {
		// The lyric view on Alpha's page, found by song id.
		return text((View) fragment.lrcViews.get(alpha.getId()));
	}

	private void clickItem(AbsListView list, int position) {
		list.performItemClick(null, position, position);
		Host.idle();
	}

	private void longPress(int position) {
		// Calls the long-press listener directly, with the row position as both position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		Host.idle();
	}

	@Test
	public void startListsThePlaylistsAndNewOnesShowButEmptyOrTakenNamesNot() {
		assertEquals("Favorites", list.getItemAtPosition(0).toString());
		// A blank name is refused with a toast and adds no row.
		newPlaylist(create, " ");
		assertEquals(main.getString(R.string.equize_edit_input_error), ShadowToast.getTextOfLatestToast());
		newPlaylist(create, "Road");
		assertEquals("Road", list.getItemAtPosition(1).toString());
		// A name already taken fails too, leaving only Favorites and Road.
		newPlaylist(create, "Road");
		assertEquals(main.getString(R.string.create_playlist_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getCount());
	}

	@Test
	public void longPressRenamesAndDeletes() {
		newPlaylist(create, "Road");
		longPress(1);
		// The rename control opens the same name dialog that newPlaylist fills.
		newPlaylist(Host.dialog(R.id.playlist_opration_rename), "Trip");
		assertEquals("Trip", list.getItemAtPosition(1).toString());
		longPress(1);
		Host.click(Host.dialog(R.id.playlist_opration_delete));
		assertEquals(1, list.getCount());
		// Deleting removes the set from the library, not only from the list.
		assertEquals("[Favorites]", library.getMusicSets(true).toString());
	}

	@Test
	public void addSongsToAPlaylist() throws Exception {
		// The add button on Favorites' row opens the song picker on the main screen.
		Host.click(list.getChildAt(0).findViewById(R.id.playlist_item_add));
		assertEquals("Add to Favorites", text(main.findViewById(R.id.main_info_title)));
		Host.click(main.findViewById(R.id.main_info_checkbox));
		Host.click(main.findViewById(R.id.main_info_save));
		// Polls up to 100 times, 20 ms apart (about 2 s), idling each time, until the latest
		// dialog closes.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(20);
			Host.idle();
		}
		// All three songs are now in Favorites.
		assertEquals(3, library.getMusics(new MusicSet(1)).size());
		Host.click(main.findViewById(R.id.main_info_back));
		// Back shows the search layout in the main screen's title bar again.
		assertTrue(main.findViewById(R.id.main_title_search_layout).isShown());
	}

	@Test
	public void nowPlayingFollowsTimeFavoriteShuffleAndSwipes() throws Exception {
		play();
		assertEquals(2, fragment.pagerAdapter.getCount());
		assertEquals("Alpha", text(now.findViewById(R.id.music_play_title)));
		// Alpha's stamps are 500, 1000, 2000 and 3000 ms; at 1200 ms the current one is 1000
		// (second line), between 500 and 2000, so three lines show.
		pass(1200);
		assertEquals("first line\nsecond line\nthird line", lyrics());
		Host.click(now.findViewById(R.id.music_play_lrc_show));
		// The lyric toggle hides the lyric search control.
		assertFalse(now.findViewById(R.id.music_play_lrc_search).isShown());
		Host.click(now.findViewById(R.id.music_play_favorite));
		assertTrue(library.getMusics(new MusicSet(1)).contains(alpha));
		Host.click(now.findViewById(R.id.music_play_shuffle));
		ViewPager pager = (ViewPager) now.findViewById(R.id.music_play_pager);
		// Shuffling keeps both songs exactly once and stays on Alpha's page.
		assertEquals(2, new HashSet(fragment.pagerAdapter.musics).size());
		assertEquals(alpha, fragment.pagerAdapter.musics.get(pager.getCurrentItem()));
		// Deletes the current song after confirming, then moves to the other page and deletes Beta
		// the same way.
		more(R.id.spinner_music_delete);
		ok();
		pager.setCurrentItem(1 - pager.getCurrentItem());
		Host.idle();
		assertEquals("Beta", text(now.findViewById(R.id.music_play_title)));
		more(R.id.spinner_music_delete);
		ok();
	}

	@Test
	public void addTheSongToAPlaylistOrANewOne() throws Exception {
		play();
		more(R.id.spinner_add_list);
		// Row 0 is Favorites.
		clickItem((ListView) Host.dialog(R.id.music_add_listview), 0);
		assertTrue(library.getMusics(new MusicSet(1)).contains(alpha));
		more(R.id.spinner_add_list);
		// Row 2 comes after Favorites and Road and asks for the name of a new playlist.
		clickItem((ListView) Host.dialog(R.id.music_add_listview), 2);
		((EditText) Host.dialog(R.id.new_playlist_edittext)).setText("New");
		Host.click(Host.dialog(R.id.dialog_button_ok));
		// The new set is third among the sets and holds only Alpha.
		assertEquals("[Alpha]", library.getMusics((MusicSet) library.getMusicSets(true).get(2)).toString());
	}

	@Test
	public void shareSendsTheSongFile() throws Exception {
		play();
		more(R.id.spinner_music_share);
		// The started activity holds the send intent in EXTRA_INTENT, as a chooser does; its
		// stream is Alpha's file URI.
		Intent send = shadowOf(now).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(new File(alpha.getPath())), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void detailsLeadToDeletingTheFile() throws Exception {
		play();
		more(R.id.spinner_music_info);
		// 4000 ms shown as minutes and zero-padded seconds.
		assertEquals("0:04", text(Host.dialog(R.id.tv_music_detail_duration)));
		Host.click(Host.dialog(R.id.dialog_button_ok));
		// Confirming the details leads to a delete prompt; accepting it removes the file and the
		// song's page.
		ok();
		assertFalse(new File(alpha.getPath()).exists());
		assertEquals(1, fragment.pagerAdapter.getCount());
	}

	@Test
	public void lyricsSearchCopiesThePickedFile() throws Exception {
		play();
		// A lyric file beside Alpha whose name holds the search word in another case, with a
		// single stamp at 100 ms.
		Files.write(new File(alpha.getPath().replace("Alpha.wav", "alpha live.lrc")).toPath(), "[00:00.10]live".getBytes());
		type(now.findViewById(R.id.music_play_lrc_search), R.id.lrc_search_edittext, "Live");
		Host.click(Host.dialog(R.id.lrc_search_button));
		clickItem((ListView) Host.dialog(R.id.lrc_search_list), 0);
		pass(300);
		// With a single entry there are no neighbours, so only that line shows.
		assertEquals("live", lyrics());
	}

	/** The device's equalizer: Robolectric's has no level range or band level. */
	@Implements(Equalizer.class)
	public static class DeviceEqualizer extends ShadowEqualizer {
		/**
		 * The last Equalizer that asked for a parameter, kept so the test can read it back.
		 */
		static Equalizer last;
		@RealObject
		Equalizer equalizer;

		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
			last = equalizer;
			// The parameter id is read in native order from the first four bytes.
			switch (parameter.order(ByteOrder.nativeOrder()).getInt(0)) {
			case 1: // the level range, 0 to 1500
				// The first short stays 0 because allocate zero-fills the buffer.
				return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort(2, (short) 1500));
			case 2: // a band's level
				// Two zero bytes, so every band reads 0 until it is set.
				return Optional.of(ByteBuffer.allocate(2));
			}
			return super.getDefaultParameter(parameter);
		}
	}

	@Test
	@Config(shadows = DeviceEqualizer.class)
	public void equalizerBarSetsTheBandLevel() throws Exception {
		play();
		Host.click(now.findViewById(R.id.music_play_equalizer));
		// The seek bar is the second child of the dialog's view.
		SeekBar bar = (SeekBar) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(1);
		bar.setProgress(bar.getMax());
		// Full progress sets band 0 to the top of the range.
		assertEquals(1500, DeviceEqualizer.last.getBandLevel((short) 0));
	}

	private void sleep(int row) {
		// Opens the sleep dialog from the first child of the timer control, picks a row and
		// confirms.
		Host.click(((ViewGroup) main.findViewById(R.id.main_sleep_timer)).getChildAt(0));
		Host.click(((ViewGroup) Host.dialog(R.id.sleep_item_container)).getChildAt(row));
		Host.click(Host.dialog(R.id.dialog_button_ok));
	}

	@Test
	public void sleepTimerStopsPlaybackAndZeroCancelsIt() throws Exception {
		// An hour-long Alpha keeps the song from ending during the 20 minutes the test moves
		// forward.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(alpha.getPath()), new ShadowMediaPlayer.MediaInfo(3600000, 0));
		play();
		sleep(0);
		// After row 12 replaces row 0, ten minutes pass with the song still playing; choosing row
		// 0 alone stops it within ten minutes.
		sleep(12);
		pass(600000);
		assertTrue(fragment.getPlayController().isPlaying());
		sleep(0);
		pass(600000);
		assertFalse(fragment.getPlayController().isPlaying());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void skinsApplyAddAndRemove() throws Exception {
		SkinActivity skins = Robolectric.buildActivity(SkinActivity.class).setup().get();
		GridView grid = (GridView) skins.findViewById(R.id.grid_skin_view);
		// Tile 1 stores its type and path, joined by &&, in the background preference.
		clickItem(grid, 1);
		assertEquals("0&&skin/res/bg_002.jpg", PreferenceManager.getDefaultSharedPreferences(skins).getString("background", ""));
		String cover = alpha.getPath().replace("Alpha.wav", "cover.jpg");
		// Starts the image picker, whose result is supplied below.
		skins.handleMoreClicked(null);
		shadowOf(skins).receiveResult(shadowOf(skins).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(
				ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cover.hashCode() & 0x7fffffffL)));
		assertEquals("1&&" + cover, PreferenceManager.getDefaultSharedPreferences(skins).getString("background", ""));
		Activity resumed = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A main screen opened afterwards draws the picked image as its window background,
		// compared by the top-left pixel.
		assertEquals(BitmapFactory.decodeFile(cover).getPixel(0, 0),
				((BitmapDrawable) resumed.getWindow().getDecorView().getBackground()).getBitmap().getPixel(0, 0));
		Host.idle();
		// The second context-menu item on tile 3 removes it, leaving three tiles.
		grid.showContextMenuForChild(grid.getChildAt(3));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(3, grid.getCount());
	}

	@Test
	public void launcherShortcutForAPlaylistOrASong() throws Exception {
		// Round 0 makes a playlist shortcut and round 1 a song shortcut.
		for (int type = 0; type < 2; type++) {
			WidgetSelectActivity widget = Robolectric.buildActivity(WidgetSelectActivity.class).setup().get();
			// The result stays cancelled until a choice is made.
			assertEquals(Activity.RESULT_CANCELED, shadowOf(widget).getResultCode());
			ViewGroup screen = (ViewGroup) widget.findViewById(R.id.widget_select_type_fragment);
			clickItem((ListView) screen.getChildAt(0), 1 - type);
			Host.click(((ListView) screen.getChildAt(0)).getChildAt(0));
			clickItem((ListView) screen.getChildAt(0), type);
			clickItem((ListView) screen.getChildAt(0), 1);
			// Broadcasts pile up across rounds, so each round reads its own by index.
			Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(type);
			Intent start = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			assertEquals(type == 0 ? "Favorites" : "Alpha", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			// A set shortcut carries the set id, 1 for Favorites; a song shortcut carries the file
			// path.
			assertEquals(type == 0 ? "1" : alpha.getPath(), start.getStringExtra("extra_data"));
			assertTrue(widget.isFinishing());
		}
	}

	@Test
	public void shortcutsPlayTheirSetOrSong() throws Exception {
		// A music shortcut plays the song at the given path.
		Activity shown = Host.launch(new Intent().putExtra("extra_type", "music").putExtra("extra_data",
				alpha.getPath().replace("Alpha", "Gamma")));
		assertEquals("Gamma", text(shown.findViewById(R.id.music_play_title)));
		library.addMusicToSet(alpha.getId(), 1);
		// A set shortcut plays the set's first song, Alpha.
		shown = Host.launch(new Intent().putExtra("extra_type", "music_set").putExtra("extra_data", "1"));
		assertEquals("Alpha", text(shown.findViewById(R.id.music_play_title)));
	}
}
