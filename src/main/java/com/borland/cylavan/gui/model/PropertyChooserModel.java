package com.borland.cylavan.gui.model;

import com.cylavan.Filter;
import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.viewcomparemerge.ViewCompareMergeProperty;

import java.util.Vector;

/**
 * Chooses among a type's properties. View compare/merge properties are hidden unless isVCM is set.
 */
public class PropertyChooserModel extends AbstractListChooserModel
{

/**
 * Initializes the chooser model from the properties of a type.
 * @param t the type whose properties will go in this model
 */
public void initFromType(Type t)
{
    initFromType(t, false);
}

/**
 * Initializes the chooser model from the properties of a type.
 * @param t the type whose properties will go in this model
 * @param isVCM flag indicating whether or not the model is destin
 *            to be used by a VCM editor
 */
public void initFromType(Type t, boolean isVCM)
{
    // get all of the properties of the type 
    Property[] props = (Property[])t.getProperties().toArray(new Property[0]); 
    
    // if we aren't in VCM mode then remove all of the VCM-related properties
    if (!isVCM)
    {
        // create a vector into which we will place only non-VCM properties
        Vector v = new Vector();
        
        // copy over all non-VCM properties
        for (int i = 0; i < props.length; i++)
        {
            Property p = props[i];
            // View compare/merge properties are dropped so a non-VCM editor cannot offer them.
            if (!(p instanceof ViewCompareMergeProperty))
            {
                v.add(p);
            }
        }
        
        // replace the original properties array with just the non-VCM ones
        props = new Property[v.size()];
        v.toArray(props);
    }
    
    // set up the model
    initFromArray(props);
}

/**
 * Initializes the PropertyChooserModel from the given query.
 * Go through and get all properties from the type of the query.
 * @param f the query to init selections from
 */
public void initFromFilter(Filter f)
{
    initFromFilter(f, false);
}

/**
 * Initializes the PropertyChooserModel from the given query.
 * Go through and get all properties from the type of the query.
 * @param f the query to init selections from
 * @param isVCM flag indicating whether or not the model is destin
 *            to be used by a VCM editor
 */
public void initFromFilter(Filter f, boolean isVCM)
{
    Type type = f.getType();
    initFromType(type, isVCM);

    // Preselects the filter's current columns, skipping VCM columns unless isVCM. Columns whose
    // property ID is unknown to the type are also skipped.
    for (int i = 0; i < f.getColumns().length; i++)
    {
        Property p = f.getColumns()[i].getProperty();
        if (!isVCM && p instanceof ViewCompareMergeProperty)
        {
            continue;
        }
        else
        {
            int id = f.getColumns()[i].getProperty().getID();
            if (type.getProperties().find(id) != null)
            {
                // The type's own Property instance is selected, found by ID, not the column's
                // instance.
                this.addToSelection(type.getProperties().find(id));
            }
        }
    }
}

/**
 * Replaces the filter's columns with the selection, in selection order. A column keeps its old
 * pixel width when its property ID was already present.
 */
public void updateFilter(Filter f)
{
    Filter.Column[] oldCols = f.getColumns();
    Property[] res = getSelectedProperties();
    Filter.Column[] set = new Filter.Column[res.length];
    for (int j = 0; j < res.length; j++)
    {
        int id = res[j].getID();
        set[j] = new Filter.Column(res[j], getWidth(id, oldCols));
    }
    f.setColumns(set);
}

private int getWidth(int id, Filter.Column[] columns)
{
    // Width in pixels for a property that had no column before.
    int defaultWidth = 80;
    for (int i = 0; i < columns.length; i++)
    {
        if (columns[i].getProperty().getID() == id)
        {
            return columns[i].getPixelWidth();
        }
    }
    return defaultWidth;
}

/**
 * Get the properties currently selected.
 * @return the list of selected Properties.
 */
public Property[] getSelectedProperties()
{
    Object[] selected = getSelected();
    Property[] props = new Property[selected.length];

    for (int i = 0; i < selected.length; i++)
    {
        // Assumes the chooser holds only Property objects, as initFromType provides.
        props[i] = (Property) selected[i];
    }
    return props;
}

// overridden from AbstractListChooserModel
public boolean supportsAdvanced()
{
    return true;
}

// overridden from AbstractListChooserModel
protected boolean isAdvanced(Object o)
{
    // Anything that is not a Property is never treated as advanced.
    if (o != null && o instanceof Property)
        return ((Property) o).isAdvanced();
    else
        return false;
}

// overridden from AbstractListChooserModel
protected StringView getStringView()
{
    return new StringView()
    {
        public String getText(Object o)
        {
            // Expects a Property; any other object throws ClassCastException.
            return ((Property) o).getDisplayName();
        }
    };
}

}
