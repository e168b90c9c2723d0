package ru.bellato.snake;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Full-screen overlay drawn over the game once the arm is stung.
 */
public class Hit {
	public boolean isVisible;

	private Bitmap sprite;

	public Hit(Bitmap sprite) {
		this.sprite = sprite;
	}

	public void show() {
		isVisible = true;
	}

	public void draw(Canvas canvas) {
		if (isVisible) {
			canvas.drawBitmap(sprite, 0, 0, null);
		}
	}

	public void clear() {
		if (sprite != null) {
			sprite.recycle();
			sprite = null;
		}
	}
}
