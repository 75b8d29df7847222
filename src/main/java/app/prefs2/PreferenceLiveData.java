/*
 * Exposes one SharedPreferences entry as LiveData that tracks the stored value while observed.
 * When an observer becomes active the current value is read and a change listener is registered;
 * edits to the matching key re-read and push the value, and the listener is removed once no
 * observer is active. Subclasses only supply the typed read for String, Integer or Boolean
 * entries.
 */
package app.prefs2;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

public abstract class PreferenceLiveData<T> extends LiveData<T> {

    protected SharedPreferences preferences;
    protected String key;
    protected T defaultValue;

    public PreferenceLiveData(SharedPreferences preferences, String key, T defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    protected void onActive() {
        super.onActive();
        // Reading before registering delivers the current value to new observers even if nothing
        // changes later, and picks up edits made while inactive.
        setValue(getValueFromPreferences(key, defaultValue));
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    protected void onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onInactive();
    }

    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly, so a listener
     * passed inline could be collected. The callback runs on the main thread, as setValue
     * requires.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Changes to other keys in the same file are ignored, so several instances can
                    // share one SharedPreferences.
                    if (key.equals(PreferenceLiveData.this.key)) {
                        setValue(getValueFromPreferences(key, defaultValue));
                    }
                }
            };

    public abstract T getValueFromPreferences(String key, T defaultValue);

    public static class StringPreferenceLiveData extends PreferenceLiveData<String> {

        public StringPreferenceLiveData(SharedPreferences preferences, String key, String defaultValue) {
            super(preferences, key, defaultValue);
        }

        @Override
        public String getValueFromPreferences(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }
    }

    public static class IntPreferenceLiveData extends PreferenceLiveData<Integer> {

        public IntPreferenceLiveData(SharedPreferences preferences, String key, Integer defaultValue) {
            super(preferences, key, defaultValue);
            System.out.println("getValueFromSharedPreferences->Created Integer Instance");
        }

        @Override
        public Integer getValueFromPreferences(String key, Integer defaultValue) {
            System.out.println("Called getValueFromSharedPreferences: key: " + key + ", default:" + defaultValue);
            // The Integer default is unboxed for getInt, so it must not be null.
            int result = preferences.getInt(key, defaultValue);
            System.out.println("Called getValueFromSharedPreferences result: " + result);
            return result;

        }

    }

    public static class BooleanPreferenceLiveData extends PreferenceLiveData<Boolean> {

        public BooleanPreferenceLiveData(SharedPreferences preferences, String key, Boolean defaultValue) {
            super(preferences, key, defaultValue);
        }

        @Override
        public Boolean getValueFromPreferences(String key, Boolean defaultValue) {
            return preferences.getBoolean(key, defaultValue);
        }
    }
}
