/*
 * Checks the sign-in flow. A protected page redirects to LoginPage, failures keep the user there,
 * and a successful sign-in shows the page first asked for.
 */
package dalveza.esp.webadmin.pages.login;

import static org.junit.Assert.assertFalse;

import dalveza.esp.webadmin.AdminSession;
import dalveza.esp.webadmin.AdminTester;
import dalveza.esp.webadmin.pages.datastore.DatastorePage;
import dalveza.esp.webadmin.pages.licenses.LicensesPage;
import dalveza.esp.webadmin.pages.serverstatus.ServerStatusPage;

import java.util.Arrays;

import org.junit.Test;

public class LoginPageTest
{
    private final AdminTester tester = new AdminTester();

    @Test
    public void signInShowsTheErrorThenTheServerStatus()
    {
        tester.startPage(ServerStatusPage.class);
        tester.assertRenderedPage(LoginPage.class);
        // An empty password fails the required check, and a wrong one gets the code-0 message
        // while the session stays signed out.
        tester.signIn("");
        tester.assertErrorMessages(new String[] {"field 'password' is required."});
        tester.signIn("wrong");
        tester.assertRenderedPage(LoginPage.class);
        tester.assertErrorMessages(new String[] {"Invalid user name or password."});
        assertFalse(((AdminSession)tester.getWicketSession()).isSignedIn());
        tester.signIn("admin");
        tester.assertRenderedPage(ServerStatusPage.class);
        tester.assertLabel("serverState", "Running");
        // The navigation lists the four pages in the insertion order of the page map.
        tester.assertListView("navigation", Arrays.asList("Server Status", "Datastore", "Licenses", "Help"));
    }

    @Test
    public void aPageOpenedBeforeSignInIsShownAfterIt()
    {
        tester.startPage(LicensesPage.class);
        tester.assertRenderedPage(LoginPage.class);
        // another user's page stays his own
        new AdminTester().startPage(DatastorePage.class);
        tester.signIn("admin");
        tester.assertRenderedPage(LicensesPage.class);
    }
}
