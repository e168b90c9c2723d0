/*
 * Runs one game screen, frame by frame. Until `loaded` is true, drawState only shows a scaled
 * loading screen and starts a single ResourcesLoader. After that it draws the background, snake,
 * arm, hit and bar layers, moves each arm win into the bar total, unlocks achievements and levels,
 * and turns a deep enough snake strike into a sting that pauses play. onTouch sends touches to the
 * bar while `bar.state` is 2, and to the arm otherwise. Unlock flags are read from the default
 * shared preferences at construction and written back after each unlock, so each one is requested
 * only once.
 */
package ru.bellato.snake;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.openfeint.api.resource.Achievement;

public class GameState {
	
	public Bitmap background;
	public Bitmap loadingScreen;
	public Snake snake;
	public Arm arm;
	public Bar bar;
	public Hit hit;
	public Handler handler;
	public Handler musicHandler;
	public boolean loaded;
	private Paint lPaint; // load screen
	private Paint bPaint; // load screen border
	boolean SHOW_FPS = false;
	private Paint fPaint; // fps text
	/**
	 * Start, in ms, of the current one-second window used by drawDebugInfo to count frames.
	 */
	private long point;
	private int fCounter;
	private int fps;
	private Context context;
	private ResourcesLoader preloader;
	private static final String GAME_OVER = "GAME OVER";
	private static final long VIB_TIMEOUT = 800;
	private static final String LOADING = "LOADING...";
	private static final float TEXT_COEF = 0.13f;
	private static final float DIS_COEF = 0.028f;
	private boolean gameOver;
	private boolean silentOn;
	private Vibrator vibrator;
	private SoundManager manager;
	private Resources res;
	private int width = 0;
	private int height = 0;
	/**
	 * Minimum depth in pixels that the snake's head must pass below `arm.top` to count as a sting;
	 * set from the first canvas height.
	 */
	private int dis = 0;
	/**
	 * Chooses the sting sound. 0 plays the FEMALE sound and any other value the MALE one.
	 */
	private int sex = 0;
	/**
	 * Run lengths of consecutive wins of exactly 1 and exactly 100; any other win value resets the
	 * matching counter.
	 */
	private int cnt1 = 0;
	private int cnt100 = 0;
	// achievements & levels for social network
	private boolean open200;
	private boolean open500;
	private boolean open1000;
	private boolean open2000;
	private boolean openLucky;
	private boolean open1x3;
	private boolean open100x3;
	private boolean openLevel2;
	private boolean openLevel3;

	public GameState(Context context) {
		this.context = context;
		
		fPaint = new Paint();
		fPaint.setAntiAlias(true);
		fPaint.setStyle(Paint.Style.FILL);
		fPaint.setTextSize(16);
		fPaint.setFakeBoldText(true);
		fPaint.setTextAlign(Align.RIGHT);
		fPaint.setColor(Color.BLUE); 
		
		// One typeface is shared by the outline and fill paints, so the two passes of the same
		// text line up exactly.
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/FEASFBRG.TTF");
		
		lPaint = new Paint();
		lPaint.setAntiAlias(true);
		lPaint.setStyle(Paint.Style.FILL);
		lPaint.setTextAlign(Align.CENTER);
		lPaint.setColor(Color.WHITE);
		lPaint.setTypeface(tf);
		
		bPaint = new Paint();
		bPaint.setAntiAlias(true);
		// STROKE style: drawn first in black under the white FILL pass of lPaint, it gives
		// outlined text.
		bPaint.setStyle(Paint.Style.STROKE);
		bPaint.setTextAlign(Align.CENTER);
		bPaint.setColor(Color.BLACK);
		bPaint.setTypeface(tf);	
		bPaint.setStrokeWidth(3.0f);
		
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		manager = new SoundManager(context);
		res = context.getResources();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		sex = prefs.getInt("sex", 0);
		silentOn = prefs.getBoolean("SILENT_MODE_ON", false);
		
		open200 = prefs.getBoolean("ACH_200_OPEN", false);
		open500 = prefs.getBoolean("ACH_500_OPEN", false);
		open1000 = prefs.getBoolean("ACH_1000_OPEN", false);
		open2000 = prefs.getBoolean("ACH_2000_OPEN", false);
		openLucky = prefs.getBoolean("ACH_LUCKY_OPEN", false);
		open1x3 = prefs.getBoolean("ACH_1x3_OPEN", false);
		open100x3 = prefs.getBoolean("ACH_100x3_OPEN", false);
		// The level keys are offset by one: LEVEL_1_OPEN backs openLevel2 and LEVEL_2_OPEN backs
		// openLevel3, matching the keys written in drawState.
		openLevel2 = prefs.getBoolean("LEVEL_1_OPEN", false);
		openLevel3 = prefs.getBoolean("LEVEL_2_OPEN", false);
	}

	/**
	 * Maps a known achievement id to the short name used in logs and in the "ACH_<name>_OPEN"
	 * preference key; any other id gives "", which openAchievement treats as "do nothing".
	 */
	private String getAchName(String achId) {
		if (achId.equals("1511212")) {
			return "200";
		}
		if (achId.equals("1511202")) {
			return "500";
		}
		if (achId.equals("1511192")) {
			return "1000";
		}
		if (achId.equals("1511182")) {
			return "2000";
		}
		if (achId.equals("1511222")) {
			return "LUCKY";
		}
		if (achId.equals("1537912")) {
			return "1x3";
		}
		if (achId.equals("1537932")) {
			return "100x3";
		}
		if (achId.equals("1538072")) {
			return "LEVEL2";
		}
		if (achId.equals("1574492")) {
			return "LEVEL3";
		}
		return "";
	}
	
	/**
	 * The unlock runs asynchronously. On success the flag is persisted; on failure a toast is
	 * shown. Both callbacks check `context` because clear may already have nulled it by the time
	 * they fire.
	 */
	private void openAchievement(String achId) {
		final String achName = getAchName(achId);
		if (!achName.equals("")) {
			Log.d("DEBUG", achName + " opening...");
			Achievement ach = new Achievement(achId);
			ach.unlock(new Achievement.UnlockCB() {
				@Override
					public void onSuccess(boolean wasAlreadyUnlocked) {
						if (context != null) {
							SharedPreferences prefs = PreferenceManager	.getDefaultSharedPreferences(context);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean("ACH_" + achName + "_OPEN", true);
							editor.commit();
						}
					}
					@Override
					public void onFailure(String exceptionMessage) {
						if (context != null) {
							Toast toast = Toast.makeText(context, "Error (" + exceptionMessage + ") unlocking achievement.", Toast.LENGTH_SHORT);
							toast.show();
						}
					}
				});
		}
	}
	
	public void clear() {
		// Nulled first, so pending unlock callbacks skip their preference writes and toasts.
		context = null;
		if (background != null) {
			background.recycle();
			background = null;
		}
		if (loadingScreen != null) {
			loadingScreen.recycle();
			loadingScreen = null;
		}
		preloader = null;
		res = null;
		if (arm != null) {
			arm.clear();
			arm = null;
		}
		if (bar != null) {
			bar.clear();
			bar = null;
		}
		if (hit != null) {
			hit.clear();
			hit = null;
		}
		if (snake != null) {
			snake.clear(); 
			snake = null;
		}
		if (manager != null) {
			manager.clear();
			manager = null;
		}
	}
	
	public void onTouch(MotionEvent event) {
		// While bar.state is 2, the bar takes every touch and the arm gets none.
		if (bar.state == 2) {
			bar.onTouch(event);
			// #next_level has happened
			if (bar.currentEvent == Bar.BarEvent.NEXT_LEVEL) {
				// Starting the next level: hide the bar, unpause the arm and snake, pick a new
				// cost, then advance the snake's round.
				bar.hide();
				setPaused(false);
				arm.genNewCost();
				snake.nextLevel();
				if (snake.round > 10 && !openLucky) {
					openAchievement("1511222");
					openLucky = true;
				}
			} else if (bar.currentEvent == Bar.BarEvent.FINISH) {
				// #finish has happened. Game over
				bar.hide();
				gameOver = true;
				if (handler != null) {
					// Notifies the owner once that the game has ended; clearing `handler` stops
					// repeated FINISH touches from sending again.
					handler.sendMessage(new Message());
					// messaging only once
					handler = null;
				}
			}
			// nullify event
			bar.currentEvent = Bar.BarEvent.NONE;
		} else {
			// only if snake is not blinking for sting
			if (arm.state != 3) {
				// drawState sets arm.state to 3 on a sting, so the arm ignores touches for the
				// rest of that sting.
				arm.onTouch(event);
			}
		}
	}
	
	private void setPaused(boolean value) {
		arm.paused = value;
		snake.paused = value;
	}
	
	public void drawState(Canvas canvas) {
		// loading resources
		if (!loaded) {
			// Sizes are taken once, from the first canvas. For example, height 800 gives dis = 22
			// px and a text size of 104.
			if (height == 0) {
				width = canvas.getWidth();
				height = canvas.getHeight();
				dis = (int) (height * DIS_COEF);
				lPaint.setTextSize(height * TEXT_COEF);
				bPaint.setTextSize(height * TEXT_COEF);
			}
			if (loadingScreen == null) {
				Drawable undBack = res.getDrawable(R.drawable.un_back);
				// RGB_565 has no alpha channel. It is enough here because this opaque full-screen
				// image is drawn first.
				loadingScreen = ResourcesLoader.loadBitmap(undBack, width,
						height, Bitmap.Config.RGB_565);
			}
   		    canvas.drawBitmap(loadingScreen, 0, 0, null);
   		    canvas.drawText(LOADING, width/2, height/2, bPaint);
   		    canvas.drawText(LOADING, width/2, height/2, lPaint);
   		    // Guarded so only one loader thread is ever started, even though this branch runs on
   		    // every frame until `loaded`.
   		    if (preloader == null) {
   		    	preloader = new ResourcesLoader(this, width, height, context);
   		    	preloader.start();
   		    }
   	    // all resources were loaded
	    } else {
	    	// game is over
	    	if (gameOver) {
	    		// After the game is over, only the loading image and text are drawn, and only
	    		// while that bitmap has not been recycled.
	    		if (loadingScreen != null) {
        		    canvas.drawBitmap(loadingScreen, 0, 0, null);
        		    canvas.drawText(LOADING, width/2, height/2, bPaint);
        		    canvas.drawText(LOADING, width/2, height/2, lPaint);
	    		}
	    	} else {
	    		// process achievements
	    		if (arm.winSum != 0) {
	    			if (arm.winSum == 1) {
	    				cnt1++;
	    				// Three wins of exactly 1 in a row unlock this achievement. For example,
	    				// wins of 1, 1, 5, 1 restart the count at the 5.
	    				if (cnt1 == 3 && !open1x3) {
	    					openAchievement("1537912");
	    					open1x3 = true;
	    				}
	    			} else { cnt1 = 0; }
	    			if (arm.winSum == 100) {
	    				cnt100++;
	    				if (cnt100 == 3 && !open100x3) {
	    					openAchievement("1537932");
	    					open100x3 = true;
	    				}
	    			} else { cnt100 = 0; }
	    			// Each win is moved into the bar total once and then zeroed, so a win is not
	    			// counted again on later frames; the arm stays paused while the bar is shown.
	    			bar.winSum += arm.winSum;
	    			bar.show();
	    			arm.winSum = 0;
	    			arm.paused = true;
	    			// Only one threshold is handled per win, highest first. If the total jumps
	    			// from 150 to 600, this win unlocks 500, and the next win picks up the 400
	    			// level, then 300, then 200, one per win.
	    			if (bar.winSum > 2000 && !open2000) {
	    				openAchievement("1511182");
	    				open2000 = true;
	    			} else if (bar.winSum > 1000 && !open1000) {
	    				openAchievement("1511192");
	    				open1000 = true;
	    			} else if (bar.winSum > 500 && !open500) {
	    				openAchievement("1511202");
	    				open500 = true;
	    			} else if (bar.winSum > 400 && !openLevel3) {
	    				// The flag is set before the context check, so this level is marked open
	    				// in memory even if persisting or notifying is skipped.
	    				openLevel3 = true;
	    				if (context != null) {
		    				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		    				SharedPreferences.Editor editor = prefs.edit();
		    				editor.putBoolean("LEVEL_2_OPEN", true); 
		    				editor.commit();
		    				if (musicHandler != null) {
		    					Message msg = new Message();
		    					// Tells the music handler which event happened: 1 is a sting, 2
		    					// opens the first level, and 3 opens the second.
		    					msg.what = 3;
		    					musicHandler.sendMessage(msg);
		    				}
	    				}
	    				openAchievement("1574492");
	    			} else if (bar.winSum > 300 && !openLevel2) {
	    				openLevel2 = true;
	    				if (context != null) {
	    					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		    				SharedPreferences.Editor editor = prefs.edit();
		    				editor.putBoolean("LEVEL_1_OPEN", true); 
		    				editor.commit();
		    				if (musicHandler != null) {
		    					Message msg = new Message();
		    					msg.what = 2;
		    					musicHandler.sendMessage(msg);
		    				}
	    				}
	    				openAchievement("1538072");
	    			} else if (bar.winSum > 200 && !open200) {
	    				openAchievement("1511212");
	    				open200 = true;
	    			}
	    		}
	    		// draw game backround
				canvas.drawBitmap(background, 0, 0, null);
				// draw tail
				snake.drawBottom(canvas);
				// draw arm
				arm.draw(canvas);
				// draw head
				snake.drawTop(canvas);
				// check sting
				if (snake.sting) {
					// real sting only when the head reaches deep enough
					if (snake.center - arm.top > dis) {
						arm.state = 3;
						// silent mode
						if (!silentOn) {
							// play sting sound
							if (sex == 0) {
								manager.playSound(SoundManager.FEMALE);
							} else {
								manager.playSound(SoundManager.MALE);
							}
							// sting vibration
							vibrator.vibrate(VIB_TIMEOUT);
						}
						// start hit animation
						hit.show();
						// start arm/snake sting animation
						arm.startStingAnim();
						snake.startStingAnim();
						// set game paused
						setPaused(true);
						// Both bar.moreState and bar.show() are set, so the bar appears in the
						// state that follows a sting.
						bar.moreState = 2;
						bar.show();
						// send message to music handler
						if (musicHandler != null) {
							Message msg = new Message();
							msg.what = 1;
							musicHandler.sendMessage(msg);
						}
					}
					// Cleared on every frame where it is set, so a strike that is too shallow is
					// simply dropped.
					snake.sting = false;
				}
				// draw hit
				hit.draw(canvas);
				// draw bar if shown
				bar.draw(canvas);
				// draw GAME OVER
				if (hit.isVisible) {
	          		// The outline is drawn first, then the fill, over all other layers while the
	          		// hit animation is visible.
	          		canvas.drawText(GAME_OVER, width/2, height/2, bPaint);
	        		canvas.drawText(GAME_OVER, width/2, height/2, lPaint);
				}
				// show fps amd other info
				if (SHOW_FPS) {
					drawDebugInfo(canvas);
				}
	    	}
	    }
	}
	
	// show fps amd other info
	private void drawDebugInfo(Canvas canvas) {
		long currentPoint = System.currentTimeMillis();
		// Counts frames within each 1000 ms window. The value shown is the count from the previous
		// window, and the very first call only starts a window.
		if (currentPoint - point < 1000) {
			fCounter++;
		} else {
			fps = fCounter;
			fCounter = 0;
			point = currentPoint;
		}
		// Right-aligned text placed 5 px from the right edge, with rows 21 px apart.
		float x = canvas.getWidth()-5;
		canvas.drawText("FPS: " + fps, x, 21, fPaint);
		canvas.drawText("Action timeout: " + snake.timeout + " ms", x, 42, fPaint);
		canvas.drawText("Fake attack: " + snake.fakeAttackAlloc + " %", x, 63, fPaint);
		canvas.drawText("Attack: " + (snake.realAttackAlloc - snake.fakeAttackAlloc) + " %", x, 84, fPaint);
		canvas.drawText("Double attack: " + snake.doubleAttackOn, x, 105, fPaint);
		canvas.drawText("Slow/fast speed: " + (snake.slowSpeedAlloc - snake.fastSpeedAlloc) + "/" + snake.fastSpeedAlloc, x, 126, fPaint);
		canvas.drawText("Round: " + snake.round, x, 147, fPaint);
	}
}
