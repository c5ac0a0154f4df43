/*
 * Holds one static helper that a table's key handling calls to jump to a row by its first
 * character.
 */
package com.borland.plaf.borland;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

/**
 * Keyboard search in tables: a letter or digit typed without modifiers selects the next row,
 * after the selected one and wrapping round, whose first column starts with that character.
 */
public class BorlandKeyUtil {

    public static void processKey(KeyEvent e, JTable table) {
        char c = e.getKeyChar();
        // Only a bare key or one with Shift alone is handled; Ctrl or Alt combinations pass
        // through.
        if (e.getModifiersEx() != 0 && e.getModifiersEx() != KeyEvent.SHIFT_DOWN_MASK) return;
        if (!Character.isLetterOrDigit(c)) return;
        int rows = table.getRowCount();
        if (rows == 0 || table.getColumnCount() == 0) return;
        // -1 when no row is selected, so the search starts at row 0.
        int start = table.getSelectedRow();
        String prefix = String.valueOf(c).toLowerCase();
        for (int i = 1; i <= rows; i++) {
            // With 5 rows and row 3 selected, the rows tried are 4, 0, 1, 2, then 3 itself last.
            int row = (start + i) % rows;
            if (row < 0) row += rows;
            Object value = table.getValueAt(row, 0);
            // Both sides are lowercased, so the match ignores case; null cells never match.
            if (value != null && value.toString().toLowerCase().startsWith(prefix)) {
                table.setRowSelectionInterval(row, row);
                table.scrollRectToVisible(table.getCellRect(row, 0, true));
                // Consumed so the table does not handle the same key as well.
                e.consume();
                return;
            }
        }
    }
}
