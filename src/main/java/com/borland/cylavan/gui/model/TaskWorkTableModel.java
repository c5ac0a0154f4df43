/*
 * Serves a task's work records to a five-column table and answers summary questions about them.
 * The list given to setWorkRecords is held by reference, so the add, insert and remove methods
 * change that same list, and the row methods read it by index. The columns are anonymous
 * ITableColumn objects built once in the constructor. getTableColumn indexes that array, so
 * getColumnCount must stay equal to its length. The totals and the earliest date are computed by
 * walking the whole list on every call.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.Server;
import com.cylavan.WorkRecord;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;

/**
 * Manages data transfer for the Work panel.
 */
public class TaskWorkTableModel implements ITableModel
{

  // The empty col value returned by cols
  private static final String EMPTY = "";

  // The list of work records belonging to the task being modified
  private ObjectList m_work = new ObjectList();

  // The server to lookup the names in the system
  private Server m_server = null;

  private ITableColumn[] m_cols = null;

  /**
   * Default constructor
   */
  public TaskWorkTableModel()
  {
    setupColumns();
  }

  /**
   * Stores the caller's list itself rather than a copy, so later changes made through either
   * reference are seen by the other.
   */
  public void setWorkRecords( ObjectList work )
  {
    m_work = work;
  }

  /**
   * Returns all work records.
   * @return List of all WorkRecords
   */
  public WorkRecord[] getAllRecords()
  {
    // Sizes the array to the current record count, so that toArray fills it in list order.
    WorkRecord[] recs = new WorkRecord[m_work.size()];
    m_work.toArray( recs );
    return( recs );
  }

  /**
   * spot is a list index, and rows and records share the same index.
   */
  public WorkRecord getWorkRecord( int spot )
  {
    return( (WorkRecord)m_work.get(spot) );
  }

  /**
   * Inserts at the given index, so a record can be placed at a chosen row rather than at the end.
   */
  public void addWorkAt( WorkRecord rec, int index )
  {
    m_work.insert( rec, index );
  }

  public void addWork( WorkRecord rec )
  {
    m_work.add( rec );
  }

  public void removeWork( WorkRecord rec )
  {
    m_work.remove( rec );
  }

  /**
   * Method to get the total hours worked from the work records.
   * @return String of total hours worked
   */
  public String totalWork()
  {
    // Sums the hours of each record's time worked. For example, records of 1.5 and 2.0 hours give
    // "3.5", and an empty list gives "0.0".
    double val = 0;
    for(int i=0;i<m_work.size();i++)
    {
      WorkRecord rec = (WorkRecord)m_work.get(i);
      val += rec.getTimeWorked().toHours();
    }
    return( Double.toString( val ) );
  }

  /**
   * Method to get the total hours worked from the work records.
   * @return Double of total hours worked
   */
  public Double totalHoursWorked()
  {
    // Computes the same sum as totalWork, but returns it boxed as a Double for callers that need a
    // number rather than text.
    double val = 0;
    for(int i=0;i<m_work.size();i++)
    {
      WorkRecord rec = (WorkRecord)m_work.get(i);
      val += rec.getTimeWorked().toHours();
    }
    return( new Double( val ) );
  }

  public Date earliestWork()
  {
    // With no records there is no date to compare, so a fixed date built from DateTime 0.0 is
    // returned instead of null.
    if( m_work.size() == 0 )
      return (new DateTime( 0.0 )).toDate();

    // Starts from the first record and takes each later date that is strictly before the current
    // one, so among equal dates the lowest-indexed record wins. For example, dates 10, 4 and 7
    // give 4.
    Date date = ((WorkRecord)m_work.get( 0 )).getDateWorkedOn();
    for( int i=1;i<m_work.size();i++ )
    {
      WorkRecord rec = (WorkRecord)m_work.get( i );
      Date next = rec.getDateWorkedOn();
      if( next.isBefore( date ) )
        date = next;
    }

    return date;
  }

  /**
   * @see com.borland.cylavan.gui.model.ITableModel#getColumnCount()
   */
  public int getColumnCount()
  {
    // Fixed at 5 to match the array built in setupColumns; changing one means changing the other.
    return 5;
  }

  /**
   * @see com.borland.cylavan.gui.model.ITableModel#getRowCount()
   */
  public int getRowCount()
  {
    // A null list counts as zero rows.
    if (m_work == null)
    {
        return 0;
    }
    return m_work.size();
  }

  /**
   * @see com.borland.cylavan.gui.model.ITableModel#getRowObject(int)
   */
  public Object getRowObject(int row)
  {
    return m_work.get( row );
  }

  /*
   * @see com.borland.cylavan.gui.model.ITableModel#getTableColumn(int)
   */
    public ITableColumn getTableColumn( int col )
    {
        return m_cols[col];
    }

    // Setup all columns
    private void setupColumns()
    {
        // The order of the columns here is their display order: user, date, hours, remaining hours
        // and comment.
        m_cols = new ITableColumn[ 5 ];
        m_cols[0] = new ITableColumn()
        {
            public String getColumnDisplayName()
            {
                return Res.getString( Res.USER_COLUMN_NAME );
            }
            public String getDisplayValue( Object src)
            {
                // Make sure the row is a work record
                if (!(src instanceof WorkRecord))
                {
                    // Any row that is not a WorkRecord shows as an empty cell, in this column and
                    // in every other, instead of failing the cast.
                    return EMPTY;
                }

                WorkRecord rec = (WorkRecord)src;
                // Shows the name of the user who performed the work.
                return rec.getWorkPerformedBy().getName();
            }
            public IconInfo getIcon( Object src)
            {
                return null;
            }
            public HAlign getHorizontalAlignment()
            {
                // All five columns are leading-aligned and not bold, and none has an icon.
                return HAlign.LEADING;
            }
            public boolean isBold(Object row)
            {
                return false;
            }
        };
        m_cols[1] = new ITableColumn()
        {
            public String getColumnDisplayName()
            {
                return Res.getString( Res.DATE_COLUMN_NAME );
            }
            public String getDisplayValue( Object src)
            {
                if (!(src instanceof WorkRecord))
                {
                    return EMPTY;
                }

                WorkRecord rec = (WorkRecord)src;
                // Formats the date the work was done in short display form.
                return SDKDisplayNames.getShortDateDisplay(rec.getDateWorkedOn());
            }
            public IconInfo getIcon( Object src)
            {
                return null;
            }
            public HAlign getHorizontalAlignment()
            {
                return HAlign.LEADING;
            }
            public boolean isBold(Object row)
            {
                return false;
            }
        };
        m_cols[2] = new ITableColumn()
        {
            public String getColumnDisplayName()
            {
                return Res.getString( Res.HOURS_COLUMN_NAME );
            }
            public String getDisplayValue( Object src)
            {
                if (!(src instanceof WorkRecord))
                {
                    return EMPTY;
                }

                WorkRecord rec = (WorkRecord)src;
              // Shows the hours as plain Double text, so that 2.5 becomes "2.5".
              return( Double.toString( rec.getTimeWorked().toHours() ) );
            }
            public IconInfo getIcon( Object src)
            {
                return null;
            }
            public HAlign getHorizontalAlignment()
            {
                return HAlign.LEADING;
            }
            public boolean isBold(Object row)
            {
                return false;
            }
        };
        m_cols[3] = new ITableColumn()
        {
            public String getColumnDisplayName()
            {
                return Res.getString( Res.REMAINING_HOURS_COLUMN_NAME );
            }
            public String getDisplayValue( Object src)
            {
                if (!(src instanceof WorkRecord))
                {
                    return EMPTY;
                }

                WorkRecord rec = (WorkRecord)src;
              // Remaining hours come from the record's own estimate of the time left, not from
              // subtracting the hours worked.
              return( Double.toString( rec.getEstimatedTimeRemaining().toHours() ) );
            }
            public IconInfo getIcon( Object src)
            {
                return null;
            }
            public HAlign getHorizontalAlignment()
            {
                return HAlign.LEADING;
            }
            public boolean isBold(Object row)
            {
                return false;
            }
        };
        m_cols[4] = new ITableColumn()
        {
            public String getColumnDisplayName()
            {
                return Res.getString( Res.COMMENT_COLUMN_NAME );
            }
            public String getDisplayValue( Object src)
            {
                if (!(src instanceof WorkRecord))
                {
                    return EMPTY;
                }
                WorkRecord rec = (WorkRecord)src;
                // The notes are cut down with a limit of 500, so that long comments fit in the
                // cell.
                return SDKDisplayNames.shorten( rec.getNotes(), 500 );
            }
            public IconInfo getIcon( Object src)
            {
                return null;
            }
            public HAlign getHorizontalAlignment()
            {
                return HAlign.LEADING;
            }
            public boolean isBold( Object row)
            {
                return false;
            }
        };
    }

}
