/*
 * Drives DatastorePage through AdminTester, signing in before each test and saving and restoring
 * the preferences around it. Helpers edit single fields through Ajax change events, check which of
 * the two setup buttons are enabled, and submit either form. The tests then read the stored
 * preferences to see what each submit wrote.
 */
package dalveza.esp.webadmin.pages.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dalveza.esp.webadmin.AdminSession;
import dalveza.esp.webadmin.AdminTester;
import dalveza.esp.webadmin.TestSettings;
import dalveza.esp.webadmin.manager.LoginManager;
import dalveza.esp.webadmin.pages.login.LoginPage;
import dalveza.esp.webadmin.pages.serverstatus.ServerStatusPage;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import wicket.Component;
import wicket.util.tester.FormTester;

public class DatastorePageTest
{
    private final AdminTester tester = new AdminTester();

    @Before
    public void signIn()
    {
        TestSettings.save();
        tester.signIn();
    }

    @After
    public void restoreSettings()
    {
        TestSettings.restore();
    }

    /**
     * Writes a complete MySQL setup, so the page opens with every field filled and with neither
     * button enabled.
     */
    private void useMySql()
    {
        TestSettings.set("db.driver.name", "esp.database.driver.MySQL");
        TestSettings.set("db.host.name", "db.example");
        TestSettings.set("db.host.port", "3306");
        TestSettings.set("db.db.name", "UTS");
        TestSettings.set("db.user", "bob");
        TestSettings.set("db.password", "secret");
        TestSettings.set("db.additional.settings", "");
    }

    private Component component(String path)
    {
        return tester.getComponentFromLastRenderedPage(path);
    }

    private void edit(String field, String value)
    {
        // The value goes into the next request's parameters, and the onchange event then posts it
        // through the field's Ajax behaviour.
        tester.setParameterForNextRequest("dbSetupForm:" + field, value);
        tester.executeAjaxEvent("dbSetupForm:" + field, "onchange");
    }

    private void assertButtons(boolean newEnabled, boolean updateEnabled)
    {
        assertEquals(newEnabled, component("dbSetupForm:newDatastoreButton").isEnabled());
        assertEquals(updateEnabled, component("dbSetupForm:updateServerButton").isEnabled());
    }

    /** Submits MySQL settings with the port given. */
    private void submitDbSetup(String port)
    {
        FormTester form = tester.newFormTester("dbSetupForm");
        // Option 2 is the MySQL type, as the driver name that the first test reads after
        // submitting shows.
        form.select("dbServerType", 2);
        form.setValue("dbServerName", "localhost");
        form.setValue("dbServerPort", port);
        form.setValue("dbServerDbName", "UTS");
        form.setValue("dbServerUsername", "carol");
        form.setValue("dbServerPassword", "pw");
        form.submit("newDatastoreButton");
    }

    @Test
    public void choosingATypeLoadsItsDefaultsAndNewRecordsThem()
    {
        tester.startPage(DatastorePage.class);
        assertFalse(component("dbSetupForm:dbServerName").isEnabled());
        assertButtons(false, false);

        FormTester form = tester.newFormTester("dbSetupForm");
        form.select("dbServerType", 2);
        // Selecting an option does not post anything by itself. The request is pointed at the
        // choice component so that its change handling runs and loads that type's defaults.
        tester.getServletRequest().setRequestToComponent(component("dbSetupForm:dbServerType"));
        tester.processRequestCycle();
        assertEquals("localhost", component("dbSetupForm:dbServerName").getModelObjectAsString());
        assertEquals("3306", component("dbSetupForm:dbServerPort").getModelObjectAsString());
        assertEquals("UTS", component("dbSetupForm:dbServerDbName").getModelObjectAsString());
        assertTrue(component("dbSetupForm:dbServerName").isEnabled());
        assertButtons(true, false);

        // Submitting through the new-datastore button stores the driver and the user and moves on
        // to the server status page.
        submitDbSetup("3306");
        tester.assertRenderedPage(ServerStatusPage.class);
        assertEquals("esp.database.driver.MySQL", TestSettings.get("db.driver.name"));
        assertEquals("carol", TestSettings.get("db.user"));
    }

    @Test
    public void credentialEditsEnableUpdateAndLocationEditsEnableNew()
    {
        useMySql();
        tester.startPage(DatastorePage.class);
        assertButtons(false, false);
        // Changing only a credential field enables update, and the Ajax response repaints that
        // button.
        edit("dbServerUsername", "carol");
        assertButtons(false, true);
        tester.assertComponentOnAjaxResponse(component("dbSetupForm:updateServerButton"));
        // Changing the port, a location field, switches update off and new on, even though the
        // value is not a number.
        edit("dbServerPort", "abc");
        assertButtons(true, false);

        // The port is only validated on submit. The page stays, shows the message, and the saved
        // port keeps its earlier value.
        submitDbSetup("abc");
        tester.assertRenderedPage(DatastorePage.class);
        tester.assertErrorMessages(new String[] {"The port must be a number: abc"});
        assertEquals("3306", TestSettings.get("db.host.port"));
    }

    @Test
    public void aBackupServerJoinsTheDatastoreAndCreatesNone()
    {
        // With the backup preference set, the setup button reads Join Datastore and the
        // new-datastore fields are hidden.
        TestSettings.set("server.backup", "true");
        tester.startPage(DatastorePage.class);
        assertEquals("Join Datastore", component("dbSetupForm:newDatastoreButton").getModelObjectAsString());
        tester.assertInvisible("newForm:newButton");
        tester.assertInvisible("newForm:newPath");
    }

    private void createDatastore(String path)
    {
        FormTester form = tester.newFormTester("newForm");
        form.setValue("newPath", path);
        form.submit("newButton");
    }

    @Test
    public void newDatastoreMakesTheRepositoryAndRemembersThePath()
        throws Exception
    {
        // A fresh home for each run, named from nanoTime, means a vault directory left by an
        // earlier run cannot already be there.
        File home = new File("target/test-home-" + System.nanoTime());
        TestSettings.set("server.home", home.getPath());
        TestSettings.set("db.driver.name", "esp.database.driver.MySQL");
        tester.startPage(DatastorePage.class);
        File vault = new File(new File(home, "data"), "vault");
        assertEquals(vault.getAbsolutePath(), component("newForm:newPath").getModelObjectAsString());

        createDatastore(vault.getAbsolutePath());
        tester.assertRenderedPage(ServerStatusPage.class);
        assertTrue(vault.isDirectory());
        // Creating the datastore makes the directory and switches the driver preference to the
        // embedded one.
        assertEquals("esp.database.driver.Embedded", TestSettings.get("db.driver.name"));

        // A path below a file cannot be created, so the page stays with an error. On reopening,
        // the form shows the failed path, which the session has remembered.
        File notADirectory = new File("pom.xml", "vault");
        tester.startPage(DatastorePage.class);
        createDatastore(notADirectory.getPath());
        tester.assertRenderedPage(DatastorePage.class);
        tester.assertErrorMessages(new String[] {"Cannot create the repository directory " + notADirectory.getPath()});
        tester.startPage(DatastorePage.class);
        assertEquals(notADirectory.getPath(), component("newForm:newPath").getModelObjectAsString());
    }

    @Test
    public void anotherUsersWrongPasswordLeavesThisUserSignedIn()
    {
        tester.startPage(DatastorePage.class);
        // The second tester has its own session, and its failed sign-in must not sign this session
        // out.
        AdminTester other = new AdminTester();
        other.startPage(LoginPage.class);
        other.signIn("wrong");
        createDatastore("target/other-user/vault");
        tester.assertRenderedPage(ServerStatusPage.class);
    }

    @Test
    public void signedOutByTheServerShowsTheLoginPage()
    {
        tester.startPage(DatastorePage.class);
        // A failed check here signs the caller out of the admin API. The next submit then signs
        // this session out without making the directory, and signing in again returns to the
        // datastore page.
        LoginManager.getInstance().isValidCredentials("administrator", "wrong");
        createDatastore("target/never");
        tester.assertRenderedPage(LoginPage.class);
        assertFalse(((AdminSession)tester.getWicketSession()).isSignedIn());
        assertFalse(new File("target/never").exists());
        tester.signIn("admin");
        tester.assertRenderedPage(DatastorePage.class);
    }
}
