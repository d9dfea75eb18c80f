/*
 * While started, keeps a small floating button drawn over other apps. Tapping it opens the sound
 * grid activity in a new task, but only when audio goes to the speakerphone, a wired headset or
 * Bluetooth A2DP; otherwise it shows a toast. The bActive flag keeps repeated start commands from
 * adding a second button. On destroy, stop clears the flag, broadcasts "tricks" so an open grid
 * finishes, and removes the button.
 */
package com.IG.CallTricks;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

public class CallTrickService extends Service {

	private Button bt = null;
	private DisplayMetrics  displayMetrics;
	private Boolean bActive = false;


	@Override
	public int onStartCommand(Intent i, int flags, int startid) {
		
		// Start commands arrive on every off-hook event, so without this guard each one would
		// stack another overlay button.
		if(!bActive) {
			bActive = true;
			
	        bt = new Button(getApplicationContext());
	        bt.setBackgroundResource(R.drawable.icon);
	
	        final WindowManager.LayoutParams param = new WindowManager.LayoutParams();
	        // The overlay never takes key focus, so the app beneath keeps keyboard input.
	        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	        param.format = PixelFormat.RGBA_8888;
	        // A system alert window draws above other apps and needs the overlay permission.
	        param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
	        param.gravity = Gravity.LEFT | Gravity.TOP;
	        WindowManager wmgr = (WindowManager)getSystemService(WINDOW_SERVICE);
	        
	    	displayMetrics = new DisplayMetrics();
	    	wmgr.getDefaultDisplay().getMetrics(displayMetrics);
	
	        // The button covers a quarter of the width and an eighth of the height at the top
	        // left, for example 270 by 240 px on a 1080 by 1920 display.
	        param.width =  displayMetrics.widthPixels/4;
	        param.height =  displayMetrics.heightPixels/8;
	        
	        wmgr.addView(bt, param);	        
	        
	        bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
					  
					if(!audioManager.isSpeakerphoneOn() && !audioManager.isWiredHeadsetOn() && !audioManager.isBluetoothA2dpOn())
					{
						Toast.makeText(getApplicationContext(), "Set Speaker to ON", Toast.LENGTH_LONG).show();
					}
					else {
						Intent dialogIntent = new Intent(getBaseContext(), CallTrickActivity.class);
						// Required to start an activity from a service context, which has no task
						// of its own.
						dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle myKillerBundle = new Bundle();    
						myKillerBundle.putInt("kill",0);
						dialogIntent.putExtras(myKillerBundle);
						getApplication().startActivity(dialogIntent);
					}
				}
			});
		}
		
		// The system will not recreate the service after killing it; a new off-hook event starts
		// it again.
		return Service.START_NOT_STICKY;
	}		

	
	@Override
	public void onDestroy() {
		 
		stop();
	        
	}
	
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}
	
    private void stop() {

		bActive = false;
		sendBroadcast(new Intent("tricks"));  

	    WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	    
	    try{
	    	wm.removeView(bt);
	    }
	    catch(Exception e) {
	    	// the button may never have been added
	    }
	}

}
