/*
 * Loads the GUI resource bundle for German and for the root locale, checks one merged string and
 * one merged ActionInfo entry, and then loads the visual diff bundle for German and reads its
 * MenuEdit entry.
 */
package com.caltalix.cylavan.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/**
 * The merged resource ids join the base tables and the translations of 004: a key that only the
 * tables named is found in English and in German.
 */
class TranslationsTest
{
    private static final String BUNDLE = "com.borland.cylavan.gui.Resources";

    @Test
    void mergedKeysResolveInEnglishAndGerman()
    {
        ResourceBundle de = ResourceBundle.getBundle(BUNDLE, Locale.GERMAN);
        assertEquals("Blasendiagramm", de.getString(com.borland.cylavan.gui.ResIDs.CHART_COMPONENT_BUBBLE_CHART));

        // Locale.ROOT picks the base table. getObject is used because the entry is an ActionInfo
        // rather than a String, and the cast throws ClassCastException if the entry holds another
        // type.
        ResourceBundle en = ResourceBundle.getBundle(BUNDLE, Locale.ROOT);
        ActionInfo info = (ActionInfo) en.getObject(com.borland.cylavan.gui.ResIDs.ABOUT_BOX_SYSTEM_INFO_ACTION);
        assertEquals("&System Info...", info.getText());

        ResourceBundle visdiffDe = ResourceBundle.getBundle("com.caltalix.cylavan.gui.visdiff.Resources", Locale.GERMAN);
        // The visual diff bundle must resolve to the same locale as the main one, and getObject
        // throws MissingResourceException if MenuEdit is absent, so this line fails the test with
        // no assertion.
        assertEquals(de.getLocale(), visdiffDe.getLocale());
        visdiffDe.getObject(com.caltalix.cylavan.gui.visdiff.ResIDs.MenuEdit);
    }
}
