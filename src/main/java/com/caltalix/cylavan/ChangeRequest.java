package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/**
 *	The ChangeRequest object represents total functionality for the manipulation of change request
 * objects that are controlled under the CylaVan enterprise product.&nbsp;&nbsp;
 */


public class ChangeRequest extends Item
{
    /**
     * Protected; other code gets instances from wrap or from the Folder constructor.
     */
    protected ChangeRequest( com.borland.cylavan.impl.ChangeRequest toWrap )
    {
        super(toWrap);
    }
    
    public static ChangeRequest wrap(com.borland.cylavan.impl.ChangeRequest to_wrap)
    {
        try
        {
            // Both Class objects are looked up once and kept in the static fields. Concurrent
            // first calls may each look a class up, but both store the same Class. Server.cloak
            // builds the wrapper from the item's server, this class and the implementation class.
            // Null input yields null.
            return (to_wrap == null)?null:(ChangeRequest)Server.cloak(Server.wrap(to_wrap.getServer()), caltalixChangeRequestClass==null?(caltalixChangeRequestClass=classForName("com.caltalix.cylavan.ChangeRequest")):caltalixChangeRequestClass, borlandChangeRequestClass==null?(borlandChangeRequestClass=classForName("com.borland.cylavan.impl.ChangeRequest")):borlandChangeRequestClass, to_wrap);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }
    
    /**
     * Casts the m_wrap inherited from Item. If it holds anything other than an implementation
     * ChangeRequest, every accessor below fails with a ClassCastException, passed through
     * Server.wrap.
     */
    com.borland.cylavan.impl.ChangeRequest unwrapCR()
    {
        return (com.borland.cylavan.impl.ChangeRequest)m_wrap;
    }
    
    static ChangeRequest[] wrap( com.borland.cylavan.impl.ChangeRequest[] to_wrap )
    {
        // A null array gives an empty array, so callers never receive null. A null element stays
        // null in the result.
        if( to_wrap == null ) return new ChangeRequest[0];
        
        ChangeRequest[] result = new ChangeRequest[to_wrap.length];
        
        for( int i = 0; i < to_wrap.length; ++i )
        {
            result[i] = ChangeRequest.wrap( to_wrap[i] );
        }
        
        return result;
    }
    
    /**
     * Neither the array nor any element may be null. Unlike most methods here, failures are not
     * passed through Server.wrap.
     */
    static com.borland.cylavan.impl.ChangeRequest[] unwrap( ChangeRequest[] to_unwrap )
    {
        com.borland.cylavan.impl.ChangeRequest[] result = new com.borland.cylavan.impl.ChangeRequest[to_unwrap.length];
        
        for( int i = 0; i < to_unwrap.length; ++i )
        {
            result[i] = to_unwrap[i].unwrapCR();
        }
        
        return result;
    }

	/**
     * Creates a skeleton ChangeRequest object in the given Folder.&nbsp;&nbsp;
     * Placing the Item into a Folder does not add it to the Folder in the
     * Server.&nbsp;&nbsp;
     *
     * @param   parent     Folder where this Item should reside
     */

    public ChangeRequest(Folder parent)
    {
    	super();

        try
        {
            // A null parent is passed on as null rather than rejected here.
            m_wrap = new com.borland.cylavan.impl.ChangeRequest(parent == null ? null : parent.unwrapFldr() );
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }
    
    /**
     * Obtain the external reference.
     *
     * @return the external reference
     */

    public String getExternalReference()
    {
        try
        {
            // Every accessor wraps its call so that any RuntimeException from the implementation
            // is rethrown through Server.wrap. New accessors should follow the same pattern.
            return(unwrapCR().getExternalReference());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's external reference.
     *
     * @param  new_value New value for requested property
     *
     * @return None
     */

    public void setExternalReference(String new_value)
    {
        try
        {
            unwrapCR().setExternalReference(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Number of the item in the repository.
     *
     * @return the item number
     */

    public int getNumber()
    {
        try
        {
            return(unwrapCR().getNumber());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the synopsis (often the subject line).
     *
     * @return the synopsis
     */

    public String getSynopsis()
    {
        try
        {
            return(unwrapCR().getSynopsis());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's synopsis (the subject line).
     *
     * @param  new_value New value for requested property
     *
     * @return None
     */

    public void setSynopsis(String new_value)
    {
        try
        {
            unwrapCR().setSynopsis(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the request type.
     *
     * @return the request type code
     */

    public int getRequestType()
    {
        try
        {
            return(unwrapCR().getRequestType());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's request type.
     *
     * @param  new_value New enumerated value for requested property
     *
     * @return None
     */

    public void setRequestType(int new_value)
    {
        try
        {
            unwrapCR().setRequestType(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain a list of possible or previously established relevant codes associated with the request type.&nbsp;&nbsp;
     *  The returned enumeration values are those currently available from within this
     * ChangeRequest item.
     *
     * @return array of possible request type codes
     */

    public int[] getPossibleRequestType()
    {
        try
        {
            // The result has one code per enumerated value, in the same order. Names are dropped,
            // and getRequestTypeDisplayName supplies them.
            EnumeratedValue[] ev_list = EnumeratedValue.wrap(unwrapCR().getPossibleRequestTypeValues());

            int[] out = new int[ev_list.length];

            for( int index = 0; index < ev_list.length; index++ )
            {
                // The code is the system value that setRequestType and getRequestTypeDisplayName
                // take.
                out[index] = ev_list[index].getCode();
            }

            return(out);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Get the string localized to the Current Locale for the given Request Type.&nbsp;&nbsp;
     *
     * @param  SystemValue   System value for the given proposed Request Type
     * @return Name of the item assigned this value
     */

    public String getRequestTypeDisplayName(int SystemValue)
    {
        try
        {
            // The code is passed on unchanged. Values from getPossibleRequestType are the expected
            // input.
            return(unwrapCR().getRequestTypeDisplayName(SystemValue));
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the status.
     *
     * @return the status code
     */

    public int getStatus()
    {
        try
        {
            return(unwrapCR().getStatus());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's status.
     *
     * @param  new_value New enumerated value for requested property
     *
     * @return None
     */

    public void setStatus(int new_value)
    {
        try
        {
            unwrapCR().setStatus(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain a list of possible or previously established relevant codes associated with the status.&nbsp;&nbsp; The
     * returned enumeration values are those currently available from within this ChangeRequest item.
     *
     * @return array of possible status codes
     */

    public int[] getPossibleStatus()
    {
        try
        {
            // The same mapping as getPossibleRequestType: one code per enumerated value, order
            // kept.
            EnumeratedValue[] ev_list = EnumeratedValue.wrap(unwrapCR().getPossibleStatusValues());

            int[] out = new int[ev_list.length];

            for( int index = 0; index < ev_list.length; index++ )
            {
                // These codes are what setStatus and getStatusDisplayName take.
                out[index] = ev_list[index].getCode();
            }

            return(out);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Get the string localized to the Current Locale for the given status code.&nbsp;&nbsp;
     *
     * @param  SystemValue   System value for the given status
     * @return Name of the item assigned this value
     */

    public String getStatusDisplayName(int SystemValue)
    {
        try
        {
            // The code is passed on unchanged; take it from getPossibleStatus.
            return(unwrapCR().getStatusDisplayName(SystemValue));
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the severity value.
     *
     * @return the severity code
     */

    public int getSeverity()
    {
        try
        {
            return(unwrapCR().getSeverity());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's severity value.
     *
     * @param  new_value New enumerated value for requested property
     *
     * @return None
     */

    public void setSeverity(int new_value)
    {
        try
        {
            unwrapCR().setSeverity(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain a list of possible or previously established relevant codes associated with the severity value.&nbsp;&nbsp;  The
     * returned enumeration values are those currently available from within this ChangeRequest item.
     *
     * @return array of possible severity codes
     */

    public int[] getPossibleSeverity()
    {
        try
        {
            // One code per enumerated severity value, in the same order.
            EnumeratedValue[] ev_list = EnumeratedValue.wrap(unwrapCR().getPossibleSeverityValues());

            int[] out = new int[ev_list.length];

            for( int index = 0; index < ev_list.length; index++ )
            {
                // These codes are the input for setSeverity and getSeverityDisplayName.
                out[index] = ev_list[index].getCode();
            }

            return(out);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Get the string localized to the Current Locale for the given severity code.&nbsp;&nbsp;
     *
     * @param  SystemValue   System value for the given proposed severity value
     * @return Name of the item assigned this value
     */

    public String getSeverityDisplayName(int SystemValue)
    {
        try
        {
            // The code is passed on unchanged; take it from getPossibleSeverity.
            return(unwrapCR().getSeverityDisplayName(SystemValue));
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the addressed in.
     *
     * @return the addressed in identifier
     */

    public int getAddressedIn()
    {
        try
        {
            // A dictionary identifier, not an enumerated code, so there is no getPossible or
            // display-name method for it.
            return(unwrapCR().getAddressedIn());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's dictionary identifier for the build in which the request was addressed.
     *
     * @param  new_value New dictionary identifier for requested property
     *
     * @return None
     */

    public void setAddressedIn(int new_value)
    {
        try
        {
            unwrapCR().setAddressedIn(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the addressed by.
     *
     * @return the addressed by identifier
     */

    public int getAddressedBy()
    {
        try
        {
            // Also a dictionary identifier, for the person who addressed the request. No lookup to
            // a name is made here.
            return(unwrapCR().getAddressedBy());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's dictionary identifier for the employee who addressed the request.
     *
     * @param  new_value New dictionary identifier for requested property
     *
     * @return None
     */

    public void setAddressedBy(int new_value)
    {
        try
        {
            unwrapCR().setAddressedBy(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the addressed in view.
     *
     * @return the addressed in view identifier
     */

    public int getAddressedInView()
    {
        try
        {
            // A dictionary identifier for a view, stored as a plain int. No View object is built.
            return(unwrapCR().getAddressedInView());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's dictionary identifier for the view in which the request was addressed.
     *
     * @param  new_value New dictionary identifier for requested property
     *
     * @return None
     */

    public void setAddressedInView(int new_value)
    {
        try
        {
            unwrapCR().setAddressedInView(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the last build tested.
     *
     * @return the last build tested identifier
     */

    public int getLastBuildTested()
    {
        try
        {
            // A dictionary identifier like getAddressedIn, with no enumeration or display name.
            return(unwrapCR().getLastBuildTested());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's dictionary identifier for the last build tested.
     *
     * @param  new_value New dictionary identifier for requested property
     *
     * @return None
     */

    public void setLastBuildTested(int new_value)
    {
        try
        {
            unwrapCR().setLastBuildTested(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the responsibility.
     *
     * @return the responsibility identifier
     */

    public int getResponsibility()
    {
        try
        {
            // A dictionary identifier for the responsible team. It is returned as stored.
            return(unwrapCR().getResponsibility());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's dictionary identifier of the team responsible for this request.
     *
     * @param  new_value New dictionary identifier for requested property
     *
     * @return None
     */

    public void setResponsibility(int new_value)
    {
        try
        {
            unwrapCR().setResponsibility(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the priority.
     *
     * @return the priority code
     */

    public int getPriority()
    {
        try
        {
            return(unwrapCR().getPriority());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the priority for this Item.
     *
     * @param  new_value New enumerated value for requested property
     *
     * @return None
     */

    public void setPriority(int new_value)
    {
        try
        {
            unwrapCR().setPriority(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain a list of possible or previously established relevant codes associated with the priority of the change request.&nbsp;&nbsp;
     *  The returned enumeration values are those currently available from within this ChangeRequest item.
     *
     * @return array of possible priority codes
     */

    public int[] getPossiblePriority()
    {
        try
        {
            // One code per enumerated priority value, in the same order.
            EnumeratedValue[] ev_list = EnumeratedValue.wrap(unwrapCR().getPossiblePriorityValues());

            int[] out = new int[ev_list.length];

            for( int index = 0; index < ev_list.length; index++ )
            {
                // These codes are the input for setPriority and getPriorityDisplayName.
                out[index] = ev_list[index].getCode();
            }

            return(out);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Get the string localized to the Current Locale for the given priority code.
     *
     * @param  SystemValue   System value for the given proposed priority value
     * @return Name of the item assigned this value
     */

    public String getPriorityDisplayName(int SystemValue)
    {
        try
        {
            // The code is passed on unchanged; take it from getPossiblePriority.
            return(unwrapCR().getPriorityDisplayName(SystemValue));
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the description text.
     *
     * @return the description text
     */
    public String getDescription()
    {
        try
        {
            return(unwrapCR().getDescription());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's description text.
     *
     * @param  new_value New string value for requested property
     *
     * @return None
     */

    public void setDescription(String new_value)
    {
        try
        {
            unwrapCR().setDescription(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the enumeration referring to the platform.
     *
     * @return the platform code
     */

    public int getPlatform()
    {
        try
        {
            return(unwrapCR().getPlatform());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the requesting platform for this Item.
     *
     * @param  new_value New enumerated value for requested property
     *
     * @return None
     */
    public void setPlatform(int new_value)
    {
        try
        {
            unwrapCR().setPlatform(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain a list of platform codes associated with the change request.&nbsp;&nbsp; The returned
     * enumeration items are those currently available from within this ChangeRequest item.
     *
     * @return array of possible platform codes
     */

    public int[] getPossiblePlatform()
    {
        try
        {
            // One code per enumerated platform value, in the same order.
            EnumeratedValue[] ev_list = EnumeratedValue.wrap(unwrapCR().getPossiblePlatformValues());

            int[] out = new int[ev_list.length];

            for( int index = 0; index < ev_list.length; index++ )
            {
                // These codes are the input for setPlatform and getPlatformDisplayName.
                out[index] = ev_list[index].getCode();
            }

            return(out);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Get the string localized to the Current Locale for the given platform code.
     *
     * @param  SystemValue   System value for the given proposed platform value
     * @return Name of the item assigned this value
     */

    public String getPlatformDisplayName(int SystemValue)
    {
        try
        {
            // The code is passed on unchanged; take it from getPossiblePlatform.
            return(unwrapCR().getPlatformDisplayName(SystemValue));
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the category.
     *
     * @return the category
     */

    public String getCategory()
    {
        try
        {
            // Category and component are free strings here, not enumerated codes, so there is
            // nothing to list or localize.
            return(unwrapCR().getCategory());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's category.
     *
     * @param  new_value New string value for requested property
     *
     * @return None
     */

    public void setCategory(String new_value)
    {
        try
        {
            unwrapCR().setCategory(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the component.
     *
     * @return the component
     */

    public String getComponent()
    {
        try
        {
            return(unwrapCR().getComponent());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's component.
     *
     * @param  new_value New string value for requested property
     *
     * @return None
     */

    public void setComponent(String new_value)
    {
        try
        {
            unwrapCR().setComponent(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the test command.
     *
     * @return the test command
     */

    public String getTestCommand()
    {
        try
        {
            return(unwrapCR().getTestCommand());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's test command.
     *
     * @param  new_value New string value for requested property
     *
     * @return None
     */

    public void setTestCommand(String new_value)
    {
        try
        {
            unwrapCR().setTestCommand(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the work around.
     *
     * @return the work around
     */

    public String getWorkAround()
    {
        try
        {
            return(unwrapCR().getWorkAround());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's work around for the change request.
     *
     * @param  new_value New string value for requested property
     *
     * @return None
     */

    public void setWorkAround(String new_value)
    {
        try
        {
            unwrapCR().setWorkAround(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the fix.
     *
     * @return the fix
     */

    public String getFix()
    {
        try
        {
            return(unwrapCR().getFix());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Set the item's fix for this change request.
     *
     * @param  new_value New string value for requested property
     *
     * @return None
     */

    public void setFix(String new_value)
    {
        try
        {
            unwrapCR().setFix(new_value);
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the closed on date.
     *
     * @return the closed on date as an OLEDate
     */

    public OLEDate getClosedOn()
    {
        try
        {
            // OLEDate.wrap converts the implementation date to the public type. The three dates
            // have getters only, no setters.
            return OLEDate.wrap(unwrapCR().getClosedOn());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the verified on date.
     *
     * @return the verified on date as an OLEDate
     */

    public OLEDate getVerifiedOn()
    {
        try
        {
            return OLEDate.wrap(unwrapCR().getVerifiedOn());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * Obtain the resolved on date.
     *
     * @return the resolved on date as an OLEDate
     */

    public OLEDate getResolvedOn()
    {
        try
        {
            return OLEDate.wrap(unwrapCR().getResolvedOn());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }


    /**
     * The read status of the item viewed code.
     *
     * @return Enumerated read status for this Item
     */

    public int getReadStatus()
    {
        try
        {
            // Read only; this class offers no setter for the read status.
            return(unwrapCR().getReadStatus());
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Updates the change request.
     */

    public void update()
    {
        try
        {
            unwrapCR().update();
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }
    

    /**
     * Returns the descriptive string associated with this object.
     *
     * @return the descriptive string associated with this object.
     */
    public String toString()
    {
        try
        {
            // Uses unwrapCR, so a wrapped object of another kind fails here, unlike equals and
            // hashCode.
            return unwrapCR().toString();
        }
        catch( RuntimeException re )
        {
            throw Server.wrap( re );
        }
    }
    
    /**
     * Evaluation for equality with ChangeRequest object.
     *
     * @param obj   Object to evaluate for equality.
     *
     * @return TRUE if both Objects are equal.
     */
    public boolean equals(Object obj)
    {
        try
        {
            if (!(obj instanceof ChangeRequest)) return false;
            // Compares through the inherited unwrap, not unwrapCR. Only another ChangeRequest
            // wrapper can be equal.
            return unwrap().equals( ((ChangeRequest)obj).unwrap() );
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }

    /**
     * Provides the internally stored hash code for the ChangeRequest object.
     *
     * @return the integer hash code for this ChangeRequest.
     */
    public int hashCode()
    {
        try
        {
            // Delegates to the same object as equals, so equal wrappers hash alike.
            return unwrap().hashCode();
        }
        catch( RuntimeException re )
        {
            throw Server.wrap(re);
        }
    }
    
    /**
     * Filled lazily by wrap and null until the first call.
     */
    static Class caltalixChangeRequestClass;
    static Class borlandChangeRequestClass;

	static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch( ClassNotFoundException e )
        {
            // Turned into an Error, so the missing class bypasses the RuntimeException handlers
            // and Server.wrap and is reported as a link failure.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
