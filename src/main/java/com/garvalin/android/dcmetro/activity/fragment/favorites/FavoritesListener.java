/*
 * Implemented by AdapterListFragment, which leaves the long press empty; a tap reports one
 * StationEntity, a long press the whole FavoriteStopGroup.
 */
package com.garvalin.android.dcmetro.activity.fragment.favorites;

import com.garvalin.dcmetro.data.db.entity.station.StationEntity;

import app.transit.dto.FavoriteStopGroup;

/**
 * Told when a favourite station row is tapped (its first station) or long pressed (the whole group).
 */
public interface FavoritesListener {
	void onStationSelected(StationEntity station);

	void onStationLongClick(FavoriteStopGroup item);
}
