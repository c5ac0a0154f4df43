package com.borland.cylavan.impl;

/**
    A typed collection of {@link Server} items.
    For applications that use typed collections, this class is an optional alternative to
    the general {@link CylaVanCollection} class.
*/
public class  ServerCollection extends CylaVanCollection {

    /**
     * The {@link java.lang.Class} object that defines items in this collection.
     */
    static Class serverClass = null;

    /**
     * Constructs an empty typed collection for items of type {@link Server}.
     * For applications that use typed collections, this constructor is an optional alternative to
     * the general collection constructor {@link CylaVanCollection#CylaVanCollection()}.
     */
    public ServerCollection() {
        // The Class is loaded on the first construction and cached. Concurrent first calls may
        // each load it, but they get the same Class.
        super((serverClass==null)?(serverClass=loadClass("com.borland.cylavan.impl.Server")):serverClass);
    }

    /**
     * Constructs a typed collection that is initialized to contain all of the items in
     * specified collection.
     * For applications that use typed collections, this constructor is an optional alternative to
     * the general collection constructor {@link CylaVanCollection#CylaVanCollection(CylaVanCollection)}.
     *
     * @param   src a Collection whose items are to be added to this collection.
     */
    public ServerCollection(  ServerCollection src) {
        this();
        addAll(src);
    }

    /**
     * Creates a new collection containing the elements of the given array of server.
     */
    public ServerCollection(  Server[] items) {
        this();
        addAll(items);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the call can appear inside the
     * super(...) argument without constructors declaring it.
     */
    static Class loadClass(String className) throws NoClassDefFoundError {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
