/*
 * Full-screen character choice screen. Tapping either button plays a click unless silent mode is
 * on, then saves "sex" in the default preferences (1 for man, 0 for woman), which ResourcesLoader
 * reads to pick the hand sprites. It then opens the level screen and finishes itself. Ads are
 * shown unless NO_ADS is set.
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

public class SelectCharacterActivity extends Activity implements OnClickListener{

	private boolean silentOn;
	private SoundManager manager;
	private AdSupport ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( 
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.select_character);
		// Hardware volume keys adjust the music stream, which is the stream SoundManager plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		manager = new SoundManager(SelectCharacterActivity.this);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/FEASFBRG.TTF");
		Button button = findViewById(R.id.man);
		button.setOnClickListener(this);
		button = findViewById(R.id.woman);
		button.setOnClickListener(this);
		TextView text = findViewById(R.id.your);
		text.setTypeface(tf);
		text = findViewById(R.id.or);
		text.setTypeface(tf);

		SharedPreferences opt = PreferenceManager.getDefaultSharedPreferences(SelectCharacterActivity.this);
		// Silent mode is read only once here, so a later change has no effect until the screen is
		// recreated.
		silentOn = opt.getBoolean("SILENT_MODE_ON", false);
		boolean NO_ADS = opt.getBoolean("NO_ADS", false);

		if (!NO_ADS) {
			ads = new AdSupport(this, R.id.adContainer1);
			ads.getAds();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the sound pool and nulls the manager, so a late onClick skips the sound instead
		// of using a released pool.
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
		SharedPreferences opt = PreferenceManager.getDefaultSharedPreferences(SelectCharacterActivity.this);
		SharedPreferences.Editor edit = opt.edit();
		// An unknown view id writes nothing but still commits and moves on to level selection.
		switch (v.getId()) {
		case R.id.man:
			Button button = findViewById(R.id.man);
			button.setBackgroundResource(R.drawable.male_pressed);
			edit.putInt("sex", 1);
			break;
		case R.id.woman:
			button = findViewById(R.id.woman);
			button.setBackgroundResource(R.drawable.female_pressed);
			edit.putInt("sex", 0);
			break;

		default:
			break;
		}
		// commit writes synchronously, so the choice is saved before the next screen starts.
		edit.commit();
		Intent starter = new Intent(SelectCharacterActivity.this, SelectLevelActivity.class);
		startActivity(starter);
		// Finishing removes this screen, so Back does not return to it.
		finish();
	}
}
