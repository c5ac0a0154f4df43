/*
 * Wraps an impl task dependency behind a public API: wrap obtains wrappers through Server.cloak,
 * and each accessor delegates to the object returned by unwrapTskDpndncy, passing any
 * RuntimeException through Server.wrap before rethrowing it. The two static Class fields are
 * filled lazily by loadClass on the first wrap call and reused afterwards. Equality and hashing
 * both defer to the wrapped object.
 */
package com.caltalix.cylavan;

public class TaskDependency extends SimpleTypedResource
{
  static java.lang.Class caltalixTaskDependencyClass;

  static java.lang.Class borlandTaskDependencyClass;

  protected TaskDependency(com.borland.cylavan.impl.TaskDependency wrap)
  {
    super(wrap);
  }

  public static TaskDependency wrap(
    com.borland.cylavan.impl.TaskDependency wrap)
  {
    try
    {
      // A null argument yields null without touching any server; otherwise the wrapped object's
      // server is wrapped and handed to cloak with both Class objects, and the result is cast to
      // this type.
      return wrap == null ? null : (TaskDependency) Server
        .cloak(
          Server.wrap(wrap.getServer()),
          caltalixTaskDependencyClass == null ? (caltalixTaskDependencyClass = loadClass("com.caltalix.cylavan.TaskDependency"))
            : caltalixTaskDependencyClass,
          borlandTaskDependencyClass == null ? (borlandTaskDependencyClass = loadClass("com.borland.cylavan.impl.TaskDependency"))
            : borlandTaskDependencyClass, wrap);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  static TaskDependency[] wrap(
    com.borland.cylavan.impl.TaskDependency[] dependencies)
  {
    // A null array gives an empty array rather than null, so callers can loop without a check; a
    // null element stays null in the result because wrap maps null to null.
    if (dependencies == null)
      return new TaskDependency[0];
    TaskDependency[] wrapped = new TaskDependency[dependencies.length];
    for (int i = 0; i < dependencies.length; i++)
      wrapped[i] = wrap(dependencies[i]);
    return wrapped;
  }

  com.borland.cylavan.impl.TaskDependency unwrapTskDpndncy()
  {
    return (com.borland.cylavan.impl.TaskDependency) m_wrap;
  }

  public int getTaskID()
  {
    try
    {
      return unwrapTskDpndncy().getTaskID();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int getID()
  {
    try
    {
      return unwrapTskDpndncy().getID();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int getPredecessorID()
  {
    try
    {
      return unwrapTskDpndncy().getPredecessorID();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int getLagTime()
  {
    try
    {
      return unwrapTskDpndncy().getLagTime();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public void setLagTime(int lagTime)
  {
    try
    {
      unwrapTskDpndncy().setLagTime(lagTime);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int getPredecessorType()
  {
    try
    {
      return unwrapTskDpndncy().getPredecessorType();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public void setPredecessorType(int predecessorType)
  {
    try
    {
      unwrapTskDpndncy().setPredecessorType(predecessorType);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int[] getPossiblePredecessorType()
  {
    try
    {
      // Each enumerated value becomes its int code in the same order, e.g. values with codes 1 and
      // 3 give {1, 3}; getPredecessorTypeDisplayName supplies the text for a code.
      EnumeratedValue[] values = EnumeratedValue.wrap(unwrapTskDpndncy()
        .getPossiblePredecessorTypeValues());
      int[] codes = new int[values.length];
      for (int i = 0; i < values.length; i++)
        codes[i] = values[i].getCode();
      return codes;
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public String getPredecessorTypeDisplayName(int predecessorType)
  {
    try
    {
      return unwrapTskDpndncy().getPredecessorTypeDisplayName(predecessorType);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public Object put(String name, Object value) throws NoSuchPropertyException,
    ClassCastException
  {
    try
    {
      // The name is resolved to a property through this object's type, and a non-null value is
      // unwrapped before setValue; whatever setValue returns is wrapped again before it reaches
      // the caller.
      return _PrivateMethods_.wrap(unwrapTskDpndncy().setValue(
        getType().propertyForName(name).unwrap(),
        value == null ? null : _PrivateMethods_.unwrap(value)));
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public boolean isDirty()
  {
    try
    {
      return unwrapTskDpndncy().isDirty();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public boolean equals(Object obj)
  {
    try
    {
      if (!(obj instanceof TaskDependency))
        return false;
      TaskDependency theCaltalixObject = (TaskDependency) obj;
      Object theBorlandObject = theCaltalixObject
        .unwrap();
      // Wrappers holding equal impl objects are equal, which matches hashCode below using the same
      // wrapped object.
      return unwrap().equals(theBorlandObject);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int hashCode()
  {
    try
    {
      Object theBorlandObject = unwrap();
      return theBorlandObject.hashCode();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  static java.lang.Class loadClass(String theClassName)
  {
    try
    {
      // The checked ClassNotFoundException becomes NoClassDefFoundError, an Error that the
      // RuntimeException handlers in wrap do not catch.
      return java.lang.Class.forName(theClassName);
    }
    catch (java.lang.ClassNotFoundException exc)
    {
      throw new java.lang.NoClassDefFoundError(exc.getMessage());
    }
  }
}
