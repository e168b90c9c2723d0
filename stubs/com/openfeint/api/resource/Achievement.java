// Stand-in for the OpenFeint score and achievement service: an achievement unlocked in memory.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

public class Achievement {

	public static abstract class UnlockCB {
		public abstract void onSuccess(boolean wasAlreadyUnlocked);

		public abstract void onFailure(String exceptionMessage);
	}

	public final String resourceID;

	public Achievement(String id) {
		this.resourceID = id;
	}

	/** Answers synchronously. */
	public void unlock(UnlockCB cb) {
		if (!OpenFeint.isStarted()) {
			if (cb != null) cb.onFailure("OpenFeint: no session started");
			return;
		}
		boolean wasAlreadyUnlocked = OpenFeint.unlock(resourceID);
		if (cb != null) cb.onSuccess(wasAlreadyUnlocked);
	}
}
