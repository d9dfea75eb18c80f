/*
 * Checks the sound board that the overlay button opens, always reaching it through Phone.openBoard
 * so that it starts from a real off-hook call. Each test drives the activity through its views or
 * its ActivityController and reads the results back from Robolectric shadows: drawable resource
 * ids, MediaPlayer states and AudioManager volumes. MediaPlayers are found by creation order in
 * phone.players, so the order of taps decides which index is which sound. Every sound lasts 1000
 * ms, because of the media info that Phone installs.
 */
package com.IG.CallTricks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Jobs 5 to 9: the sound board opened from the overlay button. */
@RunWith(RobolectricTestRunner.class)
public class CallTrickActivityTest {

	private final Phone phone = new Phone();

	/**
	 * Clicks the grid's child view at that index, which is the cell in that position as laid out.
	 */
	private void tapCell(CallTrickActivity board, int cell) {
		((GridView) board.findViewById(R.id.gridview)).getChildAt(cell).performClick();
	}

	@Test
	public void eachCategoryFillsTheGridAndCountsItsTricks() {
		CallTrickActivity board = phone.openBoard();
		// The board is expected to run without a title bar.
		assertTrue(board.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		Spinner spinner = board.findViewById(R.id.mySpinner);
		String[] names = {"Home", "Outside", "Voices", "Animals"};
		int[][] thumbs = {
			{R.drawable.door_bell, R.drawable.phone, R.drawable.baby, R.drawable.nose, R.drawable.shower, R.drawable.flush},
			{R.drawable.drive, R.drawable.car_horn, R.drawable.train, R.drawable.police, R.drawable.plane, R.drawable.boat_horn, R.drawable.soccer},
			{R.drawable.burp, R.drawable.hiccup, R.drawable.fart, R.drawable.laughs, R.drawable.snore, R.drawable.whip, R.drawable.scream, R.drawable.ghost},
			{R.drawable.cat, R.drawable.dog, R.drawable.lion, R.drawable.bird}};

		for (int category = 0; category < names.length; category++) {
			spinner.setSelection(category);
			// The spinner's selection listener is posted to the main looper, so the count and grid
			// are read only after idling.
			Phone.idle();
			assertEquals(names[category], spinner.getSelectedItem());
			// The label is the number of thumbnails followed by " Tricks"; for example, Home has
			// six images, so it reads "6 Tricks".
			assertEquals(thumbs[category].length + " Tricks", ((TextView) board.findViewById(R.id.tricks_num)).getText().toString());
			GridView grid = board.findViewById(R.id.gridview);
			int[] shown = new int[grid.getChildCount()];
			for (int cell = 0; cell < shown.length; cell++) {
				// getCreatedFromResId gives the drawable resource that each cell's image was
				// inflated from, so the grid order is compared by id.
				shown[cell] = shadowOf(((ImageView) grid.getChildAt(cell)).getDrawable()).getCreatedFromResId();
			}
			assertArrayEquals(thumbs[category], shown);
		}
	}

	@Test
	public void tappedCellPlaysItsSoundAndReleasesTheOldOne() {
		CallTrickActivity board = phone.openBoard();

		tapCell(board, 1);
		// players holds MediaPlayers in creation order, so index 0 is the first sound tapped.
		MediaPlayer ring = phone.players.get(0);
		assertEquals(R.raw.ring, shadowOf(ring).getSourceResId());
		assertTrue(ring.isPlaying());
		assertFalse(ring.isLooping());

		// A sound that has finished is released too when the next cell is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Each sound is reported as 1000 ms long, so after one second of idling the ring has
		// finished playing.
		assertFalse(ring.isPlaying());
		tapCell(board, 2);
		// State.END is the shadow's state after release().
		assertEquals(State.END, shadowOf(ring).getState());
		MediaPlayer baby = phone.players.get(1);

		// Loop is turned on before the tap, so the new player should loop. Cell 5 of Home is the
		// flush image, which plays R.raw.toilet.
		board.findViewById(R.id.loop).performClick();
		tapCell(board, 5);
		assertEquals(State.END, shadowOf(baby).getState());
		MediaPlayer toilet = phone.players.get(2);
		assertEquals(R.raw.toilet, shadowOf(toilet).getSourceResId());
		assertTrue(toilet.isPlaying());
		assertTrue(toilet.isLooping());
	}

	@Test
	public void stopReleasesTheSoundAndCloseClosesTheBoard() {
		CallTrickActivity board = phone.openBoard();
		tapCell(board, 0);

		board.findViewById(R.id.stop).performClick();
		assertEquals(State.END, shadowOf(phone.players.get(0)).getState());
		// Stop only releases the sound; the board stays open until Close is pressed.
		assertFalse(board.isFinishing());

		board.findViewById(R.id.close).performClick();
		assertTrue(board.isFinishing());
	}

	@Test
	public void seekBarSpansAndSetsTheMusicVolume() {
		// The volume is set before the board opens, so the seek bar's starting progress shows what
		// the board read when it was created.
		phone.audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		SeekBar volume = phone.openBoard().findViewById(R.id.vol);
		assertEquals(phone.audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
		assertEquals(3, volume.getProgress());

		// A programmatic setProgress still fires the change listener, which is what pushes the
		// value into STREAM_MUSIC.
		volume.setProgress(5);
		assertEquals(5, phone.audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void pauseAndDestroyReleaseTheSoundAndDestroyUnregisters() {
		CallTrickActivity board = phone.openBoard();
		tapCell(board, 0);
		phone.board.pause();
		assertEquals(State.END, shadowOf(phone.players.get(0)).getState());

		phone.board.resume();
		tapCell(board, 1);
		// The lifecycle is driven in Android's order. After destroy, no receiver filtering the
		// "tricks" action may stay registered.
		phone.board.pause().stop().destroy();
		assertEquals(State.END, shadowOf(phone.players.get(1)).getState());
		assertTrue(shadowOf(phone.app).getRegisteredReceivers().stream()
			.noneMatch(receiver -> receiver.intentFilter.hasAction("tricks")));
	}
}
