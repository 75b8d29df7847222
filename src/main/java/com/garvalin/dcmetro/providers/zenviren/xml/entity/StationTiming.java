/*
 * Turns one station's timing JSON into an opening time and two lists, first trains and last
 * trains, and carries them across Parcels. Each list entry is a two-element array of {time,
 * destination}. The three JSON sections are read in separate try blocks, so a bad section is
 * logged and skipped without losing the others. The private Parcel constructor reads fields in
 * exactly the order writeToParcel writes them.
 */
package com.garvalin.dcmetro.providers.zenviren.xml.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationTiming implements Parcelable {

    public String stopId;
    public String openingTime;
    /**
     * Index 0 of each element is the Time value and index 1 is the DestinationStation value.
     */
    public ArrayList<String[]> firstTrains;
    public ArrayList<String[]> lastTrains;

    /**
     * Create a new StationTiming by parsing a station timing JSON object.
     * @param sid String id of the station.
     * @param data JSONObject holding the opening time and the first and last trains
     */
    public StationTiming(String sid, JSONObject data) {
        firstTrains = new ArrayList<String[]>(2);
        lastTrains = new ArrayList<String[]>(2);

        stopId = sid;
        try {
            // A missing key gives "". If getString throws, openingTime stays null.
            openingTime = (data.has("OpeningTime"))? data.getString("OpeningTime") : "";
        } catch (JSONException e) {
            Log.e("StationTiming", e.getMessage(), e);
        }

        try {
            JSONArray firsts = (data.has("FirstTrains"))? data.getJSONArray("FirstTrains") : null;
            if(firsts != null){
                for(int i = 0; i < firsts.length(); i++){
                    JSONObject ft = firsts.getJSONObject(i);
                    // An entry lacking either key is skipped. A JSONException partway through
                    // keeps the entries already added and drops the rest of that array.
                    if(ft.has("Time") && ft.has("DestinationStation")){
                        firstTrains.add(new String[]{ ft.getString("Time"), ft.getString("DestinationStation") });
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("StationTiming", e.getMessage(), e);
        }

        try {
            JSONArray lasts = (data.has("LastTrains"))? data.getJSONArray("LastTrains") : null;
            if(lasts != null){
                for(int i = 0; i < lasts.length(); i++){
                    JSONObject lt = lasts.getJSONObject(i);
                    if(lt.has("Time") && lt.has("DestinationStation")){
                        lastTrains.add(new String[]{ lt.getString("Time"), lt.getString("DestinationStation") });
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("StationTiming", e.getMessage(), e);
        }
    }

    /**
     * Reads stopId and openingTime, then, for each list, a count followed by that many string
     * arrays, mirroring writeToParcel.
     */
    private StationTiming(Parcel parcel){
        stopId = parcel.readString();
        openingTime = parcel.readString();
        int firstSize = parcel.readInt();
        firstTrains = new ArrayList<String[]>(firstSize);
        for(int i = 0; i < firstSize; i++){
            firstTrains.add(parcel.createStringArray());
        }
        int lastSize = parcel.readInt();
        lastTrains = new ArrayList<String[]>(lastSize);
        for(int i = 0; i < lastSize; i++){
            lastTrains.add(parcel.createStringArray());
        }
    }

    public static final Creator<StationTiming> CREATOR = new Creator<StationTiming>() {
        @Override
        public StationTiming createFromParcel(Parcel in) {
            return new StationTiming(in);
        }

        @Override
        public StationTiming[] newArray(int size) {
            return new StationTiming[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stopId);
        dest.writeString(openingTime);
        // The size goes first so the reader knows how many createStringArray calls to make.
        dest.writeInt(firstTrains.size());
        for(String[] item:firstTrains){ dest.writeStringArray(item); }
        dest.writeInt(lastTrains.size());
        for(String[] item:lastTrains){ dest.writeStringArray(item); }
    }
}
