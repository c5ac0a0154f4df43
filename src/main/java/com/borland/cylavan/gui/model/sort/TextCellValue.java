/*
 * Text cell value whose equality and hash follow a collator when one is given, and plain string
 * equality otherwise.
 */
package com.borland.cylavan.gui.model.sort;

import java.text.Collator;

/**
 * Text CellValue
 */
class TextCellValue extends CellValue {
    private Collator  m_collator = null;

    public TextCellValue(String text, Collator collator, boolean caseSens, String display) {
        super(text, display);
        // With no collator and case-insensitive grouping the stored value is lowercased, so plain
        // equals and hashCode ignore case while the display string keeps its case.
        if (!caseSens && collator == null) {
             // We are not using a collator for comparisons.
             m_val = text.toLowerCase();
        }
        m_collator = collator;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (o instanceof TextCellValue) {
            TextCellValue tcv = (TextCellValue)o;

            String oval = (String)tcv.m_val;
            String tval = (String)m_val;

            if (m_collator == null) {
                return tval.equals(oval);
            } else {
                return m_collator.equals(oval, tval);
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Hashing the collation key keeps hashCode in step with collator equality, so strings the
        // collator treats as equal hash alike.
        if (m_collator != null) {
            return m_collator.getCollationKey((String)m_val).hashCode();
        }
        return m_val.hashCode();
    }
}
