/*
 * Small display helpers for formatting a Date with one shared US medium date-time format, and for
 * setting text on a child TextView if it exists.
 */
package app.ui.compat;

import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DisplayUtils {
	/**
	 * Created once and shared by every formatDate call, so all dates come out in the same US
	 * medium style whatever the device locale.
	 */
	private static DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
			Locale.US);

	public static String formatDate(Date date) {
		return dateFormat.format(date);
	}
	
	public static void setTextIfPresent(View parentView, int textViewId, String textValue) {
		// A null parent, a missing id or a view that is not a TextView makes the call do nothing.
		if (parentView != null) {
			final View textView = (View) parentView.findViewById(textViewId);
			if (textView instanceof TextView) {
				// null becomes an empty string, so passing null clears the existing text.
				if (textValue == null) {
					textValue = "";
				}

				((TextView) textView).setText(textValue);
			}
		}
	}
}
