package ru.bellato.snake;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * The player's arm. It is dragged up from its rest position to take the bill at the top, then
 * down again to bank it. Frames: 0 open, 1 fist, 2 holding the bill, 3 stung.
 */
public class Arm {
	/**
	 * Dollars of each bill, by BankNote.cost.
	 */
	private static final int[] VALUES = {1, 2, 5, 10, 20, 50, 100};

	public int state;
	public boolean paused;
	public int winSum;
	public int top;

	private int left;
	private int restTop;
	private int raisedTop;
	private int armWidth;
	private Bitmap[] hands = new Bitmap[4];
	private BankNote note;
	private SoundManager manager;
	private boolean silentOn;
	private boolean dragging;
	private int grabOffset;

	private long animStart;
	private long stPoint;
	private boolean stAnim;
	private boolean stDirection;
	private int animStep;

	public Arm(int left, int top, int height, int width, Bitmap[] sprites, SoundManager manager, boolean silentOn) {
		this.left = left;
		this.top = top;
		this.manager = manager;
		this.silentOn = silentOn;
		restTop = top;
		for (int i = 0; i < hands.length; i++) {
			hands[i] = sprites[i];
		}
		armWidth = hands[0].getWidth();
		// Fully raised, the whole arm shows. The bill waits there.
		raisedTop = height - hands[0].getHeight();
		Bitmap[] bills = new Bitmap[7];
		System.arraycopy(sprites, 4, bills, 0, bills.length);
		note = new BankNote(width / 2 - bills[0].getWidth() / 2, raisedTop, bills);
		genNewCost();
		animStep = (int) (height * Snake.STING_COEF);
	}

	public void genNewCost() {
		note.genNewCost();
	}

	public void onTouch(MotionEvent event) {
		if (paused) {
			return;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (x >= left && x <= left + armWidth && y >= top) {
				dragging = true;
				grabOffset = y - top;
				if (state == 0) {
					state = 1;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				top = Math.max(raisedTop, Math.min(restTop, y - grabOffset));
				if (state != 2 && note.inZone(top)) {
					state = 2;
				} else if (state == 2 && top == restTop) {
					// banked
					winSum = VALUES[note.cost];
					if (!silentOn) {
						manager.playSound(SoundManager.CASH_OUT);
					}
					state = 0;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			if (state == 1) {
				state = 0;
			}
			break;
		}
	}

	public void startStingAnim() {
		stAnim = true;
		animStart = System.currentTimeMillis();
	}

	/**
	 * Shakes the arm up and down every 30 ms for one second, as the snake does.
	 */
	private void updateStingAnim() {
		long current = System.currentTimeMillis();
		if (current - animStart > Snake.STING_TIMEOUT) {
			stAnim = false;
		} else if (current - stPoint >= Snake.STING_FRAME_TIMEOUT) {
			stPoint = current;
			top += stDirection ? -animStep : animStep;
			stDirection = !stDirection;
		}
	}

	public void draw(Canvas canvas) {
		if (stAnim) {
			updateStingAnim();
		}
		note.draw(canvas);
		canvas.drawBitmap(hands[state], left, top, null);
	}

	public void clear() {
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null) {
				hands[i].recycle();
				hands[i] = null;
			}
		}
		note.clear();
		if (manager != null) {
			manager.clear();
			manager = null;
		}
	}
}
