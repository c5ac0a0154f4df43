/*
 * Stand-in for the DTP ODA design UI (org.eclipse.datatools.connectivity.oda.design.ui), which no
 * registry serves: the property page a data source driver extends to edit an existing data source.
 */
package org.eclipse.datatools.connectivity.oda.design.ui.wizards;

import java.util.Properties;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class DataSourceEditorPage extends PreferencePage
{
    protected abstract void createAndInitCustomControl( Composite parent, Properties connectionProps );

    protected Control createContents( Composite parent )
    {
        Composite composite = new Composite( parent, SWT.NONE );
        composite.setLayout( new GridLayout( 1, false ) );
        // no design session hands in the properties of an existing data source here
        createAndInitCustomControl( composite, new Properties() );
        return composite;
    }
}
