/*
 * Shows the server state reported by StateManager as one label, below the base page's sign-in
 * check and navigation.
 */
package dalveza.esp.webadmin.pages.serverstatus;

import dalveza.esp.state.StateManager;
import dalveza.esp.webadmin.EspBasicPage;

import wicket.markup.html.basic.Label;

/**
 * Shows the state of the server.
 */
public class ServerStatusPage extends EspBasicPage
{
    public ServerStatusPage()
    {
        add(new Label("serverState", StateManager.getInstance().getServerState()));
    }
}
