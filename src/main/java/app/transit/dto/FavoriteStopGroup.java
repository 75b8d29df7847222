package app.transit.dto;

import com.garvalin.dcmetro.data.db.entity.station.StationEntity;
import com.garvalin.dcmetro.data.db.entity.station.TrainStation;

import java.util.List;

/**
 * A value object to associate a station with a list of station entities
 */
public class FavoriteStopGroup {
    /**
     * Public fields; stations are the station entities grouped under this favorite.
     */
    public TrainStation favorite;
    public List<StationEntity> stations;
}
