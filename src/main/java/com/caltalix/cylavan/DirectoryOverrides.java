package com.caltalix.cylavan;

import java.io.IOException;

/**
 * DirectoryOverrides represents local directory override settings.
 */
@SuppressWarnings("deprecation")
public class DirectoryOverrides {
    /**
     * Load the default directory overrides.
     *
     * @throws IOException If the default overrides could not be read
     */
    public void loadDefault() throws IOException {
        try {
            // Only RuntimeException is caught, so an IOException propagates as is; load, reload
            // and reloadIfNeeded behave the same way.
            unwrap().loadDefault();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Return the source file for this collection of settings.
     *
     * @return Backing file of the settings
     */
    public java.io.File getSourceFile() {
        try {
            return unwrap().getSourceFile();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Construct a new DirectoryOverrides instance.
     */
    public DirectoryOverrides() {
        try {
            // The public constructor owns a new implementation object, whereas wrap shares the one
            // it is given.
            m_wrap = new com.borland.cylavan.impl.DirectoryOverrides();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Load overrides from the given file.
     *
     * @param file File from which the overrides are read
     * @throws IOException If the overrides file could not be read
     */
    public void load(java.io.File file) throws IOException {
        try {
            unwrap().load(file);
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Reload the file backing the override configuration.
     *
     * @throws IOException If an I/O error occurs while reading the file
     */
    public void reload() throws IOException {
        try {
            // reload is unconditional; reloadIfNeeded leaves the decision to the implementation.
            unwrap().reload();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Reload the backing file if it needs to be reloaded.
     */
    public void reloadIfNeeded() throws IOException {
        try {
            unwrap().reloadIfNeeded();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns true if the argument is a DirectoryOverrides whose wrapped
     * overrides are equal to this one's.
     *
     * @param o Reference value being compared for equality
     * @return true if the wrapped overrides are equal
     */
    public boolean equals(Object o) {
        try {
            if (!(o instanceof DirectoryOverrides))
                return false;
            // Equality and the hash code both come from the wrapped overrides, so they stay
            // consistent.
            return unwrap().equals(((DirectoryOverrides) o).unwrap());
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Return the hashcode of the wrapped overrides.
     */
    public int hashCode() {
        try {
            return unwrap().
                    hashCode();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    protected com.borland.cylavan.impl.DirectoryOverrides m_wrap = null;

    public com.borland.cylavan.impl.DirectoryOverrides unwrap() {
        return m_wrap;
    }

    private DirectoryOverrides(com.borland.cylavan.impl.DirectoryOverrides overrides) {
        m_wrap = overrides;
    }

    public static DirectoryOverrides wrap(com.borland.cylavan.impl.DirectoryOverrides overrides) {
        try {
            // A null argument yields null; otherwise each call gives a new wrapper, so two wraps
            // of the same object are equal but not identical.
            return overrides == null ? null : new DirectoryOverrides(overrides);
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }
}
