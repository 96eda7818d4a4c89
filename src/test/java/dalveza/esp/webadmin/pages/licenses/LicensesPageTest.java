/*
 * Signs in, submits serial numbers on LicensesPage, and checks that the page stays and shows the
 * matching error.
 */
package dalveza.esp.webadmin.pages.licenses;

import dalveza.esp.webadmin.AdminTester;

import org.junit.Test;

import wicket.util.tester.FormTester;

public class LicensesPageTest
{
    private final AdminTester tester = new AdminTester();

    private void add(String serialNumber)
    {
        tester.startPage(LicensesPage.class);
        FormTester form = tester.newFormTester("addLicenseForm");
        form.setValue("serialNumber", serialNumber);
        form.submit("addSerialNumberSubmitButton");
        tester.assertRenderedPage(LicensesPage.class);
    }

    @Test
    public void aRefusedSerialNumberAsksForAValidOne()
    {
        tester.signIn();
        // A malformed serial number gets the request for a valid one, while an empty one is
        // stopped by the field's required validation.
        add("ABCD-1234");
        tester.assertErrorMessages(new String[] {"Please enter a valid serial number."});
        add("");
        tester.assertErrorMessages(new String[] {"field 'serialNumber' is required."});
    }
}
