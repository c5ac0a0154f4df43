/*
 * Two-column name/value table model for an event handler profile's properties. When a profile is
 * given, edits are written to the profile and the row list is rebuilt from it through reload. With
 * a null profile, edits apply only to the local row list, and addNewProperties later copies those
 * rows into a profile. Each edit ends with fireTableDataChanged so an attached table repaints.
 */
package com.borland.cylavan.admintool.model;

import com.cylavan.EventHandlerProfile;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The <CODE>ProertiesModel</CODE> class is the data model
 * for the properties panel.
 *
 **/
public class ProertiesModel extends AbstractTableModel {
    private static final String EMPTY_STRING = "";
    public static final int Column_Name = 0;
    public static final int Column_Value = 1;

    /**
     * One table row. The name is the profile key and the object is its value, passed through
     * unchanged.
     */
    class PropertyEntry {
        public String m_name;
        public Object m_object;

        public PropertyEntry(String name, Object object) {
            m_name   = name;
            m_object = object;
        }
    }

    /**
     * The column titles are resolved once per instance, when the model is built.
     */
    private String[] m_columnNames = {Res.getString(Res.COLUMN_NAME), Res.getString(Res.COLUMN_VALUE)}; // "Name", "Value"
    private EventHandlerProfile m_eventHandlerProfile = null;
    private Vector m_propertyList = new Vector();

    //-----------------------------------------------------------------------
    public ProertiesModel(EventHandlerProfile aEventHandlerProfile) {
    	init(aEventHandlerProfile);
    }


    //-----------------------------------------------------------------------
    /**
     * Initialize the model.
     */
    private void init(EventHandlerProfile aEventHandlerProfile) {
     	this.m_eventHandlerProfile = aEventHandlerProfile;
    	reload();
    }

    //-----------------------------------------------------------------------
    /**
     * Reloads the property list from the event handler profile.
     */
    protected void reload() {
    	// With no profile the local rows are left untouched, so rows added in local mode survive a
    	// reload.
    	if (m_eventHandlerProfile == null)
    	   return;
    	try	{
	    	// The list is cleared before reading. If the profile throws, the exception is
	    	// swallowed and only the rows read so far remain.
	    	m_propertyList.removeAllElements();

			String[] propertyNames = m_eventHandlerProfile.getPropertyNames();
    		for (int i=0; i < propertyNames.length; i++) {
    			m_propertyList.add(new PropertyEntry(propertyNames[i],
	    	                                                m_eventHandlerProfile.getProperty(propertyNames[i])));
    		}
		} catch (Exception e) {
		}
    }


	//-----------------------------------------------------------------------
    public int getRowCount() {
		return m_propertyList.size();
	}

    //-----------------------------------------------------------------------
    public int getColumnCount() {
		return m_columnNames.length;
	}


    //-----------------------------------------------------------------------
	public Object getValueAt(int row, int col) {
		// Columns other than 0 and 1 give null. A row out of range throws from Vector.elementAt.
		switch (col) {
			case Column_Name:
				return ((PropertyEntry)m_propertyList.elementAt(row)).m_name;
			case Column_Value:
				return ((PropertyEntry)m_propertyList.elementAt(row)).m_object;
   		}

		return null;
	}


	//-----------------------------------------------------------------------
	public String getColumnName(int col) {
		// Any column outside the titles array gives an empty string instead of an exception.
		try {
			return m_columnNames[col];
		} catch(Exception e) {
			return EMPTY_STRING;
		}
	}

	//-----------------------------------------------------------------------
	// Public methods
	//-----------------------------------------------------------------------
    public void changeProperty(String Name, Object Value, String OriginalName) {
		if  (m_eventHandlerProfile != null) {
			// On a rename the old key is removed before the new one is put. For example, renaming
			// "a" to "b" with value v leaves only b=v. Name must be non-null.
			if (OriginalName != null && !Name.equals(OriginalName))
				// remove the old name, since it was changed
				m_eventHandlerProfile.removeProperty(OriginalName);
			m_eventHandlerProfile.putProperty(Name, Value);
			reload();
		}
		else {
	        boolean bFoundEntry = false;
		    // In local mode every row whose name matches is replaced in place, so its position is
		    // kept. OriginalName is not used here, so a changed name is appended as a new row and
		    // the row under the old name stays.
		    for (int i = 0; i < m_propertyList.size(); i++) {
	    		if ( ((PropertyEntry)m_propertyList.elementAt(i)).m_name.equals(Name)  ) {
	    			bFoundEntry = true;
	    			m_propertyList.remove(i);
	    			m_propertyList.add(i, new PropertyEntry(Name, Value));
	    		}
		    }
		    if (bFoundEntry == false) {
	    		m_propertyList.add(new PropertyEntry(Name, Value));
			}
		}

		fireTableDataChanged();
	}

	//-----------------------------------------------------------------------
	public void removeProperty(int row) {
		if  (m_eventHandlerProfile != null) {
			// The key is read from the current row before the profile changes, and reload then
			// rebuilds the rows.
			m_eventHandlerProfile.removeProperty(((PropertyEntry)m_propertyList.elementAt(row)).m_name);
			reload();
		}
		else
			m_propertyList.remove(row);
		
		fireTableDataChanged();
	}

	
	//-----------------------------------------------------------------------
	public void addNewProperties(EventHandlerProfile aProfile) {
	    // Copies the local rows into the given profile. This model's own profile and rows are left
	    // unchanged.
	    for (int i = 0; i < m_propertyList.size(); i++) {
	        aProfile.putProperty(((PropertyEntry)m_propertyList.elementAt(i)).m_name,
										((PropertyEntry)m_propertyList.elementAt(i)).m_object);
	    }
	}

	//-----------------------------------------------------------------------
	public void readProperties(EventHandlerProfile aProfile) {
   		// Appends the rows without clearing and without firing a table event, so calling it twice
   		// adds each name twice.
   		String[]	propNames = aProfile.getPropertyNames();
   		for (int i=0; i < propNames.length; i++)
	   		m_propertyList.add(new PropertyEntry(propNames[i], aProfile.getProperty(propNames[i])));
	}
}
