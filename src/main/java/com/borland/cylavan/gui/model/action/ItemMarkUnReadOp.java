package com.borland.cylavan.gui.model.action;

/**
 * Behaves like ItemMarkReadOp with m_mark false, and keeps the inherited ID "cylavan.item.mark".
 */
public class ItemMarkUnReadOp extends ItemMarkReadOp
{
	public ItemMarkUnReadOp()
	{
		super(false);
	}
}
