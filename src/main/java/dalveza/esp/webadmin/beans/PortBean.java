package dalveza.esp.webadmin.beans;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This Bean is used to display and edit port values in the 
 * server admin.
 *
 */
public class PortBean implements Serializable, Comparable {
	// -------------------------------------------------------------------------
	// Variables
	// -------------------------------------------------------------------------
	
	/**
	 *  Description of the port.
	 *  This is also the resource key.
	 */
	public String portDescription;
	
	/**
	 * Current port value.
	 */
	public String portValue;
	
	/**
	 * When this port is changed on the UI, this contains
	 * the new value, prior to server commit.
	 */
	public String updatedValue;

	/**
	 * Map of portDescription values to sortOrder values. This is used to determine
	 * the order that ports are displayed. Lower values are displayed first; ports
	 * without an entry count as 0.
	 */
	private static Map<String,Integer> sortOrder = new HashMap<String,Integer>();
	
	static {
		sortOrder.put("esp.port.http", -1000);
		sortOrder.put("esp.port.admin-web-app", -100);
		sortOrder.put("esp.port.webservice", -10);
	}
	
	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	public PortBean(String portDescription, String portValue) {
		this.portDescription = portDescription;
		this.portValue = portValue;
	}
	
	// -------------------------------------------------------------------------
	// Compare To
	// -------------------------------------------------------------------------
	
	public int compareTo(Object obj) {
		PortBean that = (PortBean)obj;
		int thisValue;
		int thatValue;
		Integer thisValueAsObj = sortOrder.get(this.portDescription);
		Integer thatValueAsObj = sortOrder.get(that.portDescription);
		
		thisValue = thisValueAsObj == null ? 0 : thisValueAsObj.intValue();
		thatValue = thatValueAsObj == null ? 0 : thatValueAsObj.intValue();
		if (thisValue > thatValue) return 1;
		if (thatValue > thisValue) return -1;

		return this.portDescription.compareTo(that.portDescription);
	}
}
