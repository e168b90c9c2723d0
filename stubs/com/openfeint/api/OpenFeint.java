// Stand-in for the OpenFeint score and achievement service: all state is kept here, in memory.
package com.openfeint.api;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class OpenFeint {

	private static Context context;
	private static boolean started;
	private static final Set<String> unlocked = new LinkedHashSet<String>();
	private static final Map<String, Long> best = new LinkedHashMap<String, Long>();

	public static synchronized void initialize(Context ctx, OpenFeintSettings s, OpenFeintDelegate delegate) {
		context = ctx;
		started = true;
	}

	// The members below are stand-in helpers shared by Dashboard, Achievement and Score.

	public static synchronized boolean isStarted() {
		return started;
	}

	public static synchronized Context getContext() {
		return context;
	}

	/** Marks the achievement unlocked; returns whether it already was. */
	public static synchronized boolean unlock(String achievementId) {
		return !unlocked.add(achievementId);
	}

	/** Keeps the best score per leaderboard; returns whether this one is a new best. */
	public static synchronized boolean submit(String leaderboardId, long score) {
		Long old = best.get(leaderboardId);
		if (old != null && score <= old) {
			return false;
		}
		best.put(leaderboardId, score);
		return true;
	}

	public static synchronized Set<String> unlockedIds() {
		return new LinkedHashSet<String>(unlocked);
	}

	public static synchronized Map<String, Long> bestScores() {
		return new LinkedHashMap<String, Long>(best);
	}
}
