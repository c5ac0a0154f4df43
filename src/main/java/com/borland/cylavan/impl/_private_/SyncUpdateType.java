/*
 * Provides three shared instances, NOUPDATE, DELETE and UPDATE, with codes 0, 1 and 2; the private
 * constructor stops other code from making new ones.
 */
package com.borland.cylavan.impl._private_;

public class SyncUpdateType
{
    //
    // Private
    //
    private int m_enum;

    //
    // Statics
    //
    public static SyncUpdateType NOUPDATE = new SyncUpdateType(0);
    public static SyncUpdateType DELETE = new SyncUpdateType(1);
    public static SyncUpdateType UPDATE = new SyncUpdateType(2);

    //
    // Constructors
    //
    private SyncUpdateType(int _enum)
    {
	m_enum = _enum;
    }

    public int getCode()
    {
	return m_enum;
    }
}
