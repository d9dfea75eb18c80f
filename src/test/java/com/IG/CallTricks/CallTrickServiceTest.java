/*
 * Checks the call-state receiver and CallTrickService. An off-hook broadcast starts the service,
 * idle stops it, and the service adds one floating button. Tapping the button either shows a toast
 * or opens the sound board, depending on the audio output. The service's destroy broadcasts
 * "tricks", which closes the board. Start and stop requests are read from the application shadow's
 * queues, and each read consumes one entry, so every assertion sees only what the latest broadcast
 * caused.
 */
package com.IG.CallTricks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 4: the phone-state receiver, the overlay button, its tap and the service's stop. */
@RunWith(RobolectricTestRunner.class)
public class CallTrickServiceTest {

	private final Phone phone = new Phone();
	/**
	 * The component that every expected start or stop intent must name.
	 */
	private final ComponentName serviceName = new ComponentName(phone.app, CallTrickService.class);

	@Test
	public void offHookStartsTheServiceAndIdleStopsIt() {
		phone.callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertEquals(serviceName, shadowOf(phone.app).getNextStartedService().getComponent());
		// Off-hook must queue a start and nothing else; an empty stop queue returns null.
		assertNull(shadowOf(phone.app).getNextStoppedService());

		phone.callState(TelephonyManager.EXTRA_STATE_IDLE);
		assertEquals(serviceName, shadowOf(phone.app).getNextStoppedService().getComponent());
		assertNull(shadowOf(phone.app).getNextStartedService());
	}

	@Test
	public void ringingOrMissingStateStartsAndStopsNothing() {
		phone.callState(TelephonyManager.EXTRA_STATE_RINGING);
		// Phone.callState sends the broadcast without the state extra when given null, so this
		// covers a missing state.
		phone.callState(null);
		assertNull(shadowOf(phone.app).getNextStartedService());
		assertNull(shadowOf(phone.app).getNextStoppedService());
	}

	@Test
	public void startAddsOneFloatingButtonAndIsNotSticky() {
		phone.callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		// startedService builds the service from the intent the receiver queued, so it has to come
		// after the off-hook broadcast.
		CallTrickService service = phone.startedService().get();

		assertEquals(1, phone.overlay().size());
		Button button = (Button) phone.overlay().get(0);
		assertEquals(R.drawable.icon, shadowOf(button.getBackground()).getCreatedFromResId());
		WindowManager.LayoutParams param = (WindowManager.LayoutParams) button.getLayoutParams();
		DisplayMetrics screen = phone.app.getResources().getDisplayMetrics();
		// The button's size comes from the screen: for example, a 320x480 screen gives a button 80
		// px wide and 60 px high.
		assertEquals(screen.widthPixels / 4, param.width);
		assertEquals(screen.heightPixels / 8, param.height);
		assertEquals(Gravity.LEFT | Gravity.TOP, param.gravity);
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, param.type);
		assertTrue((param.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);

		// A second start command with startId 2 must return START_NOT_STICKY and must not add
		// another button.
		assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(), 0, 2));
		assertEquals(1, phone.overlay().size());
	}

	@Test
	public void tapWithNoSpeakerAsksForIt() {
		phone.callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		phone.startedService();

		phone.overlay().get(0).performClick();
		// None of speaker, wired headset or Bluetooth A2DP is turned on here, so the tap only asks
		// for the speaker.
		assertEquals("Set Speaker to ON", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(phone.app).getNextStartedActivity());
	}

	@Test
	public void tapWithSpeakerHeadsetOrBluetoothOpensTheBoard() {
		phone.callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		phone.startedService();
		View button = phone.overlay().get(0);

		for (int output = 0; output < 3; output++) {
			// Each pass turns on exactly one output: pass 0 the speaker, pass 1 the wired headset,
			// pass 2 Bluetooth A2DP.
			phone.audio.setSpeakerphoneOn(output == 0);
			phone.audio.setWiredHeadsetOn(output == 1);
			phone.audio.setBluetoothA2dpOn(output == 2);
			button.performClick();
			Intent board = shadowOf(phone.app).getNextStartedActivity();
			assertEquals(new ComponentName(phone.app, CallTrickActivity.class), board.getComponent());
			// The board is started from a service context, which Android allows only with
			// FLAG_ACTIVITY_NEW_TASK.
			assertTrue((board.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			// The default of -1 tells a missing "kill" extra apart from the expected 0.
			assertEquals(0, board.getIntExtra("kill", -1));
		}
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stopClosesTheBoardAndRemovesTheButton() {
		CallTrickActivity board = phone.openBoard();

		phone.service.destroy();
		// Destroy sends the broadcast, and idling lets the board's receiver run and finish the
		// activity.
		Phone.idle();
		assertTrue(board.isFinishing());
		// The board's own window may remain listed, but no Button may.
		for (View window : phone.overlay()) {
			assertFalse(window instanceof Button);
		}
	}

	@Test
	public void stopWithNoButtonStillBroadcasts() {
		// The service is created without a start command, so no button was ever added.
		ServiceController<CallTrickService> neverStarted = Robolectric.buildService(CallTrickService.class).create();

		neverStarted.destroy();
		assertEquals("tricks", shadowOf(phone.app).getBroadcastIntents().get(0).getAction());
	}
}
