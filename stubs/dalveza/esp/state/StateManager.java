package dalveza.esp.state;

import dalveza.esp.preferences.PreferencesManager;

/**
 * Stand-in for the server's state manager: the state is the server.state setting.
 */
public class StateManager
{
    private static final StateManager instance = new StateManager();

    public static StateManager getInstance()
    {
        return instance;
    }

    public String getServerState()
    {
        return new PreferencesManager().getDefaultPreference("server.state");
    }
}
