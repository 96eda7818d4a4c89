package dalveza.esp.webadmin;

import wicket.markup.html.WebPage;

/**
 * A page with a head and an empty body, for pages that only add to the head.
 */
public class EspEmptyPage extends WebPage
{
}
