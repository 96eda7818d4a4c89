package dalveza.esp.db;

import dalveza.esp.preferences.PreferencesManager;

import java.sql.SQLException;
import java.util.Properties;

/**
 * Stand-in for the server's database access: the administrator's password hash is the
 * admin.password.md5 setting.
 */
public class DbManager
{
    public DbManager(Properties settings)
    {
    }

    /**
     * @return 1 for the administrator with the stored hash, else 0.
     */
    public int checkAdminCreds(String userName, String passwordHash)
    {
        String stored = new PreferencesManager().getDefaultPreference("admin.password.md5");
        return "administrator".equalsIgnoreCase(userName) && stored != null
            && stored.equalsIgnoreCase(passwordHash) ? 1 : 0;
    }

    public void cleanup() throws SQLException
    {
    }
}
