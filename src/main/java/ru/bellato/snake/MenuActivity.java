/*
 * Main menu screen. Start opens character selection. Feint opens the dashboard and restores its
 * button image one second later from a Timer thread. Silent toggles the shared SILENT_MODE_ON flag
 * and the looping menu music. Exit quits at once or first shows a vote dialog. The music player is
 * created in onResume and released in onPause, so it exists only while the menu is in the
 * foreground. A key sequence of MENU, MENU, SEARCH, each key within 500 ms of the previous one,
 * toggles the NO_ADS preference.
 */
package ru.bellato.snake;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.ui.Dashboard;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MenuActivity extends Activity implements OnClickListener,
		OnKeyListener {
	
	private static final String NAME_OPENFEINT = "Money or Death";
	private static final String KEY_OPENFEINT = "YOUR_OPENFEINT_KEY";
	private static final String SECRET_OPENFEINT = "YOUR_OPENFEINT_SECRET";
	private static final String ID_OPENFEINT = "YOUR_OPENFEINT_APP_ID";
	private static final String API_KEY = "YOUR_BUGSENSE_API_KEY";
	private SoundManager manager;
	private AdSupport ads;
	private boolean silentOn;
	private MediaPlayer mp;
	/**
	 * Time of the previous key press and the progress of the hidden key sequence; both are used
	 * only by onKeyDown.
	 */
	private long point;
	private Timer rTimer;
	private int seq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fullscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				               WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// content view
		setContentView(R.layout.menu);
		// crash control
		BugSenseHandler.setup(this, API_KEY);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		silentOn = prefs.getBoolean("SILENT_MODE_ON", false);
		
		// volume control
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// sound manager
		manager = new SoundManager(this);
		
		Button start = findViewById(R.id.start);
		start.setOnClickListener(this);
		Button feint = findViewById(R.id.feint);
		feint.setOnClickListener(this);
		Button silent = findViewById(R.id.silent);
		if (silentOn) {
			silent.setBackgroundResource(R.drawable.silent_on);
		} else {
			silent.setBackgroundResource(R.drawable.silent_off);
		}
		silent.setOnClickListener(this);
		Button exit = findViewById(R.id.exit);
		exit.setOnClickListener(this);
		
		// Options passed to OpenFeint initialization; they ask for portrait orientation.
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("RequestedOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		OpenFeintSettings settings = new OpenFeintSettings(NAME_OPENFEINT, KEY_OPENFEINT, SECRET_OPENFEINT, ID_OPENFEINT, options);
        OpenFeint.initialize(this, settings, new OpenFeintDelegate() {});
        
        rTimer = new Timer();
	}
	
	private void buttonReset() {
		// Called from the Timer thread, so the view change is posted to the UI thread.
		runOnUiThread(new Runnable() {
		    public void run() {
				Button feint = findViewById(R.id.feint);
				feint.setBackgroundResource(R.drawable.feint_default);
		    }
		});	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		long currentPoint = System.currentTimeMillis();
		// 0.5 sec timeout exceeded
		if (seq != 0 && currentPoint - point > 500) {
			seq = 0;
		}
		point = currentPoint;
		// menu press
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// MENU moves the sequence from 0 to 1 and from 1 to 2; a third MENU starts it over at
			// 0.
			if (seq == 0 || seq == 1) {
				seq++;
			} else {
				seq = 0;
			}
		// search press
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			if (seq == 2) {
				// updating no ads flag
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				boolean noAds = prefs.getBoolean("NO_ADS", false);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("NO_ADS", !noAds);
				editor.commit();
				Toast toast = Toast.makeText(this, "NO ADS mode: " + (!noAds ? "on" : "off"), Toast.LENGTH_SHORT);
				toast.show();
				seq = 0;
				// Consumes the SEARCH key so the default search handling does not run.
				return true;
			} else {
				seq = 0;
			}
		} else {
			seq = 0;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		Button start = findViewById(R.id.start);
		start.setBackgroundResource(R.drawable.start_default);
		Button feint = findViewById(R.id.feint);
		feint.setBackgroundResource(R.drawable.feint_default);
		// A player is created only if none exists. It is created even in silent mode, but started
		// only when sound is on; create may return null, which leaves the menu without music.
		if (mp == null) {
			mp = MediaPlayer.create(this, R.raw.menu_theme);
            if (mp != null) {
                mp.setLooping(true);
       		    if (!silentOn) {
                    mp.start();
       		    }   
            }
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
        if (mp != null) {
        	// Released on pause so that onResume creates a fresh player.
        	mp.release();
        	mp = null;
        }
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if (manager != null) {
			manager.clear();
			manager = null;
		}
		if (ads != null) {
			ads.clear();
		}
		// Cancels pending button-reset tasks so they don't run after the activity is destroyed.
		rTimer.cancel();
		super.onDestroy();
	}
	
	private void voteOnExit() {
		// creating dialog
		final Dialog dialog = new Dialog(MenuActivity.this);
		dialog.setContentView(R.layout.vote);
		// setup title
		dialog.setTitle(getResources().getText(R.string.voteTitle));
		// cancel action
		dialog.setCancelable(true);
		// setup vote button
		Button buttonOk = dialog.findViewById(R.id.voteOk);
		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Context context = getApplicationContext();
        		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        		SharedPreferences.Editor editor = prefs.edit();
        		// Saves VOTE_OFF before opening the store page, so the exit button quits directly
        		// from then on.
        		editor.putBoolean("VOTE_OFF", true);
        		editor.commit();
				try {
	                Uri uri = Uri.parse("market://details?id=ru.bellato.snake");
	                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	                startActivity(intent);
				} catch(ActivityNotFoundException e) {
					Toast toastError = Toast.makeText(context, "Android Market required", Toast.LENGTH_SHORT);
					toastError.show();
				}
				finish();
			}
		});
		// setup cancel button
		Button buttonCancel = dialog.findViewById(R.id.voteCancel);
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// terminate process
				System.exit(0);
			}
		});
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		// Every button click plays the push sound unless silent mode is on.
		if (!silentOn) {
			manager.playSound(SoundManager.PUSH);
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		switch (v.getId()) {
		case R.id.start:
			Button start = findViewById(R.id.start);
			start.setBackgroundResource(R.drawable.start_pressed);
			Intent select = new Intent(MenuActivity.this, SelectCharacterActivity.class);
			startActivity(select);
			break;
		case R.id.feint:
			Button feint = findViewById(R.id.feint);
			feint.setBackgroundResource(R.drawable.feint_pressed);
			Dashboard.open();
			// The dashboard opens right away; the pressed image is swapped back after 1000 ms.
			rTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					buttonReset();
				}
			}, 1000);
			break;
		case R.id.silent:
			// The new value is saved at once, so other screens that read SILENT_MODE_ON pick it
			// up.
			silentOn = !silentOn;
			// updating prefs
    		SharedPreferences.Editor editorS = prefs.edit();
    		editorS.putBoolean("SILENT_MODE_ON", silentOn);
    		editorS.commit();
    		// toggle menu music
			if (silentOn) {
				if (mp != null) {
					mp.release();
					mp = null;
				}
				Button silent = findViewById(R.id.silent);
				silent.setBackgroundResource(R.drawable.silent_on);
			} else {
            	// A new player replaces any existing one, which is released first. It is started only
            	// if create() succeeds.
            	if (mp != null) {
            		mp.release();
            	}
            	mp = MediaPlayer.create(this, R.raw.menu_theme);
                if (mp != null) {
                    mp.setLooping(true);
                    mp.start();
                }
				Button silent = findViewById(R.id.silent);
				silent.setBackgroundResource(R.drawable.silent_off);
			}
			break;
		case R.id.exit:
			Button exit = findViewById(R.id.exit);
			exit.setBackgroundResource(R.drawable.exit_pressed);
			boolean voteOff = prefs.getBoolean("VOTE_OFF", false);
			// Once the vote has been accepted, exit skips the dialog and ends the process.
			if (voteOff) {
				System.exit(0);
			} else {
				voteOnExit();
			}
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves the key event unconsumed.
		return false;
	}
}
