/*
 * Plays a whole call through the app and prints what a user would see: the off-hook overlay
 * button, a tap with the speaker off and then on, each category's trick count, a looping sound,
 * and the call going idle. It shares Phone's helpers, so it follows the same order of broadcast,
 * service start and tap that the tests use.
 */
package com.IG.CallTricks;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: a phone call under Robolectric, played through the app's own
 * classes as the manifest joins them. It prints what the app shows and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallRun {

	@Test
	public void call() {
		Phone phone = new Phone();

		phone.callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		phone.service = phone.startedService();
		View button = phone.overlay().get(0);
		System.out.println("Off-hook: overlay button " + button.getWidth() + "x" + button.getHeight() + " px");

		button.performClick();
		// The speaker is still off, so this tap should only produce the toast.
		System.out.println("Tap, speaker off: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		phone.audio.setSpeakerphoneOn(true);
		button.performClick();
		// Consumes the activity intent that the second tap queued.
		CallTrickActivity board = phone.startedBoard().get();
		System.out.println("Tap, speaker on: sound board opened");

		Spinner spinner = board.findViewById(R.id.mySpinner);
		TextView count = board.findViewById(R.id.tricks_num);
		for (int category = 0; category < spinner.getCount(); category++) {
			spinner.setSelection(category);
			Phone.idle();
			System.out.println("  " + spinner.getSelectedItem() + ": " + count.getText());
		}
		// Loop is turned on first, so the first cell's player should report that it is looping.
		board.findViewById(R.id.loop).performClick();
		((GridView) board.findViewById(R.id.gridview)).getChildAt(0).performClick();
		MediaPlayer player = phone.players.get(0);
		// getResourceEntryName turns the player's raw resource id into its file name.
		System.out.println("Cell 1 tapped: plays raw/" + board.getResources().getResourceEntryName(shadowOf(player).getSourceResId())
			+ (player.isLooping() ? ", looping" : ""));

		phone.callState(TelephonyManager.EXTRA_STATE_IDLE);
		// Robolectric only records the stop request, so the test destroys the service controller
		// itself, and idling delivers the resulting broadcast to the board.
		if (shadowOf(phone.app).getNextStoppedService() != null) {
			phone.service.destroy();
			Phone.idle();
		}
		System.out.println("Idle: overlay button " + (button.isAttachedToWindow() ? "still shown" : "gone")
			+ ", sound board " + (board.isFinishing() ? "closed" : "still open"));
	}
}
