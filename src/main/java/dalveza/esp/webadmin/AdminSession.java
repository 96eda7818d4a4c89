package dalveza.esp.webadmin;

import dalveza.esp.webadmin.beans.DatastoreDefaultsBean;
import dalveza.esp.webadmin.manager.LoginManager;
import dalveza.esp.webadmin.manager.NavigationManager;

import wicket.protocol.http.WebApplication;
import wicket.protocol.http.WebSession;

/**
 * The session of one admin user: whether the user has signed in, the user's LoginManager, the
 * navigation and the values remembered for the datastore forms.
 */
public class AdminSession extends WebSession
{
    private final DatastoreDefaultsBean datastoreDefaultsBean = new DatastoreDefaultsBean();
    private final LoginManager loginManager = new LoginManager();
    private NavigationManager navigationManager;
    private boolean signedIn;

    public AdminSession(WebApplication application)
    {
        super(application);
    }

    public DatastoreDefaultsBean getDatastoreDefaultsBean()
    {
        return datastoreDefaultsBean;
    }

    public LoginManager getLoginManager()
    {
        return loginManager;
    }

    /**
     * The navigation is made on first use, when the session's locale is known, and its page map is
     * loaded for that locale.
     */
    public NavigationManager getNavigationManager()
    {
        if (navigationManager == null)
        {
            navigationManager = new NavigationManager();
            navigationManager.loadPageMap(getLocale());
        }
        return navigationManager;
    }

    public boolean isSignedIn()
    {
        return signedIn;
    }

    public void setSignedIn(boolean signedIn)
    {
        this.signedIn = signedIn;
    }
}
