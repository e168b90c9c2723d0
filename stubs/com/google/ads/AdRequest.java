// Stand-in for the AdMob (com.google.ads) SDK: an ad request holding targeting hints.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {

	public enum Gender { MALE, FEMALE }

	public enum ErrorCode { NO_FILL }

	private Gender gender;
	private final Set<String> keywords = new LinkedHashSet<String>();

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public void addKeyword(String keyword) {
		keywords.add(keyword);
	}
}
