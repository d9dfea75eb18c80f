/*
 * Shows a grid of sound thumbnails for the category chosen in a spinner, and plays the matching
 * raw audio track on tap through one shared MediaPlayer. Choosing a category replaces the paired
 * thumbnail and track arrays and installs a new ImageAdapter, which reads those arrays when it
 * draws each cell, so index i of one array must match index i of the other. A seek bar sets the
 * music stream volume, and a checkbox sets whether the next track loops. The player is released on
 * pause and on destroy, and a "tricks" broadcast closes the screen.
 */
package com.IG.CallTricks;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

public class CallTrickActivity extends Activity {

	private String m_sFilter = "Home";
	/**
	 * Parallel arrays with one thumbnail and one track per cell. They start empty, so the grid has
	 * zero cells until the spinner's selection listener fills them.
	 */
	private Integer[]	mThumbIds = {};
	private Integer[] mTracksIds = {};
	/**
	 * Filled in onCreate before any adapter is set, because getView sizes cells from it.
	 */
	private DisplayMetrics				displayMetrics;
	/**
	 * Read only when a track starts, so toggling the checkbox does not change a track that is
	 * already playing.
	 */
	private Boolean	m_bTrickLoop = false;
	AudioManager audioManager;
	
	/**
	 * Holds at most one player at a time, and is null when none is held.
	 */
	private MediaPlayer mediaPlayer;
    
	public class MyApplicationClass extends Application {
		@Override
		public void onCreate() {
			super.onCreate();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// Must run before setContentView, or the framework throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	// Registered before the UI is built so that the service's stop broadcast can close this
    	// screen; onDestroy unregisters the same receiver.
    	registerReceiver(tricks, new IntentFilter("tricks") );
    	
    	this.setContentView(R.layout.tricks);
    	
    	displayMetrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The bar's range is the music stream's own index range, so progress maps straight to a
		// volume index. For example, max 15 and current 7 puts the thumb at 7 of 15.
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		SeekBar volume = findViewById(R.id.vol);
		volume.setMax(maxVolume);
		volume.setProgress(currentVolume);

		volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {		
			public void onStopTrackingTouch(SeekBar seekBar) {}	
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Flag 0 shows no system volume UI. The listener is attached after setProgress, so
				// the initial value does not trigger this call.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				
			}
		});
    	
		Button stop = findViewById(R.id.stop);
    	stop.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Only a playing track is released; a finished track's player is kept until the
    			// next tap, pause or destroy.
    			if(mediaPlayer != null && mediaPlayer.isPlaying()) {
    				mediaPlayer.release();
    				mediaPlayer = null;
    			}
    		}
    	});
    	
    	Button close = findViewById(R.id.close);
    	close.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
				finish();
    		}
    	});
    	
    	CheckBox cbLoop = findViewById(R.id.loop);
    	cbLoop.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			if(((CheckBox)v).isChecked()) {
    				m_bTrickLoop = true;
    			}
    			else {
    				m_bTrickLoop = false;
    			}
    		}
		});
    	   	
		// The order of these entries is the position mapping used in onItemSelected.
		final String[] items = {"Home" ,"Outside", "Voices", "Animals" };
		    	
    	// Declare Spinner on the main activity//
    	Spinner spinner = findViewById(R.id.mySpinner);
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	// Indents the spinner by a quarter of the screen width, for example 270 px on a 1080 px
    	// wide display.
    	lp.setMargins(displayMetrics.widthPixels/4,0,0,0);
    	spinner.setLayoutParams(lp);
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, items); 
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	spinner.setAdapter(adapter);
    	spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onNothingSelected(AdapterView<?> parent) {}

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				 
				m_sFilter = items[position];
				
				// Each branch sets both arrays with equal lengths, which keeps thumbnails and
				// tracks paired by index.
				if(m_sFilter.equals("Home")) {
					mThumbIds = new Integer[]{R.drawable.door_bell,R.drawable.phone, R.drawable.baby, R.drawable.nose, R.drawable.shower, R.drawable.flush};
					mTracksIds = new Integer[]{R.raw.door_bell,R.raw.ring,R.raw.baby, R.raw.nose, R.raw.shower, R.raw.toilet};
				}
				else if(m_sFilter.equals("Outside")) {
					mThumbIds = new Integer[]{R.drawable.drive,R.drawable.car_horn, R.drawable.train,R.drawable.police, R.drawable.plane, R.drawable.boat_horn, R.drawable.soccer};
					mTracksIds = new Integer[]{R.raw.drive,R.raw.car_horn, R.raw.train,R.raw.police, R.raw.plane, R.raw.boat_horn, R.raw.soccer};
				}
				else if(m_sFilter.equals("Animals")) {
					mThumbIds = new Integer[]{R.drawable.cat, R.drawable.dog, R.drawable.lion, R.drawable.bird };
					mTracksIds = new Integer[]{R.raw.cat, R.raw.dog, R.raw.lion, R.raw.bird };
				}
				else if(m_sFilter.equals("Voices")) {
					mThumbIds = new Integer[]{R.drawable.burp, R.drawable.hiccup, R.drawable.fart, R.drawable.laughs, R.drawable.snore, R.drawable.whip, R.drawable.scream, R.drawable.ghost };
					mTracksIds = new Integer[]{R.raw.burp, R.raw.hiccup, R.raw.fart, R.raw.laughs, R.raw.snore, R.raw.whip, R.raw.scream, R.raw.ghost };
				}

				TextView textview = findViewById(R.id.tricks_num);
				textview.setText(Integer.toString(mTracksIds.length) + " Tricks");  
				GridView gridview = findViewById(R.id.gridview);
		    	// A fresh adapter makes the grid rebuild every cell from the newly assigned
		    	// arrays.
		    	gridview.setAdapter(new ImageAdapter(CallTrickActivity.this));
			}
    	});
    	
		GridView gridview = findViewById(R.id.gridview);
    	gridview.setAdapter(new ImageAdapter(this));
	}
	
	/**
	 * Reads the outer activity's arrays directly, so getCount and getView always reflect the
	 * arrays most recently assigned.
	 */
	public class ImageAdapter extends BaseAdapter {
	    private Context mContext;

	    public ImageAdapter(Context c) {
	        mContext = c;
	    }

	    public int getCount() {
	        return mThumbIds.length;
	    }

	    public Object getItem(int position) {
	        // The grid only needs getCount and getView, so items and ids are not modelled.
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }

	    // create a new ImageView for each item referenced by the Adapter
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        ImageView imageView;
	        if (convertView == null) {  // if it's not recycled, initialize some attributes
	            imageView = new ImageView(mContext);
	            // Each cell is a quarter of the screen wide and a sixth high, for example 270 by
	            // 320 px on a 1080 by 1920 display.
	            imageView.setLayoutParams(new GridView.LayoutParams(displayMetrics.widthPixels/4, displayMetrics.heightPixels/6));
	            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	            imageView.setPadding(8, 8, 8, 8);
	        } else {
	            imageView = (ImageView) convertView;
	        }

	    	// Attached on every bind, so a recycled view plays the track for its current position
	    	// and not for the one it showed before.
	    	imageView.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
        		// Releasing the previous player first means a new tap cuts off the old sound, so
        		// only one sound plays at a time.
        		if(mediaPlayer != null) {
        			mediaPlayer.release();
        		}
				// create returns an already prepared player, so start can follow without a prepare
				// call.
				mediaPlayer = MediaPlayer.create(CallTrickActivity.this, mTracksIds[position]);
				mediaPlayer.setLooping(m_bTrickLoop);
				mediaPlayer.start();
    		}
    		});
	        
	        imageView.setImageResource(mThumbIds[position]);
	        return imageView;
	    }
	}
	
	
    @Override
    public void onPause() {
        super.onPause();
        
        // Stops playback whenever the screen leaves the foreground, including when the grid is
        // replaced by another activity.
        if(mediaPlayer != null) {
		mediaPlayer.setLooping(false);
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
        }
	}
        
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(tricks);
 
		if(mediaPlayer != null) {
		mediaPlayer.setLooping(false);
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
        }
    }

    /**
     * Any broadcast with the action "tricks" closes the screen, whatever its extras.
     */
    private final BroadcastReceiver tricks = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
        	finish();
        }
    };
}
