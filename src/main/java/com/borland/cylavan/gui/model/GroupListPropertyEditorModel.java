/*
 * Combo editor model for group-list properties: the choices are the codes of the server's active
 * groups, each shown by its group name with no icon. setProperty throws IllegalArgumentException
 * for any other kind of property. The no-argument constructor leaves m_prop null, so setProperty
 * must run before the value methods.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.Group;
import com.cylavan.ObjectArrayProperty;
import com.cylavan.Property;

public class GroupListPropertyEditorModel
        extends ComboPropertyEditorModel
{
    private static final String PROP_NOT_ENUM_EXCEPTION = "property is not of type Group List: ";
    private ObjectArrayProperty m_prop;

    public GroupListPropertyEditorModel()
    {

    }

    public GroupListPropertyEditorModel(Property prop, int[] excluded)
    {
        super(excluded, true);
        setProperty(prop);
    }

    private void validate(Property prop)
    {
        if (SDKTypeUtils.isGroupListProperty(prop) == false)
        {
            throw new IllegalArgumentException(PROP_NOT_ENUM_EXCEPTION + prop.getName());
        }
    }

    public void setProperty(Property prop)
    {
        validate(prop);
        m_prop = (ObjectArrayProperty)prop;
    }

    public Property getProperty()
    {
        return m_prop;
    }

    public int[] getAllPossibleValues()
    {
        Group[] allValues = m_prop.getServer().getActiveGroups();
        return SDKTypeUtils.getCodes(allValues);
    }

    public IconInfo getValueIcon(int enumValue)
    {
        return null;
    }

    protected String getValueDisplay(int value)
    {
        Group group = m_prop.getServer().findGroup(value);
        return group.getName();
    }
}
