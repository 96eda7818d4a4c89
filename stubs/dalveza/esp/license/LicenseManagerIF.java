package dalveza.esp.license;

import dalveza.esp.exception.SerialNumberException;

/**
 * Stand-in for the server's licence manager interface.
 */
public interface LicenseManagerIF
{
    void addSerialNumber(String serialNumber) throws SerialNumberException;
}
