package dalveza.esp.state;

/**
 * Stand-in for the server's states.
 */
public enum State
{
    Starting, Running, Stopping, Stopped;

    public static State getState(String name)
    {
        return valueOf(name);
    }
}
