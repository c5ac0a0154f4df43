package com.caltalix.cylavan.gui.license;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for a list table of our registered client keys.
 *
 *
 */
public class LicenseTableModel
	extends AbstractTableModel
{
	///////////////////////////////////////////////////////////////
	// Constants
	private static final String EMPTY = "";


	///////////////////////////////////////////////////////////////
	// Instance Variables
	private Licenses m_licenses;
	/** Array that contains every currently non-deleted feature key. */
	private Licenses.LicenseKey []m_keys = null;
	private JTable m_table = null;

	///////////////////////////////////////////////////////////////
	// Construction
	/**
	 * Return a license table model that operates on the given
	 * license object.
	 *
	 * @param lic the license for which we'll model data
	 */
	public LicenseTableModel( Licenses lic )
	{
		m_licenses = lic;
		// The key array is a snapshot: rows show the license state only as of construction or the
		// last refreshData call.
		m_keys = lic.getAllNonDeletedKeys();
	}

	/**
	 * Sets the table's implied by this model
	 *
	 * @param table the table the created model is set to
	 */
	public void setTable( JTable table )
	{
		m_table = table;
	}

	///////////////////////////////////////////////////////////////
	// Behavior

	public void refreshData()
	{
		// This only replaces the snapshot. The caller must fire a table change event so the view
		// reads the new rows.
		m_keys = m_licenses.getAllNonDeletedKeys();
	}

	/**
	 * @see AbstractTableModel#getColumnCount
	 */
	public int getColumnCount()
	{
		// This must match the column cases 0 to 3 handled in getColumnName and getValueAt.
		return 4;
	}

	/**
	 * @see AbstractTableModel#getRowCount
	 */
	public int getRowCount()
	{
		return m_keys.length;
	}

	/**
	 * @see AbstractTableModel#getColumnName
	 */
	public String getColumnName( int col )
	{
		switch( col )
		{
			case 0:
				return Res.getString( Res.PRODUCT_CODE_COLUMN_NAME );
			case 1:
				return Res.getString( Res.FEATURE_COLUMN_NAME );
			case 2:
				return Res.getString( Res.ACTIVATION_KEY_COLUMN_NAME );
			case 3:
				return Res.getString( Res.REGISTERED_COLUMN_NAME );
		}
		return EMPTY;
	}

	/**
	 * Returns the key shown at a view row, or null for any row outside the current snapshot, so a
	 * stale selection index gives null rather than an exception.
	 */
	public Licenses.LicenseKey getKey( int row )
	{
		int len = m_keys.length;
		if ( len == 0 )
			return null;

		if ( row < 0 || row >= len )
			return null;

		return m_keys[ row ];
	}

	/**
	 * @see AbstractTableModel#getValueAt
	 */
	public Object getValueAt( int row, int col )
	{
		// Out-of-range cells return an empty string. The snapshot can shrink before the view has
		// been told, because refreshTable posts the change event later.
		int len = m_keys.length;
		if ( len == 0 )
			return EMPTY;

		if ( row < 0 || row >= len )
			return EMPTY;

		Licenses.LicenseKey key = m_keys[ row ];

		switch( col )
		{
			case 0:
				return key.getProductCodeString();
			case 1:
				return key.getFeatureName();
			case 2:
				return key.getActivationKey();
			case 3:
				return key.getRegisteredDisplay();
		}

		return EMPTY;
	}
}
