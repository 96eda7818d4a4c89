package dalveza.esp.webadmin.pages.licenses;

import dalveza.esp.webadmin.EspBasicPage;

/**
 * Adds serial numbers to the server.
 */
public class LicensesPage extends EspBasicPage
{
    public LicensesPage()
    {
        add(new AddLicenseForm("addLicenseForm"));
    }
}
