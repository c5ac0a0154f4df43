/*
 * Serves as the editor page for an existing data source and hands all form work to a
 * CylaVanDataSourcePageHelper built with this page. The helper marks the page valid through
 * setValid, supplies the properties to save, and provides the test-connection runnable.
 */
package org.eclipse.birt.report.data.oda.starteam.ui.wizards;

import java.util.Properties;

import org.eclipse.birt.report.data.oda.starteam.ui.i18n.Messages;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.oda.design.ui.wizards.DataSourceEditorPage;
import org.eclipse.swt.widgets.Composite;

public class CylaVanDataSourcePropertyPage extends DataSourceEditorPage
{
	private CylaVanDataSourcePageHelper pageHelper = new CylaVanDataSourcePageHelper(this);
	

    public CylaVanDataSourcePropertyPage()
    {
    	setMessage(Messages.getString("wizard.defaultMessage.enterCylaVanServerDetails")); //$NON-NLS-1$
    }

    public Properties collectCustomProperties( Properties props )
	{
		return pageHelper.getConnectionProperties(props);		
	}

    protected void createAndInitCustomControl( Composite parent, Properties connectionProps )
	{	
		// The fields must exist before initControl fills them; otherwise initControl returns
		// without showing any values.
		pageHelper.createConnectionControl(parent);
		pageHelper.initControl(connectionProps);
	}

    /**
     * Left empty, so this page adds nothing on refresh.
     */
    protected void refresh( Properties connectionProperties )
	{
	}

    protected Runnable createTestConnectionRunnable( IConnectionProfile profile ) 
	{
		return pageHelper.createTestConnectionRunnable(profile);
	}
}
