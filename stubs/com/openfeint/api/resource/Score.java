// Stand-in for the OpenFeint score and achievement service: a score kept in memory per leaderboard.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

public class Score {

	public static abstract class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public abstract void onFailure(String exceptionMessage);
	}

	public final long score;
	public final String displayText;

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	/** Answers synchronously. */
	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		if (!OpenFeint.isStarted()) {
			if (cb != null) cb.onFailure("OpenFeint: no session started");
			return;
		}
		boolean newHighScore = OpenFeint.submit(leaderboard.resourceID, score);
		if (cb != null) cb.onSuccess(newHighScore);
	}
}
