/*
 * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between threads.
 */
package shared.transit.android.util.date.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The display form of feed dates, e.g. "Jan 05, 2015 14:30:00".
 */
public final class DateFormatter {

    public static String format(Date date) {
        // Locale.US keeps month names in English; the default time zone applies.
        return new SimpleDateFormat("MMM dd',' yyyy HH:mm:ss", Locale.US).format(date);
    }

    private DateFormatter() {
    }
}
