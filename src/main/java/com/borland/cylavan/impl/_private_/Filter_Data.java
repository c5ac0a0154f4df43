/*
 * Holds one filter's name, ID, owning user, query ID, context, visible columns and group/sort
 * entries. An ID of -1 means not yet stored (isNew), and a user ID of -1 means public. readGuts
 * and writeGuts move the same fields through a Command. copy duplicates array elements, while the
 * copy constructor copies only the arrays. isEqualTo compares every field and then each element.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ColumnInfo;
import com.borland.cylavan.impl.GroupSortInfo;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public class Filter_Data extends NamedCacheable
{
    private String m_name = "";
    private int m_id = -1;
    private int m_userID = -1;
    private int m_queryID = -1;
    private int m_context = 0;
    private GroupSortInfo[] m_groupSortInfo = new GroupSortInfo[0];
    private ColumnInfo[] m_columnInfo = new ColumnInfo[0];

    /**
     * A null name goes through Assert.nullArgument. The ID stays -1, so a newly built filter
     * reports isNew.
     */
    public Filter_Data(String name, int context, int userID)
    {
        if ( name == null )
            Assert.nullArgument( "String" );
        m_name = name;
        m_context = context;
        m_userID = userID;
    }

    /**
     * New arrays are made, but they hold the same ColumnInfo and GroupSortInfo objects as the
     * source, unlike copy(), which copies each element. The name is not null-checked here.
     */
    Filter_Data(Filter_Data copy)
    {
        m_name = copy.m_name;
        m_id = copy.m_id;
        m_userID = copy.m_userID;
        m_queryID = copy.m_queryID;
        m_context = copy.m_context;
        m_groupSortInfo = new GroupSortInfo[copy.m_groupSortInfo.length];

        System.arraycopy( copy.m_groupSortInfo, 0, m_groupSortInfo, 0, copy.m_groupSortInfo.length);

        m_columnInfo = new ColumnInfo[copy.m_columnInfo.length];
        System.arraycopy(copy.m_columnInfo, 0, m_columnInfo, 0, copy.m_columnInfo.length);
    }

    public boolean isPublic()
    {
        // makePublic sets the same -1 marker that this method tests.
        return m_userID == -1;
    }

    public int getID()
    {
        return m_id;
    }

    public int getUserID()
    {
        return m_userID;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName( String name )
    {
        m_name = name;
    }

    public int getQueryID()
    {
        return m_queryID;
    }

    public void setQueryID( int value )
    {
        m_queryID = value;
    }

    public int getContext()
    {
        return m_context;
    }

    public void setContext( int value )
    {
        m_context = value;
    }

    public GroupSortInfo[] getGroupSortInfo()
    {
        return m_groupSortInfo;
    }

    public void setGroupSortInfo( GroupSortInfo[] value )
    {
        m_groupSortInfo = value;
    }

    public ColumnInfo[] getColumnInfo()
    {
        return m_columnInfo;
    }

    public void setColumnInfo( ColumnInfo[] value )
    {
        m_columnInfo = value;
    }

    public void clearColumns()
    {
        m_columnInfo = new ColumnInfo[0];
    }

    public void clearGroupSortInfo()
    {
        m_groupSortInfo = new GroupSortInfo[0];
    }

    public boolean isNew()
    {
        return m_id == -1;
    }

    public String toString()
    {
        return m_name;
    }

    public String getDebugString()
    {
        StringBuffer buf = new StringBuffer();
        String lineSep = System.getProperty( "line.separator" );

        buf.append( "FilterName   : " + m_name + lineSep );
        buf.append( "ID     : " + m_id + lineSep );
        buf.append( "UserID : " + m_userID + lineSep );
        buf.append( "Context: " );
        // Contexts 1–3 get labels. Any other value, for example 0, prints as "<invalid context:
        // 0>".
        switch(m_context)
        {
            case 1:
                    buf.append( "server items only" + lineSep );
                break;
            case 2:
                     buf.append( "local items only" + lineSep );
                break;
            case 3:
                     buf.append( "server and local items" + lineSep );
                break;
            default:
                     buf.append( "<invalid context: " + m_context + ">" + lineSep );
                break;
        }
        buf.append( "QueryID: " + m_queryID + lineSep );
        buf.append( "Visible Columns:" + lineSep );
        for( int i = 0; i < m_columnInfo.length; i++ )
            buf.append( "    " + m_columnInfo[i].getDebugString() + lineSep );
        buf.append( "GroupSortInfo:" + lineSep );
        for( int i = 0; i < m_groupSortInfo.length; i++ )
            buf.append( "    " + m_groupSortInfo[i].getDebugString() + lineSep );
        return buf.toString();
    }

    /**
     * Used only by readFilter, where readGuts overwrites the default field values straight away.
     */
    private Filter_Data()
    {
    }

    static Filter_Data readFilter( Command aCmd )
            throws IOException
    {
        Filter_Data data = new Filter_Data();
        data.readGuts( aCmd );
        return data;
    }

    public void setID( int id )
    {
        m_id = id;
    }

    public void makePublic()
    {
        m_userID = -1;
    }

    public void readGuts( Command aCmd )
            throws IOException
    {
        m_name = aCmd.readString();
        m_userID = aCmd.readInt();
        m_id = aCmd.readInt();

        // The widths array is read before the properties array, and the column count follows the
        // properties. Missing widths default to 80 and extra widths are ignored. Example: widths
        // {100} with properties {5,7} gives columns (5,100) and (7,80).
        int[] widthArray = aCmd.readIntArray();
        int[] propArray = aCmd.readIntArray();
        m_columnInfo = new ColumnInfo[propArray.length];
        for( int i = 0; i < propArray.length; i++ )
        {
            int width = 80;
            if( i < widthArray.length )
                width = widthArray[i];
            m_columnInfo[i] = new ColumnInfo( propArray[i], width );
        }
        int count = aCmd.readInt();
        m_groupSortInfo = new GroupSortInfo[count];
        for( int i = 0; i < m_groupSortInfo.length; i++ )
        {
            // Each entry is three ints. Note that newGroupSortInfo takes them in the order compare
            // mask, property ID, type mask.
            int compareMask = aCmd.readInt();
            int typeMask = aCmd.readInt();
            int propertyID = aCmd.readInt();
            // GroupSortInfo objects are created through the Command's server rather than
            // constructed directly.
            m_groupSortInfo[i] = aCmd.getServer().newGroupSortInfo(compareMask, propertyID, typeMask);
        }
        m_queryID = aCmd.readInt();
        m_context = aCmd.readInt();
    }

    public void writeGuts( Command aCmd )
            throws IOException
    {
        // Fields are written in the same sequence readGuts reads them: name, user, ID, widths,
        // properties, group/sort entries, query, context.
        aCmd.writeString( m_name );
        aCmd.writeInt( m_userID );
        aCmd.writeInt( m_id );

        // Both the width list and the property list are preceded by the same column count, so the
        // two stay the same length.
        int columnCount = m_columnInfo.length;
        aCmd.writeInt(columnCount);
        for( int i = 0; i < columnCount; i++ )
        {
            aCmd.writeInt( m_columnInfo[i].getPixelWidth() );
        }
        aCmd.writeInt( columnCount );
        for( int i = 0; i < columnCount; i++ )
        {
            aCmd.writeInt( m_columnInfo[i].getPropertyID() );
        }

        int groupSortCount = m_groupSortInfo.length;
        aCmd.writeInt( groupSortCount );
        for( int i = 0; i < groupSortCount; i++ )
        {
            GroupSortInfo sortInfo = m_groupSortInfo[i];
            aCmd.writeInt( sortInfo.getTypeMask() );
            aCmd.writeInt( sortInfo.getCompareMask() );
            aCmd.writeInt( sortInfo.getPropertyID() );
        }
        aCmd.writeInt( m_queryID );
        aCmd.writeInt( m_context );
    }

    public Object copy()
    {
        // The arrays are replaced after super.copy with arrays of copied elements, so editing the
        // copy's columns or sort entries leaves this object unchanged.
        Filter_Data data = (Filter_Data)super.copy();
        data.m_groupSortInfo = new GroupSortInfo[m_groupSortInfo.length];
        for( int i = 0; i < m_groupSortInfo.length; i++ )
        {
            data.m_groupSortInfo[i] = m_groupSortInfo[i].copyGroupSortInfo();
        }
        data.m_columnInfo = new ColumnInfo[m_columnInfo.length];
        for( int i = 0; i < m_columnInfo.length; i++ )
        {
            data.m_columnInfo[i] = m_columnInfo[i].copyColumnInfo();
        }

        return data;
    }

    public boolean isEqualTo(Cacheable cacheable)
    {
        if( cacheable == null || !( cacheable instanceof Filter_Data )  )
            return false;

        Filter_Data data = (Filter_Data)cacheable;
        if ((getID() != data.getID())||(!getName().equals(data.getName()))||(getUserID() != data.getUserID())||
            (getQueryID() != data.getQueryID())||(getContext() != data.getContext())||(isPublic() != data.isPublic()))
            return false;

        GroupSortInfo[] otherGSI = data.getGroupSortInfo();
        GroupSortInfo[] ourGSI = getGroupSortInfo();
        // The lengths are checked before the element loops, so both loops index only within range.
        if(ourGSI.length != otherGSI.length)
            return false;

        ColumnInfo[] otherCI = data.getColumnInfo();
        ColumnInfo[] ourCI = getColumnInfo();
        if(ourCI.length != otherCI.length)
            return false;

        for(int i = 0, loop = ourGSI.length; i < loop; i++)
        {
            if(!ourGSI[i].isEqualTo(otherGSI[i]))
                return false;
        }

        for(int i = 0, loop = ourCI.length; i < loop; i++)
        {
            if(!ourCI[i].isEqualTo(otherCI[i]))
                return false;
        }
        return true;
    }
}
