package dalveza.esp.system;

import dalveza.esp.preferences.PreferencesManager;

/**
 * Stand-in for the server's failover settings: a backup server has server.backup=true.
 */
public class FailoverUtils
{
    public static boolean isConfiguredForBackup()
    {
        return Boolean.parseBoolean(new PreferencesManager().getDefaultPreference("server.backup"));
    }
}
