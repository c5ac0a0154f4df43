/*
 * Combo editor model that offers a server's active groups as IDs sorted by group name, and shows
 * each ID as that group's name. getAllPossibleValues queries the server on every call, so a server
 * must be supplied through setServer or a Server constructor first. The value -1 marks a blank
 * entry, which getValueDisplay shows as an empty string.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Group;
import com.cylavan.Server;

public class GroupPropertyEditorModel extends ComboPropertyEditorModel
{
    private static final String EMPTY_STRING = ""; //$NON-NLS-1$

    /**
     * This constructor leaves the server null until setServer is called.
     */
    public GroupPropertyEditorModel()
    {
    }

    /**
     * Initialize the group editor with the given server and initial value.
     * The editor will not be sorted.
     */
    public GroupPropertyEditorModel(Server server, int initialValue)
    {
        super(initialValue, false);
        m_server = server;
    }

    public GroupPropertyEditorModel(Server server, int initialValue, boolean sort)
    {
        super(initialValue, sort);
        m_server = server;
    }

    public GroupPropertyEditorModel(Server server, int initialValue, boolean sort, boolean showInitialValue)
    {
        super(initialValue, sort);
        m_server = server;
        m_showInitialValue = showInitialValue;
    }

    public void setServer(Server server)
    {
        m_server = server;
    }

    public int[] getAllPossibleValues()
    {
        Group[] validGroups = m_server.getActiveGroups();
        int cnt = validGroups.length;
        // Sorting the groups by name before their IDs are copied makes the returned ID order
        // follow the names.
        L10N.sort(validGroups, new StringView()
            {
                public String getText(Object o) { return ((Group)o).getName(); }
            });

        int offset = 0;
        int[] result;
        // A blank leader shifts every ID one place to the right, so three groups give [-1, id0,
        // id1, id2].
        if (m_showInitialValue)
        {
            result = new int[ cnt+1 ];
            result[0] = -1;  // set first array element to indicate blank leader
            offset = 1;      // indicate that our remaining usages must be offset by one
        }
        else
        {
            result = new int[ cnt ];
            offset = 0;
        }

        // copy the remaining IDs
        for (int i=0; i < cnt; i++)
        {
            result[i + offset] = validGroups[i].getID();
        }
        if (m_showInitialValue)
        {
            // The list is passed to the superclass's addIfNeeded together with the initial value.
            return addIfNeeded(result, getInitialValue());
        }
        return result;
    }

    protected String getValueDisplay(int value)
    {
        if (value == -1)
        {
            return EMPTY_STRING;
        }
        Group group = m_server.findGroup(value);
        if (group != null)
        {
            return group.getName();
        }
        // An ID the server cannot resolve is shown through a formatted resource string that
        // contains the number.
        return Res.formatKey(Res.GROUP_PROPERTY_EDITOR_VALUE_DISPLAY, new Object[] { new Integer(value) });
    }

    private Server m_server = null;
    /**
     * Only the four-argument constructor can clear this flag, so the other constructors keep the
     * blank leader.
     */
    private boolean m_showInitialValue = true;
}
