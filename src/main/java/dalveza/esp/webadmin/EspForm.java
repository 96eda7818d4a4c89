package dalveza.esp.webadmin;

import wicket.markup.html.form.Form;

/**
 * The base of the admin's forms.
 */
public class EspForm extends Form
{
    public EspForm(String componentName)
    {
        super(componentName);
    }
}
