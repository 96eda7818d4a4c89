/*
 * Copies every default preference into a static map with save and writes them back with restore. A
 * test that calls save in setup and restore in teardown leaves the preferences as it found them.
 */
package dalveza.esp.webadmin;

import dalveza.esp.preferences.PreferencesManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the server stand-in's settings before a test and puts them back after it.
 */
public class TestSettings
{
    private static final PreferencesManager prefs = new PreferencesManager();
    private static final Map<String, String> saved = new HashMap<String, String>();

    public static void save()
    {
        saved.clear();
        for (String key : prefs.getPreferenceNames())
        {
            saved.put(key, prefs.getDefaultPreference(key));
        }
    }

    public static void restore()
    {
        for (String key : prefs.getPreferenceNames())
        {
            // Every current name is cleared first, so that names a test added after save do not
            // survive the restore.
            prefs.setDefaultPreference(key, null);
        }
        for (Map.Entry<String, String> entry : saved.entrySet())
        {
            prefs.setDefaultPreference(entry.getKey(), entry.getValue());
        }
    }

    public static void set(String key, String value)
    {
        prefs.setDefaultPreference(key, value);
    }

    public static String get(String key)
    {
        return prefs.getDefaultPreference(key);
    }
}
