package dalveza.esp.admin;

/**
 * Stand-in for the error that the server's admin API throws.
 */
public class AdminException extends Exception
{
    private static final long serialVersionUID = 1L;

    public AdminException(String message)
    {
        super(message);
    }
}
