package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.Label;
import com.cylavan.PromotionModel;
import com.cylavan.PromotionState;
import com.cylavan.Server;
import com.cylavan.Type;
import com.cylavan.View;

import java.util.Vector;

/**
 * A promotion state table model.
 */
public class PromotionStateModel implements ITableModel
{
private static final String EMPTY = "";  // Empty string

/**
 * The parent view.
 */
private View m_view = null;
/**
 * The promotion states.
 */
private Vector m_states = null;
/**
 * The cached labels.
 */
private Label[] m_cachedLabels = null;
/**
 * The PromotionModel.
 */
private PromotionModel m_model = null;

// The columns of the table
private ITableColumn[] m_columns;

/**
 * Creates a new PromotionStateModel.
 */
public PromotionStateModel()
{
    m_states = new Vector();
    createColumns();
}

/**
 * Set the parent view of the promotion states.
 * @param view the parent view
 */
public void setView(View view)
{
    m_view = view;
    // Labels are cached once per setView. getLabelName, getViewLabels and getLabel read only this
    // cache.
    m_cachedLabels = SDKDisplayNames.getSortedViewLabels(m_view, 2);

    // The promotion model is refreshed before it is fetched, so the cached states reflect the
    // server.
    m_view.refreshPromotionModel();
    m_model = m_view.getPromotionModel();
    // Replaces m_states, which discards any local edits not yet sent by updateModel.
    initModel();
}

    /*
 * Get the parent view of the promotion states.
 * @return the parent view
 */
public View getView()
{
    return m_view;
}

    /*
 * For a given promotion state return the string
 * representation.
 * @param state the promotion state
 * @return the formated promotion state
 */
public String formatPromotionState(PromotionState state)
{
    return state.getName();
}

/**
 * Set the promotion state at the given index. If the
 * given index is invalid this method returns immediately.
 * @param index the index of the promotionstate
 */
public void setPromotionStateAt(PromotionState state, int index)
{
    // An out-of-range index is ignored silently.
    if ((index >= 0) && (index < getRowCount()))
    {
        m_states.setElementAt(state, index);
    }
}

/**
 * Get the promotion state at the given index. Returns
 * null if index is invalid, PromotionState at index
 * is null, or object at that index is not a PromotionState.
 * @param index the index of the promotionstate
 * @return the PromotionState
 */
public PromotionState getPromotionStateAt(int index)
{
    Object row = this.getRowObject(index);
    if ((row != null) && (row instanceof PromotionState))
    {
        return (PromotionState)row;
    }

    return null;
}

/**
 * Remove the promotion state at the given index. If the
 * given index is invalid this method returns immediately.
 * @param index the index of the promotionstate
 */
public void removePromotionStateAt(int index)
{
    if ((index >= 0) && (index < getRowCount()))
    {
        m_states.removeElementAt(index);
    }
}

/**
 * Move the promotion state at the index up or down one row.
 * A moving down move will throw index out of bounds if they try to
 * move down the last promotionstate.
 * @param index the index of the promotionstate
 * @param up if true move up, otherwise move down
 */
public void movePromotionState(int index, boolean up)
{
    // There is no bounds check. Moving row 0 up reads element -1, and moving the last row down
    // reads past the end; both throw.
    int offset = (up) ? -1 : 1;

    // Swaps the two rows in place; the row count is unchanged.
    Object neighbour = m_states.elementAt(index + offset);
    m_states.setElementAt(m_states.elementAt(index), index + offset);
    m_states.setElementAt(neighbour, index);
}

/**
 * Create a new promotion state. Validate the modifications
 * pluse verify that the name is a valid.
 * @param name the new promotions state name
 * @param des the new promotions state description
 * @param label the view label or the current promotion state string
 * @param handler the error handler
 * @return the newly created PromotionState, if null an error
 * occured creating the new promotion state.
 */
public PromotionState createPromotionState(String name,
                                           String des,
                                           Object label,
                                           ErrorHandler handler)
{
    // The new state is bound to m_model but is not sent to the server until updateModel.
    PromotionState state = new com.cylavan.PromotionState(m_model);
    // Index -1 matches no row, so the duplicate check compares the name against every existing
    // state.
    boolean ret = modifyPromotionState(state, -1, name, des, label, handler);
    if (ret == true)
    {
        // New states go to the top of the list, and only after validation passes.
        m_states.insertElementAt(state, 0);
        return state;
    }

    return null;
}

/**
 * Modify an existing promotion state entry. Validate the modifications
 * pluse verify that the name is valid.
 * @param modstate the object being modified
 * @param index the index of the object being modified
 * @param name the new promotion state name
 * @param des the new promotion state description
 * @param label the view label or the current promotion state string
 * @param handler the error handler
 * @return true if modified, false otherwise.
 */
public boolean modifyPromotionState(PromotionState modstate, int index,
                                    String name, String des,
                                    Object label, ErrorHandler handler)
{
    // Name is required
    if (name.equals(EMPTY))
    {
        // name must not be null. Only the exact empty string is rejected; a name of spaces passes.
        handler.handleMessage(null,
                              Res.getString(Res.PROMOTION_NAME_REQUIRED_ERROR_MSG),
                              null,
                              0,
                              0,
                              ErrorHandler.ERROR);
        return false;
    }

    // Make sure promotion state does not already exist.
    if (m_states != null)
    {
        for (int i = 0; i < m_states.size(); i++)
        {
            // Assumes every element of m_states is a PromotionState.
            PromotionState state = (PromotionState)m_states.elementAt(i);
            // The comparison ignores case, so "Beta" clashes with "beta". The row being modified
            // is skipped so it can keep its own name.
            if ((name.equalsIgnoreCase(state.getName())) && (index != i))
            {
                handler.handleMessage(null,
                                      Res.getString(Res.PROMOTION_NAME_USED_ERROR_MSG),
                                      null,
                                      0,
                                      0,
                                      ErrorHandler.ERROR);
                return false;
            }
        }
    }

    // -2 marks a label that is neither a Label nor the current-state string.
    int id = -2;

    // Make sure there is a label
    if (label == null)
    {
        handler.handleMessage(null,
                              Res.getString(Res.PROMOTION_LABEL_ERROR_MSG),
                              null,
                              0,
                              0,
                              ErrorHandler.ERROR);
        return false;
    }

    // Extract the id if Label given
    if (label instanceof com.cylavan.Label)
    {
        id = ((Label)label).getID();
    }
    // Or the current promotion state
    else if ((label instanceof String) && (((String)label).equals(Res.getString(Res.CURRENT_PROMOTION_STATE))))
    {
        // -1 stands for the current promotion state and is passed to findLabel like a real label
        // ID.
        id = -1;
    }

    // NO_VALUE_SET
    if (id == -2)
    {
        // An unrecognized label object is rejected without a message. Up to here modstate is
        // untouched, so every rejection leaves it unchanged.
        return false;
    }

    // Set everything else
    modstate.setName(name);
    modstate.setDescription(des);
    // The label is resolved through the state's own model view, not through m_view.
    modstate.setLabel(modstate.getPromotionModel().getView().findLabel(id));
    return true;
}


/**
 * For a given label return the label name.
 * @return the name of the label
 */
public String getLabelName(Label label)
{
    // Null means the current promotion state
    if (label == null)
    {
        // A state with no label follows the current promotion state.
        return Res.getString(Res.CURRENT_PROMOTION_STATE);
    }

    int labelID = label.getID();

    // Check to see if view label
    if (m_cachedLabels != null)
    {
        for (int i = 0; i < m_cachedLabels.length; i++)
        {
            if (m_cachedLabels[i].getID() == labelID)
            {
                return m_cachedLabels[i].getName();
            }
        }

        // Not a view label
        Server s = m_view.getServer();
        // A label outside the view cache is resolved by ID through the server's label catalog.
        // This is tried only if setView has filled the cache.
        Type t = s.getTypes().LABEL;
        // Refreshing the ID first makes the catalog load this label before it is read.
        t.getCatalog().refreshIDs(new int[] { labelID });
        Object des = t.getCatalog().getPrimaryDescriptor(labelID);
        if (des != null)
        {
            return (String)des;
        }
    }

    // Returned when the label is found nowhere or setView was never called.
    return EMPTY;
}


/**
 * Get the view labels. These are the ones that can be used
 * in a promotion model.
 * @return a vector of view labels
 */
public Vector getViewLabels()
{
    // The list mixes types: a String first, then Label objects. modifyPromotionState accepts
    // either kind.
    Vector vLabels = new Vector();

    // Add a default value
    vLabels.addElement(Res.getString(Res.CURRENT_PROMOTION_STATE));

    // Grab the view labels
    if (m_cachedLabels != null)
    {
        for (int i = 0; i < m_cachedLabels.length; i++)
        {
            // Only view labels can be used in a promotion model.
            if (m_cachedLabels[i].isViewLabel())
            {
                vLabels.addElement(m_cachedLabels[i]);
            }
        }
    }

    return vLabels;
}

/**
 * Get the cached label with the given id.
 * @param labelID the label's id
 * @return the label
 */
public Label getLabel(int labelID)
{
    if (m_cachedLabels != null)
    {
        for (int i = 0; i < m_cachedLabels.length; i++)
        {
            if (m_cachedLabels[i].getID() == labelID)
            {
                return m_cachedLabels[i];
            }
        }
    }

    return null;
}


/**
 * Update the promotion model.
 * @param handler the error handler
 * @return true one success, otherwise false
 */
public boolean updateModel(ErrorHandler handler)
{
    try
    {
        // Set the PromotionStates
        PromotionState[] states = new PromotionState[m_states.size()];
        m_states.copyInto(states);
        // The local row order replaces the server's order of states.
        m_model.setPromotionStates(states);
        m_model.update();

        // Re-init cache
        initModel();
        return true;
    }
    catch (Exception e)
    {
        // On failure, initModel is skipped, so local edits remain for another attempt.
        handler.handleError(null, null, e, null, null, 0, 0, ErrorHandler.ERROR);
        return false;
    }
}

/**
 * Re-initialize the model.
 */
public void resetModel()
{
    // Re-init cache
    m_view.refreshPromotionModel();
    m_model = m_view.getPromotionModel();
    initModel();
}

/**
 * Initialize the model.
 * This included populating the cached stroage.
 */
private void initModel()
{
    // Cache promotion states
    m_states = new Vector();
    // m_model must already be set by setView, or this throws.
    PromotionState[] states = m_model.getPromotionStates();
    for (int i = 0; i < states.length; i++)
    {
        m_states.addElement(states[i]);
    }
}

/*
 *  Methods required by ITableModel
 */

/**
 * Get the row count of the table.
 * @return the row count
 */
public int getRowCount()
{
    if (m_states == null)
    {
        return 0;
    }

    return m_states.size();
}


/**
 * Get the column count of the table.
 * Always 2.
 * @return the column count
 */
public int getColumnCount()
{
    return 2;
}


/**
 * Returns the column of the table model
 * with the given index.
 *
 * @param col the column id
 * @return the column
 */
public ITableColumn getTableColumn(int col)
{
    // col is not checked. 0 is the state column and 1 is the label column.
    return m_columns[col];
}

/**
 * Returns the promotion state for the given row,
 * or null if the row is not valid.
 * @param row the row index
 * @return the promotion state for the row
 */
public Object getRowObject(int row)
{
    // Check if row is valid
    if ((m_states == null) || (row < 0) || (row >= getRowCount()))
    {
        return null;
    }

    return m_states.elementAt(row);
}


/**
 * Create the columns for this model.
 */
private void createColumns()
{
    m_columns = new ITableColumn[2];

    m_columns[0] = new ITableColumn()
    {
        public String getDisplayValue(Object rowObject)
        {
            if((rowObject!=null)&&(rowObject instanceof com.cylavan.PromotionState))
            {
                return formatPromotionState((PromotionState)rowObject);
            }
            return EMPTY;
        }

        public String getColumnDisplayName()
        {
            return Res.getString(Res.STATE_COLUMN_NAME);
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
    m_columns[1] = new ITableColumn()
    {
        public String getDisplayValue(Object rowObject)
        {
            if((rowObject!=null)&&(rowObject instanceof com.cylavan.PromotionState))
            {
                PromotionState p = (PromotionState)rowObject;
                // A null label displays as the current promotion state.
                return getLabelName(p.getLabel());
            }
            return EMPTY;
        }

        public String getColumnDisplayName()
        {
            return Res.getString(Res.VIEW_LABEL_COLUMN_NAME);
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
}
