/*
 * Stores one object per file name with Java serialisation. Every failure is logged and swallowed,
 * so callers never see an exception.
 */
package shared.transit.android.app.cache;

import android.content.Context;
import android.util.Log;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the last loaded feed items in a private file of the app, by file name.
 */
public final class RssCache {

    /**
     * The object stored under this file name, or null when there is none or it can't be read.
     */
    public static Object read(Context context, String fileName) {
        // Any failure, such as a missing file or a stored class that no longer matches, lands in
        // the catch and yields null.
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        } catch (Exception e) {
            Log.d("RssCache", "No cached items: " + e.getMessage());
            return null;
        }
    }

    public static void write(Context context, String fileName, Object items) {
        // MODE_PRIVATE replaces any earlier file of that name. The object graph must be
        // Serializable, or writeObject throws and the failure is only logged.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(items);
        } catch (Exception e) {
            Log.e("RssCache", e.getMessage(), e);
        }
    }

    private RssCache() {
    }
}
