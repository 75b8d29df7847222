package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics tracker (Play services): hits are kept in memory, not sent.
 */
public class Tracker {

	/**
	 * Play services' Tracker has no such list.
	 */
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	public void send(Map<String, String> hit) {
		hits.add(hit);
	}
}
