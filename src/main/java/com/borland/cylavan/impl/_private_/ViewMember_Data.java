/*
 * Holds refresh data for one item on top of the typed base-class data: its ID, a deleted flag that
 * stays null until set, and a snapshot time that starts as a shared zero DateTime.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.util.DateTime;

/**
 * Refresh data for an individual ViewMember resource
 */
public class ViewMember_Data extends TypedResource_Data
{
	private static Boolean isTrue = Boolean.TRUE;
	private static Boolean isFalse = Boolean.FALSE;
	
	/**
	 * TRUE if the item was deleted, FALSE if it was not; null until set.
	 */
	protected Boolean m_bIsDeleted = null;
	private static final DateTime ZERO_DATE = new DateTime(0d);
	private int m_VMID = -1;
	private DateTime m_snapshotTime = ZERO_DATE;

	public ViewMember_Data(int vmID, Type_Data typeData)
	{
		super(typeData);
		m_VMID = vmID;
	}

	/**
	 * The copy gets the same ID and type data; copyInto then copies the base members, the deleted
	 * flag and the same DateTime object.
	 */
	public Object copy()
	{
		ViewMember_Data vm = new ViewMember_Data(m_VMID, m_typeData);
		copyInto(vm);
		return vm;
	}
	public void copyInto(ViewMember_Data vm)
	{
		super.copyMembersTo(vm);
		vm.m_bIsDeleted = this.m_bIsDeleted;
		vm.m_snapshotTime = this.m_snapshotTime;
	}

	public int getID()
	{
		return m_VMID;
	}

	public void setVMID(int vmid)
	{
		m_VMID = vmid;
	}
	public DateTime getSnapshotTime()
	{
		return m_snapshotTime;
	}
	public void setSnapshotTime(DateTime snapshotTime)
	{
		m_snapshotTime = snapshotTime;
	}
	public void setDeleted(boolean b)
	{
		m_bIsDeleted = b ? isTrue : isFalse;
	}
	public Boolean isDeleted()
	{
		return m_bIsDeleted;
	}
}
