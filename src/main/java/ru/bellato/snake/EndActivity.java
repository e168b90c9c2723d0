/*
 * Shows the result screen after a game. onCreate reads the win sum and outcome from the launching
 * intent, doubles the total on a happy end, and stores a per-level best in shared preferences. The
 * screen offers posting the total to an online leaderboard or starting a new game. onCreate sets
 * total and leaderboardId, which onClick later reads, and the sound manager and ad support created
 * there are released in onDestroy.
 */
package ru.bellato.snake;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

public class EndActivity extends Activity implements android.view.View.OnClickListener {
	private long total;
	private String leaderboardId;
	
	private SoundManager manager;
	
	private AdSupport ads;
	
	private boolean silentOn;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.end);
		manager = new SoundManager(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		Bundle extras = getIntent().getExtras();
		// Expects the WIN_SUM and HAPPY_END extras that GameActivity's end handler puts on the
		// intent.
		long winSum = extras.getLong("WIN_SUM");
		boolean happyEnd = extras.getBoolean("HAPPY_END");
		
		Resources res = getResources();
		String title = res.getString(R.string.lose);
		
		SharedPreferences opt = PreferenceManager.getDefaultSharedPreferences(this);
		silentOn = opt.getBoolean("SILENT_MODE_ON", false);
		
		boolean noAds = opt.getBoolean("NO_ADS", false);
		
		// A win sum of 150 gives a total of 300 on a happy end; a loss keeps 150.
		total = winSum;
		if(happyEnd){
			title = res.getString(R.string.win);
			findViewById(R.id.main_view).setBackgroundResource(R.drawable.win_back);
			total = winSum * 2;
			
			// A win places the ad in adContainer2, a loss in adContainer1; the NO_ADS preference
			// suppresses both.
			if(!noAds){
				ads = new AdSupport(this, R.id.adContainer2);
				ads.getAds();
			}
		}else{
			if(!noAds){
				ads = new AdSupport(this, R.id.adContainer1);
				ads.getAds();
			}
		}
		// The placeholders in the resource text are replaced as regular expressions, so "@value"
		// becomes the raw win sum and "@total" the possibly doubled total.
		title = title.replaceAll("@value", String.valueOf(winSum));
		title = title.replaceAll("@total", String.valueOf(total));
		
		//Save best results
		leaderboardId = "1053037";
		// Level 0 and any level other than 1 or 2 post to the first leaderboard id.
		int level = opt.getInt("level", 0);
		if(level == 1)
			leaderboardId = "1085997";
		else if(level == 2)
			leaderboardId = "1107667";
		
		// The best is kept per level under the key LEVEL_<n>_BEST and is overwritten only by a
		// strictly greater total, so a tie leaves it unchanged.
		long best = opt.getLong("LEVEL_" + level + "_BEST", 0);
		if(total > best){
			SharedPreferences.Editor editor = opt.edit();
			editor.putLong("LEVEL_" + level + "_BEST", total);
			editor.commit();
		}
		
		//Load font
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/FEASFBRG.TTF");
		TextView titleLabel = findViewById(R.id.title);
		titleLabel.setTypeface(face);
		titleLabel.setText(title);
		
		Button post = findViewById(R.id.post);
		post.setOnClickListener(this);
		
		Button again = findViewById(R.id.again);
		again.setOnClickListener(this);
		again.setBackgroundResource(R.drawable.again);
	}
	
	protected void onDestroy(){
		// The manager is nulled so a late click cannot play a sound through a cleared manager.
		if(manager != null){
			manager.clear();
			manager = null;
		}
		if(ads != null){
			ads.clear();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v){
		// The click sound plays before either action unless silent mode is on.
		if(!silentOn){
			if(manager != null){
				manager.playSound(SoundManager.PUSH);
			}
		}
		switch(v.getId()){
		case R.id.post:
			final Button post = findViewById(R.id.post);
			post.setBackgroundResource(R.drawable.post_pressed);
			// The button stays disabled until the submission answers, so one click sends one
			// score. Success closes the screen, and failure shows the message and re-enables the
			// button.
			post.setEnabled(false);
		    final Score score = new Score(total, null);
		    final Leaderboard leaderboard = new Leaderboard(leaderboardId);
		    score.submitTo(leaderboard, new Score.SubmitToCB(){
		    	
				public void onSuccess(boolean newHighScore) {
					Log.d("DEBUG", "Post score onSuccess");
					finish();
				}

				public void onFailure(String exceptionMessage) {
					// Errors while showing the toast or resetting the button are printed instead
					// of being thrown from the callback.
					try{
						Toast.makeText(EndActivity.this, "Error (" + exceptionMessage + ") posting score", Toast.LENGTH_SHORT).show();
						Button post = findViewById(R.id.post);
						post.setBackgroundResource(R.drawable.post_default);
						post.setEnabled(true);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
		    });
			break;
		case R.id.again:
			Button again = findViewById(R.id.again);
			again.setBackgroundResource(R.drawable.again_pressed);
			// Finishing here means back from the new game does not return to this result screen.
			Intent intent = new Intent(EndActivity.this, GameActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
