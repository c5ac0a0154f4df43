/*
 * One callback that hands receivers the transferred TransferableObject as its only argument.
 */
package com.borland.cylavan.gui.model;

public interface ItemTransferListener
{
   public void itemsTransferred(TransferableObject transferable);
}
