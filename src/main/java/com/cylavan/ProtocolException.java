/*
 * Turns low-level protocol failures into exceptions: ProtocolException carries a localized message
 * picked by a numeric type code, and CommandExceptionEx lets the rest of the package build and
 * raise CommandException variants. The outer class is an IOException, so it travels along ordinary
 * I/O error paths. Code that must surface such a failure as a CommandException either wraps it
 * with the one-argument constructor or calls forError. forError then takes whatever exception
 * thrwCE produces for that failure.
 */
package com.cylavan;

import com.cylavan.exceptions.CommandException;
import com.cylavan.exceptions.ConnectionException;
import com.cylavan.exceptions.FileMergeException;
import com.cylavan.exceptions.LockingException;
import com.cylavan.exceptions.PropertyMergeException;
import com.cylavan.exceptions.SDKRuntimeException;
import com.borland.cylavan.impl.util.WorkStationException;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The type code is consumed at construction to choose the message; it is not stored.
 */
final class ProtocolException extends IOException
{
    private static final long serialVersionUID = -1443347296438212988L;
    
    /**
     * Only 3, 4 and 5 have constants; any other value, such as 0 or 6, still constructs but gets
     * the generic undefined-protocol text.
     */
    static final int BAD_PACKET = 3;
    static final int TOO_MUCH_RECEIVE_DATA = 4;
    static final int NOT_ENOUGH_RECEIVE_DATA = 5;

    ProtocolException(int type)
    {
        // The message is computed in a static helper because the super call must come first in a
        // constructor; no cause is attached.
        super(getDescription(type));
    }

    private static final String getDescription(int type)
    {
        String result;

        // Each case looks up a resource key, so the wording depends on the resource bundle rather
        // than on this code.
        switch(type)
        {
            case BAD_PACKET : result = Res.getString("INVALID_PACKET");
                              break;
            case TOO_MUCH_RECEIVE_DATA :
                              result = Res.getString("CLIENT_RECEIVED_MORE");
                              break;
            case NOT_ENOUGH_RECEIVE_DATA :
                              result = Res.getString("CLIENT_WAS_EXPECTING_MORE");
                              break;
            // Unknown codes fall through here instead of failing, so a bad type never prevents the
            // exception from being built.
            default         : result = Res.getString("UNDEFINED_PROTOCOL");
                              break;
        }
        return result;
    }

    /** There are a few situations where the protocol is the
      * cause of the error, and an IOException can be thrown. We
      * need to allow this to be visible to other classes, so a
      * single all-purpose CommandException derivative is used.
      */
    final static class CommandExceptionEx
                               extends CommandException
    {
        private static final long serialVersionUID = 976830309352193649L;
        
        // This variant is used to create an exception from a protocol
        // exception, which has a message.
        CommandExceptionEx(IOException r)
        {
            // The I/O failure becomes the cause; the second argument to the superclass is always
            // passed as null.
            super(r, null);
        }

        // This variant carries no cause.
        CommandExceptionEx()
        {
            // Both superclass arguments are null; forError uses this only as a receiver for
            // thrwCE.
            super(null, null);
        }

        /**
         * The exception that thrwCE would throw for the I/O failure: a ConnectionException for a
         * socket failure, otherwise a plain CommandException.
         */
        static CommandException forError(Server server, IOException e)
        {
            try
            {
                // The catch can compile only because CommandException is unchecked, since thrwCE
                // declares no checked exceptions.
                new CommandExceptionEx().thrwCE(server, e);
            }
            catch (CommandException ex)
            {
                return ex;
            }
            // Reached only if thrwCE returns without throwing; the I/O failure is then wrapped
            // directly so a result is still returned.
            return new CommandExceptionEx(e);
        }

        /**
         * These overrides only delegate to the superclass. Declaring them in a class of
         * com.cylavan makes each protected member callable from any class in this package.
         */
        protected void thrwIRNFE(Item artifact)
        { super.thrwIRNFE(artifact); }
        protected void thrwNSPE(String property)
        { super.thrwNSPE(property); }
        protected void thrwNSPE(String property, int type)
        {
            super.thrwNSPE(property, type);
        }
        protected void thrwNSPE(String property, String replType)
        {
            super.thrwNSPE(property, replType);
        }
        protected void thrwDE(String message, ViewMember child)
        {
            super.thrwDE(message, child);
        }
        protected void thrwDSLEE(String filePath)
        {
            super.thrwDSLEE(filePath);
        }
        protected void thrwTNFE(String typeName, Server source)
        {
            super.thrwTNFE(typeName, source);
        }
        protected void thrwTNFE(int newType, Server source)
        {
            super.thrwTNFE(newType, source);
        }
        protected void thrwPNWE(Property prop, String serverVal)
        {
            super.thrwPNWE(prop, serverVal);
        }
        protected void thrwMPXE(int sub, String where, String strVal)
        {
            super.thrwMPXE(sub, where, strVal);
        }
        protected void thrwMPXE(int sub, String where)
        {
            super.thrwMPXE(sub, where);
        }
        protected void thrwCE(Server remote, IOException c)
        {
            super.thrwCE(remote, c);
        }
        protected void setVM(LockingException result,
                             ViewMember currentOwner)
        {
            super.setVM(result, currentOwner);
        }
        protected void addRE(ConnectionException conn,
                             IOException root)
        {
            super.addRE(conn, root);
        }
        /**
         * Every argument is passed through unchanged, so the rules for the service-error details
         * belong to the superclass method.
         */
        protected void	thrwSE(Server base, String type, String url, int error, String service,
								boolean readOnly, double version, int flags, Hashtable mes)
        {
        	super.thrwSE(base, type, url, error, service, readOnly, version, flags, mes);
        }
        protected SDKRuntimeException nwSDKRE(String resname, String resname2)
        {
            return super.nwSDKRE(resname, resname2);
        }
        protected SDKRuntimeException nwSDKRE(Throwable t)
        {
            return super.nwSDKRE(t);
        }
        protected SDKRuntimeException nwSDKRE(String resname, String resname2, Throwable t)
        {
            return super.nwSDKRE(resname, resname2, t);
        }
        protected void setIE(SDKRuntimeException ex, boolean nullFatal)
        {
            super.setIE(ex, nullFatal);
        }
        protected WorkStationException nwWrkStnE(String message)
        {
            return super.nwWrkStnE(message);
        }
        protected FileMergeException nwFlMrgE(String message)
        {
            return super.nwFlMrgE(message);
        }
        protected PropertyMergeException nwPrprtyMrgE(String message, Property prop)
        {
            return super.nwPrprtyMrgE(message, prop);
        }
    }
}
