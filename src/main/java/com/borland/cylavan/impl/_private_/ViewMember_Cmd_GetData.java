/*
 * Fetches property data for a list of item IDs from the server. fetch splits the IDs into
 * fixed-size chunks, runs one command per chunk and joins the results in chunk order. Server
 * command progress is set to the total count first and reset to zero in a finally block. push
 * writes the requested property IDs and the item IDs, and creates one ViewMember_Data per ID,
 * indexed by ID. pop hands that ID table to the matrix marshaler and sets the deleted flag on each
 * data object that comes back.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

public class ViewMember_Cmd_GetData extends CmdMacroComponentServiceCommand
{
	private static final boolean NEW_CHUNKING_ENABLED = false;
	
	/**
	 * IDs sent per command; getChunkSize returns this for every server and item count.
	 */
	private static final int OLD_ITEM_CHUNK_SIZE = 500;

	private static int NEW_ITEM_CHUNK_SIZE = 1000;
	private static int NEW_ITEM_MAX_CHUNKS = 4;

	/**
	 * Fetches the data for the given VMIDs, one command per chunk of IDs.
	 */
	public static ViewMember_Data[] fetch(View view, Type type, int[] vmIDs, BitSet bits)
	{
		int chunkSize = getChunkSize(view.getServer(), vmIDs.length);

		Vector v = new Vector(vmIDs.length);
		int[][] chunks = chunk(vmIDs, chunkSize);
		ServerBase server = (ServerBase)type.getServer();
		// Each pop adds its chunk length to this total; the finally block resets it to zero even
		// if a chunk throws.
		server.initCommandProgress(vmIDs.length);
		try
		{
			for (int i = 0; i < chunks.length; i++)
			{
				ViewMember_Data[] data = fetchChunk(view, type, chunks[i], bits);
				for (int j = 0; j < data.length; j++)
					v.addElement(data[j]);
			}
		}
		finally
		{
			server.initCommandProgress(0);
		}

		// The result keeps the order of the input IDs, because chunks are fetched in order and
		// each chunk's array follows its IDs.
		ViewMember_Data[] vv = new ViewMember_Data[v.size()];
		v.copyInto(vv);
		return vv;
	}

	private static int getChunkSize(Server server, int totalItems)
	{
		return OLD_ITEM_CHUNK_SIZE;
	}

	/**
	 * A new command is built for each chunk; its m_result is the array that push created, with one
	 * entry per ID.
	 */
	private static ViewMember_Data[] fetchChunk(View view, Type type, int[] vmIDs, BitSet bits)
	{
		Server server = view.getServer();
		ViewMember_Cmd_GetData cmd = new ViewMember_Cmd_GetData(server, view, type, vmIDs, bits);
		cmd.execute();
		return cmd.m_result;
	}

	/**
	 * Split the provided array into sub-arrays of at most chunkSize elements.
	 */
	private static int[][] chunk(int[] vmIDs, int chunkSize)
	{
		//	number of chunks will be total/chunkSize, plus one for any remainder
		boolean noRemainder = (vmIDs.length%chunkSize) == 0;
		// For example, 1201 IDs with a size of 500 leave a remainder of 201, so 2 + 1 = 3 chunks
		// of 500, 500 and 201. With no IDs there are no chunks, and fetch returns an empty array.
		int totalChunks = (vmIDs.length/chunkSize) + (noRemainder ? 0 : 1);
		
		int[][] chunks = new int[totalChunks][];
		int totalUnchunked = vmIDs.length;
		int pos = 0;
		int[] subArray;
		int subArrayLen;
		for (int i = 0; i < totalChunks; i++)
		{
			// Only the last chunk can be shorter, taking whatever remains.
			subArrayLen = (totalUnchunked < chunkSize) ? totalUnchunked : chunkSize;
			subArray = new int[subArrayLen];
			System.arraycopy(vmIDs, pos, subArray, 0, subArrayLen);
			pos += subArrayLen;
			chunks[i] = subArray;
			totalUnchunked -= subArrayLen;
		}
		return chunks;
	}



	////////////////////////////////////////////////////////
	// INSTANCE SIDE
	////////////////////////////////////////////////////////
	private Type m_type;
	private int[] m_vmIDs;
	private BitSet m_bits;
	private ViewMember_Data[] m_result = null;
	private Hashtable m_IDsToData = null;

	private static final CommandRoute m_route = new CommandRoute(
		Integer.MIN_VALUE,
		524288,
		2002,
		"PROJ_CMD_REFRESH_ITEMS");

	private ViewMember_Cmd_GetData(Server server, View view, Type type, int[] vmIDs, BitSet bits)
	{
		super(server, view, type.getName());
		// Called before push, which reads the type's cacheable property count and its pidForIndex
		// values.
		type.ensureProperties();
		m_type = type;
		m_vmIDs = vmIDs;
		m_bits = bits;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		//	Write the properties parameter
			int cCacheableProperties = m_type.getCacheablePropertyCount();
			// The count has to be written before the list, so the set bits are counted in a first
			// pass. Bits at or past the cacheable count are ignored; with bits {0,2,7} and 5
			// cacheable properties, it writes 2, then pidForIndex(0) and pidForIndex(2).
			int cRequestedProperties = 0;
			int i;
			for(i = 0; i < cCacheableProperties; i++)
				if (m_bits.get(i))
					cRequestedProperties += 1;
			cmd.writeInt(cRequestedProperties);
			for(i = 0; i < cCacheableProperties; i++)
				if (m_bits.get(i))
					cmd.writeInt(m_type.pidForIndex(i));
		//	Ignore the include_deleted parameter
			cmd.writeInt(1);
			cmd.writeTime(0d);
		//	Write the items to refresh
			int count = m_vmIDs.length;
			m_result = new ViewMember_Data[count];
			// Maps an ID to a Vector because an ID may occur more than once; for IDs [7,7], two
			// data objects are stored under key 7.
			m_IDsToData = new Hashtable();
			cmd.writeInt(count);
			for(i = 0; i < count; i++)
			{
				int id = m_vmIDs[i];
				cmd.writeInt(id);
				ViewMember_Data data = new ViewMember_Data(id, m_type.getTypeData());
				m_result[i] = data;
				Integer x = new Integer(id);
				if (! m_IDsToData.containsKey(x))
					m_IDsToData.put(x, new Vector());
				Vector v = (Vector) m_IDsToData.get(x);
				v.add(data);
			}
		//	Write the tip view configuration
			if (cmd.getServer().getSupportedFeatures().isCacheAgentBulkFetchSupported())
				ViewConfiguration.createTip().writeGuts(cmd);
		//	Write the snapshot date. Ignore.
			cmd.writeTime(0d);
	}

	public void pop(Command cmd) throws IOException
	{
		// Without "1.38", a plain list of deleted IDs comes before the time. With it, the deleted
		// items arrive as a second matrix after the live one.
		if (! cmd.supports("1.38"))
		{
			//	Get the "DeletedItems" collection for backwards compatibility.
			int count = cmd.readInt();
			for(int i = 0; i < count; i++)
			{
				int id = cmd.readInt();
				setDeleted(id, true);
			}
		}
		//	Read in the date/time and pass it in to the variant matrix marshaler.
		DateTime dtm = new DateTime(cmd.readTime());
		Vector items = VariantMatrix_Reader.read(cmd, new Item_VariantMatrix_Marshaler(m_type, m_IDsToData, dtm));
		ViewMember_Data data;
		for(int i = 0; i < items.size(); i++)
		{
			data = (ViewMember_Data) items.get(i);
			// Each item in the main matrix is marked not deleted.
			data.setDeleted(false);
		}
		if (cmd.supports("1.38"))
		{
			Vector deletedItems = VariantMatrix_Reader.read(cmd, new Item_VariantMatrix_Marshaler(m_type, m_IDsToData, dtm));
			for(int i = 0; i < deletedItems.size(); i++)
			{
				data = (ViewMember_Data) deletedItems.get(i);
				data.setDeleted(true);
			}
		}
		m_type.getServer().incrementCommandProgress(m_vmIDs.length);
	}

	/**
	 * An ID that was not sent is ignored; for a repeated ID, every data object stored under it is
	 * updated.
	 */
	private void setDeleted(int id, boolean b)
	{
		Integer x = new Integer(id);
		if (! m_IDsToData.containsKey(x))
			return;
		Vector v = (Vector) m_IDsToData.get(x);
		for(int i = 0; i < v.size(); i++)
		{
			ViewMember_Data data = (ViewMember_Data) v.get(i);
			data.setDeleted(b);
		}
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
