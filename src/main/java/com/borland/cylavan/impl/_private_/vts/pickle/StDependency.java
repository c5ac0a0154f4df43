/*
 * Holds one dependency between tasks as five integers. readGuts and writeGuts move them through a
 * Command in the same order: task, predecessor, lag time, type code, then object ID.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public class StDependency
{
	public int m_taskID;
	public int m_predecessorID;
	public int m_lagTime;
	public int m_typeCode;
	public int m_objectID;
	
   public void readGuts(Command cmd)
      throws IOException
   {
      m_taskID = cmd.readInt();
      m_predecessorID = cmd.readInt();
      m_lagTime = cmd.readInt();
      m_typeCode = cmd.readInt();
		
      m_objectID = cmd.readInt();
   }
   
   public void writeGuts(Command cmd)
      throws IOException
   {
      cmd.writeInt(m_taskID);
      cmd.writeInt(m_predecessorID);
      cmd.writeInt(m_lagTime);
      cmd.writeInt(m_typeCode);
		
      cmd.writeInt(m_objectID);
   }
}
