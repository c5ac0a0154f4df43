/*
 * Serves as the wizard page that creates a data source and hands its form to a
 * CylaVanDataSourcePageHelper, which drives page completion through setPageComplete. It keeps the
 * initial properties so that collected values are written back into that same object. It also
 * caches the parent shell, because the helper's dialogs call getShell and the superclass may not
 * have a shell yet.
 */
package org.eclipse.birt.report.data.oda.starteam.ui.wizards;

import java.util.Properties;

import org.eclipse.birt.report.data.oda.starteam.ui.i18n.Messages;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSourceWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class CylaVanDataSourceWizardPage extends DataSourceWizardPage
{
	private Shell shell; 
	private CylaVanDataSourcePageHelper stPageHelper = new CylaVanDataSourcePageHelper(this);
	private Properties connectionProperties;
	
    public CylaVanDataSourceWizardPage( String pageName ){
        super( pageName );
        setMessage(Messages.getString("wizard.defaultMessage.enterCylaVanServerDetails")); //$NON-NLS-1$
    }

	public void createPageCustomControl( Composite parent )
	{
		stPageHelper.createConnectionControl(parent);
		setControl(stPageHelper.getConnectionControl());
	}

    public Properties collectCustomProperties(){
		if(stPageHelper != null){
			// Passes the stored initial properties, so the helper writes the six connection keys
			// into that object and leaves other keys in place.
			return stPageHelper.getConnectionProperties(connectionProperties);		
		}
		
		return connectionProperties != null ? connectionProperties : new Properties();
	}

    public void setInitialProperties( Properties dataSourceProps ){
		connectionProperties = dataSourceProps;
		if(stPageHelper == null){
			return;
		}
		// If the fields have not been built yet, initControl returns at once and the stored
		// properties are used only later, when values are collected.
		stPageHelper.initControl(connectionProperties);		
	}
    
    public void refresh(){
		// Enables or disables the whole form according to whether the session is editable.
		enableAllControls(this.getControl(),isSessionEditable());
    }

    /* (non-Javadoc)
     * @see org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSourcePage#createTestConnectionRunnable(org.eclipse.datatools.connectivity.IConnectionProfile)
     */
    protected Runnable createTestConnectionRunnable( IConnectionProfile profile ) 
	{
		return stPageHelper.createTestConnectionRunnable(profile);
	}

	@Override
	public void createControl(Composite parent) {
		// Saves the parent's shell before delegating, so getShell has a fallback.
		this.shell = parent.getShell();
		super.createControl(parent);
	}
	
	@Override
	public Shell getShell(){
		Shell shell = super.getShell();
		// Falls back to the cached parent shell when the superclass does not yet return one.
		if(shell == null){
			return this.shell;
		}
		return shell;		
	}
}
