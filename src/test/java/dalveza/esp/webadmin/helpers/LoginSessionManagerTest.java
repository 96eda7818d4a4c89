/*
 * Tests the grouping, sorting, filtering and forced logout of LoginSessionManager against six
 * login records written as preferences. Each record is a comma-separated line of user name, long
 * name, machine, IP address, client type and login time. Setup saves the preferences, writes the
 * records and checks the administrator's credentials, and teardown restores the preferences.
 */
package dalveza.esp.webadmin.helpers;

import static org.junit.Assert.assertEquals;

import dalveza.esp.webadmin.TestSettings;
import dalveza.esp.webadmin.beans.CombinedLoginSessionBean;
import dalveza.esp.webadmin.helpers.LoginSessionManager.SortColumn;
import dalveza.esp.webadmin.manager.LoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoginSessionManagerTest
{
    private final LoginSessionManager manager = LoginSessionManager.getInstance();

    @Before
    public void addSessions()
    {
        TestSettings.save();
        TestSettings.set("login.1", "bob,Bob Smith,m-1,10.0.0.10,desktop,2026-01-02 10:00:00");
        TestSettings.set("login.2", "bob,Bob Smith,m-1,10.0.0.10,web,2026-01-04 08:00:00");
        TestSettings.set("login.3", "bob,Bob Smith,m-1,10.0.0.10,desktop,2026-01-01 09:00:00");
        TestSettings.set("login.4", "alice,Alice Jones,m-2,10.0.0.9,web,2026-01-03 08:00:00");
        TestSettings.set("login.5", "administrator,Administrator,m-3,127.0.0.1,desktop,2026-01-01 00:00:00");
        TestSettings.set("login.6", "carol,Carol White,m-4,192.168.1.2,desktop,2026-01-05 00:00:00");
        LoginManager.getInstance().isValidCredentials("administrator", "admin");
    }

    @After
    public void restoreSettings()
    {
        TestSettings.restore();
    }

    /** The entries as user:client type:number of sessions:earliest login, in list order. */
    private static List<String> describe(List<CombinedLoginSessionBean> list)
    {
        List<String> retVal = new ArrayList<String>();
        for (CombinedLoginSessionBean bean : list)
        {
            // Only the first session's client type is shown, because entries are grouped by type.
            // The count and the earliest time show how many records merged.
            retVal.add(bean.getUserName() + ":" + bean.getLoginSessions()[0].getClientType() + ":"
                + bean.getLoginSessions().length + ":" + bean.getLoginTime());
        }
        return retVal;
    }

    @Test
    public void combinesPerMachineUserAndClientTypeWithoutTheLocalAdministrator()
        throws Exception
    {
        // Six records give four entries. The local administrator's record is left out, and the two
        // desktop records of the same user and machine merge into one entry that shows the earlier
        // of their times.
        List<String> entries = describe(manager.getCombinedLoginSessions());
        // the two entries of bob share the user name, so their order is open
        Collections.sort(entries.subList(1, 3));
        assertEquals("[alice:web:1:2026-01-03 08:00:00, bob:desktop:2:2026-01-01 09:00:00, "
            + "bob:web:1:2026-01-04 08:00:00, carol:desktop:1:2026-01-05 00:00:00]", entries.toString());
    }

    @Test
    public void sortsIpAddressesByTheirOctets()
        throws Exception
    {
        List<CombinedLoginSessionBean> list = manager.getCombinedLoginSessions();
        // Ascending octet order puts alice first, because her last octet is smaller, even though
        // her address would sort after bob's as text. Carol's address has the largest first octet,
        // so it comes last.
        manager.sort(list, SortColumn.IPADDRESS, true);
        assertEquals("alice", list.get(0).getUserName());
        assertEquals("carol", list.get(3).getUserName());
        manager.sort(list, SortColumn.IPADDRESS, false);
        assertEquals("carol", list.get(0).getUserName());
        assertEquals("alice", list.get(3).getUserName());
        // Descending login time puts the merged entry last, because its earliest record is the
        // oldest of all.
        manager.sort(list, SortColumn.LOGIN_TIME, false);
        assertEquals("[carol:desktop:1:2026-01-05 00:00:00, bob:web:1:2026-01-04 08:00:00, "
            + "alice:web:1:2026-01-03 08:00:00, bob:desktop:2:2026-01-01 09:00:00]", describe(list).toString());
    }

    @Test
    public void cullKeepsEntriesWithASessionOfTheClientType()
        throws Exception
    {
        List<CombinedLoginSessionBean> list = manager.getCombinedLoginSessions();
        manager.cull(list, SortColumn.CLIENT_TYPE, "web");
        assertEquals("[alice:web:1:2026-01-03 08:00:00, bob:web:1:2026-01-04 08:00:00]",
            describe(list).toString());
    }

    @Test
    public void forceLogoutRemovesTheSession()
        throws Exception
    {
        // Forcing out session 4 leaves three entries, and the first is now bob's, which fits that
        // session being alice's only record.
        manager.forceLogout(Collections.singleton("4"));
        List<CombinedLoginSessionBean> list = manager.getCombinedLoginSessions();
        assertEquals(3, list.size());
        assertEquals("bob", list.get(0).getUserName());
    }
}
