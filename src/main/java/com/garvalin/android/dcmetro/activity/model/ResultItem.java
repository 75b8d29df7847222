/*
 * Holds an immutable result of a code, title, subtitle and detail; the title-only constructor uses
 * code -1 with a null subtitle and detail.
 */
package com.garvalin.android.dcmetro.activity.model;

public class ResultItem {
	
	public final int code;
	public final String title;
	public final String subtitle;
	public final String detail;
	
	public ResultItem(int code, String title, String subtitle, String detail) {
		super();
		this.code = code;
		this.title = title;
		this.subtitle = subtitle;
		this.detail = detail;
	}
	
	public ResultItem(String title) {
		this(-1, title, null, null);
	}
}
