/*
 * Describes one property: its ID, display and internal names, a type code from Types, a size and,
 * for some types, a detail list of enumerated values or of objects. readPropertyList reads a count
 * and then that many records through read, which creates an instance and fills it with readGuts.
 * writeGuts emits a record built from the current fields. The type code read in readGuts decides
 * which detail, if any, follows it on the stream.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public class  PropertyInfo 
{
	private int           m_ID = -1;
	private int           m_eType = Types.UNKNOWN;
	private String        m_displayName = null;
	private String        m_internalName = null;
	private int           m_nSize = 0;
	private EnumList      m_pEnumList = null;
	private ObjectInfoList m_pObjInfoList = null;
	private int           m_objectTableID;

	public String getName()
	{
		return (m_displayName);
	}

	public int getType()
	{
		return (m_eType);
	}

	/**
	 * Sets the ID to 0, so every instance starts at 0 rather than at the -1 in the field
	 * declaration.
	 */
	public PropertyInfo()
	{
		m_ID = 0;
		m_eType = Types.UNKNOWN;
	}

	public int getID()
	{
		return (m_ID);
	}

	public void setID(int iID)
	{
		m_ID = iID;
	}

	public void setType(int iType)
	{
		m_eType = iType;
	}

	public String getInternalName()
	{
		return (m_internalName);
	}

	public void setInternalName(String name)
	{
		m_internalName = name;
	}

	public void setName(String name)
	{
		m_displayName = name;
	}

	public int getSize()
	{
		return (m_nSize);
	}

	public void setSize(int size)
	{
		m_nSize = size;
	}

	public EnumList getEnumList()
	{
		return (m_pEnumList);
	}

	public ObjectInfoList getObjectInfoList()
	{
		return (m_pObjInfoList);
	}
	
	public String toString()
	{
		String EOL = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer();
			
		sb.append(super.toString() + EOL);
		
		sb.append(" ID: " + m_ID + EOL);
		sb.append(" Name: " + m_displayName + EOL);
		sb.append(" InternalName: " + m_internalName + EOL);
		sb.append(" Type: " + m_eType + EOL);
		sb.append(" Size: " + m_nSize + EOL);

		if (m_pEnumList != null)
			sb.append(" EnumList: " + m_pEnumList.toString() + EOL);
		if (m_pObjInfoList != null)
			sb.append(" ObjectInfoList: " + m_pObjInfoList.toString() + EOL);
			
		return (sb.toString());
	}
	
//==========================================
// VTS Communications   
//==========================================

	public static PropertyInfo read(Command cmd)
      throws IOException
	{
      PropertyInfo propertyInfo = new PropertyInfo();
      propertyInfo.readGuts(cmd);
      return (propertyInfo);
	}

	/**
	 * A count of zero yields an empty array; each element consumes one full record from cmd in
	 * turn.
	 */
	public static PropertyInfo[] readPropertyList(Command cmd)
      throws IOException
	{
	   PropertyInfo[] propertyList;
	   int i, n;
	   
		n = cmd.readInt();		
		
		propertyList = new PropertyInfo[n];
		for (i = 0; i < n; ++i)
		{
			propertyList[i] = PropertyInfo.read(cmd);
		}		
		
		return (propertyList);		
	}
	
    public void readGuts(Command cmd)
       throws IOException
	{
		boolean hasDetail;
		
		m_ID = cmd.readInt();
		m_displayName = cmd.readString();
		m_internalName = cmd.readString();
		m_objectTableID = cmd.readInt();
		m_eType = cmd.readInt();
		m_nSize = cmd.readInt();
		// Detail lists are cleared first, so an instance read a second time does not keep the
		// lists of an earlier record.
		m_pEnumList = null;
		m_pObjInfoList = null;

		hasDetail = cmd.readBoolean();
		if (hasDetail)
		{
			switch (m_eType)
			{
				case Types.ENUMERATED:
					m_pEnumList = EnumList.read(cmd);				
					break;

				// A user ID property carries a second flag, and an object list follows only when
				// that flag is true; the list is then read the same way as for object and view
				// IDs. For example, flags true then false leave m_pObjInfoList null.
				case Types.USER_ID:
               hasDetail = cmd.readBoolean();
               if (!hasDetail)
                  break;
               // else fall through
				case Types.OBJECT_ID:
				case Types.VIEW_ID:				
					m_pObjInfoList = ObjectInfoList.read(cmd);				
					break;
					
				// A detail flag on any other type is reported through Assert.internalError, and
				// nothing more is read for it.
				default:
					Assert.internalError("PropertyInfo.readGuts(), m_eType=" + m_eType);
					break;
			}
		}
	}
	
    public void writeGuts(Command cmd)
       throws IOException
	{
		cmd.writeInt(m_ID);
		cmd.writeString(m_displayName);
		cmd.writeString(m_internalName);
		cmd.writeInt(m_eType);
		
		// ENUMERATED needs m_pEnumList to be set. For OBJECT_ID an int of 1 or 0 says whether an
		// object list follows, and every other type writes the size.
		switch (m_eType)
		{
			case Types.ENUMERATED:
				m_pEnumList.writeGuts(cmd);
				break;

            case Types.OBJECT_ID:
				cmd.writeInt(m_pObjInfoList != null ? 1 : 0);
				if (m_pObjInfoList != null)
				   m_pObjInfoList.writeGuts(cmd);
            break;

			default:
				cmd.writeInt(m_nSize);
				break;
		}
	}
}
