/*
 * Reacts to phone state broadcasts: starts the floating-button service when a call goes off-hook
 * and stops it when the phone returns to idle. A ringing, missing or other state changes nothing.
 */
package com.IG.CallTricks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class ServiceCallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context c, Intent in) {
		// get the phone state
		String state = in.getStringExtra(TelephonyManager.EXTRA_STATE);
		
		if (!TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
		
			if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
				c.stopService(new Intent(c, CallTrickService.class));
			} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
				c.startService(new Intent(c, CallTrickService.class));
			}
		}
	}
}
