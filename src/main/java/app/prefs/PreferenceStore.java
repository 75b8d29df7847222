/*
 * Thin static wrappers around one shared-preferences file named CONFIG, opened in private mode
 * through the application context, so callers can pass any Context. Each write commits
 * synchronously before returning, and the getters return the given default when the key is absent.
 */
package app.prefs;

import android.content.Context;

public abstract class PreferenceStore {

  public static boolean getBoolean(Context c, String key, boolean defValue) {
    return c.getApplicationContext().getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getBoolean(key, defValue);
  }

  public static int getInt(Context c, String key, int defValue) {
    return c.getApplicationContext().getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getInt(key, defValue);
  }

  /**
   * Synchronized on the class, as is putBoolean; putString and the getters are not.
   */
  public static synchronized void putInt(Context c, String key, int value) {
    c.getApplicationContext().getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
  }

  public static void putString(Context c, String key, String value) {
    c.getApplicationContext().getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putString(key, value).commit();
  }

  public static synchronized void putBoolean(Context c, String key, boolean value) {
    c.getApplicationContext().getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
  }

}
