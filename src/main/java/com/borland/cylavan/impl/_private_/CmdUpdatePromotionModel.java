/*
 * Serializes a whole promotion model for the server: first the model's own three properties, then
 * a count of states and four properties for each state. Property IDs are looked up by name on the
 * model's type and on the server's PromotionState type, and both types are resolved once in the
 * constructor. The reply carries nothing.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.PromotionModel;
import com.borland.cylavan.impl.PromotionState;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Sends a promotion model and its states. Each is a count of (property ID, type tag, value)
 * triples; a tag of 1 precedes an int and a tag of 4 precedes a string.
 */
public class CmdUpdatePromotionModel extends CommandMacro
{
	private PromotionModel m_model;
	private Type m_typePM, m_typePS;

	public CmdUpdatePromotionModel(PromotionModel model)
	{
		m_model = model;
		m_typePM = m_model.getType();
		// Looked up by name through the model's view and server, so the constructor needs both to
		// be reachable.
		m_typePS = m_model.getView().getServer().typeForName("PromotionState");
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command output) throws IOException
	{
		// total property count
		output.writeInt(3);

		output.writeInt(getPID(m_typePM, "ID"));
		output.writeInt(1);
		output.writeInt(m_model.getObjectID());

		output.writeInt(getPID(m_typePM, "Name"));
		output.writeInt(4);
		output.writeString(m_model.getName());

		output.writeInt(getPID(m_typePM, "Description"));
		output.writeInt(4);
		output.writeString(m_model.getDescription());

		// The model's property count of 3 covers the three triples written above, so a model
		// property added there needs that count raised too. The state list follows as its own
		// count.
		PromotionState[] states = m_model.getPromotionStates();
		output.writeInt(states.length);

		for (int i = 0; i < states.length; i++)
		{
			// the state property count
			output.writeInt(4);

			// The count of 4 written just above covers ID, Name, Description and LabelID and must
			// stay in step with the triples written for each state.
			PromotionState state = states[i];
			output.writeInt(getPID(m_typePS, "ID"));
			output.writeInt(1);
			output.writeInt(state.getObjectID());

			output.writeInt(getPID(m_typePS, "Name"));
			output.writeInt(4);
			output.writeString(state.getName());

			output.writeInt(getPID(m_typePS, "Description"));
			output.writeInt(4);
			output.writeString(state.getDescription());

			output.writeInt(getPID(m_typePS, "LabelID"));
			output.writeInt(1);
			output.writeInt(state.getLabelID());
		}
	}

	/**
	 * Returns the server-side ID of the named property. The name must exist on the type, because
	 * the result of propertyForName is used directly.
	 */
	private int getPID(Type type, String name)
	{
		return type.propertyForName(name).getID();
	}

	public void pop(Command input) throws IOException
	{
		// nothing to pop
	}

	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10401,
		"PROJ_CMD_PROMOTION_SET");

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
