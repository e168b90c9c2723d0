/*
 * Wraps a one-stream SoundPool, loading four raw sounds and mapping the PUSH to MALE constants to
 * pool sound ids. SoundPool loads asynchronously, so a play right after construction may be
 * silent. clear nulls the pool and map, so playSound must not follow it.
 */
package ru.bellato.snake;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
	
	public static final int PUSH = 0;
	public static final int CASH_OUT = 1;
	public static final int FEMALE = 2;
	public static final int MALE = 3;
	
	private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
	/**
	 * With one stream, a new play can stop the sound that is already playing.
	 */
	private SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	
	public SoundManager(Context context) {
		map.put(PUSH, pool.load(context, R.raw.push, 1));
		map.put(CASH_OUT, pool.load(context, R.raw.cash, 1));
		map.put(FEMALE, pool.load(context, R.raw.female_scream, 1));
		map.put(MALE, pool.load(context, R.raw.male_scream, 1));
	}
	
	public void clear() {
		if (pool != null) {
			pool.release();
			pool = null;
			map = null;
		}
	}
	public void playSound(int index) {
		// Plays at full volume on both channels, priority 1, no looping and normal rate.
		pool.play(map.get(index), 1, 1, 1, 0, 1);
	}
}
