/*
 * An enemy that slides in from the left along one of three horizontal lanes, then either feints or
 * strikes. Only drawBottom calls update, so the snake moves only while drawBottom is being called.
 * Update advances it by fixed pixel steps gated by the system clock. When a pass ends, nextStep
 * picks a new lane, speed and attack, then waits timeout ms. Each strike sets the public sting
 * flag, and nothing in this class clears it. nextLevel leaves training mode and raises the
 * difficulty, and only FAKE attacks occur before its first call.
 */
package ru.bellato.snake;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class Snake {
	
	public boolean sting;
	
	static final long STING_TIMEOUT = 1000L;
	static final long STING_FRAME_TIMEOUT = 30L;
	static final long UPDATE_TIMEOUT = 15L;
	
	private enum Attack{FAKE, REAL, DOUBLE, UNEXPECTED};
	
	/**
	 * Speed and position coefficients are fractions of screen width; the three border coefficients
	 * are fractions of screen height.
	 */
	static final float FAKE_SPEED_COEF = 0.014f;
	static final float MAX_FAKE_COEF = 0.35f;
	static final float ATTACK_SPEED_COEF = 0.07f;
	static final float ATTACK_BEGIN_COEF = 0.15f;
	static final float STING_COEF = 0.01f;
	
	static final float TOP_BORDER_COEF = 0.25f;
	static final float MIDDLE_BORDER_COEF = 0.55f;
	static final float BOTTOM_BORDER_COEF = 0.67f;
	
	private Bitmap[] topSprites = new Bitmap[2];
	private Bitmap[] bottomSprites = new Bitmap[2];
	private int state = 0;
	private final Random random = new Random();
	/**
	 * Thresholds are compared against random.nextInt(max + 1). Without double attacks the draw is
	 * 0 to 90: 0 to 30 gives FAKE and 31 to 90 gives REAL. With double attacks on, 91 to 95 gives
	 * UNEXPECTED and 96 to 100 gives DOUBLE. So UNEXPECTED and DOUBLE occur only after
	 * doubleAttackOn is set.
	 */
	int fakeAttackAlloc = 30;
	int realAttackAlloc = 90;
	int unAttackAlloc = 95;
	private int doubleAttackAlloc = 100;
	/**
	 * getBackSpeed returns the fast attack speed when nextInt(101) is at most this value, which is
	 * 41 in 101 draws at 40.
	 */
	int fastSpeedAlloc = 40; 
	int slowSpeedAlloc = 100;
	/**
	 * Pause in milliseconds before each new pass starts.
	 */
	long timeout = 1300L;
	
	private int top, left;
	private int width, height;
	public int center;
	int round = 1;
	
	private Attack currentAttack;
	
	private int fakeBorder;
	private int topBorder, middleBorder, bottomBorder;
	private int attackBegin;
	private int attackEnd;
	private int fakeAttackSpeed;
	private int attackSpeed;
	private int backAttackSpeed;
	
	private long point;
	private boolean fakeBack;
	private boolean attackBack;

	private int snakeWidth;
	private int halfSnakeHeight;
	boolean doubleAttackOn;
	private boolean doubleComplete;
	private boolean unComplete;
	private long stPoint;
	private boolean stAnim;
	private int animStep;
	boolean DRAW_BORDERS = false;
	private Paint bPaint;
	private boolean stDirection;
	private long animStart;
	private boolean noTraining;
	public boolean paused;
	/**
	 * paused freezes update from outside. pause is an internal one-shot flag that makes the next
	 * step wait timeout instead of UPDATE_TIMEOUT.
	 */
	private boolean pause;
	private int curFakeAttackSpeed;
	
	/**
	 * sprites needs at least four entries, with 0 and 1 as top frames and 2 and 3 as bottom
	 * frames. For a width of 720: fakeBorder is 252, fake speed is 10, attack speed is 50 and
	 * attackBegin is 108. attackEnd equals snakeWidth, so a strike stops when left reaches 0. The
	 * middle and bottom borders subtract the snake height, so the sprite's lower edge lands at 55%
	 * or 67% of screen height.
	 */
	public Snake(int width, int height, int top, int left, Bitmap[] sprites) {
		this.top = top;
		this.left = left;
		this.height = height;
		this.width = width;
		for (int i = 0; i < 2; i++) {
			topSprites[i] = sprites[i];
		}
		int j = 0;
		for (int i = 2; i < 4; i++) {
			bottomSprites[j] = sprites[i];
			j++;
		}
		snakeWidth = sprites[0].getWidth();
		int snakeHeight = sprites[0].getHeight();
		halfSnakeHeight = snakeHeight / 2;
		center = halfSnakeHeight + top;
		currentAttack = Attack.FAKE;
		fakeBorder = (int) (width * MAX_FAKE_COEF);
		fakeAttackSpeed = (int) (width * FAKE_SPEED_COEF);
		topBorder = (int) (height * TOP_BORDER_COEF);
		middleBorder = (int) (height * MIDDLE_BORDER_COEF) - snakeHeight;
		bottomBorder = (int) (height * BOTTOM_BORDER_COEF) - snakeHeight;
		attackBegin = (int) (width * ATTACK_BEGIN_COEF);
		attackEnd = snakeWidth;
		attackSpeed = (int) (width * ATTACK_SPEED_COEF);
		curFakeAttackSpeed = getBackSpeed();
		bPaint = new Paint();
		bPaint.setColor(Color.RED);
		bPaint.setStrokeWidth(1f);
		animStep = (int) (height * STING_COEF);
	}
	
	/**
	 * Recycles all four bitmaps, after which the draw methods must not be called.
	 */
	public void clear() {
		for (int i = 0; i < topSprites.length; i++) {
			if (topSprites[i] != null) {
				topSprites[i].recycle();
				topSprites[i] = null;
			}
		}
		for (int i = 0; i < bottomSprites.length; i++) {
			if (bottomSprites[i] != null) {
				bottomSprites[i].recycle();
				bottomSprites[i] = null;
			}
		}
	}
	
	private void setHorizontalPos() {
		// 0 picks the top lane, 1 the bottom lane and 2 the middle lane. center follows the chosen
		// lane.
		int rInt = random.nextInt(3);
		switch (rInt) {
		case 0:
			top = topBorder;
			break;
		case 1:
			top = bottomBorder;
			break;
		default:
			top = middleBorder;
			break;
		}
		center = top+halfSnakeHeight;
	}
	
	private void nextStep() {
		// Setting pause makes update wait the full timeout before the next pass. The per-pass
		// flags are reset, and the fake approach speed is re-rolled between fast and slow.
		pause = true;
		doubleComplete = false;
		unComplete = false;
		setHorizontalPos();
		curFakeAttackSpeed = getBackSpeed();
		if (noTraining) {
			int ran = random.nextInt(doubleAttackOn ? doubleAttackAlloc + 1 : realAttackAlloc + 1);
			if (ran <= fakeAttackAlloc) {
				currentAttack = Attack.FAKE;
			}else if (ran > fakeAttackAlloc && ran <= realAttackAlloc) {
				currentAttack = Attack.REAL;
			}else if (ran > realAttackAlloc && ran <= unAttackAlloc) {
				currentAttack = Attack.UNEXPECTED;
			}else {
				currentAttack = Attack.DOUBLE;
			}
		}
	}
	
	/**
	 * Difficulty steps from the starting values: the first four calls cut fakeAttackAlloc from 30
	 * to 10. Calls five to ten lower timeout by 200 each, from 1300 to 100, while fastSpeedAlloc
	 * climbs by 5 to a cap of 60 on call eight. Call eleven turns on double attacks.
	 */
	public void nextLevel() {
		if (!noTraining) {
			noTraining = true;
		}
		
		if (fakeAttackAlloc > 10) {
			fakeAttackAlloc -= 5;
		}else {
			if (fastSpeedAlloc < 60) {
				fastSpeedAlloc += 5;
			}
			if (timeout > 100) {
				timeout -= 200;
			}else if (!doubleAttackOn) {
				doubleAttackOn = true;
			}
		}
		
		round++;
	}
	
	private int getBackSpeed() {
		int rInt = random.nextInt(slowSpeedAlloc+1);
		return rInt <= fastSpeedAlloc ? attackSpeed : fakeAttackSpeed;
	}
	
	private void update() {
		if (paused) {
			return;
		}
		long current = System.currentTimeMillis();
		// point starts at 0, so the first call steps at once. Each step moves a fixed number of
		// pixels at most once per 15 ms, so the on-screen speed depends on how often drawBottom
		// runs.
		if (current - point >= (pause ? timeout : UPDATE_TIMEOUT)) {
			point = current;
			pause = false;
			if (currentAttack == Attack.FAKE) {
				// A feint advances at the rolled speed until its right edge passes fakeBorder,
				// clamps there, then retreats slowly until fully off-screen.
				if (!fakeBack) {
					left += curFakeAttackSpeed;
					if (left + snakeWidth > fakeBorder) {
						left = fakeBorder - snakeWidth;
						fakeBack = true;
					}
				}else {
					left -= fakeAttackSpeed;
					if (left < -snakeWidth) {
						left = -snakeWidth;
						fakeBack = false;
						nextStep();
					}
				}
			}else if(currentAttack == Attack.REAL){
				// A real strike shows the open frame (state 1) once its right edge passes
				// attackBegin. At attackEnd it clamps, switches back to frame 0, sets sting and
				// rolls a random retreat speed.
				if (!attackBack) {
					left += attackSpeed;
					if (left + snakeWidth > attackBegin) {
						state = 1;
					}
					if (left + snakeWidth > attackEnd) {
						state = 0;
						left = attackEnd - snakeWidth;
						attackBack = true;
						sting = true;
						backAttackSpeed = getBackSpeed();
					}
				}else {
					left -= backAttackSpeed;
					if (left < -snakeWidth) {
						left = -snakeWidth;
						attackBack = false;
						nextStep();
					}
				}
			}else if(currentAttack == Attack.UNEXPECTED){
				if (!attackBack) {
					// The unexpected attack creeps at feint speed up to fakeBorder, then switches
					// to attack speed with the open frame and finishes like a real strike.
					left += !unComplete ? fakeAttackSpeed : attackSpeed;
					if (!unComplete) {
						if (left + snakeWidth > fakeBorder) {
							state = 1;
							unComplete = true;
						}
					}else {
						if (left + snakeWidth > attackEnd) {
							state = 0;
							left = attackEnd - snakeWidth;
							attackBack = true;
							sting = true;
							backAttackSpeed = getBackSpeed();
						}
					}
				}else {
					left -= backAttackSpeed;
					if (left < -snakeWidth) {
						left = -snakeWidth;
						attackBack = false;
						nextStep();
					}
				}
			}else {
				// The double attack strikes and sets sting, retreats slowly only until its right
				// edge is back behind attackBegin, then strikes again. Only the second strike
				// rolls a retreat speed and ends the pass.
				if (!attackBack) {
					left += attackSpeed;
					if (left + snakeWidth > attackBegin) {
						state = 1;
					}
					if (left + snakeWidth > attackEnd) {
						state = 0;
						left = attackEnd - snakeWidth;
						attackBack = true;
						sting = true;
						if (doubleComplete) {
							backAttackSpeed = getBackSpeed();
						}
					}
				}else {
					left -= !doubleComplete ? fakeAttackSpeed : backAttackSpeed;
					if (!doubleComplete) {
						if (left + snakeWidth < attackBegin) {
							attackBack = false;
							state = 1;
							doubleComplete = true;
						}
					}else {
						if (left < -snakeWidth) {
							left = -snakeWidth;
							attackBack = false;
							nextStep();
						}
					}
				}
			}
		}
	}
	
	public void startStingAnim() {
		stAnim = true;
		animStart = System.currentTimeMillis();
	}
	
	/**
	 * For one second the sprite jerks by animStep every 30 ms, alternating down and up. If it
	 * stops after an odd number of moves, top stays one step off the lane until setHorizontalPos
	 * resets it.
	 */
	private void updateStingAnim() {
		long current = System.currentTimeMillis();
		if (current - animStart > STING_TIMEOUT) {
			stAnim = false;
		}else if (current - stPoint >= STING_FRAME_TIMEOUT) {
			stPoint = current;
			if (stDirection) {
				top -= animStep;
			}else {
				top += animStep;
			}
			center = top+halfSnakeHeight;
			stDirection = !stDirection;
		}
	}

	public void drawTop(Canvas canvas) {
		canvas.drawBitmap(topSprites[state], left, top, null);
		drawBorders(canvas);
	}

	public void drawBottom(Canvas canvas) {
		update();
		if (stAnim) {
			updateStingAnim();
		}
		// Only the open-mouth frame has a bottom overlay, so bottomSprites[0] is never drawn.
		if (state == 1) {
			canvas.drawBitmap(bottomSprites[state], left, top, null);
		}
	}
	
	private void drawBorders(Canvas canvas) {
		// A debug overlay that draws the feint, lane and attack lines in red.
		if (DRAW_BORDERS) {
			canvas.drawLine(fakeBorder, 0, fakeBorder, height, bPaint);
			canvas.drawLine(0, topBorder, width, topBorder, bPaint);
			canvas.drawLine(0, middleBorder, width, middleBorder, bPaint);
			canvas.drawLine(0, bottomBorder, width, bottomBorder, bPaint);
			canvas.drawLine(attackBegin, 0, attackBegin, height, bPaint);
			canvas.drawLine(attackEnd, 0, attackEnd, height, bPaint);
		}
	}
}
