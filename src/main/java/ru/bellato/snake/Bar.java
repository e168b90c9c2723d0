/*
 * Draws a bottom bar with the banked sum and two buttons, and turns taps into one pending event.
 * show and hide switch whether the bar draws and takes touches. onTouch marks a button pressed on
 * a down and sets currentEvent to NEXT_LEVEL or FINISH only when the up lands on the same button.
 * Nothing here sets currentEvent back to NONE, so it stays set for whoever reads the public field.
 * Each accepted press plays the push sound unless silent mode is on.
 */
package ru.bellato.snake;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

/**
 * Bar along the bottom edge, shown after each bill is banked or after a sting: the sum so far,
 * "more" on the left and "done" on the right. Sprites: 0 back, 1-3 more default/pressed/disabled,
 * 4-5 done default/pressed.
 */
public class Bar {
	public enum BarEvent {NONE, NEXT_LEVEL, FINISH}

	private static final int HIDDEN = 0;
	private static final int SHOWN = 2;

	public int state = HIDDEN;
	public BarEvent currentEvent = BarEvent.NONE;
	public long winSum;
	/**
	 * 0 default, 1 pressed, 2 disabled.
	 */
	public int moreState;
	private int doneState;

	private Bitmap[] sprites;
	private SoundManager manager;
	private boolean silentOn;
	private int top;
	private Rect more;
	private Rect done;
	private Paint paint;

	public Bar(int height, Bitmap[] sprites, Typeface typeface, SoundManager manager, boolean silentOn) {
		this.sprites = sprites;
		this.manager = manager;
		this.silentOn = silentOn;
		int width = sprites[0].getWidth();
		int barHeight = sprites[0].getHeight();
		top = height - barHeight;
		int btnWidth = sprites[1].getWidth();
		int btnHeight = sprites[1].getHeight();
		// The spare width is split into three equal gaps: left, between and right. For example, a
		// 480-wide back with 225-wide buttons gives (480 - 450) / 3 = 10.
		int margin = (width - 2 * btnWidth) / 3;
		// Buttons sit half a margin above the bottom edge. With 79-high buttons on an 800 screen
		// that is 800 - 79 - 5 = 716, so they span 716-795.
		int btnTop = height - btnHeight - margin / 2;
		more = new Rect(margin, btnTop, margin + btnWidth, btnTop + btnHeight);
		done = new Rect(width - margin - btnWidth, btnTop, width - margin, btnTop + btnHeight);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Align.CENTER);
		paint.setTypeface(typeface);
		// The sum's text fills the strip between the bar's top and the buttons, less half a
		// margin.
		paint.setTextSize(btnTop - top - margin / 2);
	}

	public void show() {
		state = SHOWN;
	}

	/**
	 * A disabled "more" stays disabled.
	 */
	public void hide() {
		state = HIDDEN;
		if (moreState != 2) {
			moreState = 0;
		}
		doneState = 0;
	}

	public void onTouch(MotionEvent event) {
		if (state != SHOWN) {
			return;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A disabled "more" falls through to the "done" check, so pressing it does nothing.
			if (moreState != 2 && more.contains(x, y)) {
				moreState = 1;
				push();
			} else if (done.contains(x, y)) {
				doneState = 1;
				push();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only the button pressed on the down can fire. Sliding off it before the up cancels
			// the press without an event.
			if (moreState == 1) {
				moreState = 0;
				if (more.contains(x, y)) {
					currentEvent = BarEvent.NEXT_LEVEL;
				}
			} else if (doneState == 1) {
				doneState = 0;
				if (done.contains(x, y)) {
					currentEvent = BarEvent.FINISH;
				}
			}
		}
	}

	private void push() {
		if (!silentOn) {
			manager.playSound(SoundManager.PUSH);
		}
	}

	public void draw(Canvas canvas) {
		if (state != SHOWN) {
			return;
		}
		canvas.drawBitmap(sprites[0], 0, top, null);
		// The sum is centred across the bar, with its descent resting just above the buttons.
		canvas.drawText("$" + winSum, sprites[0].getWidth() / 2, more.top - paint.descent(), paint);
		// moreState and doneState index the sprite runs 1-3 and 4-5 directly.
		canvas.drawBitmap(sprites[1 + moreState], more.left, more.top, null);
		canvas.drawBitmap(sprites[4 + doneState], done.left, done.top, null);
	}

	public void clear() {
		for (int i = 0; i < sprites.length; i++) {
			if (sprites[i] != null) {
				sprites[i].recycle();
				sprites[i] = null;
			}
		}
		if (manager != null) {
			manager.clear();
			manager = null;
		}
	}
}
