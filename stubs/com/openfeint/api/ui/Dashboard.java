// Stand-in for the OpenFeint score and achievement service: a plain dialog listing what is kept in memory.
package com.openfeint.api.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;

import java.util.Map;

public class Dashboard {

	public static void open() {
		Context context = OpenFeint.getContext();
		if (!OpenFeint.isStarted() || !(context instanceof Activity)) {
			return;
		}
		StringBuilder sb = new StringBuilder("Achievements:\n");
		for (String id : OpenFeint.unlockedIds()) {
			sb.append("  ").append(id).append('\n');
		}
		sb.append("Leaderboards:\n");
		for (Map.Entry<String, Long> e : OpenFeint.bestScores().entrySet()) {
			sb.append("  ").append(e.getKey()).append(": ").append(e.getValue()).append('\n');
		}
		Dialog dialog = new Dialog(context);
		dialog.setTitle("Dashboard");
		TextView text = new TextView(context);
		text.setText(sb.toString());
		text.setPadding(40, 40, 40, 40);
		dialog.setContentView(text);
		dialog.setCancelable(true);
		dialog.show();
	}
}
