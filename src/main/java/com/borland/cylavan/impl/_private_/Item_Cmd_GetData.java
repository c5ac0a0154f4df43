/*
 * Fetches property values for a list of view-member IDs, sending one server command per chunk of
 * at most m_nChunkSize IDs and joining the results in chunk order. push writes the property IDs
 * picked by the bit set and the requested IDs, and creates one empty Item_Data per requested ID.
 * pop then reads a value matrix whose rows are matched through m_IDsToData and sets the deleted
 * flag on the matched data. Because pop works on the objects made in push, push must run first
 * within execute.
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

public class Item_Cmd_GetData extends CmdMacroComponentServiceCommand
{
    /**
     * Upper bound on IDs sent in one command.
     */
    private static int m_nChunkSize = 500;
    private Type m_type;
    private int[] m_itemIDs;
    private BitSet  m_bits;
    private Item_Data[] m_result = null;
    /**
     * Maps each ID to a Vector of its Item_Data objects, because the same ID may be requested
     * twice and each copy gets its own object.
     */
    private Hashtable m_IDsToData = null;

    private final static CommandRoute m_route = new CommandRoute(0x80000000, 524288,
                                                                 2002, "PROJ_CMD_REFRESH_ITEMS");

    public static Item_Data[] fetch(View view, Type type, int[] itemIDs, BitSet bits)
    {
        // An empty ID array gives no chunks, no command and an empty result.
        int nChunkSize = m_nChunkSize;
        Vector vec = new Vector(itemIDs.length);
        int [][] chunks = Item_Cmd_GetData.chunk(itemIDs, nChunkSize);
        for (int index = 0; index < chunks.length; index++)
        {
            Item_Data[] itemDatas = Item_Cmd_GetData.fetchChunk(view, type, chunks[index], bits);
            for (int jndex = 0; jndex < itemDatas.length; jndex++)
            {
                vec.addElement(itemDatas[jndex]);
            }
        }

        Item_Data[] result = new Item_Data[vec.size()];
        vec.copyInto(result);
        return result;
    }
    private static Item_Data[] fetchChunk(View view, Type type, int[] itemIDs, BitSet bits)
    {
        Server server = view.getServer();
        Item_Cmd_GetData cmd = new Item_Cmd_GetData(server, view, type, itemIDs, bits);
        cmd.execute();
        // m_result is created in push, one entry per requested ID.
        return cmd.m_result;
    }
    private static int[][] chunk(int[] itemIDs, int nChunkSize)
    {
        // E.g. 1200 IDs with size 500: 1200 % 500 = 200, so 2 + 1 = 3 chunks of 500, 500 and 200;
        // 1000 IDs give exactly 2 full chunks.
        boolean bSafe = itemIDs.length % nChunkSize == 0;
        int nChunks = itemIDs.length/nChunkSize + (bSafe ? 0 : 1);
        int [][] result = new int[nChunks][];
        int nRemaining = itemIDs.length;
        int nIndex = 0;
        for (int index = 0; index < result.length; index++)
        {
            int chunkLength = nRemaining < nChunkSize ? nRemaining : nChunkSize;
            int[] chunk = new int[chunkLength];
            System.arraycopy(itemIDs, nIndex, chunk, 0, chunkLength);
            nIndex += chunkLength;

            result[index] = chunk;
            nRemaining -= chunkLength;
        }
        return result;
    }
    private Item_Cmd_GetData(Server server, View view, Type type, int[] itemIDs, BitSet bits)
    {
        super(server, view, type.getName());
        // Runs before any push, which reads the type's cacheable property count and pids.
        type.ensureProperties();

        m_type = type;
        m_itemIDs = itemIDs;
        m_bits = bits;
    }

    public boolean isRetrySupported()
    {
        return true;
    }
    public void push(Command cmd) throws IOException
    {
        // Pid mapping
        int nTotalPropertyCount = m_type.getCacheablePropertyCount();
        // Only bits below getCacheablePropertyCount count; e.g. bits {0,2,9} with 4 cacheable
        // properties write a count of 2, then pidForIndex(0) and pidForIndex(2).
        int nCachePropertyCount = 0;
        for (int nIndex = 0; nIndex < nTotalPropertyCount; nIndex++)
        {
            if (m_bits.get(nIndex))
            {
                nCachePropertyCount++;
            }
        }
        cmd.writeInt(nCachePropertyCount);
        for (int nIndex = 0; nIndex < nTotalPropertyCount; nIndex++)
        {
            if (m_bits.get(nIndex))
            {
                cmd.writeInt(m_type.pidForIndex(nIndex));
            }
        }

        // Sortkey
        cmd.writeInt(1);
        cmd.writeTime(0);

        // View Members
        int nLen = m_itemIDs.length;
        // Keeps request order, one Item_Data per ID, duplicates included.
        m_result = new Item_Data[nLen];
        m_IDsToData = new Hashtable();
        cmd.writeInt(nLen);
        for (int index = 0; index < nLen; index++)
        {
            int nViewMemberID = m_itemIDs[index];
            cmd.writeInt(nViewMemberID);
            Item_Data data = new Item_Data(nViewMemberID, m_type.getTypeData());
            m_result[index] = data;
            Integer vmid = new Integer(nViewMemberID);
            if (!m_IDsToData.containsKey(vmid))
            {
                m_IDsToData.put(vmid, new Vector());
            }
            Vector vecVMIDData = (Vector)m_IDsToData.get(vmid);
            vecVMIDData.add(data);
        }

        // Tip view configuration
        if (cmd.getServer().getSupportedFeatures().isCacheAgentBulkFetchSupported())
        {
            // Written only when the server reports cache agent bulk fetch support.
            ViewConfiguration.createTip().writeGuts(cmd);
        }

        cmd.writeTime(0);
    }
    public void pop(Command cmd) throws IOException
    {
        // Servers without 1.38 support send a plain list of deleted IDs before the matrix; each
        // such ID marks every Item_Data held for it.
        if (!cmd.supports("1.38"))
        {
            int deletedVMIDCount = cmd.readInt();
            for (int jndex = 0; jndex < deletedVMIDCount; jndex++)
            {
                int deletedVMID = cmd.readInt();
                setDeleted(deletedVMID, true);
            }
        }

        DateTime defaultDate = new DateTime(cmd.readTime());
        Item_VariantMatrix_Marshaler marshaler = new Item_VariantMatrix_Marshaler(m_type, m_IDsToData, defaultDate);
        Vector vecExisting = VariantMatrix_Reader.read(cmd, marshaler);
        // Rows returned in the first matrix are marked not deleted.
        for (int jndex = 0; jndex < vecExisting.size(); jndex++)
        {
            Item_Data data = (Item_Data)vecExisting.get(jndex);
            data.setDeleted(false);
        }
        if (cmd.supports("1.38"))
        {
            // With 1.38 support the deleted rows come as a second matrix after the existing ones.
            Vector vecDeleted = VariantMatrix_Reader.read(cmd, new Item_VariantMatrix_Marshaler(m_type, m_IDsToData, defaultDate));
            for (int jndex = 0; jndex < vecDeleted.size(); jndex++)
            {
                Item_Data data = (Item_Data)vecDeleted.get(jndex);
                data.setDeleted(true);
            }
        }
    }
    private void setDeleted(int nViewMemberID, boolean bDeleted)
    {
        Integer vmid = new Integer(nViewMemberID);
        // IDs that were not requested are ignored.
        if (m_IDsToData.containsKey(vmid))
        {
            Vector vecVMIDData = (Vector)m_IDsToData.get(vmid);
            for (int jndex = 0; jndex < vecVMIDData.size(); jndex++)
            {
                Item_Data data = (Item_Data)vecVMIDData.get(jndex);
                data.setDeleted(bDeleted);
            }
        }
    }
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
