/*
 * A combo box holding Locale items in sorted order. setLocales replaces the whole contents with a
 * sorted array, while addLocale inserts a single locale at its sorted position and skips one
 * already present. getLocales and getSelectedLocale ignore any item that is not a Locale.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.LocalePickerModel;

import java.text.Collator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComboBox;

public class LocaleComboBox extends JComboBox {
    /**
     * Collator for the default locale; it is passed to LocalePickerModel.compareLocale when
     * addLocale looks for an insertion point.
     */
    Collator m_collator = Collator.getInstance();

    public void setLocales(Locale[] locs) {
        removeAllItems();
        if (locs != null) {
            LocalePickerModel.sortLocales(locs);
            for (int i = 0; i < locs.length; i++)
                addItem(locs[i]);
        }
    }

    public Locale[] getLocales() {
        Vector v = new Vector();
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItemAt(i);
            if (item != null && item instanceof Locale)
                v.addElement(item);
        }
        Locale[] locales = new Locale[v.size()];
        v.copyInto(locales);
        return locales;
    }

    public Locale getSelectedLocale() {
        Object sel = getSelectedItem();
        if (sel != null && sel instanceof Locale)
            return (Locale)sel;
        return null;
    }

    public void addLocale(Locale l) {
        int idx = findInsertionIndex(l);
        if (idx != -1) {
            insertItemAt(l, idx);
        }
    }

    public void removeLocale(Locale l) {
        removeItem(l);
    }


    /**
     * Returns -1 when an equal locale is already listed, so addLocale adds nothing. Otherwise it
     * returns the index of the first Locale item that l compares before, or the item count so that
     * l is appended at the end. For example, with items [de, fr], if en compares after de and
     * before fr, the result is 1.
     */
    private int findInsertionIndex(Locale l) {
        int len = getItemCount();
        for (int i = 0; i < len; i++) {
            Object item = getItemAt(i);
            if (item != null && item instanceof Locale) {
                Locale tmp = (Locale)item;
                if (tmp.equals(l))
                    return -1;
                int cmp = LocalePickerModel.compareLocale(l, tmp, m_collator);
                if (cmp < 0)
                    return i;
            }
        }
        return len;
    }
}
