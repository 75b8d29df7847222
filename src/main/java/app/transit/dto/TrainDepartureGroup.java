package app.transit.dto;

import com.garvalin.dcmetro.data.db.entity.station.RailPredictionEntity;

import java.util.List;

/**
 * A data transfer object to associate a bunch of train arrivals
 */
public class TrainDepartureGroup {
    /**
     * Holds the caller's list by reference; the no-arg constructor leaves it null until setItems
     * runs.
     */
    private List<RailPredictionEntity> items;

    public TrainDepartureGroup() {
    }

    public TrainDepartureGroup(List<RailPredictionEntity> items) {
        this.items = items;
    }

    public List<RailPredictionEntity> getItems() {
        return items;
    }

    public void setItems(List<RailPredictionEntity> items) {
        this.items = items;
    }
}
