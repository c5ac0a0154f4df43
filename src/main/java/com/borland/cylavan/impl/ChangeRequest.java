package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.DateTime;

/**
* A class representing a change request.
*/
public final class ChangeRequest extends Item {
/**
* Creates a ChangeRequest in the given view.
*
* @param containingView The view in which the ChangeRequest will be created.
****/
protected ChangeRequest(Server  server, View containingView) {
    // Every constructor passes the type name "ChangeRequest". All the property lookups by name
    // below resolve against that type.
    super("ChangeRequest", server, containingView);
    
}


ChangeRequest(Server s, View v, int i) {
    super("ChangeRequest", s, v, i);
}


/**
 * Server and view are taken from the folder, which then becomes the parent folder.
 */
public ChangeRequest(Folder f) {
    super("ChangeRequest", f.getServer(), f.getView());
    this.setParentFolder(f);
}


/**
 * @return the ExternalReference for this ChangeRequest.
 *         The value will be null if unset.
*/
public String getExternalReference() {
 return (String)getCachedValue("ExternalReference");
}


/**
 * Set the ExternalReference value for this ChangeRequest.
 * @param value the new value.
*/
public void setExternalReference(String value) {
 setValue(getType().propertyForName("ExternalReference"), value);
}


/**
 * @return the Number for this ChangeRequest.
*/
public int getNumber() {
 // Unboxing throws NullPointerException if no value is cached. The property name is
 // "ChangeNumber", not "Number".
 return ((Integer)getCachedValue("ChangeNumber")).intValue();
}

void setNumber(String value) {
 // new Integer(String) parses decimal text, so "42" gives 42. Non-numeric text or a value outside
 // the int range throws NumberFormatException.
 setValue(getType().propertyForName("ChangeNumber"), new Integer(value));
}

/**
 * @return the Synopsis for this ChangeRequest.
 *         The value will be null if unset.
*/
public String getSynopsis() {
 return (String)getCachedValue("Synopsis");
}


/**
 * Set the Synopsis value for this ChangeRequest.
 * @param value the new value.
*/
public void setSynopsis(String value) {
 setValue(getType().propertyForName("Synopsis"), value);
}


/**
 * @return the RequestType for this ChangeRequest.
*/
public int getRequestType() {
 // The property is named "Type", not "RequestType". The same name is used by the setter, the
 // possible values and the display name lookups.
 return ((Integer)getCachedValue("Type")).intValue();
}


/**
 * Set the RequestType value for this ChangeRequest.
 * @param value the new value.
*/
public void setRequestType(int value) {
 setValue(getType().propertyForName("Type"), new Integer(value));
}


/**
 * @return all <I>possible</I> RequestType values as a maintainable
 *         Enumeration of values and display names
 * @see EnumeratedValue
*/
public EnumeratedValue[] getPossibleRequestTypeValues() {
 return getPossibleValues(getType().propertyForName("Type"));
}


/**
 * @return the localized display name of a RequestType value
 *         corresponding to the specified numeric value.
 * @see EnumeratedValue
*/
public String getRequestTypeDisplayName(int valueofRequestType) {
 return getEnumDisplayName(getType().propertyForName("Type"), valueofRequestType);
}


/**
 * @return the Status for this ChangeRequest.
*/
public int getStatus() {
 return ((Integer)getCachedValue("Status")).intValue();
}


/**
 * Set the Status value for this ChangeRequest.
 * @param value the new value.
*/
public void setStatus(int value) {
 setValue(getType().propertyForName("Status"), new Integer(value));
}


/**
 * @return all <I>possible</I> Status values as a maintainable
 *         Enumeration of values and display names
 * @see EnumeratedValue
*/
public EnumeratedValue[] getPossibleStatusValues() {
 return getPossibleValues(getType().propertyForName("Status"));
}


/**
 * @return the localized display name of a Status value
 *         corresponding to the specified numeric value.
 * @see EnumeratedValue
*/
public String getStatusDisplayName(int valueofStatus) {
 return getEnumDisplayName(getType().propertyForName("Status"), valueofStatus);
}


/**
 * @return the Severity for this ChangeRequest.
*/
public int getSeverity() {
 return ((Integer)getCachedValue("Severity")).intValue();
}


/**
 * Set the Severity value for this ChangeRequest.
 * @param value the new value.
*/
public void setSeverity(int value) {
 setValue(getType().propertyForName("Severity"), new Integer(value));
}


/**
 * @return all <I>possible</I> Severity values as a maintainable
 *         Enumeration of values and display names
 * @see EnumeratedValue
*/
public EnumeratedValue[] getPossibleSeverityValues() {
 return getPossibleValues(getType().propertyForName("Severity"));
}


/**
 * @return the localized display name of a Severity value
 *         corresponding to the specified numeric value.
 * @see EnumeratedValue
*/
public String getSeverityDisplayName(int valueofSeverity) {
 return getEnumDisplayName(getType().propertyForName("Severity"), valueofSeverity);
}


/**
 * @return the AddressedIn for this ChangeRequest.
*/
public int getAddressedIn() {
 // Like the other cast-and-unbox getters, this throws NullPointerException when no value is
 // cached.
 return ((Integer)getCachedValue("AddressedIn")).intValue();
}


/**
 * Set the AddressedIn value for this ChangeRequest.
 * @param value the new value.
*/
public void setAddressedIn(int value) {
 setValue(getType().propertyForName("AddressedIn"), new Integer(value));
}


/**
 * @return the AddressedBy for this ChangeRequest.
*/
public int getAddressedBy() {
 return ((Integer)getCachedValue("AddressedBy")).intValue();
}


/**
 * Set the AddressedBy value for this ChangeRequest.
 * @param value the new value.
*/
public void setAddressedBy(int value) {
 setValue(getType().propertyForName("AddressedBy"), new Integer(value));
}


/**
 * @return the AddressedInView for this ChangeRequest.
*/
public int getAddressedInView() {
 return ((Integer)getCachedValue("AddressedInView")).intValue();
}


/**
 * Set the AddressedInView value for this ChangeRequest.
 * @param value the new value.
*/
public void setAddressedInView(int value) {
 setValue(getType().propertyForName("AddressedInView"), new Integer(value));
}


/**
 * @return the LastBuildTested for this ChangeRequest.
*/
public int getLastBuildTested() {
 return ((Integer)getCachedValue("LastBuildTested")).intValue();
}


/**
 * Set the LastBuildTested value for this ChangeRequest.
 * @param value the new value.
*/
public void setLastBuildTested(int value) {
 setValue(getType().propertyForName("LastBuildTested"), new Integer(value));
}


/**
 * @return the Responsibility for this ChangeRequest.
*/
public int getResponsibility() {
 return ((Integer)getCachedValue("Responsibility")).intValue();
}


/**
 * Set the Responsibility value for this ChangeRequest.
 * @param value the new value.
*/
public void setResponsibility(int value) {
 setValue(getType().propertyForName("Responsibility"), new Integer(value));
}


/**
 * @return the Priority for this ChangeRequest.
*/
public int getPriority() {
 // Unlike most int getters here, this reads through getIntegerValue with the Property rather than
 // casting the cached value.
 return (getIntegerValue(getType().propertyForName("Priority")));
}


/**
 * Set the Priority value for this ChangeRequest.
 * @param value the new value.
*/
public void setPriority(int value) {
 setValue(getType().propertyForName("Priority"), new Integer(value));
}


/**
 * @return all <I>possible</I> Priority values as a maintainable
 *         Enumeration of values and display names
 * @see EnumeratedValue
*/
public EnumeratedValue[] getPossiblePriorityValues() {
 return getPossibleValues(getType().propertyForName("Priority"));
}


/**
 * @return the localized display name of a Priority value
 *         corresponding to the specified numeric value.
 * @see EnumeratedValue
*/
public String getPriorityDisplayName(int valueofPriority) {
 return getEnumDisplayName(getType().propertyForName("Priority"), valueofPriority);
}


/**
 * @return the Description for this ChangeRequest.
 *         The value will be null if unset.
*/
public String getDescription() {
 return (String)getCachedValue("Description");
}


/**
 * Set the Description value for this ChangeRequest.
 * @param value the new value.
*/
public void setDescription(String value) {
 setValue(getType().propertyForName("Description"), value);
}


/**
 * @return the Platform for this ChangeRequest.
*/
public int getPlatform() {
 // Read through getIntegerValue, the same way as Priority.
 return (getIntegerValue(getType().propertyForName("Platform")));
}


/**
 * Set the Platform value for this ChangeRequest.
 * @param value the new value.
*/
public void setPlatform(int value) {
 setValue(getType().propertyForName("Platform"), new Integer(value));
}


/**
 * @return all <I>possible</I> Platform values as a maintainable
 *         Enumeration of values and display names
 * @see EnumeratedValue
*/
public EnumeratedValue[] getPossiblePlatformValues() {
 return getPossibleValues(getType().propertyForName("Platform"));
}


/**
 * @return the localized display name of a Platform value
 *         corresponding to the specified numeric value.
 * @see EnumeratedValue
*/
public String getPlatformDisplayName(int valueofPlatform) {
 return getEnumDisplayName(getType().propertyForName("Platform"), valueofPlatform);
}


/**
 * @return the Category for this ChangeRequest.
 *         The value will be null if unset.
*/
public String getCategory() {
 return (String)getCachedValue("Category");
}


/**
 * Set the Category value for this ChangeRequest.
 * @param value the new value.
*/
public void setCategory(String value) {
 setValue(getType().propertyForName("Category"), value);
}


/**
 * @return the Component for this ChangeRequest.
 *         The value will be null if unset.
*/
public String getComponent() {
 return (String)getCachedValue("Component");
}


/**
 * Set the Component value for this ChangeRequest.
 * @param value the new value.
*/
public void setComponent(String value) {
 setValue(getType().propertyForName("Component"), value);
}


/**
 * @return the TestCommand for this ChangeRequest.
 *         The value will be null if unset.
*/
public String getTestCommand() {
 return (String)getCachedValue("TestCommand");
}


/**
 * Set the TestCommand value for this ChangeRequest.
 * @param value the new value.
*/
public void setTestCommand(String value) {
 setValue(getType().propertyForName("TestCommand"), value);
}


/**
 * @return the WorkAround for this ChangeRequest.
 *         The value will be null if unset.
*/
public String getWorkAround() {
 return (String)getCachedValue("WorkAround");
}


/**
 * Set the WorkAround value for this ChangeRequest.
 * @param value the new value.
*/
public void setWorkAround(String value) {
 setValue(getType().propertyForName("WorkAround"), value);
}


/**
 * @return the Fix for this ChangeRequest.
 *         The value will be null if unset.
*/
public String getFix() {
 return (String)getCachedValue("Fix");
}


/**
 * Set the Fix value for this ChangeRequest.
 * @param value the new value.
*/
public void setFix(String value) {
 setValue(getType().propertyForName("Fix"), value);
}


/**
 * @return the ClosedOn for this ChangeRequest.
 *         The value will be null if unset.
*/
public DateTime getClosedOn() {
 // ClosedOn, VerifiedOn and ResolvedOn have no setters in this class.
 return (DateTime)getCachedValue("ClosedOn");
}


/**
 * @return the VerifiedOn for this ChangeRequest.
 *         The value will be null if unset.
*/
public DateTime getVerifiedOn() {
 return (DateTime)getCachedValue("VerifiedOn");
}


/**
 * @return the ResolvedOn for this ChangeRequest.
 *         The value will be null if unset.
*/
public DateTime getResolvedOn() {
 return (DateTime)getCachedValue("ResolvedOn");
}

    /**
*
* Read/unread status of the item.
*
* @return number that represents the read status.
**/
    public int getReadStatus() {
        return super.getReadStatus();
    }    

/**
 * Returns a <TT>String</TT> object representing this
 * <code>ChangeRequest</code>'s value.
*/
    public String toString() {
        // Adds nothing to Item's text. 200 is only the initial buffer capacity.
        StringBuffer buf = new StringBuffer(200);
        buf.append(super.toString());
        return buf.toString();
    }
}
