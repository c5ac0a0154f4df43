/*
 * Stand-in for the DTP ODA design UI (org.eclipse.datatools.connectivity.oda.design.ui), which no
 * registry serves: the wizard page a data set driver extends. No design session runs here to hand
 * in a design to edit, so the page always starts a new one.
 */
package org.eclipse.datatools.connectivity.oda.design.ui.wizards;

import org.eclipse.datatools.connectivity.oda.design.DataSetDesign;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class DataSetWizardPage extends WizardPage
{
    public DataSetWizardPage( String pageName )
    {
        super( pageName );
    }

    public abstract void createPageCustomControl( Composite parent );

    /** The driver's controls go into a container that is the page's control while they are built. */
    public void createControl( Composite parent )
    {
        Composite container = new Composite( parent, SWT.NONE );
        container.setLayout( new FillLayout() );
        setControl( container );
        createPageCustomControl( container );
    }

    protected DataSetDesign getInitializationDesign()
    {
        return null;
    }

    protected void collectResponseState()
    {
    }
}
