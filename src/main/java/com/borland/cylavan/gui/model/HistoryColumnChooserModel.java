/*
 * List chooser for history table columns that supports hiding advanced ones. An IHistoryColumn
 * supplies its own advanced flag and display name; any other object counts as not advanced and
 * shows empty text.
 */
package com.borland.cylavan.gui.model;

public class HistoryColumnChooserModel extends AbstractListChooserModel
{
    public boolean supportsAdvanced()
    {
        return true;
    }
    protected boolean isAdvanced(Object o)
    {
        if (o instanceof IHistoryColumn)
        {
            return ((IHistoryColumn) o).isAdvanced();
        }
        return false;
    }
    protected StringView getStringView()
    {
        return new StringView()
        {
            public String getText(Object o)
            {
                if (o instanceof IHistoryColumn)
                {
                    return ((IHistoryColumn) o).getColumnDisplayName();
                }
                return ""; //$NON-NLS-1$
            }
        };
    }

    /**
     * Loads every column as a choice, then adds each showing column to the selection in array
     * order; showing must not be null.
     */
    public void init(IHistoryColumn[] all, IHistoryColumn[] showing)
    {
        initFromArray(all);
        for (int i=0; i < showing.length; i++) addToSelection(showing[i]);
    }

}
