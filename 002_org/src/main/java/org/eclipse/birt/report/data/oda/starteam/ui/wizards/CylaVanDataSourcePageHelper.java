/*
 * Supplies the connection form used by both the data source wizard page and the property page,
 * whichever one constructed it. It builds six labeled text fields, fills them from a Properties
 * object, and writes them back under the keys STSERVER, STPORT, STPROJECT, STVIEW, STUSER and
 * STPASSWORD. Every edit rechecks that all six fields are filled and reports the result to the
 * owning page. Its test-connection runnable logs on, looks up the project and view, shows the
 * outcome in a dialog and disconnects. createConnectionControl must run before
 * getConnectionProperties or the runnable, because both read the fields directly.
 */
package org.eclipse.birt.report.data.oda.starteam.ui.wizards;

import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;

import java.util.Properties;

import org.eclipse.birt.report.data.oda.starteam.ui.i18n.Messages;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CylaVanDataSourcePageHelper
{
	private Composite connectionControl;
	private Label serverLabel, portLabel, projectLabel, viewLabel, userLabel, passwordLabel;
	private Text serverField, portField, projectField, viewField, userField, passwordField;
	/**
	 * Only one of these two is set, depending on which constructor was used; setValid and getShell
	 * check both for null.
	 */
	private CylaVanDataSourcePropertyPage propertyPage;
	private CylaVanDataSourceWizardPage wizardPage; 

	public CylaVanDataSourcePageHelper( CylaVanDataSourcePropertyPage page )
	{
		propertyPage = page;
	}

	public CylaVanDataSourcePageHelper( CylaVanDataSourceWizardPage page )
	{
		wizardPage = page;
	}
	
	/** build the page control
	 * @param parent the parent of the UI control
	 * @see org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSourcePage#createPageCustomControl( Composite )
	 */
	public void createConnectionControl( Composite parent )
	{
    	connectionControl = new Composite(parent,SWT.NULL);
    	// Labels and fields are created in pairs, so each label lands in the first column and its
    	// field in the second.
    	connectionControl.setLayout(new GridLayout(2, false));
    	
    	GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);

    	serverLabel = new Label(connectionControl,SWT.NULL);
    	serverField = new Text(connectionControl,SWT.BORDER);

    	portLabel = new Label(connectionControl,SWT.NULL);
    	portField = new Text(connectionControl,SWT.BORDER);
    	// reject letters and whitespace in the port field
    	portField.addVerifyListener(new VerifyListener(){
			public void verifyText( VerifyEvent e )
			{
				// Only the single typed character is checked, so digits and symbols such as '-'
				// are accepted.
				e.doit = !Character.isAlphabetic(e.character) && !Character.isWhitespace(e.character);
			}});   	
    	
    	projectLabel = new Label(connectionControl,SWT.NULL);
    	projectField = new Text(connectionControl,SWT.BORDER);

    	viewLabel = new Label(connectionControl,SWT.NULL);
    	viewField = new Text(connectionControl,SWT.BORDER);

    	userLabel = new Label(connectionControl,SWT.NULL);
    	userField = new Text(connectionControl,SWT.BORDER);

    	passwordLabel = new Label(connectionControl,SWT.NULL);
    	passwordField = new Text(connectionControl,SWT.PASSWORD | SWT.BORDER);
	

    	serverLabel.setText(Messages.getString("Dialog.DataSource.Label.ServerAddress"));
    	portLabel.setText(Messages.getString("Dialog.DataSource.Label.Endpoint"));
    	projectLabel.setText(Messages.getString("Dialog.DataSource.Label.Project"));
    	viewLabel.setText(Messages.getString("Dialog.DataSource.Label.View"));
    	userLabel.setText(Messages.getString("Dialog.DataSource.Label.Username"));
    	passwordLabel.setText(Messages.getString("Dialog.DataSource.Label.Password"));

    	
		serverField.setLayoutData(layoutData);
		portField.setLayoutData(layoutData);
		projectField.setLayoutData(layoutData);
		viewField.setLayoutData(layoutData);
		userField.setLayoutData(layoutData);
		passwordField.setLayoutData(layoutData);
		
		ModifyListener listener = new ModifyListener(){

			public void modifyText( ModifyEvent e )
			{
				// Each change in any of the six fields rechecks all of them and updates the owning
				// page.
				boolean valid = allFieldsHaveValue();
				setValid(valid);
			}};
		
		serverField.addModifyListener(listener);
		portField.addModifyListener(listener);
		projectField.addModifyListener(listener);
		viewField.addModifyListener(listener);
		userField.addModifyListener(listener);
		passwordField.addModifyListener(listener);
		
		// The page starts incomplete. Later setText calls from initControl fire the modify
		// listener, which can mark it complete.
		setValid(false);
	}

	private void setValid( boolean valid )
	{
		if(wizardPage != null){
			wizardPage.setPageComplete(valid);	
		}
		if(propertyPage != null){
			propertyPage.setValid(valid);
		}
	}
	
	private Shell getShell(){
		if(wizardPage != null){
			return wizardPage.getShell();	
		}
		if(propertyPage != null){
			return propertyPage.getShell();
		}
		// Reached only when the helper was constructed with a null page.
		throw new RuntimeException("either wizardPage or propertyPage must be defined");
	}
    
	public Control getConnectionControl() {
		return connectionControl;
	}

	public void initControl(Properties connectionProps )
	{
		// Does nothing when there are no properties or before createConnectionControl has built
		// the fields.
		if(connectionProps == null || connectionProps.isEmpty() || serverField == null){
			return;
		}
		// initialize all by field with values in connectionProps
		serverField.setText(getValue("STSERVER",connectionProps));
		portField.setText(getValue("STPORT",connectionProps));
		projectField.setText(getValue("STPROJECT",connectionProps));
		viewField.setText(getValue("STVIEW",connectionProps));
		
		String username = getValue("STUSER",connectionProps);
		// This marker value takes the error-dialog path and leaves the user and password fields
		// empty, so the page stays incomplete until both are typed in.
		if(username.equals("<Enter credentials>")){
			IStatus status = new Status(IStatus.ERROR,"org.eclipse.birt.report.data.oda.starteam.ui","\nDecryption of data source credentials failed, you may not be the original author.\nEnter credentials for datasource.",null);				
			ErrorDialog.openError(getShell(), "Server connection error","Server connection error",status,IStatus.ERROR);
		}else{
			userField.setText(getValue("STUSER",connectionProps));
			passwordField.setText(getValue("STPASSWORD",connectionProps));
		}
	}
	
	/**
	 * Returns "" for a null Properties object or a missing key, so setText never receives null.
	 */
	private String getValue( String key, Properties connectionProps )
	{
		if(connectionProps == null){
			return "";
		}
		
		String value = (String) connectionProps.get(key);
		if(value == null){
			value = "";
		}
		return value;
	}

	/**
	 * Overwrites only the six connection keys and keeps any other keys already in props. A null
	 * argument gets a new Properties object.
	 */
	public Properties getConnectionProperties( Properties props )
	{
		// get the value of all fields from form fields and set in connectionProps
		if(props == null){
			props = new Properties();
		}

		props.put("STSERVER", serverField.getText());
		props.put("STPORT", portField.getText());
		props.put("STPROJECT", projectField.getText());
		props.put("STVIEW", viewField.getText());
		props.put("STUSER", userField.getText());
		props.put("STPASSWORD", passwordField.getText());
		
		return props;
	}

	public Runnable createTestConnectionRunnable(IConnectionProfile profile) {
		// Field values are read when run() executes, not when the runnable is created, so edits
		// made in between are used.
		return new Runnable(){

			public void run() {
				Throwable exception = testConnection();
				if(exception == null){
					MessageDialog.openInformation(getShell(),Messages.getString("Dialog.TestConnection.Title"),Messages.getString("Dialog.TestConnection.Success"));
				}else{
					IStatus status = new Status(IStatus.ERROR,"org.eclipse.birt.report.data.oda.starteam.ui",exception.getLocalizedMessage(),exception);				
					ErrorDialog.openError(getShell(),Messages.getString("Dialog.TestConnection.Title"),Messages.getString("Dialog.TestConnection.Failure"),status,IStatus.ERROR);
				}
			}
			
			private Throwable testConnection(){
				Throwable exception = null;
				
				// Incomplete fields produce an exception without contacting the server, so the
				// failure dialog shows the incomplete-fields message.
				boolean valid = allFieldsHaveValue();
				if(!valid){
					return new RuntimeException(Messages.getString("Dialog.TestConnection.FieldValuesNotComplete"));
				}
				
				Server server = null; 
				try{
					// A port that is not a valid int makes parseInt throw NumberFormatException,
					// which is caught below and reported like any other failure.
					server = new Server(serverField.getText(),Integer.parseInt(portField.getText()));
					server.logOn(userField.getText(), passwordField.getText());
					Project project = server.findProject(projectField.getText());
					if(project == null){
						// A missing project or view is thrown inside the try block, so it is
						// caught and returned like a server error.
						throw new RuntimeException(Messages.getString("Dialog.TestConnection.ProjectNotFound"));
					}
					View view = project.findView(viewField.getText());
					if(view == null){
						throw new RuntimeException(Messages.getString("Dialog.TestConnection.ViewNotFound"));
					}
				}catch(Exception e){
					exception = e;
				}finally{
					// Runs after both success and failure. server is still null when the Server
					// constructor itself threw.
					if(server != null && server.isConnected()){
						server.disconnect();
					}
				}
				return exception;
			}
		};
	}
	
	private boolean allFieldsHaveValue(){
		// True only when every field is non-empty. A field holding only spaces counts as filled.
		boolean valid = 
			serverField.getText() != null &&
			!serverField.getText().equals("") &&
			portField.getText() != null &&
			!portField.getText().equals("") &&
			projectField.getText() != null &&
			!projectField.getText().equals("") &&
			viewField.getText() != null &&
			!viewField.getText().equals("") &&
			userField.getText() != null &&
			!userField.getText().equals("") &&			
			passwordField.getText() != null &&
			!passwordField.getText().equals("");
		return valid;
	}
}
