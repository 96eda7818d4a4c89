package dalveza.esp.webadmin.pages.licenses;

import dalveza.esp.exception.SerialNumberException;
import dalveza.esp.license.LicenseManagerIF;
import dalveza.esp.util.ProductImplLookup;
import dalveza.esp.webadmin.AdminSession;
import dalveza.esp.webadmin.EspForm;
import dalveza.esp.webadmin.beans.AddLicenseBean;

import wicket.Component;
import wicket.Session;
import wicket.markup.html.basic.Label;
import wicket.markup.html.form.Button;
import wicket.markup.html.form.RequiredTextField;
import wicket.model.PropertyModel;
import wicket.model.StringResourceModel;

public class AddLicenseForm extends EspForm {
    private static final long serialVersionUID = 0;
    private final AddLicenseBean licenseBean = new AddLicenseBean();

    public AddLicenseForm(String componentName) {
        super(componentName);

        // Add components to the form
        add(new RequiredTextField("serialNumber", new PropertyModel(licenseBean, "serialNumber")));
        add(new Label("addSerialNumber", new StringResourceModel("Add Serial Number", this, null)));
        Button addSerialNumberButton = new Button("addSerialNumberSubmitButton",
                        new StringResourceModel("Add Serial Number", this, null))
        {
            private static final long serialVersionUID = 9058673527472876370L;

            @Override
            public final void onSubmit() {
                try {
                    LicenseManagerIF licenseManager =
                                    (LicenseManagerIF)ProductImplLookup.getInstance(ProductImplLookup.ImplObjectID.LICENSE_MANAGER);
                    licenseManager.addSerialNumber(licenseBean.serialNumber);
                    // The session's page map is reloaded before the redirect so that modules
                    // unlocked by the new serial number show up in the navigation.
                    refreshAll();
                    AddLicenseForm.this.getPage().modelChanged();
                    AddLicenseForm.this.setResponsePage(LicensesPage.class);
                } 
                catch (SerialNumberException e) 
                {
                	SerialNumberException e1 = e;
					// One level of SerialNumberException wrapping is unwrapped, so the specific
					// reason is read from the inner message.
					if ((e1.getCause() != null) && (e1.getCause() instanceof SerialNumberException))
					{
						e1 = (SerialNumberException)e1.getCause();
					}
				
					String errStr;
					// The reason is matched by a substring of the message, and the checks run in
					// this order. Any message that matches none of them gets the generic invalid
					// serial number text.
					if (e1.getMessage().indexOf("Cannot add additional demo license") > -1) {
						errStr = new StringResourceModel("Cannot add additional demo license.", this, null)
							.getString();
					}
					else if (e1.getMessage().indexOf("Feature can only be added for enterprise product") > -1) {
						errStr = new StringResourceModel("Feature can only be added for enterprise product.", this, null)
							.getString();
					}	
					else if (e1.getMessage().indexOf("Cannot downgrade the existing serial number") > -1) {
						errStr = new StringResourceModel("Cannot downgrade the existing serial number.", this, null)
							.getString();
					}	
					else if (e1.getMessage().indexOf("Lite license does not support Pro modules") > -1) {
						errStr = new StringResourceModel("Lite license does not support Pro modules", this, null)
							.getString();
					}
					else {
						errStr = new StringResourceModel("Please enter a valid serial number.", this, null)
							.getString();
					}
							                	
                    // The error is shown in the form's feedback, and there is no redirect, so the
                    // user stays on the page with the entered value.
                    AddLicenseForm.this.error(errStr);                       
                }
                catch (Exception e) {
                    // Any other failure is only printed. The user gets no feedback and the page is
                    // not redirected.
                    e.printStackTrace();
                }
            }
        };
        add(addSerialNumberButton);
    }
    
    /**
     * Refresh all elements on the page and then force a re-render, in order to display to the
     * user the new page map after a serial number has been added.
     */
    private void refreshAll() {

        // first, have the session reload the page map, so that new modules show up in the nav
        // links after a serial number is added
        AdminSession session = (AdminSession)Session.get();
        session.getNavigationManager().loadPageMap(session.getLocale());

        // next, have the current page (and all its components) reload the lists, so that the data is returned
        // based on that same updated page map.
        getPage().modelChanged();
        getPage().visitChildren(new Component.IVisitor() {
            public Object component(Component component) {
                component.modelChanged();
                // The traversal continues so that every nested component refreshes its model.
                return CONTINUE_TRAVERSAL;
            }
        });
    }
}
