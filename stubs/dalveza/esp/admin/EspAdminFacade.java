package dalveza.esp.admin;

import dalveza.esp.db.DbManager;
import dalveza.esp.dto.Attribute;
import dalveza.esp.dto.LoginSession;
import dalveza.esp.preferences.PreferencesManager;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the server's admin API. Each call is checked against the administrator's
 * credentials in the parameters; the login sessions are the login.&lt;id&gt; settings, written as
 * user,long name,machine UUID,IP,client type,yyyy-MM-dd HH:mm:ss.
 */
public class EspAdminFacade
{
    public enum SpecType { repository, database, options }

    private static final String LOGIN_PREFIX = "login.";

    private final PreferencesManager prefs = new PreferencesManager();

    public void login(Map<String, Object> params, boolean b) throws AdminException
    {
        if (!isAdministrator(params))
        {
            throw new AdminException("Insufficient privileges.");
        }
    }

    /** The stand-in keeps no login state, so there is nothing to end. */
    public void logout(Map<String, Object> params)
    {
    }

    public LoginSession[] getLogins(Map<String, Object> params) throws AdminException
    {
        checkLoggedIn(params);
        List<LoginSession> sessions = new ArrayList<LoginSession>();
        for (String key : prefs.getPreferenceNames())
        {
            if (key.startsWith(LOGIN_PREFIX))
            {
                String[] f = prefs.getDefaultPreference(key).split(",", 6);
                try
                {
                    sessions.add(new LoginSession(key.substring(LOGIN_PREFIX.length()), f[0], f[1],
                        f[2], f[3], f[4], new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(f[5])));
                }
                catch (ParseException | ArrayIndexOutOfBoundsException e)
                {
                    throw new AdminException("Bad login session " + key + ": " + e.getMessage());
                }
            }
        }
        return sessions.toArray(new LoginSession[sessions.size()]);
    }

    public void forceLogouts(Map<String, Object> params, Set<String> loginSessionIds)
        throws AdminException
    {
        checkLoggedIn(params);
        for (String id : loginSessionIds)
        {
            prefs.setDefaultPreference(LOGIN_PREFIX + id, null);
        }
    }

    /**
     * Makes the repository directory and records the database driver.
     */
    @SuppressWarnings("unchecked")
    public void createDatastore(Map<String, Object> params) throws AdminException
    {
        checkLoggedIn(params);
        String directory = value((List<Attribute>)params.get(SpecType.repository.toString()),
            "esp.repository.directory");
        File dir = new File(directory == null ? "" : directory);
        if (!dir.mkdirs() && !dir.isDirectory())
        {
            throw new AdminException("Cannot create the repository directory " + directory);
        }
        prefs.setDefaultPreference("db.driver.name",
            value((List<Attribute>)params.get(SpecType.database.toString()), "esp.database.driver"));
    }

    private static String value(List<Attribute> spec, String name)
    {
        if (spec != null)
        {
            for (Attribute attribute : spec)
            {
                if (name.equals(attribute.getName()))
                {
                    return attribute.getValue();
                }
            }
        }
        return null;
    }

    private void checkLoggedIn(Map<String, Object> params) throws AdminException
    {
        if (!isAdministrator(params))
        {
            throw new AdminException("Not logged in.");
        }
    }

    private boolean isAdministrator(Map<String, Object> params)
    {
        Object password = params.get("password");
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            String hash = String.format("%032x", new BigInteger(1,
                md.digest(String.valueOf(password == null ? "" : password).getBytes())));
            return new DbManager(null).checkAdminCreds((String)params.get("username"), hash) == 1;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
