package dalveza.esp.webadmin;

import dalveza.esp.webadmin.pages.login.LoginPage;

import wicket.Session;
import wicket.resource.loader.ClassStringResourceLoader;
import wicket.resource.loader.ComponentStringResourceLoader;
import wicket.util.tester.FormTester;
import wicket.util.tester.WicketTester;

/**
 * A WicketTester that makes AdminSessions and reads the texts of AdminApplication, as the app does.
 */
public class AdminTester extends WicketTester
{
    protected void init()
    {
        getResourceSettings().addStringResourceLoader(new ComponentStringResourceLoader(this));
        getResourceSettings().addStringResourceLoader(new ClassStringResourceLoader(this, AdminApplication.class));
    }

    public Session newSession()
    {
        return new AdminSession(this);
    }

    /** Signs in on the login page, which must be the page last shown. */
    public void signIn(String password)
    {
        FormTester form = newFormTester("loginForm");
        form.setValue("userName", "administrator");
        form.setValue("password", password);
        form.submit();
    }

    /** Opens the login page and signs in as the administrator. */
    public void signIn()
    {
        startPage(LoginPage.class);
        signIn("admin");
    }
}
