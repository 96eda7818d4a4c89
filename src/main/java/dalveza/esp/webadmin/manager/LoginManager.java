package dalveza.esp.webadmin.manager;

import dalveza.esp.admin.AdminException;
import dalveza.esp.admin.EspAdminFacade;
import dalveza.esp.db.DbManager;
import dalveza.esp.state.State;
import dalveza.esp.state.StateManager;
import dalveza.esp.webadmin.AdminSession;
import dalveza.esp.webadmin.pages.serverstatus.ServerStatusPage;

import java.io.Serializable;
import java.security.MessageDigest;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import wicket.Session;

/**
 * Manager class related to the login of the user.
 */
public class LoginManager implements Serializable
{
    // -------------------------------------------------------------------------
    // Variables
    // -------------------------------------------------------------------------
	protected static LoginManager instance = new LoginManager();
	private static String ADMIN_USER_NAME = "administrator";

	/**
	 * The class of the current destination page. This will be null if there are no destination page.
	 */
    Class destinationPage = null;

    /**
     * Params to connect
     */
    protected Map<String, Object> facadeParameters = new HashMap<String, Object>();
    
    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------
	/**
	 * Each session has a LoginManager of its own, so that one user's credentials and destination
	 * page are not another's. The shared one serves callers outside a request.
	 */
	public static LoginManager getInstance() 
	{
		return Session.exists() ? ((AdminSession)Session.get()).getLoginManager() : instance;
	}

	public LoginManager() 
	{
	}
    
    // -------------------------------------------------------------------------
    // Public Methods
    // -------------------------------------------------------------------------
    /**
     * Given a user name and a password, this method determines whether the credentials are valid.
     * @param userName the user name to check.
     * @param password the password to check.
     * @return whether the credentials are valid.
     */
    public int isValidCredentials(String userName, String password) {
    	int retVal = -1;
        
    	if (!userName.equalsIgnoreCase(ADMIN_USER_NAME)) {
    		retVal = 0;
    	} else {
    		facadeParameters.put("username", userName);
            facadeParameters.put("password", password);   
            
            boolean useEjbs = true;
            
        	State state = State.getState(StateManager.getInstance().getServerState());
        	
        	switch (state) {
        	case Stopping:
        	case Stopped:
        		useEjbs = false;
        		
        		break;
        	default:
        		useEjbs = true;
        		
        		break;
        	}
        	
        	System.out.println("Server state: " + state);
        	
            // If the server isn't active, then try using a DB connection rather 
            // than the facade.

        	if (useEjbs) {
        		retVal = isValidEjbCredentials(userName, password);
        	} else {
        		retVal = isValidDbCredentials(userName, createPasswordHash(password));
        	}
    	}
        
        return retVal;
    }
    
    /**
     * Get the destination page class. This is the page to redirect to after a successful login.
     * @return the destination page.
     */
    public Class getDestinationPage()
    {
    	return destinationPage == null ? ServerStatusPage.class : destinationPage;
    }
    
    /**
     * Set the current destination page. This page is the page to redirect to after a successful login
     * @param destinationPage
     */
    public void setDestinationPage( Class destinationPage )
    {
    	this.destinationPage = destinationPage;
    }

    // ---------------------------------------------------------------------
    // Private and protected helper methods
    /**
     * Given a user name and password, check whether the credentials are valid.
     * @param userName the user name being checked.
     * @param password the password being checked.
     * @return whether the credentials are valid.
     */
	private int isValidEjbCredentials(
			String userName, String password) {
		int retVal = 1;
		EspAdminFacade espAdminFacade = AdminApiManager.getInstance().getAdminFacade();
        
        try {
        	espAdminFacade.login(facadeParameters, true);
        } catch (AdminException e) {
            String msg = e.getMessage();
            
            if ("Insufficient privileges.".equals(msg)) {
            	retVal = 0; // invalid credentials
            } else if ("There was a database error.".equals(msg)) {
            	retVal = -2; // error getting login credentials
            } else {
            	retVal = -1; // unknown error
            }
        } finally {
        	espAdminFacade.logout(facadeParameters);
        }
        
		return retVal;
	}
    
	/**
	 * This method uses the password hash to determine whether
	 * a match is recorded in the database.
	 * @param userName the user's user name.
	 * @param passwordHash the user's password hash.
	 * @return the state of the login database connection and the
	 * credentials: 0 indicates invalid credentials; 1 indicates
	 * valid credentials; -2 indicates an error communicating with
	 * the database and an unknown value for whether the credentials
	 * are valid or not; and -1 indicates an unknown state of login
	 * credentials and the state of the database connection.
	 */
	protected int isValidDbCredentials( String userName, String passwordHash ) {
    	int retVal = -1;
    	
    	DbManager dbManager = null;
    	
    	try {
    		dbManager = new DbManager(null);
    		retVal = dbManager.checkAdminCreds( userName, passwordHash );
    	} catch (Throwable t)	{
    		t.printStackTrace( System.err );
    	} finally {
    		if (dbManager != null) {
	    		try {
	    			dbManager.cleanup();
	    		} catch (SQLException e) {
	    			e.printStackTrace(System.err);
	    		}
    		}
    	}
    	
    	return retVal;
	}
    
	/**
	 * Get the MD5 hash of the password as a lowercase hex string.
	 * @param password the password to hash.
	 * @return the password hash, or null if hashing fails.
	 */
    protected String createPasswordHash( String password )
    {
    	// A null password is hashed as the empty string.
    	if( password == null ) 
    		password = "";
    	
        String passwordHash = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance( "MD5" );
            md.update( password.getBytes() );
            byte digest[] = md.digest();

            StringBuffer hash = new StringBuffer( digest.length * 2 );

            for( byte b : digest )
            {
                hash.append( toHexChar( ( b >>> 4 ) & 0x0F ) );
                hash.append( toHexChar( b & 0x0F ) );
            }

            passwordHash = hash.toString();
        }
        catch(Exception e) 
        {
        	e.printStackTrace();
        }
        
        return passwordHash;
    }
    
    /**
     * Get the map of facade parameters.
     * @return the map of facade parameters.
     */
    public Map<String, Object> getFacadeParameters() {
    	return this.facadeParameters;
    }
    
    private char toHexChar( int i )
    {
        char retVal = '.';
        if( 0 <= i && i <= 9 )
        {
            retVal = (char) ('0' + i);
        }
        else
        {
            retVal = (char) ('a' + (i - 10));
        }
        return retVal;
    }

}
