/*
 * A Table backed by a fresh LicenseTableModel that reports selection changes to the given
 * listener.
 */
package com.borland.cylavan.admintool.model;

import javax.swing.event.ListSelectionListener;

public class LicenseTable extends Table {

    public LicenseTable(ListSelectionListener aListSelectionListener) {
        super(new LicenseTableModel());
        setListSelectionListener(aListSelectionListener);
    }
}
