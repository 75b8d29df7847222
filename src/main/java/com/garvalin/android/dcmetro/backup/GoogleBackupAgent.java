/*
 * Backs up and restores the user's favorite rail stations and bus stops through the Android backup
 * service. onBackup reads both favorite lists from their database helpers and writes each as one
 * keyed entity whose bytes are a count followed by that many entries. onRestore walks the
 * entities, decodes each known key in the same field order and types, and inserts any favorites
 * not already present. Both callbacks end by writing the current time into the new state file, and
 * onBackup reads that timestamp back from the old state file on its next run.
 */
package com.garvalin.android.dcmetro.backup;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import app.metro.database.MetroDbHelper;
import app.nextbus.db.NextBusDbHelper;

import com.garvalin.android.dcmetro.db.entity.Station;

import app.nextbus.data.model.Favorite;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Class that allows the Android backup manager to work.
 * 
 * 
 */
public class GoogleBackupAgent extends BackupAgent {

    /**
     * Method to write out bus favorites to the Google backup.
     * 
     * @param theBusFavs  Bus Favorites
     * @param theOutput output data
     * @throws IOException On Error
     */
    private void writeBusFavorites(final ArrayList<Favorite> theBusFavs,
            final BackupDataOutput theOutput) throws IOException {

        // Entries are first written into memory so that the exact byte count is known before the
        // entity header is written.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);

        if (theBusFavs != null) {
            // Each entry is a count int followed by nine UTF strings and one int; writeUTF adds a
            // 2-byte length prefix, so an entry with all empty strings is 9*2 + 4 = 22 bytes.
            out.writeInt(theBusFavs.size());

            for (Favorite fav : theBusFavs) {
                // writeUTF cannot take null, so null fields are stored as empty strings and turned
                // back into null by emptyToNull on restore.
                out.writeUTF(fav.routeName != null ? fav.routeName : "");
                out.writeUTF(fav.directionName != null ? fav.directionName : "");
                out.writeUTF(fav.stopName != null ? fav.stopName : "");
                out.writeUTF(fav.routeId != null ? fav.routeId : "");
                out.writeUTF(fav.directionId != null ? fav.directionId : "");
                out.writeUTF(fav.stopId != null ? fav.stopId : "");
                out.writeInt(fav.type);
                out.writeUTF(fav.lat != null ? fav.lat : "");
                out.writeUTF(fav.lon != null ? fav.lon : "");
                out.writeUTF(fav.nextbusId != null ? fav.nextbusId : "");
            }
        } else {
            // A null list still writes a zero count, so restore reads an empty list instead of
            // running out of data.
            out.writeInt(0);
        }

        // Flushing and closing before reading buffer.size() makes the header length match every
        // byte written.
        out.flush();
        out.close();
        // The header size must equal the length given to writeEntityData; onRestore sizes its read
        // buffer from getDataSize.
        theOutput.writeEntityHeader("BUS_FAVS", buffer.size());
        theOutput.writeEntityData(buffer.toByteArray(), buffer.size());
        Log.d("GoogleBackupAgent", "Wrote Bus Favorites Bytes: " + buffer.size());

    } // End of writeBusFavorites

    /**
     * Method to write out rail favorites.
     * @param theRailFavs Rail Favorites
     * @param theOutput Output data
     * @throws IOException On error
     */
    private void writeRailFavorites(final Station[] theRailFavs, final BackupDataOutput theOutput)
            throws IOException {

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);

        if (theRailFavs != null) {
            // Layout is a count and then one int per station, so three favorites take 4 + 3*4 = 16
            // bytes.
            out.writeInt(theRailFavs.length);

            for (Station fav : theRailFavs) {
                out.writeInt(fav.stationId);
            }
        } else {
            out.writeInt(0);
        }

        out.flush();
        out.close();
        theOutput.writeEntityHeader("RAIL_FAVS", buffer.size());
        theOutput.writeEntityData(buffer.toByteArray(), buffer.size());
        Log.d("GoogleBackupAgent", "Wrote Rail Favorites Bytes: " + buffer.size());

    } // End of writeRailFavorites

    /**
     * Method to perform backup.
     * @param theOldState Old state
     * @param theData Data
     * @param theNewState New state
     * @throws IOException On Error
     */
    @Override
    public void onBackup(final ParcelFileDescriptor theOldState, final BackupDataOutput theData,
            final ParcelFileDescriptor theNewState) throws IOException {
        Log.d("GoogleBackupAgent", "Start onBackup");
        // On the first backup the old state file is empty, readLong throws EOFException, and the
        // catch below falls through to a full write.
        FileInputStream instream = new FileInputStream(theOldState.getFileDescriptor());
        DataInputStream indata = new DataInputStream(instream);
        try {
            long lastModFileTime = indata.readLong();
            // The backup is skipped only when the stored timestamp equals the current millisecond.
            if (lastModFileTime == System.currentTimeMillis()) {
                return;
            }
        } catch (IOException e) {
            // Ignore, we'll write a fresh copy
        }
        Context theContext = getApplicationContext();
        // Restore looks entities up by key, so the order of these two writes does not matter to
        // it.
        writeRailFavorites(MetroDbHelper.getInstance(theContext).getFavoriteStations(), theData);
        writeBusFavorites(NextBusDbHelper.getInstance(theContext).getFavorites(), theData);

        FileOutputStream outstream = new FileOutputStream(theNewState.getFileDescriptor());
        DataOutputStream outdata = new DataOutputStream(outstream);
        // This timestamp is what the next onBackup reads from its old state file.
        long current = System.currentTimeMillis();
        outdata.writeLong(current);
        outdata.close();
        Log.d("GoogleBackupAgent", "Wrote Modified: " + current);
        Log.d("GoogleBackupAgent", "End onBackup");

    } // End of onBackup

    /**
     * Empty string to nullie.
     * @param theValue THe value
     * @return the value back, or null
     */
    private String emptyToNull(final String theValue) {
        // readUTF never returns null, so this method only sees non-null input here; an empty
        // string becomes null.
        return (theValue.isEmpty()) ? null : theValue;
    }
    /**
     * Restores both favorite lists and writes a fresh timestamp to the new state; keys other than
     * RAIL_FAVS and BUS_FAVS are ignored by this code.
     */
    @Override
    public void onRestore(BackupDataInput data, int appVersionCode,
                          ParcelFileDescriptor newState) throws IOException {
        Log.d("GoogleBackupAgent", "onRestore Start");
        // Each header is followed by reading its whole entity into a byte array sized from
        // getDataSize.
        while (data.readNextHeader()) {
            String key = data.getKey();
            if ("RAIL_FAVS".equals(key)) {
                int dataSize = data.getDataSize();
                byte[] dataBuf = new byte[dataSize];
                data.readEntityData(dataBuf, 0, dataSize);
                ByteArrayInputStream baStream = new ByteArrayInputStream(dataBuf);
                DataInputStream in = new DataInputStream(baStream);
                int railFavsRestored = 0;
                MetroDbHelper mDb = MetroDbHelper.getInstance(getApplicationContext());
                // A read error stops the loop; stations already added stay added and the logged
                // count shows how many got in.
                try {
                    int arraySize = in.readInt();
                    Log.d("GoogleBackupAgent", "Restore Rail Count: " + arraySize);
                    for (int i = 0; i < arraySize; i++) {
                        int favId = in.readInt();
                        Log.d("GoogleBackupAgent", "ID: " + favId);
                        mDb.addFavoriteStation(favId, false);
                        railFavsRestored++;
                    }
                } catch (IOException e) {
                    Log.e("GoogleBackupAgent", e.getMessage(), e);
                } finally {
                    in.close();
                }
                Log.d("GoogleBackupAgent", "Rail Favs Restored: " + railFavsRestored);
            } else if ("BUS_FAVS".equals(key)) {
                int dataSize = data.getDataSize();
                byte[] dataBuf = new byte[dataSize];
                data.readEntityData(dataBuf, 0, dataSize);
                ByteArrayInputStream baStream = new ByteArrayInputStream(dataBuf);
                DataInputStream in = new DataInputStream(baStream);

                int busFavsRestored = 0;
                NextBusDbHelper mDb = NextBusDbHelper.getInstance(getApplicationContext());

                // This branch has no catch, so an IOException here ends onRestore and the state
                // file below is not written.
                int arraySize = in.readInt();
                for (int i = 0; i < arraySize; i++) {
                    // Ten fields are read in the same order and types writeBusFavorites writes
                    // them: six strings, one int and three strings.
                    String routeId = emptyToNull(in.readUTF());
                    String routeTag = emptyToNull(in.readUTF());
                    String stopId = emptyToNull(in.readUTF());
                    String stopTag = emptyToNull(in.readUTF());
                    String title = emptyToNull(in.readUTF());
                    String subtitle = emptyToNull(in.readUTF());
                    int type = in.readInt();
                    String lat = emptyToNull(in.readUTF());
                    String lon = emptyToNull(in.readUTF());
                    String nextBusId = emptyToNull(in.readUTF());

                    // With a nextbus ID the duplicate check uses that ID; a lookup result of -1
                    // means nothing matched, so an entry already present is not added again.
                    if (nextBusId != null) {
                        // Add by nextbus ID
                        if (mDb.getFavoriteIdByNextbusId(nextBusId) == -1) {
                            // The location variant is used only when both coordinates were stored
                            // as non-empty strings.
                            if (lat != null && lon != null) {
                                mDb.addFavoriteWithLocation(routeId, routeTag, stopId, nextBusId,
                                        type, lat, lon, false);
                            } else {
                                mDb.addFavorite(routeId, routeTag, stopId, nextBusId, type, false);
                            }
                        }
                    } else {
                        // Add by Stop Tag, Title, Subtitle, Type
                        if (mDb.getFavoriteIdByRouteStopType(stopTag, title, subtitle, type) == -1) {
                            if (lat != null && lon != null) {
                                mDb.addFavoriteWithRouteIdsAndLocation(routeId, routeTag, stopId,
                                        stopTag, title, subtitle, type, lat, lon, false);
                            } else {
                                mDb.addFavoriteWithRouteIds(routeId, routeTag, stopId, stopTag,
                                        title, subtitle, type, false);
                            }
                        }
                    }
                    // The count rises for every entry read, including ones skipped as duplicates.
                    busFavsRestored++;

                } // End of for loop

                in.close();
                Log.d("GoogleBackupAgent", "Bus Favs Restored: " + busFavsRestored);
            }
        }

        // Update the state file.
        FileOutputStream outstream = new FileOutputStream(newState.getFileDescriptor());
        // The restore timestamp becomes the old state seen by the next onBackup.
        DataOutputStream outdata = new DataOutputStream(outstream);
        long current = System.currentTimeMillis();
        outdata.writeLong(current);
        outdata.close();
        Log.d("GoogleBackupAgent", "onRestore End");


    } // End of onRestore


} // End of GoogleBackupAgent
