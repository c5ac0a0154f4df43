/*
 * Holds one process-wide factory, which a subclass registers once through setInstance; getInstance
 * fails before registration and setInstance fails on a second call. Callers then ask the factory
 * for an ImageMergeUI per column.
 */
package com.borland.dspspb.merger.mergecomponent.imagemerge;

/**
 * Simple factory of ImageMergeUI.
 */ 
public abstract class ImageMergeUIFactory {
    /**
     * Set once and read without synchronization.
     */
    private static ImageMergeUIFactory instance;

    protected static void setInstance(ImageMergeUIFactory factory) {
        if (instance != null) {
            throw new IllegalStateException("Double initialization of ImageMergeUIFactory");
        }
        instance = factory;
    }

    public static ImageMergeUIFactory getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ImageMergeUIFactory has not been initialized");
        }
        return instance;
    }

    /**
     * @param columnIndex
     * @return component to be used for editing given column.
     */
    public abstract ImageMergeUI createImageMergeUI(int columnIndex);
}
