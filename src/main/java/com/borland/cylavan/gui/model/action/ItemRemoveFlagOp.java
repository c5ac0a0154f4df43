/*
 * Flag operation whose only code passes false to the ItemFlagOp constructor.
 */
package com.borland.cylavan.gui.model.action;

public class ItemRemoveFlagOp extends ItemFlagOp
{
    public ItemRemoveFlagOp()
    {
        super( false);
    }

}
