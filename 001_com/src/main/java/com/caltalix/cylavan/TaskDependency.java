package com.caltalix.cylavan;

/**
 *   Represents a dependency between two tasks.
 * @see TaskDependencyCollection
 * @see Task
 */
public class TaskDependency extends SimpleTypedResource
{

    // =========================================================================
    //
    //   Ctor
    //
    // =========================================================================

    protected TaskDependency(com.borland.cylavan.impl.TaskDependency storedType)
    {
        // The superclass keeps storedType as the inherited m_wrap field, which unwrapTskDpndncy
        // casts back to the stored type.
        super(storedType);
    }

    /**
     * Returns null for a null storedType. Otherwise the wrapper comes from Server.cloak, keyed by
     * the wrapped server, the public class, the stored class and the stored object. Any
     * RuntimeException leaves through Server.wrap.
     */
    public static TaskDependency wrap(com.borland.cylavan.impl.TaskDependency storedType)
    {
        try
        {
            // The class$ fields are filled on first use. The check and the store are not
            // synchronized, so two threads may both call Class.forName, and both store the same
            // Class object.
            return (storedType == null) ? null : (TaskDependency) Server
                .cloak(
                    Server.wrap(storedType.getServer()),
                    (class$com$caltalix$cylavan$TaskDependency == null ? (class$com$caltalix$cylavan$TaskDependency = class$("com.caltalix.cylavan.TaskDependency")) : class$com$caltalix$cylavan$TaskDependency),
                    (class$com$borland$cylavan$impl$TaskDependency == null ? (class$com$borland$cylavan$impl$TaskDependency = class$("com.borland.cylavan.impl.TaskDependency")) : class$com$borland$cylavan$impl$TaskDependency),
                    storedType
                );
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     * Keeps the array length and order. A null array gives null, and each null element stays null
     * because the single-object wrap maps null to null.
     */
    static TaskDependency[] wrap(
        com.borland.cylavan.impl.TaskDependency[] storedTypes)
    {
        if (storedTypes == null) return null;
        TaskDependency[] newTypes = new TaskDependency[storedTypes.length];
        for (int ii = 0; ii < storedTypes.length; ii++)
            newTypes[ii] = TaskDependency.wrap(storedTypes[ii]);
        return newTypes;
    }

    com.borland.cylavan.impl.TaskDependency unwrapTskDpndncy()
    {
        return (com.borland.cylavan.impl.TaskDependency) m_wrap;
    }

    // =========================================================================
    //
    //   Public Methods
    //
    // =========================================================================

    /**
     *   Gets the unique server ID of the task for which this dependency is
     * defined.<br>
     * @see Task#getID()
     */
    public int getTaskID()
    {
        // Every accessor below follows the same pattern. It delegates to the stored dependency and
        // passes any RuntimeException through Server.wrap before it reaches the caller.
        try
        {
            return unwrapTskDpndncy().getTaskID();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets the unique server ID of this dependency.
     */
    public int getID()
    {
        try
        {
            return unwrapTskDpndncy().getID();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets the unique server ID of the predecessor task on which this
     * dependency is defined.
     */
    public int getPredecessorID()
    {
        try
        {
            return unwrapTskDpndncy().getPredecessorID();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets the lag time of this dependency.
     */
    public int getLagTime()
    {
        try
        {
            return unwrapTskDpndncy().getLagTime();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Sets the lag time of this dependency.
     */
    public void setLagTime(int lagTime)
    {
        try
        {
            unwrapTskDpndncy().setLagTime(lagTime);
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets the predecessor type of this dependency.
     * @see #setPredecessorType
     * @see #getPossiblePredecessorType()
     * @see #getPredecessorTypeDisplayName(int)
     */
    public int getPredecessorType()
    {
        try
        {
            return unwrapTskDpndncy().getPredecessorType();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Sets the predecessor type of this dependency.
     * @see #getPredecessorType
     * @see #getPossiblePredecessorType()
     */
    public void setPredecessorType(int types)
    {
        try
        {
            unwrapTskDpndncy().setPredecessorType(types);
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets the possible predecessor types for this dependency.
     * @see #setPredecessorType
     * @see #getPredecessorType()
     */
    public int[] getPossiblePredecessorType()
    {
        try
        {
            // Turns the stored enumerated values into their codes, in the same order. For example,
            // three possible types give a three-element int array; no values give an empty array.
            EnumeratedValue[] values = EnumeratedValue.wrap(unwrapTskDpndncy().getPossiblePredecessorTypeValues());
            int len = values.length;
            int[] codes = new int[len];
            for (int i = 0; i < len; i++)
            {
                codes[i] = values[i].getCode();
            }
            return codes;
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Gets the display name that corresponds to the specified predecessor
     * type.
     * @see #getPredecessorType
     */
    public String getPredecessorTypeDisplayName(int predType)
    {
        try
        {
            return unwrapTskDpndncy().getPredecessorTypeDisplayName(predType);
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Sets the value of the property with the given name.
     */
    public Object put(String key, Object value)
        throws NoSuchPropertyException, ClassCastException
    {
        try
        {
            // The key is resolved to a property of this object's type before setValue runs, so an
            // unknown key fails there and nothing is set. A null value is passed as null instead
            // of being unwrapped, and setValue's result is wrapped back into a public object.
            return _PrivateMethods_.wrap(unwrapTskDpndncy().setValue(
                getType().propertyForName(key).unwrap(),
                (value == null) ? null : _PrivateMethods_.unwrap(value)));
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Returns <code>true</code> if this TaskDependency has pending changes.
     */
    public boolean isDirty()
    {
        try
        {
            return unwrapTskDpndncy().isDirty();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    // =========================================================================
    //
    //   java.lang.Object Overrides
    //
    // =========================================================================

    /**
     *   Two com.caltalix.cylavan.TaskDependency's are considered 
     * <i>equals</i> if and only if their internal
     * com.borland.cylavan.impl.TaskDependency objects are equal.
     */
    public boolean equals(Object o)
    {
        try
        {
            // A null or foreign argument fails the instanceof test and returns false. Otherwise
            // equality is decided by the stored objects alone.
            if (!(o instanceof TaskDependency)) return false;
            return unwrap().equals(((TaskDependency) o).unwrap());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    public int hashCode()
    {
        try
        {
            // Hashes the same stored object that equals compares, so equal wrappers give equal
            // hash codes.
            return unwrap().hashCode();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError. That is an Error, not a
     * RuntimeException, so the catch blocks that call Server.wrap never see it.
     */
    static Class class$(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException exception)
        {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    /**
     * Lazily filled cache for the two Class objects passed to Server.cloak in wrap.
     */
    static Class class$com$caltalix$cylavan$TaskDependency;
    static Class class$com$borland$cylavan$impl$TaskDependency;
}
