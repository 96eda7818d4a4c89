package dalveza.esp.webadmin.pages.datastore;

import dalveza.esp.webadmin.EspBasicPage;

/**
 * Sets up the datastore's database, or creates a new embedded datastore.
 */
public class DatastorePage extends EspBasicPage
{
    public DatastorePage()
    {
        add(new DatastoreDbSetupForm("dbSetupForm"));
        add(new DatastoreNewForm("newForm"));
    }
}
