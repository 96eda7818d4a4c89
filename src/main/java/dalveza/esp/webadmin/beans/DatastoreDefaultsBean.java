package dalveza.esp.webadmin.beans;

import java.io.Serializable;

/**
 * Values remembered for the session to pre-fill the datastore forms.
 */
public class DatastoreDefaultsBean implements Serializable {
	private String newDatastorePath;

	public String getNewDatastorePath() {
		return newDatastorePath;
	}

	public void setNewDatastorePath(String newDatastorePath) {
		this.newDatastorePath = newDatastorePath;
	}
}
