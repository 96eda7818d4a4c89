package dalveza.esp.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the server's record of one user login.
 */
public class LoginSession implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String userShortName;
    private final String userLongName;
    private final String machineUUID;
    private final String machineIP;
    private final String clientType;
    private final Date loginTime;

    public LoginSession(String id, String userShortName, String userLongName, String machineUUID,
        String machineIP, String clientType, Date loginTime)
    {
        this.id = id;
        this.userShortName = userShortName;
        this.userLongName = userLongName;
        this.machineUUID = machineUUID;
        this.machineIP = machineIP;
        this.clientType = clientType;
        this.loginTime = loginTime;
    }

    public String getId()
    {
        return id;
    }

    public String getUserShortName()
    {
        return userShortName;
    }

    public String getUserLongName()
    {
        return userLongName;
    }

    public String getMachineUUID()
    {
        return machineUUID;
    }

    public String getMachineIP()
    {
        return machineIP;
    }

    public String getClientType()
    {
        return clientType;
    }

    public Date getLoginTime()
    {
        return loginTime;
    }
}
