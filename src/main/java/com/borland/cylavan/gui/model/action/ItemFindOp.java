package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.FindComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.FindContext;
import com.borland.cylavan.gui.model.IFilteredItems;
import com.borland.cylavan.gui.model.ISearchable;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.DoubleProperty;
import com.cylavan.Filter;
import com.cylavan.IntegerProperty;
import com.cylavan.LongIntegerProperty;
import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.ViewMember;

/**
 * Finds an item in a container and selects it.
 */
public class ItemFindOp extends MultiItemsOperation
{
	private static final String EMPTY_STRING = "";
	private static final String FIND = "find";
	private static final String FIND_NEXT = "next";
	private static final String FIND_PREVIOUS = "previous";
	
	/**
	 * The no-argument constructor opens the dialog. Passing true or false gives find next or find
	 * previous.
	 */
	private String m_type = FIND;

	public ItemFindOp()
	{
	}
	
	public ItemFindOp(boolean forward)
	{
		if (forward)
			m_type = FIND_NEXT;
		else
			m_type = FIND_PREVIOUS;
	}
	
	/*
	 * @see ItemOperation#getID()
	 */	
	public String getID()
	{
		return "cylavan.item.find";
	}
	
	/**
	 * Returns false because we're not using the base class' implementation of
	 * showing a progress dialog.
	 */
	protected boolean 
	useProgressDialog()
	{
		return false;
	}

	/*
	 * @see ItemOperation#getSkippedMessage()
	 */
	protected String 
	getSkippedMessage()
	{
		return EMPTY_STRING;
	}
	
	/*
	 * @see SingleItemOperation#isItemEnabled(ViewMember)
	 */
	protected boolean 
	isItemEnabled(ViewMember item)
	{
		return true;
	}
	
	/*
	 * @see ItemOperation#isEnabledForROView()
	 */	
	protected boolean isEnabledForROView()
	{
		return true;
	}	
	
	/*
	 * @see ItemOperation#isEnabled(ItemContainer)
	 */
	protected boolean isEnabled(ItemContainer c, ErrorHandler h)
	{
		return true;
	}

	/*
	 * @return true if an item was found and selected; false otherwise
	 */
	protected boolean actionStarted(ItemContainer c, ErrorHandler h)
	{
		// Containers that are not ISearchable get no search and no message.
		if (c instanceof ISearchable)
		{
			ISearchable search = (ISearchable)c;
			FindContext context = search.getFindContext();
			
			// Get Previous values from context
			String findText = context.getFindText();
			Property[] props = context.getFindProps();
			boolean match = context.getMatchCase(); // Default to whatever the last setting was
			
			// If type has been specified, overwrite whatever user chose last time
			boolean forward = m_type.equals(FIND_PREVIOUS) ? false : true;
					
			IViewMembers all = c.getAllItems();
			IViewMembers selected = c.getSelectedItems();
			
			// In plain find mode the search starts at index 0 unless the dialog changes it.
			int startPoint = 0;
			
			if (m_type.equals(FIND_NEXT))
				startPoint = findStartPosition(all, selected, true);
			else if (m_type.equals(FIND_PREVIOUS))
				startPoint = findStartPosition(all, selected, false);
	
			// We reset any previous settings if user explicitly pressed "Find" button
			if (props == null || m_type.equals(FIND))
			{
				Type type = c.getItemType();
				
				if (c instanceof IFilteredItems)
				{
					Filter.Column[] info = ((IFilteredItems)c).getFilter().getColumns();
					
					props = new Property[info.length];
					
					for (int i = 0; i < info.length; i++)
					{
						int id = info[i].getProperty().getID();
						props[i] = type.getProperties().find(id);
					}
				}
				else
				{
					// Based on type 
					props = (Property[])type.getProperties().toArray(new Property[0]);
				}
			}
			
			boolean isOK = true;
						
			// Next and previous skip the dialog, except when no text has been searched for yet.
			if (m_type.equals(FIND) || findText == null)
			{			
				FindComponent findcomp = new FindComponent();
				findcomp.setForward(forward);
				findcomp.setProperties(props);
				
				// If last type was implicit, it should be set to whatever was set there by user
				if (m_type.equals(FIND))
				{
					if (findText != null)
						findcomp.setFindText(findText);
					
					Property[] look = context.getFindProps();
					if (look != null && look.length == 1)
						findcomp.setField(look[0]);
					
					findcomp.setMatchCase(match);
				}
				
				isOK = m_context.
					showOKCancel(findcomp, 
						null, 
						c, 
						Res.getString(Res.FIND_DIALOG_TITLE), 
						findcomp,
						Res.getActionInfo(Res.FIND_DIALOG_FIND_BUTTON_ACTION));

				// Get settings from component post showOKCancel
				findText = findcomp.getFindText();
				forward = findcomp.isForward();
				
				// "Current" starts next to the selection. Otherwise the search starts at an end: 0
				// going forward, size - 1 going backward.
				if (findcomp.isCurrent())
					startPoint = findStartPosition(all, selected, forward);
				else
					startPoint = forward ? 0 : all.size() - 1;

				props = findcomp.getProperties();
				match = findcomp.matchCase();
			}
			
			// Settings are saved only on OK; cancel returns false with no message.
			if (isOK)
			{
				// Set info on context for next time
				context.setFindText(findText);
				context.setFindProps(props);
				context.setMatchCase(match);
				
				// An empty container is reported as not found.
				if (all.size() == 0)
				{
					m_context.
						showWarning(Res.formatKey(Res.SEARCH_STRING_NOT_FOUND_MESSAGE, new Object[]{findText}));
					return false;				
				}				
				else
				{
					// The loop stops when i reaches endPoint, and there is no wrap-around. With 5
					// items going forward and the last one selected, the start is 5, which equals
					// endPoint, so the result is not found. Going backward from index 0 gives a
					// start of -1, which also ends at once.
					int endPoint = -1;
					int incr = -1;
					if (forward)
					{
						incr = 1;
						endPoint = all.size();
					}
			
					// Without match case, both the search text and each displayed value are
					// lowercased, so "ABC" finds "xabcx".
					final String val = match ? findText : findText.toLowerCase();
					
					// This is for optimization reason so we don't have to tuck
					// things into ints every time.
					boolean stringIsNumeric = isStringNumeric(val);

					// Iterate all in appropriate direction looking for index in which item was located.
					for (int i = startPoint; i != endPoint; i += incr)
					{
						ViewMember item = all.getAt(i);
							
						// Iterate through properties looking for string
						for (int j = 0; j < props.length; j++)
						{
							// Search all but numeric properties
							if (!(props[j] instanceof IntegerProperty) 
								&& !(props[j] instanceof LongIntegerProperty) 
								&& !(props[j] instanceof DoubleProperty))
							{
								// Text properties are matched against their display value.
								String disp = SDKDisplayNames.getDisplayValue(item, props[j]);
								
								if (!match)
									disp = disp.toLowerCase();
								
								if (disp.indexOf(val) != -1)
								{								
									// The first match replaces the selection with that single item
									// and ends the search.
									c.setSelectedItems(new ViewMemberList(item));
									return true;
								}
							}
							
							//
							// If the string to search for is numeric, then we will also search numeric properties. The semantics
							// is "we look through the text representations of the numeric properties of the object"
							//
							else if (stringIsNumeric)
							{
								// Numeric properties are matched on their raw value's text, so
								// "12" finds 312.
								String toSt = item.getValue(props[j]).toString();
								
								if (!match)
									toSt = toSt.toLowerCase();
								
								if (toSt.indexOf(val) != -1)
								{
									c.setSelectedItems(new ViewMemberList(item));
									return true;
								}
							}
						}
					}
				}
				
				m_context.showWarning(Res.formatKey(Res.SEARCH_STRING_NOT_FOUND_MESSAGE, new Object[]{findText}));
			}
		}

		return false;
	}

	/*
	 * @see com.borland.cylavan.gui.model.action.MultiItemsOperation#actionEnded(com.borland.cylavan.gui.model.ItemContainer, PostItemsOpEvent, ErrorHandler)
	 */
	protected void 
	actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h)
	{
	}

	/*
	 * @see SingleItemOperation#getItemDisplayName(ViewMember)
	 */
	protected String
	getItemDisplayName(ViewMember item)
	{
		return Res.getString(Res.FIND_ITEM_DISPLAY_NAME);
	}

	/*
	 * @see com.borland.cylavan.gui.model.action.SingleItemOperation#getOperationDisplayName()
	 */
	protected String 
	getOperationDisplayName()
	{
		return Res.getString(Res.FIND_OPERATION_NAME);
	}

	/*
	 * @see com.borland.cylavan.gui.model.action.SingleItemOperation#performSingleItemAction(ViewMember, boolean, ItemContainer, OperationControl, ErrorHandler)
	 */
	protected int 
	performSingleItemAction(
		ViewMember item, 
		boolean last, 
		ItemContainer container, 
		OperationControl progress, 
		ErrorHandler h)
	{
		return 0;
	}

	/*
	 * @see ItemOperation#performAction(Object, ErrorHandler)
	 */
	public void
	performAction(Object context, ErrorHandler h)
	{
		if (context instanceof ItemContainer)
		{
			ItemContainer container = (ItemContainer)context;
			performItemsAction(container, h);
		}
	}
	
	/**
	 * If 'next' or 'previous' was invoked with no context, we determine where to start.
	 */
	private	int findStartPosition(
		IViewMembers all, 
		IViewMembers selection, 
		boolean forward)
	{
		// Going forward starts one past the last selected item; going backward starts one before
		// the first. With 10 items and the last selected item at index 3, forward gives 4. Items
		// are compared by identity. A selection not found in all gives 0 or size - 1.
		int pos;
		
		if (forward)
		{
			pos = 0;
		
			if (selection != null && all != null && selection.size() > 0)
			{
				ViewMember last = selection.getAt(selection.size() - 1);
				
				for (int i = 0; i < all.size(); i++)
				{
					if (all.getAt(i) == last)
					{
						pos = i + 1;
						break;
					}
				}
			}
		}
		else
		{
			pos = all.size() - 1;
			if (selection != null && all != null && selection.size() > 0)
			{
				ViewMember first = selection.getAt(0);
				
				for (int i = all.size() - 1; i >= 0; i--)
				{
					if (all.getAt(i) == first)
					{
						pos = i - 1;
						break;
					}
				}
			}
		}
		
		return pos;
	}		
	
	/**
	 * Anything Double.parseDouble accepts counts as numeric, e.g. "12", "-3.5" or "1e3".
	 */
	private boolean isStringNumeric(String val)
	{
		boolean isNumeric = false;
		
		try
		{
			Double.parseDouble(val);
			isNumeric = true;
		}
		catch (NumberFormatException nfe)
		{
			// Not a number
		}
		
		return isNumeric;
	}
}
