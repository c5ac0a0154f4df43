/*
 * Stand-in for the DTP ODA design UI (org.eclipse.datatools.connectivity.oda.design.ui), which no
 * registry serves: the wizard page a data set driver extends. The host hands in the design to edit
 *.
 */
package org.eclipse.datatools.connectivity.oda.design.ui.wizards;

import org.eclipse.datatools.connectivity.oda.design.DataSetDesign;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class DataSetWizardPage extends WizardPage
{
    private DataSetDesign initializationDesign;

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

    /** Set by the host before the page is built. */
    public void setInitializationDesign( DataSetDesign design )
    {
        initializationDesign = design;
    }

    protected DataSetDesign getInitializationDesign()
    {
        return initializationDesign;
    }

    protected DataSetDesign collectDataSetDesign( DataSetDesign design )
    {
        return design;
    }

    protected void collectResponseState()
    {
    }
}
