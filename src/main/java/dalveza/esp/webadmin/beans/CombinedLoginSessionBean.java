package dalveza.esp.webadmin.beans;

import dalveza.esp.dto.LoginSession;

import java.io.Serializable;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The login sessions of one user from one machine with one client type, shown as one entry.
 */
public class CombinedLoginSessionBean implements Serializable {
	private List<LoginSession> loginSessions = new ArrayList<LoginSession>();

	public void addLoginSession(LoginSession loginSession) {
		loginSessions.add(loginSession);
	}

	public LoginSession[] getLoginSessions() {
		return loginSessions.toArray(new LoginSession[loginSessions.size()]);
	}

	public String getUserName() {
		return loginSessions.get(0).getUserShortName();
	}

	public String getUserLongName() {
		return loginSessions.get(0).getUserLongName();
	}

	public String getIpAddress() {
		return loginSessions.get(0).getMachineIP();
	}

	/**
	 * @return the octets of the IP address, or null if it is not an address.
	 */
	public byte[] getBinaryIpAddress() {
		try {
			return InetAddress.getByName(getIpAddress()).getAddress();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return the earliest login time of the sessions as yyyy-MM-dd HH:mm:ss, so that the text
	 * sorts in time order.
	 */
	public String getLoginTime() {
		Date earliest = null;
		for (LoginSession loginSession : loginSessions) {
			if (earliest == null || loginSession.getLoginTime().before(earliest)) {
				earliest = loginSession.getLoginTime();
			}
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(earliest);
	}
}
