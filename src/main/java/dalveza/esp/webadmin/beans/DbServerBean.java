package dalveza.esp.webadmin.beans;

import java.io.Serializable;

/**
 * Holds the datastore database type and its connection settings.
 */
public class DbServerBean implements Serializable {
	public String serverType;
	public String addr;
	public String port;
	public String dbName;
	public String username;
	public String password;
	public String params;
}
