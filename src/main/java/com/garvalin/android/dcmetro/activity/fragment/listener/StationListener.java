/*
 * Implemented by whatever reacts to a rail list choice: a favourite's group goes to
 * onLineSelected, a single station to onStationSelected.
 */
package com.garvalin.android.dcmetro.activity.fragment.listener;

import com.garvalin.dcmetro.data.db.entity.station.StationEntity;

import app.transit.dto.FavoriteStopGroup;

/**
 * Told when the user picks a station, or a favourite's group, from a rail list.
 */
public interface StationListener {
	void onLineSelected(FavoriteStopGroup favoriteStopGroup);

	void onStationSelected(StationEntity station);
}
