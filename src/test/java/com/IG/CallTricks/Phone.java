/*
 * Stands in for the phone and the user under Robolectric. It sends PHONE_STATE broadcasts, builds
 * the service and the board from the intents the app queued, and exposes the shared AudioManager,
 * overlay windows and created MediaPlayers. The builders have to follow the broadcast or tap that
 * queued their intent, and openBoard runs that whole chain in order. service and board stay null
 * until a test or openBoard assigns them.
 */
package com.IG.CallTricks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Plays the phone's and the user's part under Robolectric: it delivers PHONE_STATE broadcasts to
 * the manifest's receiver and builds the components from the intents the app asked Android for.
 */
final class Phone {

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same AudioManager the app sees, so the speaker and volume settings made here are what
	 * the app reads.
	 */
	final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	/** Every MediaPlayer the app creates, in order. */
	final List<MediaPlayer> players = new ArrayList<>();
	/**
	 * Set by openBoard or by the test itself; null before that.
	 */
	ServiceController<CallTrickService> service;
	ActivityController<CallTrickActivity> board;

	/**
	 * Both hooks are static on ShadowMediaPlayer, so they apply to every player the app creates
	 * after this constructor runs.
	 */
	Phone() {
		// A phone's decoder would tell each sound's length; Robolectric's MediaPlayer needs it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	void callState(String state) {
		Intent phoneState = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// A null state leaves the extra out, which models a broadcast without a call state.
		if (state != null) {
			phoneState.putExtra(TelephonyManager.EXTRA_STATE, state);
		}
		app.sendBroadcast(phoneState);
		// Idling lets the receiver handle the broadcast before the caller reads the start and stop
		// queues.
		idle();
	}

	/** The service built from the intent the receiver passed to startService, after its start. */
	ServiceController<CallTrickService> startedService() {
		Intent intent = shadowOf(app).getNextStartedService();
		// Runs onCreate, then onStartCommand with flags 0 and startId 1. It consumes the queued
		// start intent, so calling it twice needs two starts.
		return Robolectric.buildService(CallTrickService.class, intent).create().startCommand(0, 1);
	}

	/** The floating windows added so far. */
	List<View> overlay() {
		// The views added through the WindowManager, in the order they were added.
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** The sound board built from the intent the overlay button passed to startActivity. */
	ActivityController<CallTrickActivity> startedBoard() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// setup() takes the activity through create, start and resume, so its views exist and are
		// laid out.
		return Robolectric.buildActivity(CallTrickActivity.class, intent).setup();
	}

	/** Off-hook call, speaker on, overlay button tapped: the sound board as the user opens it. */
	CallTrickActivity openBoard() {
		callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		service = startedService();
		// The speaker must be on before the tap, or the button shows the toast and starts no
		// activity.
		audio.setSpeakerphoneOn(true);
		overlay().get(0).performClick();
		board = startedBoard();
		// Runs the board's posted work, such as the first spinner selection, before the tests look
		// at it.
		idle();
		return board.get();
	}

	static void idle() {
		// Runs the main looper's tasks that are due now without moving its clock; the tests that
		// need time to pass use idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
