/*
 * Hands out connections built from three values that setAppContext pulls out of the application
 * context map: a live CylaVan view, a selected-items collection and a flag for using that
 * selection. getConnection passes whatever is stored at that moment, so setAppContext must run
 * first for a connection to start open on the live view. If it has not run, or the map has no
 * view, the Connection starts closed and logs on through open() with its properties.
 */
package org.eclipse.birt.report.data.oda.starteam.impl;

import com.cylavan.View;
import com.cylavan.ViewMemberCollection;

import java.util.Map;

import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.IDriver;
import org.eclipse.datatools.connectivity.oda.LogConfiguration;
import org.eclipse.datatools.connectivity.oda.OdaException;

public class Driver implements IDriver
{

	static String ODA_DATA_SOURCE_ID = "org.eclipse.birt.report.data.oda.starteam"; //$NON-NLS-1$

	/**
	 * A null view here is what makes each new Connection log on itself instead of reusing a view.
	 */
	private View liveCylaVanView;
	private ViewMemberCollection selectedItems;
	private boolean useSelectedItems;
	
	/*
	 * @see org.eclipse.datatools.connectivity.oda.IDriver#getConnection(java.lang.String)
	 */
	public IConnection getConnection( String dataSourceType ) throws OdaException
	{
		// Each call builds a new Connection that shares the same view and selection objects held
		// here.
		return new Connection( this.liveCylaVanView, this.selectedItems, this.useSelectedItems  );
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IDriver#setLogConfiguration(org.eclipse.datatools.connectivity.oda.LogConfiguration)
	 */
	public void setLogConfiguration( LogConfiguration logConfig ) throws OdaException
	{
	}

	/*
	 * @see org.eclipse.datatools.connectivity.oda.IDriver#getMaxConnections()
	 */
	public int getMaxConnections() throws OdaException
	{
		return 0;
	}

	public void setAppContext( Object contextObj ) throws OdaException
	{
		// The context must be a Map. Each key is read as it stands, and a missing key simply
		// leaves the field null.
		Map context = (Map)contextObj;
		this.liveCylaVanView = (View)context.get( "liveCylaVanView" );
		this.selectedItems = (ViewMemberCollection)context.get( "selectedItems" );
		// An absent "useSelectedItems" entry counts as false. A present one must be a Boolean to
		// be unboxed.
		this.useSelectedItems = context.get("useSelectedItems") == null? false : ((Boolean)context.get("useSelectedItems")).booleanValue();
	}
}
