package com.garvalin.android.dcmetro.activity;

import android.content.Context;
import android.os.Bundle;

import com.garvalin.android.dcmetro.activity.fragment.RssReaderFragment;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.ui.ads.BaseAdActivity;

/**
 * The metro news feed (RssReaderFragment) on a screen of its own, opened from the home screen.
 */
public class NewsActivity extends BaseAdActivity {

	/** The news reader with the arguments RssReaderFragment reads. */
	public static RssReaderFragment newFragment(Context context) {
		RssReaderFragment fragment = new RssReaderFragment();
		Bundle args = new Bundle(4);
		args.putStringArray("urls", new String[]{context.getString(R.string.news_rss_url)});
		args.putInt("empty_results_text", R.string.news_no_results);
		args.putInt("loading_text", R.string.news_loading);
		args.putString("cachefile", "news");
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, newFragment(this)).commit();
		}
	}
}
