/*
 * Wraps an IOException raised while talking to a server, together with that server, and reports
 * the wrapped exception's message and text as its own. It also serves as a factory: its protected
 * helpers either throw or return the package's other exception types. Subclasses call these
 * helpers, and Assert.CommandExceptionEx redeclares them so classes in its own package can reach
 * them. The thrw helpers never return normally. The nw helpers hand back an unthrown exception, so
 * the caller can adjust it, for example through setIE, before throwing it.
 */
package com.cylavan.exceptions;

import com.borland.cylavan.impl.util.WorkStationException;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.ViewMember;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;

/**
 * CommandException is thrown on the client side, when there is an error in the protocol
 * to the server.
 */
public class CommandException extends RuntimeException {
    
    /**
     * Compiler generated version ID
     */
    private static final long serialVersionUID = -2650818762305189401L;
    
    /**
     * May be null, as it is when Assert.CommandExceptionEx calls the constructor; getMessage and
     * toString then fall back instead of delegating.
     */
    private IOException m_exception;
    private Server m_server;
    
    /**
     * The message given to RuntimeException is the wrapped exception's message, or null when no
     * exception is given. The constructor is protected, so only subclasses and this package can
     * create one.
     */
    protected CommandException( IOException exception, Server server) 
    {
        super( ( exception != null)?exception.getMessage():null);
        m_exception = exception;
        m_server = server;
    }
    
    /**
     * 
     * Returns the IOException that resulted in this error.
     */
    public IOException getIOException() 
    {
        return m_exception;
    }
    
    /**
     * Reads the wrapped IOException, when there is one, on every call instead of using the
     * message stored by the constructor.
     */
    public String getMessage()
    {
        return ( m_exception != null)?m_exception.getMessage():null;
    }
    
    public String toString()
    {
        // With an exception present, the text is the IOException's own toString, so it names the
        // IOException class rather than CommandException. Without one, Throwable.toString uses the
        // null from getMessage and yields just this class name.
        return ( m_exception != null)?m_exception.toString():super.toString();
    }
    
	protected void thrwIRNFE(Item item) {
		throw new ItemRevisionNotFoundException(item);
	}
	
	protected void thrwNSPE( String propertyName) {
		throw new NoSuchPropertyException( propertyName);
	}
	
	protected void thrwNSPE( String extName, int extID) {
		throw new NoSuchPropertyException( extName, extID);
	}

	protected void thrwNSPE( String propertyName, String message) {
		throw new NoSuchPropertyException( propertyName, message);
	}

	/**
	 * Unlike thrwNSPE, this and the other nw helpers only build the exception, leaving the caller
	 * to decide when to throw it.
	 */
	protected NoSuchPropertyException nwNSPE( String propertyName) {
		return new NoSuchPropertyException( propertyName);
	}
	
	protected NoSuchPropertyException nwNSPE( String extName, int extID) {
		return new NoSuchPropertyException( extName, extID);
	}

	protected NoSuchPropertyException nwNSPE( String propertyName, String message) {
		return new NoSuchPropertyException( propertyName, message);
	}

    protected void thrwDE( String message, ViewMember vm) {
        throw new DisembodiedException( message, vm);
    }
    
    protected void thrwDSLEE(String projectName) {
        throw new DuplicateServerListEntryException( projectName);
    }
    
    protected void thrwTNFE(String typeName, Server server) {
        throw new TypeNotFoundException( typeName, server);
    }
    
    protected void thrwTNFE(int extID, Server server) {
        throw new TypeNotFoundException( extID, server);
    }

    protected void thrwPNWE( Property property, String propertyName) {
        throw new PropertyNotWritableException( property, propertyName);
    }

    protected void thrwMPXE( int kind, String ItemName1, String ItemName2 )
    {
        throw new MPXException( kind, ItemName1, ItemName2);
    }

    protected void thrwMPXE( int kind, String ItemName1 )
    {
        throw new MPXException( kind, ItemName1);
    }

	/**
	 * Chooses the type from the cause: any SocketException subclass becomes a ConnectionException,
	 * and every other IOException becomes a plain CommandException. A null e fails the instanceof
	 * test, so it also yields a CommandException, with a null message.
	 */
	protected void thrwCE(Server server, IOException e) 
	{
		if(e instanceof SocketException) 
		{
			throw new ConnectionException(e, server);
		}
		else 
		{
			throw new CommandException(e, server);
		}
	}

	public Server getServer() 
	{
		return m_server;
	}	
	
	protected void setVM(LockingException lockingEx, ViewMember member) 
	{
		lockingEx.setViewMember(member);
	}
	
	/**
	 * Records a further IOException on an existing ConnectionException, such as one raised by a
	 * reconnect attempt, without throwing.
	 */
	protected void addRE(ConnectionException syex, IOException reconnectException) 
	{
		syex.addReconnectException(reconnectException);
	}

    protected void thrwSE( Server server, 
                           String className, 
                           String methodName, 
                           int errorCode, 
                           String message, 
                           boolean logEntry, 
                           double logTime, 
                           int usage, 
                           Hashtable auxData )
    {
        // forError picks the most specific ServerException subtype that matches the report, and
        // this helper throws whatever comes back.
        throw ServerException.forError( server, className, methodName, errorCode, message, logEntry, logTime, usage, auxData);
    }

    protected SDKRuntimeException nwSDKRE( String message, String message2) {
        return new SDKRuntimeException( message, message2);
    }

    protected SDKRuntimeException nwSDKRE(Throwable ex) {
        return new SDKRuntimeException( ex);
    }

    protected SDKRuntimeException nwSDKRE( String message, String message2, Throwable ex) {
        return new SDKRuntimeException( message, message2, ex);
    }
    
    /**
     * Sets the explicit flag, which SDKRuntimeException.isInternalError ORs with the flag it
     * derived from the cause.
     */
    protected void setIE( SDKRuntimeException ex, boolean bSetInternalError) {
        ex.setInternalError( bSetInternalError);
    }
    
    protected WorkStationException nwWrkStnE( String message) {
        return new WorkStationException( message);
    }
    
    protected FileMergeException nwFlMrgE( String message) {
        return new FileMergeException(message);
    }
    
    protected PropertyMergeException nwPrprtyMrgE(String message, Property property) {
        return new PropertyMergeException(message, property);
    }
}
