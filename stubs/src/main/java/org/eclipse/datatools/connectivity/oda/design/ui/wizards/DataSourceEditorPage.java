/*
 * Stand-in for the DTP ODA design UI (org.eclipse.datatools.connectivity.oda.design.ui), which no
 * registry serves: the property page a data source driver extends to edit an existing data source.
 */
package org.eclipse.datatools.connectivity.oda.design.ui.wizards;

import java.util.Properties;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class DataSourceEditorPage extends PreferencePage
{
    private Properties dataSourceProperties = new Properties();

    public abstract Properties collectCustomProperties( Properties props );

    protected abstract void createAndInitCustomControl( Composite parent, Properties connectionProps );

    protected abstract void refresh( Properties connectionProperties );

    protected Runnable createTestConnectionRunnable( IConnectionProfile profile )
    {
        return null;
    }

    /** The properties of the data source being edited, as the design session hands them in. */
    public void setDataSourceProperties( Properties props )
    {
        dataSourceProperties = props;
    }

    protected Control createContents( Composite parent )
    {
        Composite composite = new Composite( parent, SWT.NONE );
        composite.setLayout( new GridLayout( 1, false ) );
        createAndInitCustomControl( composite, dataSourceProperties );
        return composite;
    }
}
