package dalveza.esp.dto;

import java.io.Serializable;

/**
 * Stand-in for the server's name and value pair.
 */
public class Attribute implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;

    public Attribute(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }
}
