package dalveza.esp.webadmin.manager;

import dalveza.esp.admin.EspAdminFacade;

/**
 * Hands out the one facade of the server's admin API.
 */
public class AdminApiManager 
{
	protected static AdminApiManager instance = new AdminApiManager();

	private EspAdminFacade adminFacade = new EspAdminFacade();

	public static AdminApiManager getInstance() 
	{
		return instance;
	}

	protected AdminApiManager() 
	{
	}

	public EspAdminFacade getAdminFacade() 
	{
		return adminFacade;
	}
}
