package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ToolItems;

import javax.swing.JPanel;

/**
 * The base class for Item tool/status panels.
 */
public abstract class ItemToolPanel extends JPanel
{
  /**
   * Each panel has its own error handler, created with this panel.
   */
  protected ErrorHandlerImpl m_handler = new ErrorHandlerImpl( this );
  
  /**
   * Called by owner to request that the panel update its
   * state with the provided items.
   */
  public abstract void updateToolContent( ToolItems items );

  /**
   * Get the client option ID.
   */
  public abstract String getClientOptionID();
}
