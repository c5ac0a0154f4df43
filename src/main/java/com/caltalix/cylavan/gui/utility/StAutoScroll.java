package com.caltalix.cylavan.gui.utility;

import java.awt.dnd.Autoscroll;

/**
 * Adds no methods to Autoscroll. It only marks CylaVan components that scroll while something is
 * dragged over them.
 */
public interface StAutoScroll extends Autoscroll
{

}
