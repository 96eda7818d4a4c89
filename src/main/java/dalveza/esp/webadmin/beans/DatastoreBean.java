package dalveza.esp.webadmin.beans;

import java.io.Serializable;

/**
 * Holds the location of a new datastore while it is edited.
 */
public class DatastoreBean implements Serializable {
	public String path;
}
