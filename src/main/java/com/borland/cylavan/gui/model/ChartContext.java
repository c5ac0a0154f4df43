package com.borland.cylavan.gui.model;

/**
 * The same int op code is passed to execChartOp, isChartOpEnabled and isChartToggleOpOn.
 */
public interface ChartContext
{

   /**
    * Execute a chart operation like maximize, print, export, etc.
    */
   public void execChartOp(int op);

   /**
    * Is a chart operation like maximize, print, export, etc. enabled.
    */
   public boolean isChartOpEnabled(int op);

   /**
    * Is a chart operation actived (pushed) if it is implemented as a toggle.
    */
   public boolean isChartToggleOpOn(int op);

   /**
    * Get the object whose toolbar you want the chartbar to be put on.
    */
   public Object getToolbarChartComponent();
}
