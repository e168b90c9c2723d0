/*
 * A note drawn at a fixed position with one of several sprites. genNewCost picks a random sprite
 * and re-enables the note, inZone disables it once a y position reaches its top edge, and draw
 * paints it only while enabled.
 */
package ru.bellato.snake;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

public class BankNote {
	private int left, top;
	
	public int cost = 0;

	private Bitmap[] sprites;
	
	private boolean disabled = false;
	
	private final Random random = new Random();
	
	public BankNote(int _left, int _top, Bitmap[] _sprites){
		left = _left;
		top = _top;
		sprites = _sprites;
	}
	
	public void genNewCost(){
		// cost runs from 0 to sprites.length - 1, so three sprites give 0, 1 or 2.
		cost = random.nextInt(sprites.length);
		disabled = false;
	}
	
	/**
	 * Any _y at or above top counts as a hit, and the note stays hidden until the next genNewCost.
	 */
	public boolean inZone(int _y){
		if(_y <= top){
			disabled = true;
			return true;	
		}
		return false;
	}
	
	public void clear(){
		for(int i=0; i<sprites.length; i++){
			if(sprites[i] != null){
				sprites[i].recycle();
				sprites[i] = null;	
			}
		}
	}
	
	public void draw(Canvas c){
		if(!disabled)
			c.drawBitmap(sprites[cost], left, top, null);
	}
}
