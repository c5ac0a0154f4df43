package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectList;

/**
 * Provides the implementation for a IListPickerModel. Implement all abstract
 * methods to support the IListPickerModel interface, and call initFromArray
 * when all other abstract method implementations are ready to provide us
 * legitimate data (say, after a new project is chosen in a properties dialog)
 */
public abstract class AbstractListChooserModel implements IListPickerModel
{

	/**
	 * The Vector containing objects which must be displayed but have had
	 * their names translated using the provided StringView
	 */
	private ObjectList m_selectedVector;

	/**
	 * The Vector containing objects which exist as advanced properties or
	 * advanced item types
	 */
	private ObjectList m_advancedVector;

	/**
	 * The Vector containing objects which may be displayed but have had
	 * their names translated using the provided StringView
	 */
	private ObjectList m_selectFromVector = new ObjectList();

	/**
	 * True if advanced properties or advanced item types should be included
	 * in the pool of properties to select from
	 */
	private boolean m_isAdvanced;


	// Abstract methods //////////////////////////////////////////////////////

	protected abstract boolean isAdvanced(Object property);

	/**
	 * Used by sort() to order the pool, which runs inside initFromArray, so it must already return
	 * a usable view when initFromArray is called.
	 */
	protected abstract StringView getStringView();

	public abstract boolean supportsAdvanced();


	////////////////////////////////////////////////////////////////////////////////


	/**
	 * must be called by subclass to init the pool
	 */
	protected void initFromArray(Object list[]) {
		// Rebuilds all three lists, so any earlier selection is discarded. Advanced entries always
		// go to m_advancedVector, but they enter the pool only if show-advanced is on at the time
		// of the call. A null array throws NullPointerException.
		m_selectFromVector = new ObjectList();
		m_selectedVector = new ObjectList();
		m_advancedVector = new ObjectList();
		for (int i = 0; i < list.length; i++) {
			if (isAdvanced(list[i])) {
				m_advancedVector.add(list[i]);
				if (m_isAdvanced) {
					m_selectFromVector.add(list[i]);
				}
			} else {
				m_selectFromVector.add(list[i]);
			}
		}
		// Orders the new pool by the subclass's StringView.
		sort();
	}


	/**
	 * Create the model with no selected properties
	 */
	public AbstractListChooserModel() {
		// m_selectFromVector is created at its declaration, so the pool stays empty until
		// initFromArray runs.
		m_selectedVector = new ObjectList();
		m_advancedVector = new ObjectList();
		m_isAdvanced = false;
	}


	////////////////////////////////////////////////////////////////////////////////
	/**
	 * get the number of currently selected properties
	 */
	public int getSelectedSize() {
		return m_selectedVector.size();
	}

	////////////////////////////////////////////////////////////////////////////////
	/**
	 * get the currently selected property at the given position
	 */
	public Object getSelectedElementAt(int pos) {
		return m_selectedVector.get(pos);
	}

	////////////////////////////////////////////////////////////////////////////////
	/**
	 * get the number of properties possible to select from
	 */
	public int getSelectFromSize() {
		return m_selectFromVector.size();
	}


	////////////////////////////////////////////////////////////////////////////////
	/**
	 * get the property possible to select from at the specified position
	 */
	public Object getSelectFromElementAt(int pos) {
		return m_selectFromVector.get(pos);
	}


	////////////////////////////////////////////////////////////////////////////////

	/**
	 * get the currently unused properties
	 */
	public Object[] getUnused() {
		// Returns a new array sized to the pool.
		Object[] props = new Object[m_selectFromVector.size()];
		m_selectFromVector.toArray(props);
		return props;
	}


	////////////////////////////////////////////////////////////////////////////////
	/**
	 * select the given property
	 */
	public void addToSelection(Object prop) {
		// Appends at the end of the selection.
		addSelectedProperty(prop,
						  m_selectedVector.size());
	}

	/**
	 * add the property and select it
	 */
	private void addSelectedProperty(Object property, int index) {
		// Only objects known to the pool or the advanced list can be selected, and an object that
		// is already selected is ignored. The index is clamped to 0..size; for example, with 3
		// selected, index 7 becomes 3, which appends.
		if ((m_selectFromVector.contains(property)) || (m_advancedVector.contains((property)))) {
			if (!m_selectedVector.contains(property)) {
				if (index < 0) {
					index = 0;
				}
				if (index > m_selectedVector.size()) {
					index = m_selectedVector.size();
				}

				m_selectedVector.insert(property, index);
				// The entry moves out of the pool. An advanced entry also leaves m_advancedVector,
				// so setShowAdvanced cannot add a selected entry back into the pool.
				m_selectFromVector.remove(property);
				if (isAdvanced(property)) {
					m_advancedVector.remove(property);
				}
				sort();
			}
		}
	}


	////////////////////////////////////////////////////////////////////////////////
	/**
	 * deselect the given property
	 */
	public void removeFromSelection(Object prop) {
		// indexOf gives -1 for an unselected object, and removeSelectedPropertyAt ignores
		// out-of-range indexes.
		removeSelectedPropertyAt(m_selectedVector.indexOf(prop));
	}


	/**
	 * remove the property from the selected properties
	 */
	private void removeSelectedPropertyAt(int index) {
		if ((index >= 0) && (index < m_selectedVector.size())) {
			Object prop = m_selectedVector.get(index);
			m_selectedVector.removeAt(index);
			if (!m_selectFromVector.contains(prop)) {
				m_selectFromVector.add(prop);
			}
			// An advanced entry rejoins the advanced list, so later setShowAdvanced calls treat it
			// as advanced again.
			if (isAdvanced(prop)) {
				m_advancedVector.add(prop);
			}
			// The entry was appended at the end of the pool, so the pool must be re-sorted.
			sort();
		}
	}


	////////////////////////////////////////////////////////////////////////////////
	/**
	 * get the currently selected properties as a contiguous array
	 */
	public Object[] getSelected() {
		Object[] props = new Object[m_selectedVector.size()];
		m_selectedVector.toArray(props);
		return props;
	}


	////////////////////////////////////////////////////////////////////////////////
	/**
	 * move the given property to the desired position, if there is
	 * such a property
	 */
	public void moveSelection(Object o, int index) {
		// Clamps the target to 0..size. The selection is never sorted, so the user's order is
		// kept.
		if (index < 0) {
			index = 0;
		}
		if (index > m_selectedVector.size()) {
			index = m_selectedVector.size();
		}
		// An object that is not selected leaves the list unchanged.
		int orig = m_selectedVector.indexOf(o);
		if (orig >= 0) {
			// The index counts positions before the removal, so moving an entry down must shift
			// one slot. For example, moving A in [A,B,C] to 2 gives [B,A,C], placing A before C.
			if (index > orig) {
				index--;
			}
			m_selectedVector.removeAt(orig);
			m_selectedVector.insert(o, index);
		}
	}


	////////////////////////////////////////////////////////////////////////////////

	/**
	 * get the flag determining if the property pool contains advanced
	 * properties, or item type properties if the default item type
	 * is advanced
	 */
	public boolean getShowAdvanced() {
		return m_isAdvanced;
	}

	////////////////////////////////////////////////////////////////////////////////
	/**
	 * set the flag determining if the property pool should contain advanced
	 * properties, or item type properties if the default item type
	 * is advanced
	 */
	public void setShowAdvanced(boolean value) {
		// Only a real change does work. Turning the flag on adds advanced entries the pool lacks,
		// and turning it off removes them. Selected advanced entries are not in m_advancedVector,
		// so neither loop touches them.
		boolean initialValue = m_isAdvanced;
		if (value) {
			if (!initialValue) {
				for (int i = 0; i < m_advancedVector.size(); i++) {
					if (!m_selectFromVector.contains(m_advancedVector.get(i))) {
						m_selectFromVector.add(m_advancedVector.get(i));
					}
				}
				m_isAdvanced = value;
				sort();
			}
		} else {
			if (initialValue) {
				for (int i = 0; i < m_advancedVector.size(); i++) {
					if (m_selectFromVector.contains(m_advancedVector.get(i))) {
						m_selectFromVector.remove(m_advancedVector.get(i));
					}
				}
				m_isAdvanced = value;
				sort();
			}
		}
	}

	/**
	 * Replaces the pool with a new ObjectList in the order L10N.sort gives for getStringView().
	 */
	private void sort() {
		Object[] props = new Object[m_selectFromVector.size()];
		m_selectFromVector.toArray(props);
		L10N.sort(props, getStringView());
		m_selectFromVector = new ObjectList();
		for (int i = 0; i < props.length; i++) {
			m_selectFromVector.add(props[i]);
		}
	}
}
