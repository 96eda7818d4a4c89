/*
 * Edits the server's database connection through a form bound to a live DbServerBean, and keeps a
 * second bean as a baseline loaded from the default preferences. The constructor loads the
 * baseline and copies it, then wires every field so that each change runs checkIfSpecUpdated. That
 * method compares the live bean with the baseline and enables either the New/Join button (type,
 * address, port or database name changed) or the Update button (only credentials or parameters
 * changed). Changing the type in the drop-down resets or restores the connection fields and
 * toggles whether they can be edited. Either button turns the live values into an attribute list,
 * hands it to SystemConfigurator, then moves to the server status page.
 */
package dalveza.esp.webadmin.pages.datastore;

import dalveza.esp.admin.AdminException;
import dalveza.esp.admin.system.SystemConfigurator;
import dalveza.esp.dto.Attribute;
import dalveza.esp.preferences.PreferencesManager;
import dalveza.esp.system.FailoverUtils;
import dalveza.esp.webadmin.EspForm;
import dalveza.esp.webadmin.beans.DbServerBean;
import dalveza.esp.webadmin.pages.serverstatus.ServerStatusPage;

import java.util.ArrayList;
import java.util.List;

import wicket.ajax.AjaxRequestTarget;
import wicket.ajax.form.AjaxFormComponentUpdatingBehavior;
import wicket.behavior.SimpleAttributeModifier;
import wicket.markup.html.basic.Label;
import wicket.markup.html.form.Button;
import wicket.markup.html.form.DropDownChoice;
import wicket.markup.html.form.PasswordTextField;
import wicket.markup.html.form.RequiredTextField;
import wicket.markup.html.form.TextField;
import wicket.model.PropertyModel;
import wicket.model.StringResourceModel;

public class DatastoreDbSetupForm
    extends EspForm
{

    // ----------------- CONSTANTS -----------------

    private final static String EMBEDDED_DB = "Embedded";
    /**
     * Display labels shown in the drop-down and stored in serverType; every comparison against
     * them is case-insensitive.
     */
    private final static String MYSQL = "MySQL";
    private final static String POSTGRES = "PostgreSQL";
    private final static String SQL_SERVER = "SQL Server";

    /**
     * Prefilled when the user switches to an external type other than the one loaded from
     * preferences.
     */
    private final static String DEFAULT_DB_SERVER_NAME = "localhost";
    private final static String DEFAULT_DB_SERVER_DB_NAME = "UTS";

    /**
     * Default port for each external type, chosen in onDbServerTypeChanged.
     */
    private final static String DEFAULT_DB_SERVER_PORT_SQL_SERVER = "1433";
    private final static String DEFAULT_DB_SERVER_PORT_POSTGRESQL = "5432";
    private final static String DEFAULT_DB_SERVER_PORT_MYSQL = "3306";


    // ----------------- PROPERTIES -----------------

    protected DbServerBean dbServer = new DbServerBean();
    /**
     * Snapshot of dbServer taken right after preferences are loaded and never written afterwards,
     * so checkIfSpecUpdated can compare against it and onDbServerTypeChanged can restore from it;
     * dbServer is the live bean that every field edits through a PropertyModel.
     */
    protected DbServerBean originalDb = new DbServerBean();

    protected DropDownChoice dbTypeChoice;

    protected RequiredTextField dbServerName;
    protected RequiredTextField dbServerPort;
    protected RequiredTextField dbServerDbName;
    protected RequiredTextField dbServerUsername;
    protected PasswordTextField dbServerPassword;
    protected TextField dbServerAdvanced;

    /**
     * Both buttons start disabled and only checkIfSpecUpdated enables them; they run the same
     * submit handler and differ only in label, confirmation text and the condition that enables
     * them.
     */
    protected Button newDatastoreButton;
    protected Button updateDatastoreButton;



    public DatastoreDbSetupForm(String componentName)
    {
        super(componentName);

        // Order matters: populateDbServerBean fills dbServer from preferences, and only then does
        // cloneDbSettings take the baseline; swapping the two would snapshot the bean before it is
        // loaded.
        populateDbServerBean();
        cloneDbSettings();


        // The drop-down offers these three labels: Embedded, SQL Server and MySQL.
        List<String> dbTypes = new ArrayList<String>();

        dbTypes.add(EMBEDDED_DB);
        dbTypes.add(SQL_SERVER);
        dbTypes.add(MYSQL);

        dbTypeChoice = new DropDownChoice(
            "dbServerType",
            new PropertyModel(dbServer, "serverType"),
            dbTypes)
        {

            // Returning true makes the choice send a request as soon as the selection changes, so
            // the fields can be reset without submitting the form.
            protected boolean wantOnSelectionChangedNotifications()
            {
                return true;
            }

            protected void onSelectionChanged(Object newSelection)
            {
                onDbServerTypeChanged();
                // Passed null because this notification is a normal page request rather than Ajax;
                // the whole page re-renders with the new button states.
                checkIfSpecUpdated(null);
            }
        };

        add(new Label("dbServerTypeLabel",new StringResourceModel("Database Type",this,null)));
        add(dbTypeChoice);

        dbServerName = new RequiredTextField("dbServerName", new PropertyModel(dbServer,"addr"));
        // The Ajax onchange pushes the field's new value into dbServer before onUpdate runs, so
        // checkIfSpecUpdated sees it and the two buttons are redrawn in place.
        dbServerName.add(new AjaxFormComponentUpdatingBehavior("onchange")
        {
            protected void onUpdate(AjaxRequestTarget target)
            {
                checkIfSpecUpdated(target);
            }
        });

        dbServerPort = new RequiredTextField("dbServerPort", new PropertyModel(dbServer,"port"));
        dbServerPort.add(new AjaxFormComponentUpdatingBehavior("onchange")
        {
            protected void onUpdate(AjaxRequestTarget target)
            {
                checkIfSpecUpdated(target);
            }
        });

        dbServerDbName = new RequiredTextField("dbServerDbName", new PropertyModel(dbServer,"dbName"));
        dbServerDbName.add(new AjaxFormComponentUpdatingBehavior("onchange")
        {
            protected void onUpdate(AjaxRequestTarget target)
            {
                checkIfSpecUpdated(target);
            }
        });

        dbServerPassword = new PasswordTextField("dbServerPassword", new PropertyModel(dbServer,"password"));
        dbServerPassword.add(new AjaxFormComponentUpdatingBehavior("onchange")
        {
            protected void onUpdate(AjaxRequestTarget target)
            {
                checkIfSpecUpdated(target);
            }
        });
        // The password may be left empty, and with resetPassword off the field renders its current
        // value instead of being blanked on each render.
        dbServerPassword.setRequired(false);
        dbServerPassword.setResetPassword(false);

        dbServerUsername = new RequiredTextField("dbServerUsername", new PropertyModel(dbServer,"username"));
        dbServerUsername.add(new AjaxFormComponentUpdatingBehavior("onchange")
        {
            protected void onUpdate(AjaxRequestTarget target)
            {
                checkIfSpecUpdated(target);
            }
        });

        dbServerAdvanced = new TextField("dbServerAdvanced", new PropertyModel(dbServer,"params"));
        dbServerAdvanced.add(new AjaxFormComponentUpdatingBehavior("onchange")
        {
            protected void onUpdate(AjaxRequestTarget target)
            {
                checkIfSpecUpdated(target);
            }
        });

        add(new Label("dbServerNameLabel",new StringResourceModel("Server Address",this,null)));
        add(dbServerName);

        add(new Label("dbServerPortLabel",new StringResourceModel("Port",this,null)));
        add(dbServerPort);

        add(new Label("dbServerDbNameLabel",new StringResourceModel("Database Name",this,null)));
        add(dbServerDbName);

        add(new Label("dbServerUsernameLabel",new StringResourceModel("Username",this,null)));
        add(dbServerUsername);

        add(new Label("dbServerPasswordLabel",new StringResourceModel("Password",this,null)));
        add(dbServerPassword);

        add(new Label("dbServerAdvancedLabel",new StringResourceModel("Advanced Parameters",this,null)));
        add(dbServerAdvanced);

        add(new Label("dbServerAdvancedNote",new StringResourceModel("provided by your DBA if needed",this,null)));

        // Wrapped around the localized confirmation text to form an onclick handler; when the user
        // cancels the dialog it returns false and the browser does not submit.
        String confirmPrefix = "return confirm('";
        String confirmSuffix = "');";

        String newDatastoreButtonLabel = "";
        String confirmationText = "";
        // In a backup configuration only the button label and warning differ; the submit handler
        // is the same.
        if (FailoverUtils.isConfiguredForBackup())
        {
            newDatastoreButtonLabel = "Join Datastore";
            confirmationText = "This Universal Type Server is configured as a Backup.  Please make sure this DB server is the one used by the Primary.";
        }//endif
        else
        {
            newDatastoreButtonLabel = "New Datastore";
            confirmationText = "This operation will delete the datastore (if it exists) on this DB server. Are you sure you want to continue?";
        }//endif

        newDatastoreButton = new Button("newDatastoreButton", new StringResourceModel(newDatastoreButtonLabel,this,null))
        {
            public final void onSubmit()
            {
                handleNewDbSpec();
            }
        };
        // Markup ids let checkIfSpecUpdated redraw the buttons through an Ajax target.
        newDatastoreButton.setOutputMarkupId(true);
        newDatastoreButton.setEnabled(false);
        newDatastoreButton.add(new SimpleAttributeModifier("onclick", confirmPrefix + new StringResourceModel(confirmationText,this,null).getString() + confirmSuffix));

        updateDatastoreButton = new Button("updateServerButton", new StringResourceModel("Update Server",this,null))
        {
            public final void onSubmit()
            {
                handleNewDbSpec();
            }
        };
        updateDatastoreButton.setOutputMarkupId(true);
        updateDatastoreButton.setEnabled(false);
        updateDatastoreButton.add(new SimpleAttributeModifier("onclick", confirmPrefix + new StringResourceModel("This operation will shutdown the server. Are you sure you want to continue?", this,null).getString() + confirmSuffix));

        add(newDatastoreButton);
        add(updateDatastoreButton);

        // Runs after all fields exist and disables every connection field when the loaded type is
        // Embedded.
        enableOrDisableFields();
    }

    /**
     * Field-by-field copy of dbServer into originalDb; a field added to DbServerBean also needs a
     * line here, in checkIfSpecUpdated and in the restore block of onDbServerTypeChanged before
     * its changes are tracked.
     */
    private void cloneDbSettings()
    {
        originalDb.serverType = dbServer.serverType;
        originalDb.addr = dbServer.addr;
        originalDb.port = dbServer.port;
        originalDb.dbName = dbServer.dbName;
        originalDb.password = dbServer.password;
        originalDb.username = dbServer.username;
        originalDb.params = dbServer.params;
    }


    /**
     * Maps the db.driver.name default preference to a display label, case-insensitively; a missing
     * or unrecognised driver falls back to Embedded. For an external type the six connection
     * values come from preferences, and for Embedded they are set to empty strings, so the
     * baseline and the live bean start out equal.
     */
    private void populateDbServerBean()
    {
        PreferencesManager prefMgr = new PreferencesManager();

        String driverName = prefMgr.getDefaultPreference("db.driver.name");

        if ("esp.database.driver.Embedded".equalsIgnoreCase(driverName))
        {
            dbServer.serverType = EMBEDDED_DB;
        }
        else if ("esp.database.driver.MySQL".equalsIgnoreCase(driverName))
        {
            dbServer.serverType = MYSQL;

        }
        else if ("esp.database.driver.PostgreSQL".equalsIgnoreCase(driverName))
        {
            dbServer.serverType = POSTGRES;
        }
        else if ("esp.database.driver.SQLServer".equalsIgnoreCase(driverName))
        {
            dbServer.serverType = SQL_SERVER;
        }
        else
        {
            dbServer.serverType = EMBEDDED_DB;
        }//endif

        if (isExternalDb())
        {
            dbServer.addr = prefMgr.getDefaultPreference("db.host.name");
            dbServer.port = prefMgr.getDefaultPreference("db.host.port");
            dbServer.dbName = prefMgr.getDefaultPreference("db.db.name");
            dbServer.username = prefMgr.getDefaultPreference("db.user");
            dbServer.password = prefMgr.getDefaultPreference("db.password");
            dbServer.params = prefMgr.getDefaultPreference("db.additional.settings");

        }
        else
        {
            dbServer.addr = "";
            dbServer.port = "";
            dbServer.dbName = "";
            dbServer.username = "";
            dbServer.password = "";
            dbServer.params = "";
        }//endif


    }

    /**
     * Shared by both buttons. SystemConfigurator receives the seven attributes from buildDbSpec
     * plus an empty second array, and the page switches to server status only after that call
     * returns without AdminException. An unknown type or a failed configuration leaves the user on
     * this form with the exception message as an error.
     */
    private void handleNewDbSpec()
    {
        try
        {
            Attribute[] dbSpec = buildDbSpec();
            SystemConfigurator.configureExternalDb(dbSpec, new Attribute[0]);
            setResponsePage(ServerStatusPage.class);
        }
        catch (AdminException e)
        {
            error(e.getMessage());
        }//end catch
    }

    /**
     * Decides which button the current edits call for. A type change enables New; for an external
     * type, so does a change of database name, address or port. Update is only considered while
     * New stays off, and turns on if username, password or parameters differ, so the two buttons
     * are never enabled together. Example: with a MySQL baseline on port 3306, changing only the
     * username gives enableNew false and enableUpdate true; also changing the port to 3307 gives
     * enableNew true and enableUpdate false.
     */
    private void checkIfSpecUpdated(AjaxRequestTarget target)
    {
        boolean enableNew = false;
        boolean enableUpdate = false;

        enableNew = !equals(originalDb.serverType, dbServer.serverType);

        // For Embedded only a type change counts; the connection fields are disabled and ignored.
        if ( isExternalDb() )
        {
            enableNew = enableNew ||
                !equals(originalDb.dbName, dbServer.dbName) ||
                !equals(originalDb.addr, dbServer.addr) ||
                !equals(originalDb.port, dbServer.port);

            if ( !enableNew )
            {
                enableUpdate = !equals(originalDb.username, dbServer.username) ||
                    !equals(originalDb.password, dbServer.password) ||
                    !equals(originalDb.params, dbServer.params);
            }//endif
        }//endif

        newDatastoreButton.setEnabled(enableNew);
        updateDatastoreButton.setEnabled(enableUpdate);

        // Null comes from the drop-down's full-page request; Ajax callers pass a target so that
        // only the two buttons are redrawn.
        if ( target != null )
        {
            target.addComponent(newDatastoreButton);
            target.addComponent(updateDatastoreButton);
        }//endif
    }

    /**
     * Null-safe string equality: two nulls match, but null and "" do not.
     */
    private boolean equals(String s1, String s2)
    {
        boolean retVal;

        if ( s1 == null )
        {
            retVal = s2 == null;
        }
        else
        {
            retVal = s1.equals(s2);
        }//endif

        return retVal;
    }

    /**
     * Runs after the new type is already in dbServer. The fields are first reset: for an external
     * type to localhost, database UTS and that type's default port (MySQL gives 3306), for
     * Embedded to empty strings, with credentials and parameters always blank. If the chosen type
     * equals the loaded type, the saved values replace these defaults, so switching from MySQL to
     * SQL Server and back to MySQL brings back the saved connection.
     */
    private void onDbServerTypeChanged()
    {
        // These locals shadow the fields of the same names, so the modelChanged calls below reach
        // those fields through this.
        String dbServerName = "";
        String dbServerPort = "";
        String dbServerDbName = "";

        if ( isExternalDb() )
        {
            dbServerName = DEFAULT_DB_SERVER_NAME;
            dbServerDbName = DEFAULT_DB_SERVER_DB_NAME;

            if (POSTGRES.equalsIgnoreCase(dbServer.serverType))
            {
                dbServerPort = DEFAULT_DB_SERVER_PORT_POSTGRESQL;
            }
            else if (MYSQL.equalsIgnoreCase(dbServer.serverType))
            {
                dbServerPort = DEFAULT_DB_SERVER_PORT_MYSQL;
            }
            else if (SQL_SERVER.equalsIgnoreCase(dbServer.serverType))
            {
                dbServerPort = DEFAULT_DB_SERVER_PORT_SQL_SERVER;
            }
            else
            {
                error("Invalid Db Server - please choose another");
            }//endif

        }//endif

        dbServer.addr = dbServerName;
        dbServer.port = dbServerPort;
        dbServer.dbName = dbServerDbName;
        dbServer.username = "";
        dbServer.password = "";
        dbServer.params = "";

        // populateDbServerBean sets originalDb's serverType on every path, so it is not null here.
        if ( isExternalDb() && originalDb.serverType.equals(dbServer.serverType) )
        {
            dbServer.addr = originalDb.addr;
            dbServer.port = originalDb.port;
            dbServer.dbName = originalDb.dbName;
            dbServer.username = originalDb.username;
            dbServer.password = originalDb.password;
            dbServer.params = originalDb.params;
        }//endif

        enableOrDisableFields();

        // Notifies each field that its bound value was changed in code.
        this.dbServerName.modelChanged();
        this.dbServerPort.modelChanged();
        this.dbServerDbName.modelChanged();
        dbServerUsername.modelChanged();
        dbServerPassword.modelChanged();
        dbServerAdvanced.modelChanged();
    }

    /**
     * All six connection fields follow one flag: they are editable only for an external type.
     */
    private void enableOrDisableFields()
    {
        boolean enable = isExternalDb();

        dbServerName.setEnabled(enable);
        dbServerPort.setEnabled(enable);
        dbServerDbName.setEnabled(enable);
        dbServerUsername.setEnabled(enable);
        dbServerPassword.setEnabled(enable);
        dbServerAdvanced.setEnabled(enable);
    }

    /**
     * True only for a non-null type other than Embedded, compared case-insensitively.
     */
    private boolean isExternalDb()
    {
        if ( null != dbServer.serverType && !EMBEDDED_DB.equalsIgnoreCase(dbServer.serverType) )
        {
            return true;
        }//endif

       return false;
    }

    /**
     * Produces seven attributes in a fixed order: driver first, then host, port, database name,
     * username, password and additional settings. The driver value comes from the type label, for
     * example "SQL Server" becomes esp.database.driver.SQLServer. A null type or Embedded maps to
     * the embedded driver, and any other label throws AdminException. The six connection values
     * pass through unchanged, so for Embedded they are empty strings.
     */
    private Attribute[] buildDbSpec() throws AdminException
    {
        Attribute[] retVal = new Attribute[7];

        if (dbServer.serverType != null && !dbServer.serverType.equalsIgnoreCase(EMBEDDED_DB))
        {
            if (dbServer.serverType.equalsIgnoreCase(MYSQL))
            {
                retVal[0] = new Attribute("esp.database.driver",
                    "esp.database.driver.MySQL");
            }
            else if (dbServer.serverType.equalsIgnoreCase(SQL_SERVER))
            {
                retVal[0] = new Attribute("esp.database.driver",
                    "esp.database.driver.SQLServer");
            }
            else if (dbServer.serverType.equalsIgnoreCase(POSTGRES))
            {
                retVal[0] = new Attribute("esp.database.driver",
                    "esp.database.driver.PostgreSQL");
            }
            else
            {
                throw new AdminException("Unknown DB Type:" +
                    dbServer.serverType);
            } //endif
        }
        else
        {
            retVal[0] = new Attribute("esp.database.driver", 
                "esp.database.driver.Embedded");
        }//endif

        retVal[1] = new Attribute("esp.database.hostname", dbServer.addr);

        retVal[2] = new Attribute("esp.database.hostport", dbServer.port);

        retVal[3] = new Attribute("esp.database.dbname", dbServer.dbName);

        retVal[4] = new Attribute("esp.database.username", dbServer.username);

        retVal[5] = new Attribute("esp.database.password", dbServer.password);

        retVal[6] = new Attribute("esp.database.addlsettings", dbServer.params);

        return retVal;

    }


}
