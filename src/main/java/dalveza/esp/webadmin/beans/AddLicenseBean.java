package dalveza.esp.webadmin.beans;

import java.io.Serializable;

/**
 * Holds the serial number entered on the licenses page.
 */
public class AddLicenseBean implements Serializable {
	public String serialNumber;
}
