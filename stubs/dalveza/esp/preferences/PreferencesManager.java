package dalveza.esp.preferences;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-in for the server's preferences. The settings are read once from the file named by the
 * system property esp.preferences, else stubs/esp.properties, and held in memory for the JVM; the
 * other stand-ins record their changes here.
 */
public class PreferencesManager
{
    private static Properties settings;

    public String getDefaultPreference(String key)
    {
        return settings().getProperty(key);
    }

    /** A null value removes the key. */
    public void setDefaultPreference(String key, String value)
    {
        if (value == null)
        {
            settings().remove(key);
        }
        else
        {
            settings().setProperty(key, value);
        }
    }

    public Set<String> getPreferenceNames()
    {
        return settings().stringPropertyNames();
    }

    private static synchronized Properties settings()
    {
        if (settings == null)
        {
            Properties loaded = new Properties();
            String file = System.getProperty("esp.preferences", "stubs/esp.properties");
            try (InputStream in = new FileInputStream(file))
            {
                loaded.load(in);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("Cannot read the server settings " + file, e);
            }
            settings = loaded;
        }
        return settings;
    }
}
