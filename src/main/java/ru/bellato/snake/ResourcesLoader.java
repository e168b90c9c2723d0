/*
 * Runs on a background thread and builds every game object the play screen needs from saved
 * preferences and the screen size. It reads the chosen sex, level and silent mode, then draws each
 * drawable into a bitmap sized from the screen dimensions and stores an arm, snake, bar and hit
 * object in the shared GameState. The loaded flag is set only after all four are assigned, so it
 * marks when the objects are complete.
 */
package ru.bellato.snake;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

public class ResourcesLoader extends Thread{
	private GameState state;
	private int width;
	private int height;
	private Context context;

	public ResourcesLoader(GameState state, int width, int height, Context context) {
		this.state = state;
		this.width = width;
		this.height = height;
		this.context = context;
	}

	@Override
	public void run() {
		Resources res = context.getResources();
		String pack = context.getPackageName();
		SharedPreferences opt = PreferenceManager.getDefaultSharedPreferences(context);
		int sex = opt.getInt("sex", 0);
		int level = opt.getInt("level", 0);
		boolean silentOn = opt.getBoolean("SILENT_MODE_ON", false);
		
		// The background drawable name comes from the level, so level 1 gives "back_1". It is
		// stretched to the full screen in RGB_565, a format with no alpha channel.
		state.background = loadBitmap(
				res.getDrawable(res.getIdentifier("back_"+level, "drawable", pack)), 
				width, height, Config.RGB_565);
		
		// Sizes are based on a 10 by 10 grid of the screen, so a 720 by 1280 screen gives cells of
		// 72 by 128.
		int cellX = width / 10;
		int cellY = height / 10;
		
		SoundManager manager = new SoundManager(context);
		
		//arm
		Bitmap[] sprites = new Bitmap[11];
		// With 72 by 128 cells the arm is 375 by 1120 pixels.
		int armWidth = (int)(cellX * 5.21d);
		int armHeight = (int)(cellY * 8.75d);
		int i;
		// Indices 0 to 3 hold the four hand frames for the saved sex, so sex 1 loads hand_1_0 to
		// hand_1_3.
		for (i = 0; i < 4; i++) {
			sprites[i] = loadBitmap(
					res.getDrawable(res.getIdentifier(
							"hand_"+sex+"_"+i, "drawable", pack)), 
					armWidth, armHeight, Config.ARGB_8888);
		}
		// b continues from 4, so the seven note sprites fill indices 4 to 10 and fill the 11-slot
		// array exactly.
		int b = 4;
		int noteWidth = (int)(cellX * 4.65d);
		// Note height keeps a 1.63 aspect ratio, so a width of 334 gives a height of 204.
		int noteHeight = (int) (noteWidth / 1.63);
		for (i = 0; i < 7; i++) {
			sprites[b] = loadBitmap(
					res.getDrawable(res.getIdentifier(
							"usd_"+i, "drawable", pack)), 
					noteWidth, noteHeight, Config.ARGB_8888);
			b++;
		}
		// The arm is centred horizontally and its top sits at height minus a third of its height,
		// so only its upper third is on screen. For example, 1280 minus 1120/3 gives 907.
		state.arm = new Arm(width / 2 - armWidth / 2, height - armHeight / 3, 
				height, width, sprites, new SoundManager(context), silentOn);
		
		//snake
		Bitmap[] snakeSprites = new Bitmap[4];
		int snakeWidth = (int)(cellX * 5.21d);
		// Snake height is 52% of its width, so a width of 375 gives 195.
		int snakeHeight = (int) (snakeWidth * 0.52);

		//top sprites
		for (i = 0; i < 2; i++) {
			snakeSprites[i] = loadBitmap(
					res.getDrawable(res.getIdentifier("snake_" + level + "_" + i + "_up", "drawable", pack)),
					snakeWidth, snakeHeight, Config.ARGB_8888);
		}

		//bottom sprites
		b = 0;
		for (i = 2; i < 4; i++) {
			if (b != 0) {
				snakeSprites[i] = loadBitmap(
						res.getDrawable(res.getIdentifier("snake_" + level + "_" + b + "_down", "drawable", pack)),
						snakeWidth, snakeHeight, Config.ARGB_8888);
			}
			b++;
		}

		// The snake starts vertically centred with left at minus its width, so it begins fully
		// hidden off the left edge.
		state.snake = new Snake(width, height, height / 2 - snakeHeight / 2, -snakeWidth, snakeSprites);
				


		//Bar sprites
		Bitmap[] barSprites = new Bitmap[6];
		int barHeight = (int)(height * 0.1875d);
		// Bar sprite slots are: 0 for the background, 1 to 3 for the default, pressed and disabled
		// "more" button, and 4 and 5 for the default and pressed "done" button.
		barSprites[0] = loadBitmap(
				res.getDrawable(R.drawable.bar_back), width, barHeight, Config.ARGB_8888);
		int btnWidth = (int)(width * 0.4688d);
		int btnHeight = (int)(barHeight * 0.53);
		barSprites[1] = loadBitmap(
				res.getDrawable(R.drawable.more_default), btnWidth, btnHeight, Config.ARGB_8888);
		barSprites[2] = loadBitmap(
				res.getDrawable(R.drawable.more_pressed), btnWidth, btnHeight, Config.ARGB_8888);
		barSprites[3] = loadBitmap(
				res.getDrawable(R.drawable.more_disabled), btnWidth, btnHeight, Config.ARGB_8888);
		barSprites[4] = loadBitmap(
				res.getDrawable(R.drawable.done_default), btnWidth, btnHeight, Config.ARGB_8888);
		barSprites[5] = loadBitmap(
				res.getDrawable(R.drawable.done_pressed), btnWidth, btnHeight, Config.ARGB_8888);
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/FEASFBRG.TTF");
		state.bar = new Bar(height, barSprites, tf, manager, silentOn);
				
				
		
		//hit
		state.hit = new Hit(loadBitmap(
				res.getDrawable(R.drawable.hit), width, height, Config.ARGB_8888));
		
		// loaded is set last so no object is exposed half-built. The references are then dropped
		// so the finished thread keeps neither the game state nor the context. super.run() does
		// nothing here because no Runnable target was given.
		state.loaded = true;
		state = null;
		context = null;
		super.run();
	}

	/**
	 * Stretches the drawable to exactly width by height, ignoring its intrinsic aspect ratio, and
	 * rasterizes it once into a new bitmap. setBounds changes the drawable's own bounds as a side
	 * effect.
	 */
	public static Bitmap loadBitmap(Drawable sprite, int width, int height, Config conf) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, conf);
		Canvas canvas = new Canvas(bitmap);
		sprite.setBounds(0, 0, width, height);
		sprite.draw(canvas);
		return bitmap;
	}
}
