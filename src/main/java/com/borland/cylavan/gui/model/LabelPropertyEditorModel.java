package com.borland.cylavan.gui.model;

import com.cylavan.Catalog;
import com.cylavan.Label;
import com.cylavan.Server;
import com.cylavan.Type;

/**
 *  Standard label property editor combo model
 */
public class LabelPropertyEditorModel extends ComboPropertyEditorModel
{
	private static final String EMPTY_STRING = "";
	private Type                m_type       = null;
	private Label[]             m_labels     = null;
	private boolean             m_nextBuild  = false;
	private Server              m_server     = null;
	
	/**
	 * This constructor leaves m_server and m_labels null. setServer and setLabels must be called
	 * before getAllPossibleValues or getValueDisplay, because cacheType and the loops dereference
	 * them.
	 */
	public LabelPropertyEditorModel()
	{
	}

	/**
	 * Construct the model
	 * @param server the server owning the labels
	 * @param labels the array of labels
	 * @param initialValue the label id of the current label initially set into
	 *   this editor
	 * @param nextBuild true to include a 'next build' entry in the list
	 */
	public LabelPropertyEditorModel(Server server, Label[] labels, int initialValue, boolean nextBuild)
	{
		super(initialValue, false);
		m_server    = server;
		m_nextBuild = nextBuild;
		m_labels    = labels;
		cacheType();
	}

	/**
	 * Construct the model
	 * @param server the server owning the labels
	 * @param labels the array of labels
	 * @param initialValue the label id of the current label initially set into
	 *   this editor
	 * @param nextBuild true to include a 'next build' entry in the list
	 * @param sort the sort flag passed to the base combo model
	 */
	public LabelPropertyEditorModel(Server server, Label[] labels, int initialValue, boolean nextBuild, boolean sort)
	{
		super(initialValue, sort);
		m_server    = server;
		m_nextBuild = nextBuild;
		m_labels    = labels;
		cacheType();
	}

	public void setServer(Server server)
	{
		m_server = server;
		cacheType();
	}
	
	public void setLabels(Label[] labels)
	{
		m_labels = labels;
	}

	public void showNextBuild(boolean nextBuild)
	{
		m_nextBuild = nextBuild;
	}

	/**
	 * Only undeleted, non-revision build labels qualify. ID -1 and the next-build ID are excluded
	 * because getAllPossibleValues adds those entries itself, so they would otherwise appear
	 * twice.
	 */
	private boolean includeLabel(Label l)
	{
		if (l.isRevisionLabel())
			return false;
		if (l.isDeleted())
			return false;
		if (!l.isBuildLabel())
			return false;
		if ((l.getID() != -1) && (l.getID() != Label.NEXT_BUILD.getID()))
			return true;
		return false;
	}
	
	/**
	 *  Return all the possible values for this combo editor
	 *
	 *     -1        none
	 *     then all valid build labels
	 *     then next build, if shown
	 */
	public int[] getAllPossibleValues()
	{
		// The first pass counts and the second copies, so the array is sized exactly. Example: 5
		// labels of which 3 qualify, with next build shown, give length 1+1+3=5, laid out as [-1,
		// a, b, c, NEXT_BUILD].
		Label[] labels = m_labels;
		
		// Count the valid labels
		int cnt = 0;
		for (int i = 0; i < labels.length; i++)
			if (includeLabel(labels[i]))
				cnt++;
		
		// Create an array of only the valid labels
		Label[] validLabels = new Label[cnt];
		cnt = 0;
		for (int i = 0; i < labels.length; i++)
			if (includeLabel(labels[i]))
				validLabels[cnt++] = labels[i];
		
		// Create the space for all entries
		cnt = 1;
		if (m_nextBuild)
			cnt = cnt + 1;
		cnt = cnt + validLabels.length;
		
		// Load up the array
		int[] result = new int[cnt];
		
		// -1 is always none
		result[0] = -1;
		
		// If next build, its last
		if (m_nextBuild)
			result[cnt-1] = Label.NEXT_BUILD.getID();
		
		// Load up the middle with the labels
		for (int i = 0; i < validLabels.length; i++)
			result[i+1] = validLabels[i].getID();
		
		// Make sure the current value is included
		return addIfNeeded(result, getInitialValue());
	}
	
	/**
	 *  Return just the display part for the passed in propertyValue
	 */
	protected String getValueDisplay(int value)
	{
		// The type is cached only once. A later setServer with another server keeps the type
		// already stored.
		cacheType();
		
		if (value == -1)
			return EMPTY_STRING;
		
		// -2 is shown with the next-build text and is never looked up in the catalog.
		if (value == -2)
			return Res.getString(Res.NEXT_BUILD);

		int i, len = m_labels.length;
		for (i = 0; i < len; i++)
		{
			if (value == m_labels[i].getID())
			{
				//
				// If the display for a label is requested for a label which is visible
				// simply return the name of the label. This avoids doing a refresh of the
				// cataloge.
				//
				return m_labels[i].getName();
			}
		}

		//
		// We're going to make sure that the item is actually in the catalog, if it is
		// then we want to get the full display name.
		//
		int[] ids;
		Catalog catalog = m_type.getCatalog();
		ids = catalog.getAllIDs();
		// The catalog is refreshed only for an ID it lacks, so a known ID costs no server call. An
		// ID still missing after the refresh is shown as a formatted ID string.
		if (!containsValue(ids, value))
		{
			catalog.refreshIDs(new int[] {value});
		}
		ids = catalog.getAllIDs();
		return containsValue(ids, value) ?
			SDKDisplayNames.getFromCatalog(value, m_type, false) :
			Res.formatKey(Res.LABEL_ID_DISPLAY_STRING, new Object[] { new Integer(value) });
	}

	/**
	 * @return true if set contains value.
	 */
	private boolean containsValue(int[] set, int value)
	{
		for (int i = 0; i < set.length; i++)
		{
			if (set[i] == value)
				return true;
		}
		return false;
	}

	/**
	 * Helper method to cache a label type.
	 */
	private void cacheType()
	{
		if (m_type == null)
			m_type = m_server.getTypes().LABEL;
	}
}
