package dalveza.esp.webadmin.manager;

import dalveza.esp.webadmin.pages.datastore.DatastorePage;
import dalveza.esp.webadmin.pages.help.HelpPage;
import dalveza.esp.webadmin.pages.licenses.LicensesPage;
import dalveza.esp.webadmin.pages.serverstatus.ServerStatusPage;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Holds the pages shown in the navigation, by their names in the session's language.
 */
public class NavigationManager implements Serializable
{
	private Map<String, Class> pageMap = new LinkedHashMap<String, Class>();

	/**
	 * Fills the page map, with the names read from the application's properties for the locale.
	 * @param locale the locale of the names.
	 */
	public void loadPageMap(Locale locale)
	{
		ResourceBundle names = ResourceBundle.getBundle("dalveza.esp.webadmin.AdminApplication", locale);
		Map<String, Class> map = new LinkedHashMap<String, Class>();
		map.put(names.getString("Server Status"), ServerStatusPage.class);
		map.put(names.getString("Datastore"), DatastorePage.class);
		map.put(names.getString("Licenses"), LicensesPage.class);
		map.put(names.getString("Help"), HelpPage.class);
		pageMap = map;
	}

	public Map<String, Class> getPageMap()
	{
		return pageMap;
	}
}
