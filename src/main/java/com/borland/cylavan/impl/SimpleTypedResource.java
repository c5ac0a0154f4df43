package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.TypedResource_Data;
import com.borland.cylavan.impl.util.Assert;

/**
 * <p>A typed resource whose values are read and written by property name or property ID.</p>
 * 
 * @see Property
 */
public abstract class SimpleTypedResource extends TypedResource {
  //***************************
  //Protected Java API
  //***************************

  public Server getServer() {
    // The server always comes from the current type.
    return m_type.getServer();
  }

  protected SimpleTypedResource(Type type, TypedResource_Data data) {
    super(type, data);
  }

  public SimpleTypedResource(Type type) {
    super(type);
  }

  /**
   * The reference ID is the resource's own ID.
   */
  public int getRefID() {
    return getID();
  }

  public abstract int getID();

  //***************************
  //Public Java API
  //***************************

  /**
   * Retrieve a value for this typed resource using the property name
   */
  public Object getValue(String name) throws NoSuchPropertyException {
    return getValue(ensureProperty(name));
  }

  /**
   * Retrieve a value for this typed resource
   */
  public Object getValue(Property prop) throws NoSuchPropertyException {
    return getTypedResourceData().getByName(prop.getName());
  }

  /**
   * Set a value associated with a public Property on this TypedResource
   */
  public Object setValue(String name, Object value) throws NoSuchPropertyException, ClassCastException {
    return setValue(ensureProperty(name), value);
  }

  /**
   * Set a value associated with a public Property on this TypedResource
   */
  public Object setValue(Property prop, Object value) throws NoSuchPropertyException, ClassCastException {
    String name = prop.getName();
    // The name is resolved against this resource's own type. A Property from another type is
    // validated by this type's property of the same name, and an unknown name throws
    // NoSuchPropertyException.
    Property validateProp = ensureProperty(name);
    // Conversion runs before any data is touched, so a failed conversion leaves the values
    // unchanged.
    value = validateProp.toValue(value);

    TypedResource_Data data = getNewData();
    // Returns whatever putByName returns for this name.
    return data.putByName(name, value);
  }

  /**
   * Set a value associated with a Property ID on this TypedResource
   */
  public Object setByPropertyID(int pid, Object value) throws NoSuchPropertyException, ClassCastException {
    // An unknown PID throws NoSuchPropertyException carrying the type name and the PID.
    Property validateProp = m_type.propertyForPID(pid);
    if (validateProp == null) throw new NoSuchPropertyException(getType().getName(), pid);
    // As in setValue, the value is converted before the data is written.
    value = validateProp.toValue(value);

    TypedResource_Data data = getNewData();
    return data.putByPid(pid, value);
  }

  public Type getType() {
    return m_type;
  }

  //***************************
  //Implementation
  //***************************

  public void updateType(Type type) {
    // the new type must have the same table name and class id

    // check for null
    if (type != null) {
      // check for the same name and class id
      String nameOld = m_type.getDBTableName();
      // A replacement type is accepted only if its DB table name and class ID match the current
      // type. Otherwise an internal error is reported and m_type is not changed.
      String nameNew = type.getDBTableName();
      int idOld = m_type.getClassID();
      int idNew = type.getClassID();

      if (nameNew.equals(nameOld) && idNew == idOld) {
        // update the passed type to the new type
        m_type = type;
      } else {
        Assert.internalError(("SimpleTypedResource.updateType(), name1=" + nameOld + ", name2=" + nameNew + ", id1=" + idOld + ", id2=" + idNew));
      }
    } else {
      Assert.internalError("SimpleTypedResource.updateType(), type=null");
    }
  }

  protected Property ensureProperty(String name) throws NoSuchPropertyException {
    Property prop = m_type.propertyForName(name);
    // This turns a missing property into NoSuchPropertyException instead of returning null.
    if (prop == null) throw new NoSuchPropertyException(name);
    return prop;
  }

  public boolean hasValue(String name) {
    return getTypedResourceData().hasValueForName(name);
  }

}
