package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.model.HAlign;
import com.borland.cylavan.gui.model.ITableColumn;
import com.borland.cylavan.gui.model.ITableModel;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Type;
import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;
import com.cylavan.viewcomparemerge.ViewCompareMergeProperty;

import java.util.ArrayList;

public class VCMItemDetailsTableModel implements ITableModel
{
    private static final String EMPTY_STRING = ""; //$NON-NLS-1$
    private static final String NEWLINE = "\n"; //$NON-NLS-1$
    private static final String SEPARATOR = ", "; //$NON-NLS-1$

    private Item m_item = null;
    private ItemDifference m_diff;
    private Object[] m_props;
    private VCMDetailsColumn[] m_cols = null;
    private boolean m_bFileType;
    private boolean m_bNeedsPropertyValues;

    /**
     * Constructs a VCMItemDetailsTableModel with no backing data.
     */
    public VCMItemDetailsTableModel()
    {
        this(false);
    }

    /**
     * Constructs a VCMItemDetailsTableModel with no backing data.
     * @param isCompare true for a compare, which shows only the
     * property, Source and Target columns; otherwise, false to
     * also include the Merged column.
     */
    public VCMItemDetailsTableModel(boolean isCompare)
    {
        // Columns are fixed here: 0 Property, 1 Source, 2 Target and, for a merge, 3 Merged.
        if (isCompare)
            m_cols = new VCMDetailsColumn[] { new VCMDetailsColumn(0), new VCMDetailsColumn(1), new VCMDetailsColumn(2) };
        else
            m_cols = new VCMDetailsColumn[] { new VCMDetailsColumn(0), new VCMDetailsColumn(1), new VCMDetailsColumn(2), new VCMDetailsColumn(3) };
    }

    /**
     * Gets the backing Item.
     */
    public Item getItem()
    {
        return m_item;
    }

    /**
     * Sets the backing Item.
     */
    public void setItem(Item item)
    {
        // A difference is looked up only for items of a MergePreview view. For any other item, or
        // null, the previous difference is cleared.
        ItemDifference diff = null;
        if (item != null && item.getView() instanceof MergePreview) {
            Session session = ((MergePreview)item.getView()).getSession();
            diff = session.getDifferencesForMergedItem(item);
        }
        m_diff = diff;
        m_item = item;
        // Forces the next Source or Target cell to reload values from the server.
        m_bNeedsPropertyValues = true;
    }

    /**
     * Sets the backing ItemDifference.  <b>Note:</b> any
     * backing Item set with {@link #setItem(Item)} will be
     * nullified by setting the backing ItemDifference with
     * this method.
     */
    public void setDifference(ItemDifference diff)
    {
        m_diff = diff;
        m_item = null;
    }


    /**
     * Gets the backing ItemDifference.
     */
    public ItemDifference getDifference()
    {
        return m_diff;
    }

    /**
     * Gets an indicator whether this data model has any data
     * available.
     * @return true if there is a backing Item or ItemDifference;
     * otherwise, false if no data are available.
     */
    public boolean hasData()
    {
        return (m_diff != null || m_item != null);
    }

    /**
     * Sets the properties to display in this table model.
     */
    public void setProperties(Property[] properties)
    {
        // The row list is built here and reads the current difference, so call setItem or
        // setDifference first; otherwise the file content row and the VCM difference and action
        // rows are left out.
        m_props = includeUserModifiableProperties(properties);
        m_bNeedsPropertyValues = true;
    }

    // --- ITableModel ----------------------------------------------------------------------------------

    @Override
    public int getColumnCount()
    {
    	return m_cols.length;
    }

	@Override
    public int getRowCount()
    {
        // There are no rows until both data and properties are set.
        return (hasData() && m_props != null) ? m_props.length : 0 ;
    }

    /**
     * Retrieves the Object from which values are retrieved
     * for each row in a table.  In this data model an
     * instance of either the {@link com.cylavan.Property}
     * interface, as well as any non-Property artificial
     * properties defined by this class, or any other
     * property-type object with a column accessor of type
     * {@link com.borland.cylavan.gui.model.PropertyColumn}.
     */
    @Override
    public Object getRowObject(int row)
    {
        return m_props[row];
    }

    /**
     * Retrieves the CylaVan {@link com.cylavan.Property}
     * from which a property row value can be retrieved.
     */
    public Property getProperty(int row)
    {
        return m_props[row] instanceof Property ? (Property) m_props[row] : null;
    }

    /**
     * Gets an indicator whether the specified row contains
     * artificial file content.
     */
    public boolean isFileContent(int row)
    {
        return isFileContentProperty(m_props[row]);
    }

    /**
     * Gets an indicator whether the display value at the specified
     * row in this data model should be displayed in bold font in
     * any column.
     */
    public boolean isBold(int row)
    {
        return isBold(m_props[row]);
    }

    /**
     * Gets an indicator whether the specified property object
     * should be displayed in bold font in any column.
     */
    public boolean isBold(Object prop)
    {
        ItemDifference diff = getDifference();
        if (diff != null) {
            // Any other row object is cast to Property, so rows must be a Property or a
            // FileContentProperty.
            if (isFileContentProperty(prop))
                return diff.isFileMerge();
            else if (diff.isPropertyMergeFor((Property)prop)) {
                Property p = (Property) prop;
                // Filter out server calculated properties and the attachment count.
                if (p.isServerCalculated() || p.getName().equals("AttachmentCount")) //$NON-NLS-1$
                    return false;
                else
                    return true;
            }
        }
        return false;
    }

	@Override
    public VCMDetailsColumn getTableColumn(int col)
    {
    	return m_cols[col];
    }

    // --- Support ----------------------------------------------------------------------------------

    private boolean isFileContentProperty(Object property) {
    	return (property instanceof FileContentProperty);
    }

    /**
     * find throws NoSuchPropertyException for a name the type lacks, and that name is skipped. A
     * property already listed keeps its earlier position.
     */
    private void addProperty(ArrayList<Object> aprops, Type type, String prop) {
    	try {
    		Property p = type.getProperties().find(prop);
			if (!aprops.contains(p))
				aprops.add(p);
		}
    	catch (NoSuchPropertyException e) {
		}
    }

    /**
     * Builds the row order: primary descriptor, ExclusiveLocker, DotNotation, then file size,
     * modified, MD5, EOL and file content for files, then the given properties without VCM ones,
     * then other merging properties, then VCM properties last. The type comes from the first
     * element, so all elements are expected to share it. Null or empty input is returned
     * unchanged.
     */
    private Object[] includeUserModifiableProperties(Property[] properties) {

    	if (properties != null && properties.length > 0) {
    		ArrayList<Object> aprops = new ArrayList<Object>();
			Type type = properties[0].getType();
			aprops.add(type.getPrimaryDescriptor());
			if (type.getProperties().find("ExclusiveLocker") != null) //$NON-NLS-1$
				aprops.add(type.getProperties().find("ExclusiveLocker")); //$NON-NLS-1$
			if (type.getProperties().find("DotNotation") != null) //$NON-NLS-1$
				aprops.add(type.getProperties().find("DotNotation")); //$NON-NLS-1$


			m_bFileType = type instanceof File.Type;

			ItemDifference diff = getDifference();
			if (m_bFileType) {
				addProperty(aprops, type, "FileSize");
				addProperty(aprops, type, "Modified");
				addProperty(aprops, type, "MD5");
				addProperty(aprops, type, "EOL");
				if (diff != null)
					aprops.add(new FileContentProperty(diff));
			}

			for (Property p : properties) {
				if (!aprops.contains(p) && !((Object) p instanceof ViewCompareMergeProperty))
					aprops.add(p);
			}

			// Adds properties taking part in the property merge that were not requested, except
			// server-calculated ones.
			if (diff != null && diff.isPropertyMerge()) {
				Property[] props = (Property[]) type.getProperties().toArray(new Property[0]);
				for (Property p : props) {
					// include the non-server calculated properties that take part in the property merge
					if (!aprops.contains(p) && !p.isServerCalculated()) {
						if (diff.isPropertyMergeFor(p))
							aprops.add(p);
					}
				}
			}
			// append the Merge properties at the bottom if present
			addProperty(aprops, type, "VCMMergeStatus");
			// VCMMergeStatus is added even without a difference; the other four are added only
			// with one.
			if (diff != null) {
				addProperty(aprops, type, "VCMDifferenceType");
				addProperty(aprops, type, "VCMMergeAction");
				addProperty(aprops, type, "VCMDefaultAction");
				addProperty(aprops, type, "VCMIsActionOverridden");
			}
			return aprops.toArray(new Object[aprops.size()]);
    	}
		return properties;
    }

    /**
     * Runs once after each setItem or setProperties. The flag is cleared before the requests.
     * Every real property row is loaded with one populate call per side, so later cells read
     * cached values instead of asking per cell.
     */
    private void checkPropertyValues() {
    	if (m_bNeedsPropertyValues) {
    		m_bNeedsPropertyValues = false;

			if (m_diff != null) {
				ArrayList<Property> list = new ArrayList<Property>();
				for (Object o : m_props) {
					if (o instanceof Property && !(o instanceof ViewCompareMergeProperty))
						list.add((Property) o);
				}
    			if (list.size() > 0) {
    				Property[] props = list.toArray(new Property[list.size()]);
    				Item source = m_diff.getSourceItemForCompare();
    				if (source != null) {
    					source.getCache().populate(new PropertyCollection(props));
    				}
    				Item target = m_diff.getTargetItemForCompare();
    				if (target != null) {
    					target.getCache().populate(new PropertyCollection(props));
    				}
    			}
			}
    	}
    }

    // --- Impl. ----------------------------------------------------------------------------------

    /**
     * The {@link ITableColumn} implementor for a
     * {@link VCMItemDetailsTableModel}.
     */
    public class VCMDetailsColumn implements ITableColumn {

        private int m_column;

        VCMDetailsColumn(int column) {
            m_column = column;
        }

        /**
         * {@inheritDoc}
     * @see com.borland.cylavan.gui.model.ITableColumn#getColumnDisplayName()
         */
        @Override
        public String getColumnDisplayName() {
            switch (m_column) {
            case 0: return Res.getString(Res.VCM_DETAILS_PROPERTY_COLUMN);
            case 1: return Res.getString(Res.VCM_DETAILS_SOURCE_COLUMN);
            case 2: return Res.getString(Res.VCM_DETAILS_TARGET_COLUMN);
            case 3: return Res.getString(Res.VCM_DETAILS_MERGED_COLUMN);
            }
            return EMPTY_STRING;
        }

        /* (non-Javadoc)
         * @see com.borland.cylavan.gui.model.ITableColumn#getDisplayValue(java.lang.Object)
         */
        @Override
        public String getDisplayValue(Object src)
        {
        	String val = EMPTY_STRING;

			if (hasData()) {
		        if (src instanceof Property) {
		    		Property prop = (Property) src;

				    // show the attachment names in place of the attachment ids
	    			if (prop.getName().equals("AttachmentIDs")) //$NON-NLS-1$
					    prop = prop.getType().getProperties().find("AttachmentNames"); //$NON-NLS-1$

				    // Calculate value
	    	        if (m_column == 0 )
	    	        	val = prop.getDisplayName();
	    	        else
	    	        {
			            final ItemDifference diff;

	                    if ((diff = getDifference()) != null)
	                    {
                            // merged item
	                        if (m_column == 3)
	                        {
	                            // The Merged column shows the unresolved marker while this
	                            // property's merge is unresolved; otherwise it shows the merged
	                            // item's value.
	                            Item item = diff.getMergedItem();
				    			if (diff != null)
				    				val = diff.isUnresolvedPropertyMergeFor((Property)src) ? Res.getString(Res.VCM_UNRESOLVED) : SDKDisplayNames.getDisplayValue(item, prop);
	                        }
	                        else {
		                        // VCM properties stay blank in the Source and Target columns.
		                        if (!((Object) prop instanceof ViewCompareMergeProperty)) {

			                        // spend some time doing server requests only if needed
		                        	checkPropertyValues();

									// source or target property
									Item item = m_column == 1 ? diff.getSourceItemForCompare() : diff.getTargetItemForCompare();

				    				if (item != null)
	                                {
	                                	val = SDKDisplayNames.getDisplayValue(item, prop);
	                                }
		                        }
	                        }
	                    }
	                    else if (m_column == 3) {
					    	val = SDKDisplayNames.getDisplayValue(m_item, prop);
	                    }
	    	        }

	    	        // replace newlines with commas for multi-line display
	    	        int last = 0;
	    	        int idx;
	    	        if ((idx = val.indexOf(VCMItemDetailsTableModel.this.NEWLINE)) >= 0) {
	    	        	StringBuffer sb = new StringBuffer();
	    	        	do {
	    	        		sb.append(val.substring(last, idx));
		    	        	sb.append(VCMItemDetailsTableModel.this.SEPARATOR);
		    	        	last = idx + 1;
	    	        	}
	    	        	while ( (idx = val.indexOf(VCMItemDetailsTableModel.this.NEWLINE, last)) >= 0);
	    	        	sb.append(val.substring(last));
	    	        	val = sb.toString();
	    	        }
				}
				else if (src instanceof FileContentProperty)
					val = ((FileContentProperty)src).getDisplayValue(m_column);
			}
			return val;
        }


    	/* (non-Javadoc)
         * @see com.borland.cylavan.gui.model.ITableColumn#getHorizontalAlignment()
         */
        @Override
        public HAlign getHorizontalAlignment()
        {
            return HAlign.LEADING;
        }

        /* (non-Javadoc)
         * @see com.borland.cylavan.gui.model.ITableColumn#getIcon(java.lang.Object)
         */
        @Override
        public IconInfo getIcon(Object obj)
        {
            return null;
        }

        /* (non-Javadoc)
         * @see com.borland.cylavan.gui.model.ITableColumn#isBold(java.lang.Object)
         */
        @Override
        public boolean isBold(Object obj)
        {
        	if (obj instanceof FileContentProperty)
        		return ((FileContentProperty)obj).isBold();

        	// Only Property and file content rows can be bold.
        	return (obj instanceof Property && VCMItemDetailsTableModel.this.isBold(obj));
        }
    }
}
