package dalveza.esp.admin.system;

import dalveza.esp.admin.AdminException;
import dalveza.esp.dto.Attribute;
import dalveza.esp.preferences.PreferencesManager;

/**
 * Stand-in for the server's configurator: the database spec is recorded under the db.* settings.
 */
public class SystemConfigurator
{
    private static final String[][] KEYS = {
        {"esp.database.driver", "db.driver.name"},
        {"esp.database.hostname", "db.host.name"},
        {"esp.database.hostport", "db.host.port"},
        {"esp.database.dbname", "db.db.name"},
        {"esp.database.username", "db.user"},
        {"esp.database.password", "db.password"},
        {"esp.database.addlsettings", "db.additional.settings"}};

    public static void configureExternalDb(Attribute[] spec, Attribute[] options)
        throws AdminException
    {
        for (Attribute attribute : spec)
        {
            String port = attribute.getValue();
            if ("esp.database.hostport".equals(attribute.getName()) && port != null
                && !port.isEmpty() && !port.matches("\\d+"))
            {
                throw new AdminException("The port must be a number: " + port);
            }
        }
        PreferencesManager prefs = new PreferencesManager();
        for (Attribute attribute : spec)
        {
            for (String[] key : KEYS)
            {
                if (key[0].equals(attribute.getName()))
                {
                    prefs.setDefaultPreference(key[1], attribute.getValue());
                }
            }
        }
    }
}
