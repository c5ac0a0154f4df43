package org.eclipse.birt.report.data.oda.starteam.impl;

import com.ibm.icu.util.ULocale;
import com.cylavan.CommandProcessor;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.ViewMemberCollection;

import java.util.Properties;

import org.eclipse.birt.report.data.oda.starteam.impl.i18n.Messages;
import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.IDataSetMetaData;
import org.eclipse.datatools.connectivity.oda.IQuery;
import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.util.ResourceIdentifiers;

/**
 * Connection either reuses a live CylaVan view given by the caller or logs on to a server from
 * the connection properties in open().
 */
public class Connection implements IConnection
{

	// ~ Instance fields
	// -------------------------------------------------------------------

	private boolean isOpen = false;
	private Properties connProperties;

	private Server server;
	private Project project;
	private View view;
	private CommandProcessor processor;
	
	private ViewMemberCollection selectedItems;
	private boolean useSelectedItems;

	/**
	 * Fixed at construction. When true, the connection starts open, open() is not needed, and
	 * close() leaves the caller's server session connected.
	 */
	private final boolean useLiveCylaVanView;
	
	public Connection( View liveCylaVanView, ViewMemberCollection selectedItems, boolean useSelectedItems )
	{
		this.view = liveCylaVanView;
		this.selectedItems = selectedItems;
		this.useSelectedItems = useSelectedItems;
		
		this.useLiveCylaVanView = (this.view != null);
		
		if (useLiveCylaVanView)
		{
			this.server = view.getServer();
			this.project = view.getProject();
			this.processor = new CommandProcessor( view );
			this.isOpen = true;
		}
	}
	
	/**
	 * Attempts to open a CylaVan connection using the connection properties.
	 */
	public void open( Properties connProperties ) throws OdaException
	{
		if( connProperties == null )
			throw new OdaException( Messages.getString("connection_CONNECTION_PROPERTIES_MISSING") );
		
		this.connProperties = connProperties;

		// get connection properties required to connect CylaVan
		String serverAddress, projectName, viewName, userName, password;
		int port;

		serverAddress = connProperties.getProperty( "STSERVER" );
		// A missing or non-numeric STPORT throws NumberFormatException before any server is
		// contacted.
		port = Integer.parseInt( connProperties.getProperty( "STPORT" ) );
		projectName = connProperties.getProperty( "STPROJECT" );
		viewName = connProperties.getProperty( "STVIEW" );
		userName = connProperties.getProperty( "STUSER" );
		password = connProperties.getProperty( "STPASSWORD" );
		// STPASSWORD must be present. The placeholder value means the stored (encrypted) password could
		// not be decrypted, so it stops before logging on.
		if (password.equals("<Enter credentials>"))
		{
			throw new RuntimeException("Decryption of data source credentials failed, you may not be the " +
					"original author. Enter credentials for datasource.");
		} 
		
		// establish a connection to CylaVan service
		server = new Server( serverAddress, port );
		// Order matters: log on first, then find the project on the server, the view in the
		// project, and build the processor on the view.
		server.logOn( userName, password );
		project = server.findProject( projectName );
		view = project.findView( viewName );
		processor = new CommandProcessor( view );
		this.isOpen = true;
	}

	/**
	 * Sets the application context of this connection. This implementation ignores the given appContext.
	 */
	public void setAppContext( Object context ) throws OdaException
	{
	}

	/**
	 * Attempts to closes this connection.
	 */
	public void close() throws OdaException
	{
		// In live mode the server belongs to the caller, so only sessions opened here are
		// disconnected.
		if (!useLiveCylaVanView) server.disconnect();
		this.isOpen = false;
	}

	/**
	 * Returns whether this connection is open.
	 */
	public boolean isOpen() throws OdaException
	{
		return this.isOpen;
	}

	/**
	 * Returns the data set metadata of this connection.
	 */
	public IDataSetMetaData getMetaData( String dataSetType ) throws OdaException
	{
		
		return new DataSetMetaData( this );
	}

	/**
	 * Returns a new IQuery instance, opening this connection first if it is closed and connection properties are
	 * known.
	 */
	public IQuery newQuery( String dataSetType ) throws OdaException
	{
		// Reopens only when open() has saved properties earlier; otherwise the current processor
		// is passed on as is.
		if (!this.isOpen() && connProperties != null)
			this.open( this.connProperties );
		
		return new Query( this.processor, this.selectedItems, this.useSelectedItems );
	}

	/**
	 * Returns null as there is no resource identifier definition being supported for this driver.
	 */
	public ResourceIdentifiers getResourceIdentifiers()
	{
		return null;
	}

	/**
	 * (non-API) Returns 0 to indicate there is no known limit to the maximum number of active queries associated with
	 * this connection.
	 */
	public int getMaxQueries() throws OdaException
	{
		return 0;
	}
	public void commit() throws OdaException
	{
	}
	public void rollback() throws OdaException
	{
	}
	public void setLocale(ULocale locale) throws OdaException
	{
	}

	public View getView()
	{
		return this.view;
	}
}
