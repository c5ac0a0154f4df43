/*
 * Command that sends a custom field definition and reads back the new field's ID. push picks one
 * of two layouts: with expanded property support the property writes itself whole, otherwise its
 * parts are written one by one in a fixed order. getPropertyID returns -1 until pop has stored the
 * reply.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;

import java.io.IOException;

public class CmdAddCustomField extends CmdMacroGlobalServiceCommand
{
	public CmdAddCustomField(Server server, int connectionID, Property_Data property)
	{
		super(server, connectionID);
		m_property = property;
	}

	public int getPropertyID()
	{
		return m_propertyID;
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	public void push(Command command) throws IOException
	{
		if (Property_Data.hasExpandedPropertySupport(command))
		{
			// Expanded layout: the property writes all of its own data, with null as the second
			// argument.
			m_property.writeGuts(command, null);
		}
		else
		{
			// Field-by-field layout order: internal name, translations, type, default or max
			// length, flags, and enum values only when the type is 2.
			command.writeString(m_property.getInternalName());
			m_property.getTranslationCache().write(command, null);
			command.writeInt(m_property.getType());
			if (m_property.getType() == 8)
			{
				// The maximum length is written as a Variant in place of the default value.
				new Variant(m_property.getMaxLength()).writeGuts(command);
			}
			else
			{
				m_property.getDefault().writeGuts(command);
			}
			command.writeInt(m_property.getFlags());
			if (m_property.getType() == 2)
			{
				m_property.writeEnums(command);
			}
		}
	}

	public void pop(Command command) throws IOException
	{
		m_propertyID = command.readInt();
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}

	private final Property_Data m_property;
	/**
	 * -1 means no reply has been read yet.
	 */
	private int m_propertyID = -1;

	private static final CommandRoute m_route = new CommandRoute(0x01000000, 327680, 1163,
		"PROJ_CMD_ADD_CUSTOM_FIELD_CLASS_INFO_EX");
}
