/*
 * Swing table model listing activation keys read from ServerApp, one String array per row. The
 * constructor loads the rows through updateElements, and calling it again refreshes them.
 * getValueAt turns any missing row, column or null cell into an empty string, so the lookup
 * helpers never see null.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.ServerApp;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class LicenseTableModel extends AbstractTableModel {

    private final static String EMPTY_STRING = "";
    public final static int POS_FEATURE = 0;
    public final static int POS_COUNT = 1;
    public final static int POS_SERIALNUMBER = 2;
    /**
     * Index 4 is beyond the four visible columns, so the table never shows it, but
     * getSelectedProductCode reads it from the key array.
     */
    public final static int POS_PRODUCTCODE = 4;

    private final String[] columnNames = {Res.getString(Res.COLUMN_FEATURE),
                                          Res.getString(Res.COLUMN_COUNT),
                                          Res.getString(Res.COLUMN_SERIAL_NUMBERS),
                                          Res.getString(Res.COLUMN_REGISTERED)};
    private Vector     m_licenseArray = new Vector();


    public LicenseTableModel() {
        updateElements();
    }

    public void clearAll() { m_licenseArray.removeAllElements(); }

    public String getColumnName(int col) {
        try {
            return columnNames[col];
        }
        catch (Exception e) { return EMPTY_STRING; }
    }

    public int getColumnCount() { return columnNames.length; }

    /**
     * With no rows, getValueAt(0, c) returns an empty string, so every column reports String.
     */
    public Class getColumnClass(int c) { return getValueAt(0, c).getClass(); }

    public int getRowCount() { return m_licenseArray.size(); }

    public Object getValueAt(int row, int col) {
        try {
            String[] aResult = (String[]) m_licenseArray.elementAt(row);
            // A null row, a null cell or an out-of-range index all end in the catch and yield an
            // empty string.
            if (aResult == null || aResult[col] == null) {
                throw new Exception();
            }
            return aResult[col];
        }
        catch (Exception e) { return new String(EMPTY_STRING); }
    }

    public boolean onRowSelected(int RowNo) {
        return false;
    }

    public void updateElements() {

        // Before ServerApp is initialized the current rows are kept as they are, not cleared.
        if (!ServerApp.isInitialized()) {
            return;
        }

        try {
            // Clearing first makes a refresh replace the rows; an exception partway leaves only
            // the keys read so far.
            clearAll();

            int count = ServerApp.getActivationKeyCount();
            for (int i = 0; i < count; i++) {
                String[] aActivationKey = ServerApp.getActivationKey(i);
                m_licenseArray.addElement(aActivationKey);
            }
        }
        catch (Exception e) { return; }
    }

    /**
     * Linear search for the first row with this serial; the result joins feature and count with a
     * space, so feature "F" and count "10" give "F 10", and no match gives an empty string.
     */
    public String getSelectedFeature(String SelectedSerialNumber) {
        for (int i = 0; i < m_licenseArray.size(); i++) {
            // An empty serial number also matches a row whose serial cell is missing, since such
            // cells read as empty strings.
            String SerailNumber = (String) getValueAt(i, POS_SERIALNUMBER);
            if (SerailNumber.equals(SelectedSerialNumber)) {
                String Feature = (String) getValueAt(i, POS_FEATURE);
                Feature += " ";
                Feature +=  (String)getValueAt(i,POS_COUNT);
                return Feature;
            }
        }
        return EMPTY_STRING;
    }

    public String getSelectedSerialNumber(int row) {
        return (String)getValueAt(row, POS_SERIALNUMBER);
    }
    public String getSelectedProductCode(int row) {
        return (String)getValueAt(row, POS_PRODUCTCODE);
    }

    public boolean onMultiRowsSelected(Vector SelectedRowsIndex) {
        return true;
    }

}
