/*
 * Holds the colors used by the tree merge display as static fields, each with a plain setter and
 * getter and no checks. All fields start as null, so every getter returns null until its setter
 * has been called. Callers that paint before the colors are configured must therefore cope with
 * null. The values are shared by everything in the JVM and have no synchronization, so a color set
 * on one thread is not guaranteed to be visible at once on another. Setting a new color does not
 * notify anyone; readers see it only the next time they call the getter.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.util;

import java.awt.Color;

public class ColorPreferences {

    /**
     * Accepts null, which puts the color back into its initial unset state.
     */
    public static void setUnchangedColor(Color color) {
        unchangedColor = color;
    }

    public static Color getUnchangedColor() {
        return unchangedColor;
    }

    public static void setInsertedColor(Color color) {
        insertedColor = color;
    }

    public static void setDeletedColor(Color color) {
        deletedColor = color;
    }

    public static void setModifiedColor(Color color) {
        modifiedColor = color;
    }

    public static void setConflictColor(Color color) {
        conflictColor = color;
    }

    public static void setChildrenModifiedColor(Color color) {
        childrenModifiedColor = color;
    }

    public static void setRenamedColor(Color color) {
        renamedColor = color;
    }

    public static void setRenamedModifiedColor(Color color) {
        renamedModifiedColor = color;
    }

    /**
     * The cross-link colors come in plain, renamed, modified, renamed-modified and hidden
     * variants, each stored separately with no fallback between them.
     */
    public static void setCrossLinkColor(Color color) {
        crossLinkColor = color;
    }

    public static void setRenamedCrossLinkColor(Color color) {
        renamedCrossLinkColor = color;
    }

    public static void setModifiedCrossLinkColor(Color color) {
        modifiedCrossLinkColor = color;

    }

    public static void setRenamedModifiedCrossLinkColor(Color color) {
        renamedModifiedCrossLinkColor = color;
    }

    public static void setHiddenCrossLinkColor(Color color) {
        hiddenCrossLinkColor = color;
    }

    public static Color getInsertedColor() {
        return insertedColor;
    }

    public static Color getDeletedColor() {
        return deletedColor;
    }

    public static Color getModifiedColor() {
        return modifiedColor;
    }

    public static Color getChildrenModifiedColor() {
        return childrenModifiedColor;
    }

    public static Color getConflictColor() {
        return conflictColor;
    }

    public static Color getRenamedColor() {
        return renamedColor;
    }

    public static Color getRenamedModifiedColor() {
        return renamedModifiedColor;
    }

    public static Color getCrossLinkColor() {
        return crossLinkColor;
    }

    public static Color getHiddenCrossLinkColor() {
        return hiddenCrossLinkColor;
    }

    public static Color getRenamedCrossLinkColor() {
        return renamedCrossLinkColor;
    }

    public static Color getModifiedCrossLinkColor() {
        return modifiedCrossLinkColor;

    }

    public static Color getRenamedModifiedCrossLinkColor() {
        return renamedModifiedCrossLinkColor;

    }

    /**
     * All thirteen colors are initialised to null here and change only through their setters.
     */
    private static Color unchangedColor = null,
            insertedColor = null,
            deletedColor = null,
            conflictColor = null,
            modifiedColor = null,
            childrenModifiedColor = null,
            renamedColor = null,
            renamedModifiedColor = null,
            crossLinkColor = null,
            hiddenCrossLinkColor = null,
            renamedCrossLinkColor = null,
            modifiedCrossLinkColor = null,
            renamedModifiedCrossLinkColor = null;
}
