/*
 * Creates a new datastore with the embedded database driver and a vault repository whose directory
 * is entered in a single path field. The field starts from the path last remembered in the admin
 * session, or else from data/vault under the server.home preference. On submit the form builds a
 * map of repository, database and option specs, passes it to the admin facade's createDatastore,
 * then moves to the server status page. In a backup configuration the field, the button and both
 * labels are hidden.
 */
package dalveza.esp.webadmin.pages.datastore;

import dalveza.esp.admin.AdminException;
import dalveza.esp.admin.EspAdminFacade;
import dalveza.esp.dto.Attribute;
import dalveza.esp.preferences.PreferencesManager;
import dalveza.esp.system.FailoverUtils;
import dalveza.esp.webadmin.AdminSession;
import dalveza.esp.webadmin.EspBasicPage;
import dalveza.esp.webadmin.EspForm;
import dalveza.esp.webadmin.beans.DatastoreBean;
import dalveza.esp.webadmin.manager.AdminApiManager;
import dalveza.esp.webadmin.manager.LoginManager;
import dalveza.esp.webadmin.pages.serverstatus.ServerStatusPage;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import wicket.Session;
import wicket.markup.html.basic.Label;
import wicket.markup.html.form.Button;
import wicket.markup.html.form.RequiredTextField;
import wicket.model.PropertyModel;
import wicket.model.StringResourceModel;

public class DatastoreNewForm extends EspForm
{

    // ----------------- PROPERTIES -----------------

    protected RequiredTextField newPathField;

    /**
     * Holds the path that newPathField edits through a PropertyModel.
     */
    protected DatastoreBean datastoreSettings = new DatastoreBean();

    public DatastoreNewForm(String componentName)
    {
        super(componentName);

        AdminSession session = (AdminSession)Session.get();
        PreferencesManager prefs = new PreferencesManager();

        this.datastoreSettings.path = session.getDatastoreDefaultsBean().getNewDatastorePath();
        // When the session remembers no path, default to the absolute path of data/vault under the
        // server.home preference.
        if (this.datastoreSettings.path == null)
        {
            File datastorePath = new File(new File(prefs.getDefaultPreference("server.home"), "data"), "vault");
            this.datastoreSettings.path = datastorePath.getAbsolutePath();
        } //endif

        newPathField = new RequiredTextField("newPath",
            new PropertyModel(datastoreSettings, "path"));
        add(newPathField);


        Label newDatastoreLabel = new Label("newtitle",new StringResourceModel("Create new datastore",this,null));
        add(newDatastoreLabel);

        Label newRepositoryLabel = new Label("newlabel",new StringResourceModel("New repository location",this,null));
        add(newRepositoryLabel);

        Button newButton =
            new Button("newButton",new StringResourceModel("New datastore",this,null))
            {
                public final void onSubmit()
                {
                    AdminSession session = (AdminSession)Session.get();
                    EspAdminFacade adminApi =
                        AdminApiManager.getInstance().getAdminFacade();
                    try
                    {
                        // Copies the login manager's facade parameters into a new HashMap, so the
                        // three spec entries below go into this request's map only; each spec type
                        // name keys a list of Attribute values.
                        Map<String, Object> parameters = new HashMap<String, Object>(LoginManager.getInstance().getFacadeParameters());
                        parameters.put(EspAdminFacade.SpecType.repository.toString(),
                            Arrays.asList(new Attribute("esp.repository.type", "esp.repository.type.vault"),
                                new Attribute("esp.repository.directory", datastoreSettings.path)));
                        parameters.put(EspAdminFacade.SpecType.database.toString(),
                            Arrays.asList(new Attribute("esp.database.driver", "esp.database.driver.Embedded")));
                        parameters.put(EspAdminFacade.SpecType.options.toString(),
                            Arrays.asList(new Attribute("esp.option.backup.overwrite", "true")));

                        // Saved before createDatastore, so the typed path is offered again next
                        // time even if creation fails.
                        session.getDatastoreDefaultsBean().setNewDatastorePath(datastoreSettings.path);

                        adminApi.createDatastore(parameters);

                        DatastoreNewForm.this.setResponsePage(ServerStatusPage.class);
                    } //endtry
                    catch (AdminException e)
                    {
                        // On failure the exception is first passed to assertNotLogoutException
                        // with this button; then its message is shown on the form, the stack trace
                        // is printed and the user stays on the form.
                        EspBasicPage.assertNotLogoutException(this, e);
                        DatastoreNewForm.this.error(e.getMessage());
                        e.printStackTrace();
                    } //endcatch
                } //endmethod onSubmit
            };

        add(newButton);

        // In a backup configuration all four components are hidden, leaving this form with nothing
        // to submit.
        if (FailoverUtils.isConfiguredForBackup())
        {
            newPathField.setVisible(false);
            newButton.setVisible(false);
            newDatastoreLabel.setVisible(false);
            newRepositoryLabel.setVisible(false);
        }//endif


    } //endmethod new DatastoreNewForm
}
