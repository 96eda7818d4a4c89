package dalveza.esp.webadmin.helpers;

import dalveza.esp.admin.AdminException;
import dalveza.esp.admin.EspAdminFacade;
import dalveza.esp.dto.LoginSession;
import dalveza.esp.webadmin.beans.CombinedLoginSessionBean;
import dalveza.esp.webadmin.manager.AdminApiManager;
import dalveza.esp.webadmin.manager.LoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Handles utility functions for sorting, culling, and combining 
 * login sessions before display. 
 * 
 */
public class LoginSessionManager {
	// -- Enum -----------------------------------------------------------------
	public enum SortColumn {USERNAME, USERLONGNAME, IPADDRESS, LOGIN_TIME, CLIENT_TYPE};
	
	// -- Variables ------------------------------------------------------------
	protected static LoginSessionManager instance = new LoginSessionManager();
	
	// -- Constructor and Singleton accessor -----------------------------------
	public static LoginSessionManager getInstance() {
		return instance;
	}

	protected LoginSessionManager() {
	}
	
	// -- Public Methods -------------------------------------------------------
	public void sort(List<CombinedLoginSessionBean> list, final SortColumn column, 
			final boolean ascending) {
		Collections.sort(list, new Comparator<CombinedLoginSessionBean>() {
			public int compare(CombinedLoginSessionBean o1, CombinedLoginSessionBean o2) {
				int retVal = 0;
				
				if (column == SortColumn.IPADDRESS) {
					retVal = compareIpAddresses(ascending, o1, o2);
				} else {
					retVal = compareOther(column, ascending, o1, o2);						
				}
				
				return retVal;
			}

			private int compareOther(
					final SortColumn column, final boolean ascending,
					CombinedLoginSessionBean o1,
					CombinedLoginSessionBean o2) {
				int retVal = 0;
				
				String s1 = null;
				String s2 = null;
				
				switch (column) {
				case USERNAME:
					s1 = o1.getUserName();
					s2 = o2.getUserName();
					
					break;
				case USERLONGNAME:
					s1 = o1.getUserLongName();
					s2 = o2.getUserLongName();
					
					break;
				case IPADDRESS:
					s1 = o1.getIpAddress();
					s2 = o2.getIpAddress();					
					
					break;
				case LOGIN_TIME:	
					s1 = o1.getLoginTime();
					s2 = o2.getLoginTime();	
					
					break;
				default:
					s1 = "";
					s2 = "";	
					
					break;
				}
				
				if (s1 == null) {
					s1 = "";
				}
				
				if (s2 == null){
					s2 = "";
				}

				if (ascending) {
					retVal = s1.compareToIgnoreCase(s2);
				} else {
					retVal = s2.compareToIgnoreCase(s1);
				}
				
				return retVal;
			}

			private int compareIpAddresses(final boolean ascending,
					CombinedLoginSessionBean o1, 
					CombinedLoginSessionBean o2) {
				int retVal;

				byte[] b1 = o1.getBinaryIpAddress();
				byte[] b2 = o2.getBinaryIpAddress();

				if (ascending) {
					retVal = compareByteArrays(b1, b2);
				} else {
					retVal = compareByteArrays(b2, b1);
				}
				
				return retVal;
			}			
		});
	}
	
	/**
	 * Given a collection of CombinedLoginSessionBeans, cull any in which none of the
	 * session beans match the passed-in column and value. Only CLIENT_TYPE is matched
	 * against the session's value; for any other column each session's value is taken
	 * to be the empty string.
	 * @param list the collection of CombinedLoginSessionBeans
	 * @param column the column to match specified values
	 * @param value the value to cull by
	 */
	public void cull(List<CombinedLoginSessionBean> list, SortColumn column, String value) {
		Iterator<CombinedLoginSessionBean> iter = list.iterator();
		
		while (iter.hasNext()) {
			LoginSession[] loginSessions = iter.next().getLoginSessions();
			
			int numToCull = 0;
			
			String s;
			
			for (LoginSession ls : loginSessions) {
				switch (column) {
				case CLIENT_TYPE:
					s = ls.getClientType();
					
					break;
				default:
					s = "";
					
					break;
				}
				
				if (null == value) {
					if (null != s) {
						numToCull++;
					}
				} else {
					if (!value.equals(s)) {
						numToCull++;
					}
				}
			}

			if (loginSessions.length == numToCull) {
				iter.remove();
			}
		}
	}
	
	private int compareByteArrays(byte b1[], byte b2[]) {
		int retVal = 0;
		
		if (b1 == null && b2 == null) {
			retVal = 0;
		} else if (b1 == null && b2 != null) {
			retVal = -1;
		} else if (b1 != null && b2 == null) {
			retVal = 1;
		} else {
			int bpos;
			
			for (bpos = 0; (retVal == 0) && (bpos < b1.length); ++bpos) {
				if (bpos >= b2.length) {
					retVal = 1;
				} else {
					// compare as unsigned octets
					retVal = (b1[bpos] & 0xff) - (b2[bpos] & 0xff);
				}
			}
			
			if (retVal == 0) {
				if (bpos >= b1.length && bpos < b2.length) {
					retVal = -1;
				}
			}
		}
		
		return retVal;			
	}
	
	public List<CombinedLoginSessionBean> getCombinedLoginSessions() throws AdminException {
		List<CombinedLoginSessionBean> retVal = new ArrayList<CombinedLoginSessionBean>();
		
		List<LoginSession> loginSessions = getLoginSessions();
		 
		sortLoginSessions(loginSessions);
		
		String lastMachineUUID = null;
		String lastUserName = null;
		String lastClientType = null;
		
		CombinedLoginSessionBean combinedLoginSessionBean = null;
		
		for (LoginSession loginSession : loginSessions) {
			if (isLocalAdmin(loginSession)) {
				continue;
			}
			
			boolean differentClientType = false;
			
			if (loginSession.getClientType() == null) {
				if (lastClientType != null) {
					differentClientType = true;
				}
			} else {
				differentClientType = !loginSession.getClientType().equals(lastClientType);
			}
			
			if (!loginSession.getMachineUUID().equals(lastMachineUUID) ||
					!loginSession.getUserShortName().equals(lastUserName) || 
					differentClientType) {
				if (combinedLoginSessionBean != null) {
					retVal.add(combinedLoginSessionBean);
				}
				
				combinedLoginSessionBean = new CombinedLoginSessionBean();
				
				lastMachineUUID = loginSession.getMachineUUID();
				lastUserName = loginSession.getUserShortName();
				lastClientType = loginSession.getClientType();
			}

			combinedLoginSessionBean.addLoginSession(loginSession);
		}
		
		if (combinedLoginSessionBean != null) {
			retVal.add(combinedLoginSessionBean);
		}
		
		sort(retVal, SortColumn.USERNAME, true);
		
		return retVal;
	}
	
	/**
	 * Determines whether the login session is for a local administrator and
	 * therefore suppressable 
	 * @param loginSession the login session to check
	 * @return true if the session is the administrator logged in from 127.0.0.1
	 */
	private boolean isLocalAdmin(LoginSession loginSession) {
		return "administrator".equalsIgnoreCase(loginSession.getUserShortName()) &&
				"127.0.0.1".equals(loginSession.getMachineIP());
	}

	/**
	 * Forcibly logs out the user logins identified by the input set 
	 * of login session identifiers.
	 * @param loginSessions the identifiers of the login sessions to log out
	 * @throws AdminException if the ESP admin facade throws an 
	 * exception
	 */
	public void forceLogout(Set<String> loginSessions) throws AdminException {
		EspAdminFacade adminApi = AdminApiManager.getInstance().getAdminFacade();
		adminApi.forceLogouts(LoginManager.getInstance().getFacadeParameters(), 
				loginSessions);
	}

	// -- Helper Methods --------------------------------------------------------
	private void sortLoginSessions(List<LoginSession> loginSessions) {
		Collections.sort(loginSessions, new Comparator<LoginSession>() {

			public int compare(LoginSession o1, LoginSession o2) {
				int retVal = o1.getMachineUUID().compareTo(o2.getMachineUUID());

				if (retVal == 0) {
					retVal = o1.getUserShortName().compareTo(o2.getUserShortName());
				}

				// sessions are combined per client type too, so those of one type must be adjacent
				if (retVal == 0) {
					retVal = String.valueOf(o1.getClientType()).compareTo(String.valueOf(o2.getClientType()));
				}

				return retVal;
			} 
		});
	}

	private List<LoginSession> getLoginSessions() throws AdminException {
		List<LoginSession> retVal = new ArrayList<LoginSession>();

		EspAdminFacade adminApi = AdminApiManager.getInstance().getAdminFacade();

		try {
			LoginSession[] loginSessions = adminApi.getLogins(LoginManager.getInstance().getFacadeParameters());

			if (loginSessions != null) {
				Collections.addAll(retVal, loginSessions);
			}
		} catch (AdminException e) {
			e.printStackTrace();
			throw e;
		}

		return retVal;
	}
}
