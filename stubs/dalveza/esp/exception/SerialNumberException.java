package dalveza.esp.exception;

/**
 * Stand-in for the server's refusal of a serial number.
 */
public class SerialNumberException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SerialNumberException(String message)
    {
        super(message);
    }
}
