package dalveza.esp.webadmin;

import dalveza.esp.admin.AdminException;
import dalveza.esp.webadmin.manager.LoginManager;
import dalveza.esp.webadmin.pages.login.LoginPage;

import java.util.ArrayList;
import java.util.Map;

import wicket.Component;
import wicket.RestartResponseException;
import wicket.Session;
import wicket.markup.html.WebPage;
import wicket.markup.html.basic.Label;
import wicket.markup.html.link.BookmarkablePageLink;
import wicket.markup.html.list.ListItem;
import wicket.markup.html.list.ListView;
import wicket.markup.html.panel.FeedbackPanel;
import wicket.model.AbstractReadOnlyModel;

/**
 * The base of the pages that need a signed-in user. It shows the navigation links of the
 * session's page map and the feedback messages; subclasses' markup extends its markup.
 */
public class EspBasicPage extends WebPage
{
    /**
     * The message of the admin API when the caller is not logged in.
     */
    private static final String NOT_LOGGED_IN = "Not logged in.";

    public EspBasicPage()
    {
        if (!((AdminSession)getSession()).isSignedIn())
        {
            showLoginPage(getClass());
        }

        add(new ListView("navigation", new AbstractReadOnlyModel()
        {
            public Object getObject(Component component)
            {
                return new ArrayList(getNavigationPages().keySet());
            }
        })
        {
            protected void populateItem(ListItem item)
            {
                String name = item.getModelObjectAsString();
                BookmarkablePageLink link = new BookmarkablePageLink("link", (Class)getNavigationPages().get(name));
                link.add(new Label("name", name));
                item.add(link);
            }
        });
        add(new FeedbackPanel("feedback"));
    }

    private static Map<String, Class> getNavigationPages()
    {
        return ((AdminSession)Session.get()).getNavigationManager().getPageMap();
    }

    /**
     * If the admin API has signed the caller out, the session is signed out too and the login page
     * is shown; after signing in again the user comes back to the component's page. Any other
     * exception returns, so that the caller shows it.
     * @param component the component whose page made the call.
     * @param e the exception of the admin API.
     */
    public static void assertNotLogoutException(Component component, AdminException e)
    {
        if (NOT_LOGGED_IN.equals(e.getMessage()))
        {
            ((AdminSession)Session.get()).setSignedIn(false);
            showLoginPage(component.getPage().getClass());
        }
    }

    /**
     * Shows the login page, remembering the page so that signing in leads back to it.
     */
    private static void showLoginPage(Class page)
    {
        LoginManager.getInstance().setDestinationPage(page);
        throw new RestartResponseException(LoginPage.class);
    }
}
