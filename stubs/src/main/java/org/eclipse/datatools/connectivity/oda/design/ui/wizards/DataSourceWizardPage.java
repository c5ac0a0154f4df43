/*
 * Stand-in for the DTP ODA design UI (org.eclipse.datatools.connectivity.oda.design.ui), which no
 * registry serves: the wizard page a data source driver extends. The page shows the driver's
 * controls and a Test Connection button that runs the driver's test runnable.
 */
package org.eclipse.datatools.connectivity.oda.design.ui.wizards;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class DataSourceWizardPage extends WizardPage
{
    private Composite pageComposite;

    public DataSourceWizardPage( String pageName )
    {
        super( pageName );
    }

    public abstract void createPageCustomControl( Composite parent );

    protected Runnable createTestConnectionRunnable( IConnectionProfile profile )
    {
        return null;
    }

    /** The driver's controls, then the Test Connection button. */
    public void createControl( Composite parent )
    {
        pageComposite = new Composite( parent, SWT.NONE );
        pageComposite.setLayout( new GridLayout( 1, false ) );
        createPageCustomControl( pageComposite );
        Button test = new Button( pageComposite, SWT.PUSH );
        test.setText( "Test Connection..." );
        test.addSelectionListener( new SelectionAdapter()
        {
            public void widgetSelected( SelectionEvent e )
            {
                // The runnable gets a null profile, unlike DTP, which passes a profile holding the
                // page's current connection properties.
                Runnable r = createTestConnectionRunnable( null );
                if ( r != null )
                    r.run();
            }
        } );
        setControl( pageComposite );
    }

    protected boolean isSessionEditable()
    {
        return true;
    }

    /** Enables or disables a control and all its children. */
    protected void enableAllControls( Control control, boolean enabled )
    {
        if ( control == null )
            return;
        control.setEnabled( enabled );
        if ( control instanceof Composite )
            for ( Control child : ( (Composite) control ).getChildren() )
                enableAllControls( child, enabled );
    }
}
