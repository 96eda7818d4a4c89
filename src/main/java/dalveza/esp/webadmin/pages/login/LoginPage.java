/*
 * Builds the sign-in form. On submit it asks the LoginManager from getInstance to check the
 * entered name and password, then either signs the session in or shows an error in the feedback
 * panel. A successful sign-in goes to the destination page held by that LoginManager, which the
 * base page's redirect to this page sets beforehand.
 */
package dalveza.esp.webadmin.pages.login;

import dalveza.esp.webadmin.AdminSession;
import dalveza.esp.webadmin.EspForm;
import dalveza.esp.webadmin.manager.LoginManager;

import wicket.markup.html.WebPage;
import wicket.markup.html.form.PasswordTextField;
import wicket.markup.html.form.RequiredTextField;
import wicket.markup.html.panel.FeedbackPanel;
import wicket.model.Model;

/**
 * Signs the administrator in, then shows the page that asked for it.
 */
public class LoginPage extends WebPage
{
    public LoginPage()
    {
        final RequiredTextField userName = new RequiredTextField("userName", new Model());
        final PasswordTextField password = new PasswordTextField("password", new Model());

        EspForm loginForm = new EspForm("loginForm")
        {
            protected void onSubmit()
            {
                LoginManager loginManager = LoginManager.getInstance();
                // The check returns an int code. 1 marks the session signed in, 0 and -2 each give
                // their own message, and any other value falls through to the generic message.
                switch (loginManager.isValidCredentials(userName.getModelObjectAsString(),
                    password.getModelObjectAsString()))
                {
                case 1:
                    ((AdminSession)getSession()).setSignedIn(true);
                    setResponsePage(loginManager.getDestinationPage());
                    break;
                case 0:
                    error(getString("Invalid user name or password."));
                    break;
                case -2:
                    error(getString("The login credentials could not be read from the database."));
                    break;
                default:
                    error(getString("The login could not be checked."));
                    break;
                }
            }
        };
        loginForm.add(userName);
        loginForm.add(password);
        add(loginForm);
        add(new FeedbackPanel("feedback"));
    }
}
