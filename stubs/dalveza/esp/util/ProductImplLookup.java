package dalveza.esp.util;

import dalveza.esp.exception.SerialNumberException;
import dalveza.esp.license.LicenseManagerIF;

/**
 * Stand-in for the server's implementation lookup. Its licence manager refuses every serial
 * number.
 */
public class ProductImplLookup
{
    public enum ImplObjectID { LICENSE_MANAGER }

    public static Object getInstance(ImplObjectID id)
    {
        return new LicenseManagerIF()
        {
            public void addSerialNumber(String serialNumber) throws SerialNumberException
            {
                throw new SerialNumberException("Invalid serial number.");
            }
        };
    }
}
