/*
 * Table model that lists a task's dependencies in six fixed columns. The columns show the other
 * task's number, status, name and constraint, the dependency's lag time and the other task's
 * unique ID. setData supplies the owning task and a Vector of TaskDependency rows, and m_isPre
 * chooses whether the other task is the dependency's predecessor or its task. Every column finds
 * that task through getDepTask, which scans the tasks of the owning task's type in its parent
 * folder for each cell. A row that is not a TaskDependency, or whose task is not found, shows
 * blank cells.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.Item;
import com.cylavan.Task;
import com.cylavan.TaskDependency;

import java.util.Vector;

public class TaskDependencyTableModel implements ITableModel
{
    private static final String EMPTY = "";

    private Vector m_data = new Vector();
    private ITableColumn[] m_cols = null;


    /**
     * True makes getDepTask look up each dependency's predecessor ID; false makes it look up the
     * dependency's task ID.
     */
    private boolean m_isPre = true;

    private Task m_task = null;

    public TaskDependencyTableModel()
    {
        setupColumns();
    }

    /**
     * The vector is assigned directly as the row source. m_task must be non-null before any cell
     * is drawn, because getDepTask reads its parent folder.
     */
    public void setData(Task task, Vector data)
    {
        m_task = task;
        m_data = data; // data are task dependencies
    }

    public int getColumnCount()
    {
        // Fixed count that matches the six entries built in setupColumns.
        return 6;
    }

    public int getRowCount()
    {
        // A null data vector counts as zero rows.
        if (m_data == null)
            return 0;
        return m_data.size();
    }

    public Object getRowObject(int row)
    {
        // Rows are read straight from the vector; an index outside 0..size-1 makes
        // Vector.elementAt throw ArrayIndexOutOfBoundsException.
        return m_data.elementAt(row);
    }

    public ITableColumn getTableColumn(int col)
    {
        return m_cols[col];
    }

    private void setupColumns()
    {
        // All six columns are leading-aligned, have no icon and are never bold; they differ only
        // in header resource key and cell text.
        m_cols = new ITableColumn[6];
        m_cols[0] =
                new ITableColumn()
                {
                    public String getColumnDisplayName()
                    {
                        return Res.getString(Res.TASK_ID_COLUMN_NAME);
                    }

                    public HAlign getHorizontalAlignment()
                    {
                        return HAlign.LEADING;
                    }

                    public IconInfo getIcon(Object o)
                    {
                        return null;
                    }

                    public String getDisplayValue(Object src)
                    {
                        // Blank for any other row type and for a dependency whose task is not in
                        // the folder.
                        if (!(src instanceof TaskDependency)) return EMPTY;
                        Task depTask = getDepTask((TaskDependency) src);
                        if (depTask == null) return EMPTY;
                        return Integer.toString(depTask.getNumber());
                    }

                    public boolean isBold(Object o)
                    {
                        return false;
                    }
                };
        m_cols[1] =
                new ITableColumn()
                {
                    public String getColumnDisplayName()
                    {
                        return Res.getString(Res.CURRENT_STATUS_COLUMN_NAME);
                    }

                    public HAlign getHorizontalAlignment()
                    {
                        return HAlign.LEADING;
                    }

                    public IconInfo getIcon(Object o)
                    {
                        return null;
                    }

                    public String getDisplayValue(Object src)
                    {
                        if (!(src instanceof TaskDependency)) return EMPTY;
                        Task depTask = getDepTask((TaskDependency) src);
                        if (depTask == null) return EMPTY;

                        // The task's status ID is mapped to its display name through the STATUS
                        // property's enum values.
                        return depTask.getProperties().STATUS.getEnumDisplayName(depTask.getStatus().getID());
                    }

                    public boolean isBold(Object o)
                    {
                        return false;
                    }
                };
        m_cols[2] =
                new ITableColumn()
                {
                    public String getColumnDisplayName()
                    {
                        return Res.getString(Res.NAME_COLUMN_NAME);
                    }

                    public HAlign getHorizontalAlignment()
                    {
                        return HAlign.LEADING;
                    }

                    public IconInfo getIcon(Object o)
                    {
                        return null;
                    }

                    public String getDisplayValue(Object src)
                    {
                        if (!(src instanceof TaskDependency)) return EMPTY;
                        Task depTask = getDepTask((TaskDependency) src);
                        if (depTask == null) return EMPTY;

                        return depTask.getName();
                    }

                    public boolean isBold(Object o)
                    {
                        return false;
                    }
                };
        m_cols[3] =
                new ITableColumn()
                {
                    public String getColumnDisplayName()
                    {
                        return Res.getString(Res.CONSTRAINT_TYPE_COLUMN_NAME);
                    }

                    public HAlign getHorizontalAlignment()
                    {
                        return HAlign.LEADING;
                    }

                    public IconInfo getIcon(Object o)
                    {
                        return null;
                    }

                    public String getDisplayValue(Object src)
                    {
                        if (!(src instanceof TaskDependency)) return EMPTY;
                        Task depTask = getDepTask((TaskDependency) src);
                        if (depTask == null) return EMPTY;

                        // Same enum lookup, applied to the constraint ID through the CONSTRAINT
                        // property.
                        return depTask.getProperties().CONSTRAINT.getEnumDisplayName(depTask.getConstraint().getID());
                    }

                    public boolean isBold(Object o)
                    {
                        return false;
                    }
                };
        m_cols[4] =
                new ITableColumn()
                {
                    public String getColumnDisplayName()
                    {
                        return Res.getString(Res.LAG_TIME_COLUMN_NAME);
                    }

                    public HAlign getHorizontalAlignment()
                    {
                        return HAlign.LEADING;
                    }

                    public IconInfo getIcon(Object o)
                    {
                        return null;
                    }

                    public String getDisplayValue(Object src)
                    {
                        if (!(src instanceof TaskDependency)) return EMPTY;
                        Task depTask = getDepTask((TaskDependency) src);
                        if (depTask == null) return EMPTY;

                        // The lag comes from the dependency itself rather than from the resolved
                        // task, yet the cell is still blank when that task cannot be found.
                        return Integer.toString( ((TaskDependency) src).getLagTime());
                    }

                    public boolean isBold(Object o)
                    {
                        return false;
                    }
                };
        m_cols[5] =
                new ITableColumn()
                {
                    public String getColumnDisplayName()
                    {
                        return Res.getString(Res.PROJECT_UNIQUE_ID_COLUMN_NAME);
                    }

                    public HAlign getHorizontalAlignment()
                    {
                        return HAlign.LEADING;
                    }

                    public IconInfo getIcon(Object o)
                    {
                        return null;
                    }

                    public String getDisplayValue(Object src)
                    {
                        if (!(src instanceof TaskDependency)) return EMPTY;
                        Task depTask = getDepTask((TaskDependency) src);
                        if (depTask == null) return EMPTY;

                        return Integer.toString(depTask.getUniqueID());
                    }

                    public boolean isBold(Object o)
                    {
                        return false;
                    }
                };
    }

    /**
     * Takes effect on the next cell drawn, since getDepTask reads the flag on every call.
     */
    public void setIsPre(boolean isPre)
    {
        m_isPre = isPre;
    }

    public boolean getIsPre()
    {
        return m_isPre;
    }

    private Task getDepTask(TaskDependency dep)
    {
        // Lists the tasks of the same type in the owning task's parent folder on each call, so
        // every cell drawn repeats this listing.
        Item[] items = (Item[]) m_task.getParentFolder().getItems((Task.Type) m_task.getType()).toArray(new Item[0]);
        // Example: with m_isPre true and a dependency whose predecessor ID is 42, the task whose
        // object ID is 42 is returned.
        int depID = m_isPre ? dep.getPredecessorID() : dep.getTaskID();
        Task depTask = null;
        for (int i = 0; i < items.length; i++)
        {
            Task t = (Task) items[i];
            // Matches on the object ID, not the task number or unique ID shown in the columns. The
            // first match wins, and null means none was found.
            if (t.getObjectID() == depID)
            {
                depTask = t;
                break;
            }
        }
        return depTask;
    }

}
