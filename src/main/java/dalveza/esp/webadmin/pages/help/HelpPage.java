package dalveza.esp.webadmin.pages.help;

import dalveza.esp.webadmin.EspEmptyPage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import wicket.behavior.StringHeaderContributor;

public class HelpPage extends EspEmptyPage
{
    private static final long serialVersionUID = 1L;

    public HelpPage() {
        // Determine the help file location
        String destUrl = null;
        String urlString = urlFor(HelpPage.class, null).toString();
        URL url = null;
        try {
            url = new URL(urlString);
        }
        catch (MalformedURLException e) {
        }
        if (url != null) {
            String protocol = url.getProtocol();
            String host = url.getHost();
            int port = url.getPort();

            destUrl = protocol + "://" + host + ":" + port;
        }

        // Determine help file language
        Locale locale = getSession().getLocale();
        // The language is named in English, whatever the JVM's default locale.
        String lang = locale.getDisplayLanguage(Locale.ENGLISH);
        // Any language other than French or German falls back to the English help.
        if (lang == null || (!lang.equals("French") && !lang.equals("German"))) {
            lang = "English";
        }
        // This relative path is resolved against the current page's URL, e.g. German gives
        // help/German/UTS_admin_webhelp.htm.
        destUrl = "help/" + lang + "/UTS_admin_webhelp.htm";

        // Use META tag for the forwarding
        add(new StringHeaderContributor("<meta http-equiv=\"REFRESH\" content=\"0;url=" + destUrl + "\">"));
    }
}
