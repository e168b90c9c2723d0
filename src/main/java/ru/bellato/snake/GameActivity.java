/*
 * Hosts the game view, forwards its touches to the shared GameState, plays looping theme music
 * while in the foreground, and opens the end screen when the game signals it is over. onCreate
 * wires two handlers into the state: one passes the final sum and outcome to EndActivity, the
 * other stops the music or shows level-unlock toasts. Touch handling locks on the state object,
 * and onDestroy clears the state only if it has loaded.
 */
package ru.bellato.snake;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class GameActivity extends Activity implements View.OnTouchListener, View.OnKeyListener {
	private GameState state;
	
	private MediaPlayer mp;
	
	private AdSupport ads;
	
	private boolean silentOn;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game);
        
        SharedPreferences opt = PreferenceManager.getDefaultSharedPreferences(this);
		silentOn = opt.getBoolean("SILENT_MODE_ON", false);
		
        GameView frame = findViewById(R.id.gameFrame);
		frame.setOnTouchListener(this);
        
		// The activity shares the view's own GameState instead of creating one, so both see the
		// same handlers and data.
		this.state = frame.state;
		
		// Handlers built here bind to the main thread's looper, so messages the game sends are
		// handled on the UI thread where views and activities may be touched.
		state.handler = new GameEndHandler(new Intent(this, EndActivity.class));
		state.musicHandler = new MusicPauseHandler();
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		boolean noAds = opt.getBoolean("NO_ADS", false);
		if(!noAds){
			ads = new AdSupport(this, R.id.adContainer1);
			ads.getAds();
		}
	}
	
	@Override
	protected void onResume() {
		// The player is created on each resume and released on each pause, so the theme restarts
		// from the beginning after returning. In silent mode it is still created but not started,
		// and if creation returns null there is no music.
		if(mp == null){
			mp = MediaPlayer.create(this, R.raw.main_theme);
			if(mp != null){
				mp.setLooping(true);
				if(!silentOn)
					mp.start();
			}
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(mp != null){
			mp.release();
			mp = null;
		}
		super.onPause();
	}
	
    
	@Override
	public boolean onTouch(View v, MotionEvent event){
		if(state == null)
			return false;
		
		switch (v.getId()){
		case R.id.gameFrame:
			// Touches before loading are ignored, yet the method still sleeps and returns true.
			if(!state.loaded)
				break;
			// Locks on the state so the touch update cannot interleave with other code holding the
			// same lock.
			synchronized(state){
				state.onTouch(event);
			}
			break;
		}
		
		// Throttle the flood of touch events
		try {
			// At 32 ms per event, handling is capped at roughly 31 events a second, and the UI
			// thread is blocked for that time.
			Thread.sleep(32);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// A state that never finished loading is left uncleared.
		if(state != null && state.loaded){
			state.clear();
			state = null;
		}
		if(ads != null)
			ads.clear();
		super.onDestroy();
	}
	
	class GameEndHandler extends Handler{
		private Intent intent;
		
		public GameEndHandler(Intent _intent){
			intent = _intent;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// The touch listener is removed first so no further input reaches the state while the
			// end screen starts.
			findViewById(R.id.gameFrame).setOnTouchListener(null);
			intent.putExtra("WIN_SUM", state.bar.winSum);
			// A moreState of 2 is the only value that yields the losing screen; every other value
			// counts as a happy end.
			intent.putExtra("HAPPY_END", (state.bar.moreState != 2));
			startActivity(intent);
			finish();
			super.handleMessage(msg);
		}
	}
	
	class MusicPauseHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {	
			if(mp != null){
				// Nothing happens in silent mode or without a player, toasts included. A what of 1
				// stops the music, 2 shows the level 1 toast, and any other value the level 2
				// toast.
				if(!silentOn){
					if(msg.what == 1){
						mp.stop();
					}else if(msg.what == 2){
						Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.level_1_open), Toast.LENGTH_SHORT);
						toast.show();
					}else{
						Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.level_2_open), Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
			super.handleMessage(msg);
		}
	}
	
	private void showExitConfirm() {
		Resources res = getResources();
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
    	String message = res.getString(R.string.exit_confirm);
    	String yes = res.getString(R.string.yes);
    	String no = res.getString(R.string.no);
    	
    	// The dialog cannot be dismissed by touching outside it or pressing back; Yes finishes the
    	// game and No closes the dialog.
    	builder.setMessage(message)
    	       .setCancelable(false)
    	       .setPositiveButton(yes, new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                GameActivity.this.finish();
    	           }
    	       })
    	       .setNegativeButton(no, new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                dialog.cancel();
    	           }
    	       });
    	AlertDialog alert = builder.create();
    	alert.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu never reach the superclass, so back opens the confirmation instead of
		// closing the activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitConfirm();
			return false;
		}else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
}
