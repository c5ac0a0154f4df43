/*
 * Keeps the changes of one change package: new changes enter through recordChange, which is the
 * only place outside the cache and commit paths that lifts the read-only flag, and commit sends
 * all of them to the server in one add command. The CacheService from getCache loads the changes
 * on demand through a get-changes command, whose response is handed to the change package rather
 * than written here directly. The static getPopulateCommand can also load changes for several
 * packages at once. Both commands must run push before pop on the same instance, because pop
 * relies on what push wrote.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.CacheService;
import com.borland.cylavan.impl.Change;
import com.borland.cylavan.impl.ChangeCollection;
import com.borland.cylavan.impl.ChangePackage;
import com.borland.cylavan.impl.ChangePackageCollection;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

public class LiveChangeCollection extends ChangeCollection 
{
    public LiveChangeCollection(ChangePackage cp)
    {
        m_cp          = cp;         
        // A new package has nothing stored on the server yet, so it starts out populated and no
        // load is attempted.
        m_isPopulated = m_cp.isNew();                 

        // Done at construction so the ChangePackageChange type has its properties before the add
        // command's pop looks up its ID property.
        m_cp.getServer().typeForName("ChangePackageChange").ensureProperties();
    }
    
    /////////////////////////////////////////////////////////////////
    // private data
    private final ChangePackage m_cp;       
    /**
     * Set true by the cache's refresh, set false by discard, and reported by areElementsPopulated.
     */
    private boolean m_isPopulated ;
  
///////////////////////////////////////////////////////
    
    /**
     * Use this to record changes.
     */
    public void recordChange(Change ch)
    {   
        // Read-only is turned off only around add and turned back on in finally, even if add
        // throws.
        try                                 // Ensure that only this
        {   setReadOnly(false);             // method (recordChange) can
            add(ch);                        // write this collection, via
        }                                   // the add method.
        finally
        {   setReadOnly(true);
        }
    }

    /**
     * Implements ChangeCollection.getCache()
     */
    public CacheService getCache()
    {
        return new CacheService()
        {
        // Only a null property list is accepted; any other list throws. Loading happens only while
        // elements are not yet marked populated.
        public void        populate(Property[] p)   { if (p!=null) throw new UnsupportedOperationException();  if (!areElementsPopulated()) refresh(p); };
        public boolean     areElementsPopulated()   { return m_isPopulated; };
        public boolean     isPopulated(Property[] p){ return false; }; // notImplemented
        public boolean     isRefreshRequired(Property[] p) { if (p!=null) throw new UnsupportedOperationException();  return LiveChangeCollection.this.isRefreshRequired(); };         
        /**
          * Populates or refreshes the objects in the cache.
          * @param p     the properties to cache, or null
          */
        public void        refresh(Property[] p) 
        { 
            // Locks the outer collection so a concurrent refresh cannot interleave its clear and
            // reload with this one.
            synchronized (LiveChangeCollection.this)
            {
                // When no refresh is required, nothing is cleared or loaded, but the collection is
                // still marked populated below.
                if ( isRefreshRequired(p) )
                    try
                    {   
                        setReadOnly(false);
                        // Existing entries are removed before the server load runs.
                        LiveChangeCollection.this.clear();
                        LiveChangeCollection.this.refresh();
                    }
                    finally
                    {   setReadOnly(true); 
                    }
                m_isPopulated = true;
            }
        }
        // Empties the collection and marks it unpopulated, so a later populate loads again.
        public void        discard()                
        {               
            try
            {   setReadOnly(false);
                LiveChangeCollection.this.clear();
                m_isPopulated = false;
            }
            finally                                     
            {   setReadOnly(true);
            }       
        };
        // Tests emptiness only, so a populated collection with no changes also counts as
        // discarded.
        public boolean     isDiscarded(){ return LiveChangeCollection.this.isEmpty();   }
        public boolean     isPopulated()            { return isPopulated(null); };
        public boolean     isRefreshRequired()      { return isRefreshRequired(null); };  
        public void        populate()               { populate(null); };
        public void        refresh()                { refresh(null);  };
        } ;
    }

    /**
     * A package without a commit transaction never needs a refresh; a committed one needs it only
     * when empty. For example, a committed package holding 3 changes returns false, and the same
     * package after discard returns true.
     */
    private boolean isRefreshRequired()    
    { 
        if ( m_cp.getCommitTransaction() == null )      
            return false;
        if ( size()==0 )
            return true;
        return false;
    }

    /*
     * Populates this collection from the server.
     */
     private void refresh()
     {
        // populate our self from the connection
        Server s = m_cp.getServer();
        // Runs the get-changes command over the server's connection with the session ID, the view
        // session ID and the component ID.
        CommandMacro cm = getPopulateCommand();
        cm.execute( s.useConnection(),
                    s.getSession().getID(), 
                    s.getViewSession(  m_cp.getView() ).getID(),
                    ChangeCollection.getComponentID(s));  
     }
    
    private CommandMacro getPopulateCommand()
    {
        // Wraps the one package in a collection so the shared multi-package builder can be reused.
        return getPopulateCommand(m_cp.getView(), new ChangePackageCollection(m_cp));
    }
 
    /**
     * Route for the get-changes request, code 10402, shared by every populate command.
     */
    private static final CommandRoute m_populateCommandRoute = new CommandRoute( Integer.MIN_VALUE,
                                                                                 0,
                                                                                 10402, // CHANGE_PACKAGE_CMD_GET_CHANGES 
                                                                                 "CHANGE_PACKAGE_CMD_GET_CHANGES" );

    /**
      *  Builds the command that reads the changes of the given change packages.
      */
    public static CommandMacro
    getPopulateCommand( final View v, final ChangePackageCollection ourCPs)
    {
        // push writes the package count and each package ID while recording the packages by ID;
        // pop uses that record to find the package for each block in the response.
        return new CommandMacro()
        {
            // Maps Integer object IDs to packages; filled by push and read by pop.
            private Hashtable packagesByID = new Hashtable();
            
        public boolean isRetrySupported()
        {
            // Retry follows the rule used for edit commands.
            return isRetrySupportedForEditCommand();
        }
        public void push( Command cmd ) throws IOException 
        {
            int n = ourCPs.size();       
            cmd.writeInt(n);
               
            {
                for (Iterator i = ourCPs.iterator(); i.hasNext() ;) 
                {
                    ChangePackage cp = (ChangePackage) i.next();
                    int cpID = cp.getObjectID();
                    cmd.writeInt( cpID              );
                    packagesByID.put( new Integer(cpID), cp );
                }
            }
        }
        public void pop( Command cmd ) throws IOException 
        { 
            // The response holds a package count, then for each package its ID, a timestamp,
            // flags, a change count and that many change records. For 2 packages with 1 and 3
            // changes, addChange is called 4 times.
            int totalCPs = cmd.readInt();           
            for (int i=0; i<totalCPs; i++)
            {
                //  Load a change package
                int cpID = cmd.readInt();  
                // An ID that push did not send finds no package and raises an internal error.
                ChangePackageImpl cp = (ChangePackageImpl) packagesByID.get( new Integer(cpID) );      
                if (cp==null)
                    Assert.internalError("CHANGE_PACKAGE_CMD_GET_CHANGES.pop(), id="+cpID);
                
                double timestamp = cmd.readDouble();
                int nFlags = cmd.readInt();
                int nChanges = cmd.readInt();

                // Each addChange call reads one change record from the response and stamps it with
                // the package's timestamp and flags.
                for (int ch=0; ch<nChanges; ch++)
                {   
                    // add constructed change to the changepackage
                    cp.addChange(cmd, timestamp, nFlags);                    
                }
            }        
        }
        public CommandRoute getCommandRoute()
        {
            return m_populateCommandRoute;
        }
        };
    }
    
    /**
     * Implements ChangeCollection.commit()
     */
    public void commit()
    {
        Server s = m_cp.getServer();
        // Commit is only valid inside a server transaction; otherwise an internal error is raised.
        if ( !_PrivateMethods_.isInTransaction( s) )
            Assert.internalError( "LiveChangeCollection.commit()");         
        
      
        // Sends this collection's changes with the same session, view session and component IDs as
        // the load.
        CommandMacro cm = getAddCommand();
        cm.execute( s.useConnection(),
                    s.getSession().getID(), 
                    s.getViewSession(  m_cp.getView() ).getID(),
                    ChangeCollection.getComponentID( s )
                  ); 
    }

    /**
     * Route for the add-changes request, code 10403.
     */
    private static final CommandRoute m_addCommandRoute = new CommandRoute( Integer.MIN_VALUE,
                                                                             0,
                                                                             10403, // CHANGE_PACKAGE_CMD_ADD_CHANGES 
                                                                             "CHANGE_PACKAGE_CMD_ADD_CHANGES" );

    private CommandMacro getAddCommand()
    {
        return new CommandMacro() 
        {
                // Follows the edit command retry rule.
                public boolean isRetrySupported()
                {
                    return isRetrySupportedForEditCommand();
                }
                //  Write the new changes 
                public void push( Command cmd ) throws IOException 
                {
                    // Request layout: package object ID, change count, then each change through
                    // writeChange in iteration order.
                    int changesID                   = m_cp.getObjectID();
                    cmd.writeInt(changesID);

                    int n = LiveChangeCollection.this.size();
                    cmd.writeInt(n);

                    for (Iterator i = LiveChangeCollection.this.iterator(); i.hasNext(); ) 
                    {
                        Change ch = (Change) i.next();
                        writeChange(ch, cmd);  
                    }
                }
                public void pop( Command cmd ) throws IOException 
                { 
                    // The server echoes the number of changes it stored, which must equal the
                    // current size.
                    int n = cmd.readInt();
                    if (n!=LiveChangeCollection.this.size() )
                        Assert.internalError("CHANGE_PACKAGE_CMD_ADD_CHANGES.pop(); n=" + n + "; s=" + LiveChangeCollection.this.size());      
                    
                    Property pid = m_cp.getServer().typeForName("ChangePackageChange").propertyForName("ID");
                    
                    // One server-assigned ID is read per change in the same order push wrote them,
                    // so the collection must not change between push and pop.
                    for (Iterator i = LiveChangeCollection.this.iterator(); i.hasNext(); ) 
                    {
                        int cid = cmd.readInt();
                        
                        Change ch = (Change) i.next();
                        // The returned ID is stored in the change's ID property before onCommit
                        // runs for that change.
                        ch.setIntegerValue( pid, cid );       // assign to change
                        
                        onCommit( ch );
                    }
                }
                public CommandRoute getCommandRoute()
                {
                    return m_addCommandRoute;
                }
        };
    }

}
