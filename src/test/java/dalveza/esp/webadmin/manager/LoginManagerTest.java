/*
 * Checks the codes of LoginManager, 1 for accepted and 0 for rejected, with the preferences saved
 * before and restored after each test.
 */
package dalveza.esp.webadmin.manager;

import static org.junit.Assert.assertEquals;

import dalveza.esp.webadmin.TestSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoginManagerTest
{
    private final LoginManager loginManager = LoginManager.getInstance();

    @Before
    public void saveSettings()
    {
        TestSettings.save();
    }

    @After
    public void restoreSettings()
    {
        TestSettings.restore();
    }

    @Test
    public void runningServerChecksThroughTheAdminApi()
    {
        // With the server running, a wrong password and an unknown user both give 0.
        assertEquals(1, loginManager.isValidCredentials("administrator", "admin"));
        assertEquals(0, loginManager.isValidCredentials("administrator", "wrong"));
        assertEquals(0, loginManager.isValidCredentials("bob", "admin"));
    }

    @Test
    public void stoppedOrStoppingServerChecksThePasswordHash()
    {
        for (String state : new String[] {"Stopped", "Stopping"})
        {
            TestSettings.set("server.state", state);
            // When the state preference says the server is stopped or stopping, the capitalised
            // name still passes, so the name is matched regardless of case.
            assertEquals(1, loginManager.isValidCredentials("Administrator", "admin"));
            assertEquals(0, loginManager.isValidCredentials("administrator", "wrong"));
        }
    }
}
