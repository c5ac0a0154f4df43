/*
 * Holds a filtered, sortable array of labels for a table and exposes it through ITableModel.
 * setLabels keeps labels with a non-negative ID that are not deleted and records the server of the
 * first one. resetAndSort then builds m_sortedLabels from those labels that match the view and
 * revision include flags; both flags start false, so the table shows no rows until one of them is
 * set. The sort methods and the flag setters rerun resetAndSort, which orders rows by the column's
 * display text, or by DateTime when that column holds times. getLabelValueAt maps a visible column
 * index to a label property, shifting indices past the type column when it is hidden.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;
import com.borland.cylavan.gui.view.LabelIcons;
import com.cylavan.Label;
import com.cylavan.Server;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.util.Vector;

/**
 *  A table model that implements ITableModel for
 *  displaying a list of labels from an array
 */
public class LabelTableModel implements ITableModel
{
	private static final String EMPTY_STRING   = ""; // Empty string constants

	/**
	 * Rows actually shown: the labels from m_labels that pass the include flags, in sort order;
	 * null when m_labels is null.
	 */
	private Label[]                    m_sortedLabels;
	/**
	 * Every label kept by setLabels, before the include filters are applied.
	 */
	private Label[]                    m_labels      = null;
	private boolean                    m_includeView = false;
	private boolean                    m_includeRevision = false;
	private ITableColumn[]             m_columns;
	private boolean                    m_showType    = false;
	/**
	 * Server of the first kept label; it stays null when no label is kept, and then the created-by
	 * column is blank.
	 */
	private Server                     m_server      = null;
	/**
	 * Index in the visible column order; with the type column hidden, 2 maps through
	 * getLabelValueAt to case 3 (the label time), while with the type column shown, 2 is the
	 * description.
	 */
	private int                        m_sortedColumn= 2; // Set to default sort by time
	/**
	 * False means the default sort runs descending, by reversing the ascending order.
	 */
	private boolean                    m_ascending   = false;

	public LabelTableModel()
	{
		createColumns();
	}

	public LabelTableModel(int sortedColumn)
	{
		m_sortedColumn = sortedColumn;
		createColumns();
	}

	/**
	 * Set the labels in the table, all labels must be from
	 * the same server instance
	 */
	public void setLabels(Label[] labels)
	{
		// Cleared so the server is taken again from the new set of labels.
		m_server = null;
		if (labels != null)
		{
			Vector all = new Vector();
	
			for (int i = 0; i < labels.length; i++)
			{
				// Negative IDs and deleted labels are dropped here and never reach the table.
				if (labels[i].getID() >= 0 && !labels[i].isDeleted())
				{
					all.addElement(labels[i]);
					if (m_server == null)
					{
						m_server = labels[i].getServer();
					}
				}
			}
	
			m_labels = new Label[all.size()];
			all.copyInto(m_labels);
		}
		else
		{
			m_labels = null;
		}
		// Passing true skips sorting, so new labels keep the caller's order until a sort or a
		// filter change.
		resetAndSort(true);
	}

	public Label[] getSortedLabels()
	{
		return m_sortedLabels;
	}

	public Label[] getAllLabels()
	{
		return m_labels;
	}
	
	public void setIncludeViewLabels(boolean val)
	{
		if (m_includeView != val)
		{
			m_includeView = val;
			// Only an actual change refilters and resorts.
			resetAndSort(false);
		}
	}

	public boolean getIncludeViewLabels()
	{
		return m_includeView;
	}
	
	public void setIncludeRevisionLabels(boolean val)
	{
		if (m_includeRevision != val)
		{
			m_includeRevision = val;
			resetAndSort(false);
		}
	}
	
	public boolean getIncludeRevisionLabels()
	{
		return m_includeRevision;
	}

	public String getLabelDisplayName(Label label)
	{
		return label.getName();
	}
	
	/**
	 * @return true if the value of the column in the first row is a time
	 */
	private boolean isTimeColumn(int column)
	{
		// For any column other than -1, the first shown row decides; an empty table yields null
		// and is treated as a text column.
		if (column != -1)
		{
			Object val = getObjectValueAt(column, 0);
			if (val instanceof DateTime)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sort the set of labels by the specified column and direction
	 */
	public void sort(int column, boolean ascending)
	{
		m_sortedColumn = column;
		m_ascending = ascending;
		resetAndSort(false);
	}

	/**
	 * Sort the set of labels by the specified column and just toggle the direction
	 */
	public void sort(int column)
	{
		// A new column starts ascending; sorting the same column again flips the direction.
		if (column != m_sortedColumn)
		{
			m_sortedColumn = column;
			m_ascending = true;
		}
		else
		{
			m_ascending = !m_ascending;
		}
		resetAndSort(false);
	}
	
	/**
	 * Return the sort direction and column
	 *	-1 means descending
	 *	 0 means not sorted
	 *	 1 means ascending
	 */
	public int sortDirection(int column)
	{
		if (column == m_sortedColumn)
		{
			return m_ascending ? 1 : -1;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Reset the filtering of labels and force a new sort according to
	 * the last sorted column and ascending booleans
	 */
	private void resetAndSort(boolean newLabels)
	{
		if (m_labels != null)
		{
			Vector v = new Vector();
			for (int i = 0; i < m_labels.length; i++)
			{
				// && binds tighter than ||, so a label passes when it is a revision label with
				// revisions included, or a view label with views included.
				if (m_labels[i].isRevisionLabel() && m_includeRevision || m_labels[i].isViewLabel() && m_includeView)
				{
					v.addElement(m_labels[i]);
				}
			}
	
			m_sortedLabels = new Label[v.size()];
			v.copyInto(m_sortedLabels);
			
			if (!newLabels)
			{
				if (!isTimeColumn(m_sortedColumn))
				{
					// Text columns sort by the same string the column displays, through L10N.sort.
					StringView sv = new StringView()
						{
							public String getText(Object rowObject)
							{
								return getTableColumn(m_sortedColumn).getDisplayValue(rowObject);
							}
						};
					L10N.sort(m_sortedLabels, sv);
				}
				else
				{
					SortCompare sc = new SortCompare()
						{
							public int compare(Object first, Object second)
							{
								// Pairs that are not two DateTime values compare as equal, so
								// their relative order rests on QuickSort.
								if ((first instanceof Label) && (second instanceof Label))
								{
									Label la = (Label)first;
									Label lb = (Label)second;
									Object valA = getLabelValueAt(m_sortedColumn, la);
									Object valB = getLabelValueAt(m_sortedColumn, lb);
									if (valA instanceof DateTime && valB instanceof DateTime)
									{
										DateTime ta = (DateTime)valA;
										DateTime tb = (DateTime)valB;
										return ta.compareTo(tb);
									}
								}
								return 0;
							}
						};
					QuickSort.sortArray(m_sortedLabels, sc);
				}

				// Sorting always runs ascending, and descending order is made by reversing the
				// result; for example [a,b,c] becomes [c,b,a].
				if (!m_ascending)
				{
					// Reverse it
					Label[] opp = new Label[m_sortedLabels.length];
					for (int i = 0; i < m_sortedLabels.length; i++)
						opp[i] = m_sortedLabels[m_sortedLabels.length-(i+1)];
					m_sortedLabels = opp;
				}
			}
		}
		else
		{
			m_sortedLabels = null;
		}
	}

	/**
	 * In this model we will have a type column in the table
	 */
	public void setShowType(boolean showType)
	{
		m_showType = showType;
		// Columns are rebuilt without re-sorting, so m_sortedColumn keeps its number even though
		// the column at that index can change.
		createColumns();
	}

	public boolean getShowType()
	{
		return m_showType;
	}
	
	/**
	 * Implementation of ITableModel
	 */
	public int getRowCount()
	{
		if (m_sortedLabels == null)
			return 0;
		else
			return m_sortedLabels.length;
	}

	/**
	 * Implementation of ITableModel
	 */
	public int getColumnCount()
	{
		return m_columns.length;
	}

	/**
	 * Implementation of ITableModel
	 */
	public ITableColumn getTableColumn(int col)
	{
		return m_columns[col];
	}

	/**
	 * Implementation of ITableModel
	 */
	public Object getRowObject(int row)
	{
		if (m_sortedLabels == null)
			return null;
		// A row index out of range is caught and yields null instead of throwing.
		try
		{
			return m_sortedLabels[row];
		}
		catch (Throwable th)
		{
			return null;
		}
	}
	
	/**
	 * Return the raw value of a column for the label in the given sorted row
	 */
	public Object getObjectValueAt(int column, int row)
	{
		if (m_sortedLabels == null)
			return null;
		try
		{
			return getLabelValueAt(column, m_sortedLabels[row]);
		}
		catch (Throwable th)
		{
			return null;
		}
	}

	/**
	 * Return the raw value of a column for the given label
	 */
	public Object getLabelValueAt(int column, Label label)
	{
		try
		{
			// With the type column hidden, each index after the name shifts up by one, so visible
			// 1 (description) reads case 2 and visible 4 (created by) reads case 5.
			if (!m_showType && column != 0)
			{
				column++;
			}
			switch (column)
			{
				case 0:
				{
					return label.getName();
				}
				case 1:
				{
					return getLabelTypeDisplayName(label);
				}
				case 2:
				{
					return label.getDescription();
				}
				case 3:
				{
					return label.getTime();
				}
				case 4:
				{
					return label.getCreatedTime();
				}
				case 5:
				{
					return label.getCreatedBy().getName();
				}
				default:
				{
					return label.getName();
				}
			}
		}
		catch (Throwable th)
		{
			// Any exception while reading a property gives null rather than stopping the sort or
			// the display.
			return null;
		}
	}
	
	/**
	 * Build the table columns, including the type column if it is shown.
	 */
	private void createColumns()
	{
		// Columns are name, type, description, time, created on and created by; without the type
		// column there are five.
		if (m_showType)
		{
			m_columns = new ITableColumn[6];
		}
		else
		{
			m_columns = new ITableColumn[5];
		}

		// place tracks the next free slot, so later columns land one step earlier when the type
		// column is skipped.
		int place = 0;
		m_columns[place++] = new ITableColumn()
			{
				public String getDisplayValue(Object rowObject)
				{
					if (rowObject != null && rowObject instanceof Label)
					{
						return ((Label)rowObject).getName();
					}
					return EMPTY_STRING;
				}

				public String getColumnDisplayName()
				{
					return Res.getString(Res.LABEL_TABLE_NAME_COLUMN);
				}

				public HAlign getHorizontalAlignment()
				{
					return HAlign.LEADING;
				}

				public IconInfo getIcon(Object rowObject)
				{
					// Locked labels get the frozen icon; any other row object, including null,
					// gets the unfrozen icon.
					if (rowObject != null && (rowObject instanceof Label) && ((Label)rowObject).isLocked())
					{
						return LabelIcons.getLabelFrozenIcon();
					}
					else
					{
						return LabelIcons.getLabelUnfrozenIcon();
					}
				}

				public boolean isBold(Object rowObject)
				{
					return false;
				}
			};

		if (m_showType)
		{
			m_columns[place++] = new ITableColumn()
				{
					public String getDisplayValue(Object rowObject)
					{
						if (rowObject != null && rowObject instanceof Label)
						{
							return getLabelTypeDisplayName((Label)rowObject);
						}
						return EMPTY_STRING;
					}

					public String getColumnDisplayName()
					{
						return Res.getString(Res.LABEL_TABLE_TYPE_COLUMN);
					}

					public HAlign getHorizontalAlignment()
					{
						return HAlign.LEADING;
					}

					public IconInfo getIcon(Object rowObject)
					{
						return null;
					}

					public boolean isBold(Object rowObject)
					{
						return false;
					}
				};
		}

		m_columns[place++] = new ITableColumn()
			{
				public String getDisplayValue(Object rowObject)
				{
					if (rowObject != null && rowObject instanceof Label)
					{
						return ((Label)rowObject).getDescription();
					}
					return EMPTY_STRING;
				}

				public String getColumnDisplayName()
				{
					return Res.getString(Res.LABEL_TABLE_DESCRIPTION_COLUMN);
				}

				public HAlign getHorizontalAlignment()
				{
					return HAlign.LEADING;
				}

				public IconInfo getIcon(Object rowObject)
				{
					return null;
				}

				public boolean isBold(Object rowObject)
				{
					return false;
				}
			};

		m_columns[place++] = new ITableColumn()
			{
				public String getDisplayValue(Object rowObject)
				{
					if (rowObject != null && rowObject instanceof Label)
					{
						return SDKDisplayNames.getTimeDisplay(((Label)rowObject).getTime());
					}
					return EMPTY_STRING;
				}

				public String getColumnDisplayName()
				{
					return Res.getString(Res.LABEL_TABLE_TIME_COLUMN);
				}

				public HAlign getHorizontalAlignment()
				{
					return HAlign.LEADING;
				}

				public IconInfo getIcon(Object rowObject)
				{
					return null;
				}

				public boolean isBold(Object rowObject)
				{
					return false;
				}
			};

		m_columns[place++] = new ITableColumn()
			{
				public String getDisplayValue(Object rowObject)
				{
					if (rowObject != null && rowObject instanceof Label)
					{
						return SDKDisplayNames.getTimeDisplay(((Label)rowObject).getCreatedTime());
					}
					return EMPTY_STRING;
				}

				public String getColumnDisplayName()
				{
					return Res.getString(Res.LABEL_TABLE_CREATED_ON_COLUMN);
				}

				public HAlign getHorizontalAlignment()
				{
					return HAlign.LEADING;
				}

				public IconInfo getIcon(Object rowObject)
				{
					return null;
				}

				public boolean isBold(Object rowObject)
				{
					return false;
				}
			};

		// This is the last slot, so place is not advanced after it; the array is full at this
		// point.
		m_columns[place] = new ITableColumn()
			{
				public String getDisplayValue(Object rowObject)
				{
					// The cell is blank when no server was recorded, and also when reading the
					// creator throws.
					if (rowObject != null && rowObject instanceof Label && m_server != null)
					{
						Label l = (Label)rowObject;
						try
						{
							return l.getCreatedBy().getName();
						}
						catch (Throwable th)
						{
							return EMPTY_STRING;
						}
					}
					return EMPTY_STRING;
				}

				public String getColumnDisplayName()
				{
					return Res.getString(Res.LABEL_TABLE_CREATED_BY_COLUMN);
				}

				public HAlign getHorizontalAlignment()
				{
					return HAlign.LEADING;
				}

				public IconInfo getIcon(Object rowObject)
				{
					return null;
				}

				public boolean isBold(Object rowObject)
				{
					return false;
				}
			};
	}

	public Server getServer()
	{
		return m_server;
	}

	public static String getLabelTypeDisplayName(Label label)
	{
		// Any label that is not a revision label is shown as a view label.
		return label.isRevisionLabel() ? Res.getString(Res.REVISION) : Res.getString(Res.VIEW);
	}
}
