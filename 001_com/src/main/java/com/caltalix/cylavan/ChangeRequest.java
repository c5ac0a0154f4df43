package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/**
 * Represents a change request (defect) stored in the server's vault.
 */
public class ChangeRequest extends Item
{
    /**
     * Cached Class objects for the facade and impl change request types, filled in by wrap() on
     * its first non-null call. Two threads racing on the first call may both call loadClass.
     * Class.forName returns the same Class for one name from one loader, so the cached value is
     * the same either way.
     */
    static Class implChangeRequestClass;
    static Class changeRequestClass;

    /**
     * Facade constructor for an existing impl change request. Outside callers go through wrap(),
     * which maps null to null before reaching here.
     */
    protected ChangeRequest(com.borland.cylavan.impl.ChangeRequest wrap)
    {
        super(wrap);
    }

    /**
     * Returns the facade for an impl change request, or null for null input. The object comes from
     * Server.cloak, given the wrapped server, the facade class, the impl class and the impl
     * object. The result is cast to ChangeRequest, so cloak must yield an instance of the facade
     * class passed to it.
     */
    public static ChangeRequest wrap(com.borland.cylavan.impl.ChangeRequest wrap)
    {
        try
        {
            // Both Class arguments come from the cache and are loaded on first use. If a class
            // cannot be found, loadClass throws NoClassDefFoundError. That is an Error, so the
            // RuntimeException handler below lets it through unconverted.
            return (
                wrap == null ? null : (ChangeRequest) 
                Server.cloak(
                    Server.wrap(wrap.getServer()), 
                    changeRequestClass == null ? (changeRequestClass = loadClass("com.caltalix.cylavan.ChangeRequest")): changeRequestClass, 
                    implChangeRequestClass == null ? (implChangeRequestClass = loadClass("com.borland.cylavan.impl.ChangeRequest")): implChangeRequestClass, 
                    wrap));    
        } 
        catch(RuntimeException e)
        {
            // Every accessor in this class follows the same rule. A runtime exception raised
            // inside the try reaches the caller only as whatever Server.wrap returns, not as the
            // raw impl exception.
            throw Server.wrap(e);
        }
    }

    /**
     * Typed view of m_wrap. If m_wrap holds another impl type, this throws ClassCastException.
     * Inside the accessors that exception goes through Server.wrap like any other runtime
     * exception.
     */
    com.borland.cylavan.impl.ChangeRequest unwrapCR()
    {
        return (com.borland.cylavan.impl.ChangeRequest) m_wrap;
    }
    
    /**
     * Wraps element by element, keeping length and order. A null array gives null and an empty
     * array gives an empty one. Null elements stay null, because the single-object wrap maps null
     * to null.
     */
    static ChangeRequest[] wrap(com.borland.cylavan.impl.ChangeRequest[] wrap)
    {
        if(wrap == null)
            return null;
        
        ChangeRequest[] arrValue = new ChangeRequest[wrap.length];
        for(int i = 0; i < wrap.length; i++)
            arrValue[i] = ChangeRequest.wrap(wrap[i]);
        return arrValue;
    }

    /**
     * Inverse of the array wrap, but stricter: neither the array nor any element may be null.
     * Either case throws NullPointerException at wrap.length or at wrap[i].unwrapCR(). There is no
     * try here, so that exception is not passed through Server.wrap.
     */
    static com.borland.cylavan.impl.ChangeRequest[] unwrap(ChangeRequest[] wrap)
    {
        com.borland.cylavan.impl.ChangeRequest[] arrValue = new com.borland.cylavan.impl.ChangeRequest[wrap.length];
        for(int i = 0; i < wrap.length; i++)
            arrValue[i] = wrap[i].unwrapCR();
        return arrValue;
    }
    
    /**
     * Initializes a ChangeRequest object in the folder that you specify.
     * <p>
     * <div class="note">
     * To persist the change request in the server's vault, call {@link
     * #update}.
     * </div>
     *
     * @param parentView  <i>Folder</i> into which you add the change
     * request.
     */
    public ChangeRequest(Folder parentView)
    {
        super();
        try
        {
            // Creates a new impl change request for the folder's impl object. A null folder is
            // passed on as null and is not rejected at this level. Per the note above, the new
            // change request reaches the vault only once update() is called.
            m_wrap = new com.borland.cylavan.impl.ChangeRequest(parentView == null ? null : parentView.unwrapFldr());
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the text entered in the External Reference field of the
     * change request.
     *
     * @return  String with the text entered into the External Reference
     * field.
     */
    public String getExternalReference()
    {
        try
        {
            return unwrapCR().getExternalReference();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the text in the External Reference field of the change
     * request.
     *
     * @param externalReference  String with the text your need.
     */
    public void setExternalReference(String externalReference)
    {
        try
        {
            unwrapCR().setExternalReference(externalReference);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the number to uniquely identify the change request.
     *
     * @return  Integer with the change request number.
     */
    public int getNumber()
    {
        try
        {
            return unwrapCR().getNumber();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the brief description of the changed problem associated with
     * the change request.
     *
     * @return  String containing the description.
     */
    public String getSynopsis()
    {
        try
        {
            return unwrapCR().getSynopsis();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the brief description of the changed problem to associate
     * with the change request.
     *
     * @param synopsis  String with the description you need.
     */
    public void setSynopsis(String synopsis)
    {
        try
        {
            unwrapCR().setSynopsis(synopsis);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the ID of the type of change request.
     *
     * @return  Integer identifying the change request type.
     *
     * @see #getPossibleRequestType
     * @see #getRequestTypeDisplayName
     */
    public int getRequestType()
    {
        try
        {
            return unwrapCR().getRequestType();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the type of change request based on its ID.
     *
     * @param requestType  Integer identifying the request type.
     *
     * @see #getPossibleRequestType
     * @see #getRequestTypeDisplayName
     */
    public void setRequestType(int requestType)
    {
        try
        {
            // No range check is made here. Whether a code outside getPossibleRequestType() is
            // accepted is decided by the impl object.
            unwrapCR().setRequestType(requestType);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the valid request types from which you can specify a value for
     * a request.
     *
     * @return  Array of <i>(int)</i> containing the identifiers for all
     * the values defined for the request type property.
     *
     * @see #getRequestType
     * @see #getRequestTypeDisplayName
     */
    public int[] getPossibleRequestType()
    {
        try
        {
            // Copies the codes in the order the impl returns the enumerated values, and an empty
            // list gives a zero-length array. For example, values with codes 1, 2 and 5 give {1,
            // 2, 5}, and each code can be passed to getRequestTypeDisplayName. A fresh array is
            // built on every call, so callers may change it without affecting this change request.
            EnumeratedValue[] arr = EnumeratedValue.wrap(unwrapCR().getPossibleRequestTypeValues());
            int[] arrID = new int[arr.length];
            for(int i = 0; i < arr.length; i++)
                arrID[i] = arr[i].getCode();
            return arrID;
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the specified display name for a request type ID.
     *
     * @param requestType  Integer indicating the request type for which
     * you need the display name.
     *
     * @return  String containing the display name of requestType
     *
     * @see #getRequestType
     * @see #getPossibleRequestType
     */
    public String getRequestTypeDisplayName(int requestType)
    {
        try
        {
            return unwrapCR().getRequestTypeDisplayName(requestType);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the status ID of the workflow.
     *
     * @return  Integer indicating the status of this workflow.
     *
     * @see #getPossibleStatus
     * @see #getStatusDisplayName
     */
    public int getStatus()
    {
        try
        {
            return unwrapCR().getStatus();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the status of the workflow based on its ID.
     *
     * @param status  Integer indicating the workflow status.
     *
     * @see #getPossibleStatus
     * @see #getStatusDisplayName
     */
    public void setStatus(int status)
    {
        try
        {
            // As with setRequestType, the status code is handed on unchecked. The valid codes are
            // the ones returned by getPossibleStatus().
            unwrapCR().setStatus(status);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the valid states from which you can specify a value for a
     * workflow status.
     *
     * @return  Array of <i>(int)</i> containing identifiers for all the
     * values defined for the workflow status property.
     *
     * @see #getStatus
     * @see #getStatusDisplayName
     */
    public int[] getPossibleStatus()
    {
        try
        {
            // Same code extraction as getPossibleRequestType, applied to the status values. The
            // result keeps their order and is a new array per call.
            EnumeratedValue[] arr = EnumeratedValue.wrap(unwrapCR().getPossibleStatusValues());
            int[] arrID = new int[arr.length];
            for(int i = 0; i < arr.length; i++)
                arrID[i] = arr[i].getCode();
            return arrID;
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the specified display name for a workflow ID.
     *
     * @param status  Integer indicating the display name for the
     * workflow ID you need.
     *
     * @return  String containing the display name of status
     *
     * @see #getStatus
     * @see #getPossibleStatus
     */
    public String getStatusDisplayName(int status)
    {
        try
        {
            return unwrapCR().getStatusDisplayName(status);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the severity ID associated with the change request. The
     * severity determines the criticality of the problem associated with
     * this change request.
     *
     * @return  Integer indicating the severity ID.
     *
     * @see #getPossibleSeverity
     * @see #getSeverityDisplayName
     */
    public int getSeverity()
    {
        try
        {
            return unwrapCR().getSeverity();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the severity of the change request based on its ID.
     *
     * @param severity  Integer indicating the severity of the change
     * request.
     *
     * @see #getPossibleSeverity
     * @see #getSeverityDisplayName
     */
    public void setSeverity(int severity)
    {
        try
        {
            // The severity code is passed through unchecked; getPossibleSeverity() lists the codes
            // defined for this property.
            unwrapCR().setSeverity(severity);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the valid severity IDs from which you can specify a value for
     * the change request severity.
     *
     * @return  Array of <i>(int)</i> containing the identifiers for all
     * the values defined for the severity property.
     *
     * @see #getSeverity
     * @see #getSeverityDisplayName
     */
    public int[] getPossibleSeverity()
    {
        try
        {
            // Same code extraction as getPossibleRequestType, over the severity values.
            EnumeratedValue[] arr = EnumeratedValue.wrap(unwrapCR().getPossibleSeverityValues());
            int[] arrID = new int[arr.length];
            for(int i = 0; i < arr.length; i++)
                arrID[i] = arr[i].getCode();
            return arrID;
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the specified display name for a severity ID.
     *
     * @param severity  Integer indicating the display name for the
     * severity ID you need.
     *
     * @return  String containing the display name of severity
     *
     * @see #getSeverity
     * @see #getPossibleSeverity
     */
    public String getSeverityDisplayName(int severity)
    {
        try
        {
            return unwrapCR().getSeverityDisplayName(severity);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the ID stored in the Addressed In field of the change request.
     *
     * @return  Integer with the Addressed In ID.
     *
     * @see #setAddressedIn
     * @see #getAddressedBy
     */
    public int getAddressedIn()
    {
        try
        {
            return unwrapCR().getAddressedIn();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the ID stored in the Addressed In field of the change request.
     *
     * @param addressedIn  Integer with the Addressed In ID.
     *
     * @see #getAddressedIn
     * @see #setAddressedBy
     */
    public void setAddressedIn(int addressedIn)
    {
        try
        {
            // The Addressed In value is an ID and is stored as given. No lookup is made against
            // getAddressedBy or any other field.
            unwrapCR().setAddressedIn(addressedIn);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the ID of the user who addresses this change request.
     *
     * @return  Integer indicating the ID of the User object.
     *
     * @see #setAddressedBy
     * @see #getAddressedIn
     */
    public int getAddressedBy()
    {
        try
        {
            return unwrapCR().getAddressedBy();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the user who addresses the change request based on its ID.
     *
     * @param addressedBy  Integer indicating the ID of the User object.
     *
     * @see #getAddressedBy
     * @see #setAddressedIn
     */
    public void setAddressedBy(int addressedBy)
    {
        try
        {
            // The argument is a user ID. This wrapper does not check that such a user exists.
            unwrapCR().setAddressedBy(addressedBy);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the ID of the View that addressed the change request.
     *
     * @return  Integer indicating the ID of the View object through
     * which the fix can be accessed.
     *
     * @see #setAddressedInView
     */
    public int getAddressedInView()
    {
        try
        {
            return unwrapCR().getAddressedInView();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the ID of the View that addressed the change request.
     *
     * @param addressedInView  Integer indicating the ID of the View
     * object through which the fix can be accessed.
     *
     * @see #getAddressedInView
     */
    public void setAddressedInView(int addressedInView)
    {
        try
        {
            unwrapCR().setAddressedInView(addressedInView);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the ID of the last Build that was tested on this change
     * request.
     *
     * @return  Integer indicating the ID of the last build tested.
     *
     * @see #setLastBuildTested
     */
    public int getLastBuildTested()
    {
        try
        {
            return unwrapCR().getLastBuildTested();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the Build tested to verify that the change request was
     * fulfilled.
     *
     * @param lastBuildTested  Integer indicating the ID of the last
     * build tested.
     *
     * @see #getLastBuildTested
     */
    public void setLastBuildTested(int lastBuildTested)
    {
        try
        {
            unwrapCR().setLastBuildTested(lastBuildTested);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the ID of the user responsible for maintaining the change
     * request.
     *
     * @return  Integer indicating the ID of the user.
     *
     * @see #setResponsibility
     */
    public int getResponsibility()
    {
        try
        {
            return unwrapCR().getResponsibility();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the responsible user for the change request based on its ID.
     *
     * @param responsibility  Integer with the user ID.
     *
     * @see #getResponsibility
     */
    public void setResponsibility(int responsibility)
    {
        try
        {
            unwrapCR().setResponsibility(responsibility);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the priority ID associated with the change request. The
     * priority determines the importance of addressing this request.
     *
     * @return  Integer indicating the priority ID for the change
     * request.
     *
     * @see #getPossiblePriority
     * @see #getPriorityDisplayName
     */
    public int getPriority()
    {
        try
        {
            return unwrapCR().getPriority();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the priority of the change request based on its ID.
     *
     * @param priority  Integer indicating the request priority.
     *
     * @see #getPossiblePriority
     * @see #getPriorityDisplayName
     */
    public void setPriority(int priority)
    {
        try
        {
            // The priority code is passed through unchecked; getPossiblePriority() lists the
            // defined codes.
            unwrapCR().setPriority(priority);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the valid priorities from which you can specify a value for
     * the change request.
     *
     * @return  Array of <i>(int)</i> containing the identifiers for all
     * the values defined for the priority property.
     *
     * @see #getPriority
     * @see #getPriorityDisplayName
     */
    public int[] getPossiblePriority()
    {
        try
        {
            // Same code extraction as getPossibleRequestType, over the priority values.
            EnumeratedValue[] arr = EnumeratedValue.wrap(unwrapCR().getPossiblePriorityValues());
            int[] arrID = new int[arr.length];
            for(int i = 0; i < arr.length; i++)
                arrID[i] = arr[i].getCode();
            return arrID;
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the specified display name for a priority ID.
     *
     * @param priority  Integer indicating the display name for the
     * priority ID you need.
     *
     * @return  String containing the display name of priority
     *
     * @see #getPriority
     * @see #getPossiblePriority
     */
    public String getPriorityDisplayName(int priority)
    {
        try
        {
            return unwrapCR().getPriorityDisplayName(priority);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the description of the change requested to be addressed in
     * the change request.
     *
     * @return  String with the requested change description.
     */
    public String getDescription()
    {
        try
        {
            return unwrapCR().getDescription();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the description of the requested change.
     *
     * @param description  String with the description you need.
     */
    public void setDescription(String description)
    {
        try
        {
            unwrapCR().setDescription(description);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the ID of the operating system associated with the change
     * request.
     *
     * @return  Integer identifying the operating system to which the
     * change request is applicable. You can use the {@link
     * #getPlatformDisplayName} to obtain the name of the operating
     * system based on the ID value.
     *
     * @see #setPlatform
     * @see #getPlatformDisplayName
     */
    public int getPlatform()
    {
        try
        {
            return unwrapCR().getPlatform();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of the Platform property based on its ID.
     *
     * @param platform  Integer indicating the operating system associated
     * with the change request. You can use the {@link
     * #getPlatformDisplayName} method to obtain the name of the operating
     * system based on the ID value.
     *
     * @see #getPlatform
     * @see #getPossiblePlatform
     * @see #getPlatformDisplayName
     */
    public void setPlatform(int platform)
    {
        try
        {
            // The platform code is passed through unchecked; getPossiblePlatform() lists the
            // defined codes.
            unwrapCR().setPlatform(platform);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the valid operating systems from which you can specify a
     * value for the change request platform.
     * 
     * @return  Array of <i>(int)</i> containing the identifiers for all
     * the values defined for the platform property.
     *
     * @see #getPlatform
     * @see #getPlatformDisplayName
     */
    public int[] getPossiblePlatform()
    {
        try
        {
            // Same code extraction as getPossibleRequestType, over the platform values.
            EnumeratedValue[] arr = EnumeratedValue.wrap(unwrapCR().getPossiblePlatformValues());
            int[] arrID = new int[arr.length];
            for(int i = 0; i < arr.length; i++)
                arrID[i] = arr[i].getCode();
            return arrID;
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the specified display name for an operating system ID.
     *
     * @param platform  Integer indicating the display name for the
     * operating system ID you need.
     *
     * @return  String containing the display name of platform
     *
     * @see #getPlatform
     * @see #getPossiblePlatform
     */
    public String getPlatformDisplayName(int platform)
    {
        try
        {
            return unwrapCR().getPlatformDisplayName(platform);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the category to which the change request applies.
     *
     * @return  String containing the category name or relative path.
     *
     * @see #setCategory
     */
    public String getCategory()
    {
        try
        {
            return unwrapCR().getCategory();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the category to which the change request applies.
     *
     * @param category  String that defines the category name.
     *
     * @see #getCategory
     */
    public void setCategory(String category)
    {
        try
        {
            unwrapCR().setCategory(category);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the component of the product to which the change request
     * applies.
     *
     * @return  String defining the component.
     *
     * @see #setComponent
     */
    public String getComponent()
    {
        try
        {
            return unwrapCR().getComponent();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the component to which the change request applies.
     *
     * @param component  String that defines the component.
     *
     * @see #getComponent
     */
    public void setComponent(String component)
    {
        try
        {
            unwrapCR().setComponent(component);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the test command associated with the change request.
     *
     * @return  String containing the test command.
     *
     * @see #setTestCommand
     */
    public String getTestCommand()
    {
        try
        {
            return unwrapCR().getTestCommand();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the test to associate with the change request.
     *
     * @param testCommand  String with the test name.
     *
     * @see #getTestCommand
     */
    public void setTestCommand(String testCommand)
    {
        try
        {
            unwrapCR().setTestCommand(testCommand);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the description of the steps taken to avoid the problem
     * related to the defect.
     *
     * @return  String with the description of the workaround.
     *
     * @see #setWorkAround
     */
    public String getWorkAround()
    {
        try
        {
            return unwrapCR().getWorkAround();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the description of the steps taken to avoid the problem
     * related to the defect.
     *
     * @param workAround  String containing the description of the
     * workaround steps.
     *
     * @see #getWorkAround
     */
    public void setWorkAround(String workAround)
    {
        try
        {
            unwrapCR().setWorkAround(workAround);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets a description of the way in which this change request fixed
     * the problem.
     *
     * @return  String containing the description of the fix.
     *
     * @see #setFix
     */
    public String getFix()
    {
        try
        {
            return unwrapCR().getFix();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the description of the way that you think this change request
     * fixed the problem.
     *
     * @param fix  String containing the description of the fix.
     *
     * @see #getFix
     */
    public void setFix(String fix)
    {
        try
        {
            unwrapCR().setFix(fix);
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    /**
     * Gets the date and time when the change request was closed.
     *
     * @return  OLEDate object containing the date and time.
     */
    public OLEDate getClosedOn()
    {
        try
        {
            // The impl date is converted through OLEDate.wrap, so callers get the public OLEDate
            // type and not the impl one. getVerifiedOn and getResolvedOn below follow the same
            // rule.
            return OLEDate.wrap(unwrapCR().getClosedOn());
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the date and time that the change request was verified.
     *
     * @return  OLEDate object containing the date and time.
     */
    public OLEDate getVerifiedOn()
    {
        try
        {
            return OLEDate.wrap(unwrapCR().getVerifiedOn());
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the date and time that the change request was resolved.
     *
     * @return  OLEDate object containing the date and time.
     */
    public OLEDate getResolvedOn()
    {
        try
        {
            return OLEDate.wrap(unwrapCR().getResolvedOn());
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets a code describing the most recent access of the change
     * request.
     *
     * @return  Integer indicating how recently the change request was
     * accessed.
     */
    public int getReadStatus()
    {
        try
        {
            // The read status code is returned unchanged from the impl object. This class defines
            // no names for its values.
            return unwrapCR().getReadStatus();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Stores the change request through the impl object. This is the call the constructor note
     * refers to for making a new change request persistent. Failures reach the caller as whatever
     * Server.wrap returns.
     */
    public void update()
    {
        try
        {
            unwrapCR().update();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    
    /**
     * Delegates to the impl object, so the facade and the object it wraps print the same text.
     */
    public String toString()
    {
        try
        {
            return unwrapCR().toString();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Equality is decided by the unwrapped objects, compared with the impl's own equals. Two
     * distinct facades around equal impl objects are therefore equal. A null or non-ChangeRequest
     * argument gives false through instanceof.
     */
    public boolean equals(Object obj)
    {
        try
        {
            if(!(obj instanceof ChangeRequest))
                return false;
            return unwrap().equals(((ChangeRequest) obj).unwrap());
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Must stay in step with equals. Both use unwrap(), so equal facades produce the same hash
     * code.
     */
    public int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        } 
        catch(RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, which keeps the
     * exception's message. Because the result is an Error, wrap() needs no throws clause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        } 
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
