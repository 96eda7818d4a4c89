package dalveza.esp.webadmin;

import dalveza.esp.webadmin.pages.serverstatus.ServerStatusPage;

import wicket.Session;
import wicket.protocol.http.WebApplication;

/**
 * The web admin application: its home page is the server status, and each user gets an
 * AdminSession.
 */
public class AdminApplication extends WebApplication
{
    public Class getHomePage()
    {
        return ServerStatusPage.class;
    }

    public Session newSession()
    {
        return new AdminSession(this);
    }
}
