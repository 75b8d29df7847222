package com.garvalin.android.dcmetro.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.jazzmoonstewdio.android.dcmetro.activity.R;
import com.garvalin.android.dcmetro.activity.adapter2.NextBusPagerAdapter;

import java.util.HashMap;

import app.ui.ads.BaseAdActivity;

/**
 * Keeps a ViewPager and a TabHost in step. Selecting a page selects the tab at the same position.
 * Changing a tab moves the pager to the position stored for that tab's tag.
 */
public class TabbedPagerActivity extends BaseAdActivity implements
		ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

	protected ViewPager						viewPager			= null;
	protected TabHost						tabHost				= null;
	/**
	 * Maps each tab tag to its position in the spec array. It is filled by setupTabsAndPager.
	 */
	protected HashMap<String, Integer>		tabIndices			= new HashMap<String, Integer>();
	protected androidx.viewpager.widget.PagerAdapter pagerAdapter = null;

	public void putTabIndex(String key, Integer value) {
		tabIndices.put(key, value);
	}

	public Integer getTabIndex(String key) {
		return tabIndices.get(key);
	}

	/**
	 * This method calls the super create method and then sets the given
	 * layout as the activity's content view.
	 * 
	 * @param savedInstanceState
	 *            the current activity's state
	 * @param contentView
	 *            the layout resource to use as content view
	 */
	protected void createContentView(Bundle savedInstanceState, int contentView) {
		// Subclasses call this instead of onCreate to supply their own layout rather than
		// activity_tabbed_pager.
		super.onCreate(savedInstanceState);
		setContentView(contentView);
	}

	/**
	 * This method will call {@link #setupTabsAndPager(TabSpec[], TabHost, androidx.viewpager.widget.PagerAdapter, int)}
	 * passing 0 as the startTabIndex parameter.
	 * 
	 * @see #setupTabsAndPager(TabSpec[], TabHost, androidx.viewpager.widget.PagerAdapter, int)
	 */
	protected void setupTabs(TabSpec[] tabSpecs, TabHost tabHost,
			androidx.viewpager.widget.PagerAdapter pagerAdapter) {

		setupTabsAndPager(tabSpecs, tabHost, pagerAdapter, 0);
	}

	protected void setupTabsAndPager(TabSpec[] tabSpecs, TabHost tabHost,
			androidx.viewpager.widget.PagerAdapter pagerAdapter, int startTabIndex) {

		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

		this.pagerAdapter = pagerAdapter;
		viewPager.setAdapter(pagerAdapter);

		tabHost.setup();

		for (int pos = 0; pos < tabSpecs.length; pos++) {
			TabSpec tabSpec = tabSpecs[pos];
			// The position is stored before the tab is added so onTabChanged can look it up. A
			// repeated tag keeps only its last position.
			putTabIndex(tabSpec.getTag(), pos);
			tabHost.addTab(tabSpec);
		}

		// Listeners are attached only after this, so the initial selection does not bounce between
		// the two widgets.
		viewPager.setCurrentItem(startTabIndex);
		tabHost.setCurrentTab(startTabIndex);

		viewPager.invalidate();
		viewPager.setOnPageChangeListener(this);
		tabHost.setOnTabChangedListener(this);

		// The listeners read these fields, so they are assigned before any user-driven change can
		// fire.
		this.tabHost = tabHost;
		this.viewPager = viewPager;
	}

	// Page scrolled
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// Page scroll state changed
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	// Page selected: keep the tab in sync with the pager
	@Override
	public void onPageSelected(int position) {
		tabHost.setCurrentTab(position);
	}

	protected class DummyTabFactory implements TabHost.TabContentFactory {

		private final Context	context;

		public DummyTabFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	@Override
	public void onBackPressed() {
		if (pagerAdapter instanceof NextBusPagerAdapter) {
			// The favorites page is recognised by the title the adapter reports for the current
			// item.
			String tag = pagerAdapter.getPageTitle(viewPager.getCurrentItem()).toString();
			if ("mFavoritesFragment".equals(tag)) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				if (fragmentManager.getBackStackEntryCount() > 0) {
					// 1 pops the back stack inclusively
					fragmentManager.popBackStack(null, 1);
				}
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbed_pager);
	}

	@Override
	public void onTabChanged(String tabId) {
		// The tag must have been registered in setupTabsAndPager. An unknown tag gives null, which
		// throws when unboxed to int.
		viewPager.setCurrentItem(getTabIndex(tabId));
	}

}
