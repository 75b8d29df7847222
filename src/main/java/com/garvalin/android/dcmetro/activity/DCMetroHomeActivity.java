/*
 * Home screen that gates everything behind the agreement. Once agreed, it starts the config,
 * station-refresh and favourites-migration services, follows any shortcut in its launch intent,
 * and opens features by marker number. The layout decides the mode: if it holds
 * feature_detail_container, features replace each other in that pane and the options menu offers
 * extra per-feature items; otherwise each feature starts its own activity. paneMarker links
 * onItemSelected to onPrepareOptionsMenu, and the back stack of pane menu items decides whether
 * back pops a fragment or asks to quit.
 */
package com.garvalin.android.dcmetro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.garvalin.android.dcmetro.activity.fragment.BusDisruptionsFragment;
import com.garvalin.android.dcmetro.activity.fragment.DCMetroHomeButtonsFragment;
import com.garvalin.android.dcmetro.activity.fragment.DCMetroHomeListFragment;
import com.garvalin.android.dcmetro.activity.fragment.RailDisruptionsFragment;
import com.garvalin.android.dcmetro.activity.fragment.refresh.RefreshRecyclerFragment;
import com.garvalin.android.dcmetro.activity.fragment.MetroMapFragment;
import com.garvalin.android.dcmetro.activity.fragment.NextTrainFragment;
import com.garvalin.android.dcmetro.activity.fragment.TelephonyListFragment;
import com.garvalin.android.dcmetro.activity.fragment.TripPlannerFragment;
import com.garvalin.android.dcmetro.activity.fragment.TripPlannerFragment2;
import com.garvalin.android.dcmetro.activity.fragment.favorite.FavoriteFragment;
import com.garvalin.android.dcmetro.activity.fragment.favorite.RailDetailFragment;
import com.garvalin.android.dcmetro.activity.fragment.v2.bus.BusResultsFragment;
import com.garvalin.android.dcmetro.activity.fragment.v2.bus.FavoritesFragment;
import com.garvalin.android.dcmetro.activity.fragment.v2.bus.NextBusFragment;
import com.garvalin.android.dcmetro.activity.fragment.tab.nearest.NearestBusFragment;
import com.garvalin.android.dcmetro.activity.fragment.tab.nearest.NearestRailFragment;
import com.garvalin.android.dcmetro.fragment.dialog.AgreementDialogFragment;
import com.garvalin.android.dcmetro.service.UpdateConfigService;
import com.garvalin.android.dcmetro.fragment.dialog.DialogFactory;
import com.garvalin.android.dcmetro.service.MigrateBusFavoritesService;
import com.garvalin.android.dcmetro.service.MigrateRailFavoritesService;
import com.garvalin.android.dcmetro.service.RailDBRefreshService;
import com.jazzmoonstewdio.android.dcmetro.activity.R;

import app.nearby.NearbyViewModel;
import app.ui.AddressSelectionHost;
import app.prefs.PreferenceStore;
import app.ui.ads.BaseAdActivity;

/**
 * The launcher. Once the agreement is accepted it shows one button per feature, each opening
 * that feature. On a large screen the menu list stands beside feature_detail_container, where
 * each feature opens.
 */
public class DCMetroHomeActivity extends BaseAdActivity implements AgreementDialogFragment.AgreementListener,
		DCMetroHomeListFragment.Callbacks, AddressSelectionHost {

	private static final String AGREEMENT_TAG = "agreement";

	/**
	 * True when the inflated layout holds feature_detail_container. It is set once in onCreate and
	 * read by every navigation path.
	 */
	private boolean twoPane = false;
	/** The marker of the feature last opened, which the detail pane shows on a large screen. */
	private int paneMarker = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_metro_home);
		// The two-pane layout must declare a DCMetroHomeListFragment under R.id.container, or this
		// cast fails; only in this mode is it told to activate items on click.
		if (findViewById(R.id.feature_detail_container) != null) {
			twoPane = true;
			((DCMetroHomeListFragment) getSupportFragmentManager().findFragmentById(R.id.container))
					.setActivateOnItemClick(true);
		}
		// Runs only on a fresh start. After recreation the services are not restarted, and the
		// buttons fragment and any dialog come back from saved state.
		if (savedInstanceState == null) {
			// An accepted agreement skips the dialog and goes straight to onAgreed; otherwise
			// onAgreed is left to the AgreementListener callback.
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("agreement", false)) {
				onAgreed();
			} else {
				AgreementDialogFragment.newInstance().show(getSupportFragmentManager(), AGREEMENT_TAG);
			}
		}
	}

	/**
	 * Opens the arrivals a bus shortcut (DialogFactory.BusShortcutDialog) names in its extras.
	 */
	private void openBusShortcut(Intent shortcut) {
		// Shortcut extras use snake_case keys here. type defaults to 0, and any missing string is
		// null.
		int type = shortcut.getIntExtra("type", 0);
		String route = shortcut.getStringExtra("route_id");
		String direction = shortcut.getStringExtra("direction_id");
		String stop = shortcut.getStringExtra("stop_id");
		String routeName = shortcut.getStringExtra("route_name");
		String directionName = shortcut.getStringExtra("direction_name");
		String stopName = shortcut.getStringExtra("stop_name");
		// In the pane, BusResultsFragment gets a null agency. On a phone the same values are
		// copied under the camelCase keys NextBusResultsActivity reads, and agency is never set,
		// so it is null there as well.
		if (twoPane) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.feature_detail_container, BusResultsFragment.newInstanceWithAll(type, route,
							direction, stop, null, routeName, directionName, stopName))
					.commit();
		} else {
			Intent intent = new Intent(this, NextBusResultsActivity.class);
			intent.putExtra("route", route);
			intent.putExtra("direction", direction);
			intent.putExtra("stop", stop);
			intent.putExtra("routeName", routeName);
			intent.putExtra("directionName", directionName);
			intent.putExtra("stopName", stopName);
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}

	@Override
	public void onAgreed() {
		// The service itself keeps to one download of the config flags per ten minutes.
		startService(new Intent(this, UpdateConfigService.class));
		// Each migration is started on every fresh launch while its preference flag is still
		// false.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("hasMigratedBusFavorites", false)) {
			MigrateBusFavoritesService.start(this);
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The stations are fetched once; the migration empties the rail favourites before it
		// fills them.
		if (prefs.getLong("lastStationInfoFetch", 0) == 0) {
			startService(new Intent(this, RailDBRefreshService.class)
					.setAction("com.garvalin.android.dcmetro.service.action.RefreshRailInfo"));
		}
		if (!prefs.getBoolean("hasMigratedRailFavorites", false)) {
			MigrateRailFavoritesService.start(this);
		}
		// A rail shortcut (DialogFactory 404) opens its station's next trains.
		String link = getIntent().getStringExtra("link");
		// In the pane the fragment gets no ids array. On a phone the launch intent's extras,
		// including link, ids and name, are forwarded whole to NextTrainResultsActivity.
		if (link != null) {
			if (twoPane) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.feature_detail_container,
								RailDetailFragment.newInstance(link, null, getIntent().getStringExtra("name")))
						.commit();
			} else {
				startActivity(new Intent(this, NextTrainResultsActivity.class).putExtras(getIntent()));
			}
		}
		// A bus shortcut (DialogFactory's BusShortcutDialog) opens its stop's arrivals.
		if (getIntent().hasExtra("stop_id")) {
			openBusShortcut(getIntent());
		}
		// The large-screen layout holds its menu list already.
		if (twoPane) {
			return;
		}
		// On a phone the buttons fragment fills R.id.container. It is added here, after the
		// agreement, and never in onCreate, so nothing but the dialog shows until the user
		// accepts.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, new DCMetroHomeButtonsFragment())
				.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	/**
	 * The developer settings show once developer mode is on (21 taps on the home screen). On a
	 * large screen the feature in the detail pane offers what its phone screen shows in its other
	 * tab or menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Item visibility follows paneMarker: marker 3 (next bus in the pane) shows only
		// menu_bus_favorites, 5 shows menu_nearest_bus, 7 shows menu_bus_disruptions and 4 shows
		// menu_map_planner. On a phone all four stay hidden.
		menu.findItem(R.id.menu_developer).setVisible(PreferenceStore.getBoolean(this, "developerMode", false));
		menu.findItem(R.id.menu_bus_favorites).setVisible(twoPane && paneMarker == 3);
		menu.findItem(R.id.menu_nearest_bus).setVisible(twoPane && paneMarker == 5);
		menu.findItem(R.id.menu_bus_disruptions).setVisible(twoPane && paneMarker == 7);
		menu.findItem(R.id.menu_map_planner).setVisible(twoPane && paneMarker == 4);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_whats_new) {
			// 104 and 1300 are DialogFactory dialog ids, and the developer item opens
			// PreferencesFragment type 7.
			DialogFactory.createFragment(this, 104).show(getSupportFragmentManager(), "whatsNew");
			return true;
		}
		if (item.getItemId() == R.id.menu_developer) {
			startActivity(new Intent(this, MetroPreferencesActivity2.class).putExtra("key", 7));
			return true;
		}
		// Maps each pane menu item to its fragment. Any other item leaves fragment null and falls
		// through to the superclass.
		Fragment fragment = item.getItemId() == R.id.menu_bus_favorites ? new FavoritesFragment()
				: item.getItemId() == R.id.menu_nearest_bus ? new NearestBusFragment()
				: item.getItemId() == R.id.menu_bus_disruptions ? BusDisruptionsFragment.newInstance(this)
				: item.getItemId() == R.id.menu_map_planner ? TripPlannerFragment2.newInstance() : null;
		// These replacements go on the back stack, so back pops them before onBackPressed would
		// offer to quit.
		if (fragment != null) {
			// The bus favorites stand in the bus chooser's content, whose pane they open stops in.
			getSupportFragmentManager().beginTransaction()
					.replace(fragment instanceof FavoritesFragment ? R.id.next_bus_content : R.id.feature_detail_container, fragment)
					.addToBackStack(null)
					.commit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Leaving the home screen asks first; a feature opened in the detail pane goes back as usual.
	 */
	@Override
	public void onBackPressed() {
		// Features opened through onItemSelected add no back-stack entries, so with only those
		// shown, back still asks to quit; only pane menu items add entries.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
		} else {
			DialogFactory.createFragment(this, 1300).show(getSupportFragmentManager(), "quit");
		}
	}

	/**
	 * A place picked in the location lookup (1400) of the nearest stations in the detail pane.
	 */
	@Override
	public void onAddressReceived(Address address) {
		// The ViewModel is scoped to this activity, so fragments that take NearbyViewModel from
		// the activity see the new location.
		new ViewModelProvider(this).get(NearbyViewModel.class).setLocationFromAddress(address);
	}

	/**
	 * Fragments ask for location permission through the activity with request code 4; the
	 * result is handed on to them.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every fragment directly in the support manager gets the result, whether or not it asked;
		// nested child fragments are not reached by this loop.
		if (requestCode == 4) {
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * Click handler of the home buttons; each button's tag is its feature's menu marker.
	 */
	public void onHomeButtonClick(View button) {
		// The tag must be a String of digits, so tag "3" opens next bus. A non-numeric tag throws
		// NumberFormatException.
		onItemSelected(Integer.parseInt((String) button.getTag()));
	}

	/**
	 * Opens the feature with the given marker, numbered as in MenuIconAdapter.
	 */
	public void onItemSelected(int marker) {
		// The marker is recorded and the menu invalidated before the switch, so
		// onPrepareOptionsMenu shows this feature's items. An unknown marker such as 9 still
		// updates both but opens nothing.
		paneMarker = marker;
		invalidateOptionsMenu();
		// Markers are 0 rail favourites, 1 next train, 2 map, 3 next bus, 4 trip planner, 5
		// nearest stations, 6 news, 7 disruptions and 8 contacts. In two-pane mode each replaces
		// the pane without a back-stack entry; on a phone each starts its own activity.
		switch (marker) {
		case 0:
			if (twoPane) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.feature_detail_container, new FavoriteFragment())
						.commit();
			} else {
				startActivity(new Intent(this, RailFavoritesActivity.class));
			}
			break;
		case 1:
			if (twoPane) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.feature_detail_container, new NextTrainFragment())
						.commit();
			} else {
				startActivity(new Intent(this, NextTrainActivity.class));
			}
			break;
		case 2:
			if (twoPane) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.feature_detail_container, new MetroMapFragment())
						.commit();
			} else {
				startActivity(new Intent(this, MetroMapActivity.class));
			}
			break;
		// The station planner; the map planner is reached through menu_map_planner in either mode.
		case 4:
			if (twoPane) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.feature_detail_container, new TripPlannerFragment())
						.commit();
			} else {
				startActivity(new Intent(this, TripPlannerActivity.class));
			}
			break;
		// In the pane only NextBusFragment shows, and bus favourites come from menu_bus_favorites,
		// while on a phone they are a tab.
		case 3:
			if (twoPane) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.feature_detail_container, new NextBusFragment())
						.commit();
			} else {
				startActivity(new Intent(this, NextBusActivity.class));
			}
			break;
		case 6:
			if (twoPane) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.feature_detail_container, new RefreshRecyclerFragment())
						.commit();
			} else {
				startActivity(new Intent(this, NewsActivity.class));
			}
			break;
		// In the pane only rail disruptions show and bus disruptions come from the menu item,
		// while the phone screen has both as tabs.
		case 7:
			if (twoPane) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.feature_detail_container, RailDisruptionsFragment.newInstance(this))
						.commit();
			} else {
				startActivity(new Intent(this, DisruptionsActivity.class));
			}
			break;
		// The pane shows the rail list, and the bus list comes from menu_nearest_bus.
		case 5:
			if (twoPane) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.feature_detail_container, new NearestRailFragment())
						.commit();
			} else {
				startActivity(new Intent(this, NearestStationActivity.class));
			}
			break;
		case 8:
			if (twoPane) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.feature_detail_container, new TelephonyListFragment())
						.commit();
			} else {
				startActivity(new Intent(this, ContactsActivity.class));
			}
			break;
		}
	}
}
