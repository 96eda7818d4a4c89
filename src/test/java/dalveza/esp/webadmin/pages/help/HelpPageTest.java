/*
 * Checks that HelpPage redirects with a meta refresh to the help of the session's language, and
 * that the target file exists in the web app.
 */
package dalveza.esp.webadmin.pages.help;

import static org.junit.Assert.assertTrue;

import dalveza.esp.webadmin.AdminTester;

import java.io.File;
import java.util.Locale;

import org.junit.Test;

public class HelpPageTest
{
    @Test
    public void forwardsToTheHelpInTheSessionsLanguage()
    {
        AdminTester tester = new AdminTester();
        Locale jvmLocale = Locale.getDefault();
        // The JVM default is set to German so that the Spanish case shows the fallback is English
        // rather than the JVM locale. The default is restored after the loop.
        Locale.setDefault(Locale.GERMAN);
        for (String[] language : new String[][] {{"en", "English"}, {"fr", "French"}, {"de", "German"}, {"es", "English"}})
        {
            tester.getWicketSession().setLocale(new Locale(language[0]));
            tester.startPage(HelpPage.class);
            String help = "help/" + language[1] + "/UTS_admin_webhelp.htm";
            tester.assertContains("<meta http-equiv=\"REFRESH\" content=\"0;url=" + help + "\">");
            assertTrue(new File("src/main/webapp/" + help).isFile());
        }
        Locale.setDefault(jvmLocale);
    }
}
