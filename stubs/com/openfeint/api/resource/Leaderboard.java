// Stand-in for the OpenFeint score and achievement service: a leaderboard named by its id.
package com.openfeint.api.resource;

public class Leaderboard {

	public final String resourceID;

	public Leaderboard(String id) {
		this.resourceID = id;
	}
}
