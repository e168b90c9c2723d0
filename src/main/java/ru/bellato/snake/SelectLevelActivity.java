/*
 * Full-screen level choice screen that shows the saved best score on each unlocked level button.
 * Level 0 is always open; levels 1 and 2 depend on the LEVEL_1_OPEN and LEVEL_2_OPEN flags, which
 * are read once in onCreate. Tapping an open level saves "level" (0 to 2), starts GameActivity and
 * finishes. Tapping a locked level shows a warning toast and stays on this screen.
 */
package ru.bellato.snake;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class SelectLevelActivity extends Activity implements OnClickListener{

	private SoundManager manager;
	private boolean silentOn;
	private AdSupport ads;
	/**
	 * These lock flags are cached at creation and checked by onClick, so a level unlocked
	 * elsewhere stays locked here until the screen is recreated.
	 */
	private boolean isOpen1;
	private boolean isOpen2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( 
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.select_level);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		manager = new SoundManager(SelectLevelActivity.this);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/FEASFBRG.TTF");
		Button button_0 = findViewById(R.id.level_0);
		button_0.setOnClickListener(this);
		Button button_1 = findViewById(R.id.level_1);
		button_1.setOnClickListener(this);
		Button button_2 = findViewById(R.id.level_2);
		button_2.setOnClickListener(this);

		TextView tip = findViewById(R.id.levels_tip);
		tip.setTypeface(tf);

		//set best scores
		SharedPreferences opt = PreferenceManager.getDefaultSharedPreferences(SelectLevelActivity.this);
		silentOn = opt.getBoolean("SILENT_MODE_ON", false);
		boolean NO_ADS = opt.getBoolean("NO_ADS", false);

		if (!NO_ADS) {
			ads = new AdSupport(this, R.id.adContainer1);
			ads.getAds();
		}

		// Labels read as the score string plus " $" plus the best, so a best of 150 shows "<score>
		// $150". A missing best defaults to 0.
		String text = getResources().getString(R.string.score);
		long best_0 = opt.getLong("LEVEL_0_BEST", 0);
		button_0.setText(text+" $"+best_0);

		isOpen1 = opt.getBoolean("LEVEL_1_OPEN", false);
		// A locked level gets the disabled background and keeps its layout text instead of a
		// score.
		if (!isOpen1) {
			button_1 = findViewById(R.id.level_1);
			button_1.setBackgroundResource(R.drawable.level_1_disabled);
		}else {
			long best_1 = opt.getLong("LEVEL_1_BEST", 0);
			button_1.setText(text+" $"+best_1);
		}
		isOpen2 = opt.getBoolean("LEVEL_2_OPEN", false);
		if (!isOpen2) {
			button_2 = findViewById(R.id.level_2);
			button_2.setBackgroundResource(R.drawable.level_2_disabled);
		}else {
			long best_2 = opt.getLong("LEVEL_2_BEST", 0);
			button_2.setText(text+" $"+best_2);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the sound pool and nulls the manager, so a late onClick skips the sound.
		if (manager != null) {
			manager.clear();
			manager = null;
		}

		if (ads != null) {
			ads.clear();
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (!silentOn && manager != null) {
			manager.playSound(SoundManager.PUSH);
		}
		SharedPreferences opt = PreferenceManager.getDefaultSharedPreferences(SelectLevelActivity.this);
		SharedPreferences.Editor edit = opt.edit();
		// Only a successful choice commits and leaves the screen. After a locked tap the edits are
		// never committed and the activity stays open.
		boolean is_select = false;
		switch (v.getId()) {
		case R.id.level_0:
			Button button = findViewById(R.id.level_0);
			button.setBackgroundResource(R.drawable.level_0_pressed);
			// The level number is built into drawable names by ResourcesLoader, such as back_0 and
			// snake_0_0_up.
			edit.putInt("level", 0);
			is_select = true;
			break;
		case R.id.level_1:
			if (isOpen1) {
				button = findViewById(R.id.level_1);
				button.setBackgroundResource(R.drawable.level_1_pressed);
				edit.putInt("level", 1);
				is_select = true;
			}else {
				Toast toast = Toast.makeText(
						SelectLevelActivity.this, 
						getResources().getString(R.string.level_1_warning), 
						Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		case R.id.level_2:
			if (isOpen2) {
				button = findViewById(R.id.level_2);
				button.setBackgroundResource(R.drawable.level_2_pressed);
				edit.putInt("level", 2);
				is_select = true;
			}else {
				Toast toast = Toast.makeText(
						SelectLevelActivity.this, 
						getResources().getString(R.string.level_2_warning), 
						Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		default:
			break;
		}
		if (is_select) {
			edit.commit();
			// Finishing removes this screen, so Back from the game does not return to it.
			Intent starter = new Intent(SelectLevelActivity.this, GameActivity.class);
			startActivity(starter);
			finish();
		}
	}
}
