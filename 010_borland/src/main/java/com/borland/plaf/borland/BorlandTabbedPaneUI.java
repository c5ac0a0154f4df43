/*
 * Metal tabbed-pane delegate that makes top-placed tabs slightly taller and shifts each tab label
 * by a few pixels according to placement and selection.
 */
package com.borland.plaf.borland;

import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

public class BorlandTabbedPaneUI extends javax.swing.plaf.metal.MetalTabbedPaneUI {
	public BorlandTabbedPaneUI() {
	}

	public static ComponentUI createUI(JComponent c) {
		return new BorlandTabbedPaneUI();
	}

	protected int calculateMaxTabHeight(int tabPlacement) {
		if(tabPlacement == TOP) {
			int fontHeight = getFontMetrics().getHeight();
			boolean tallerIcons = false;
			// Scans tabs until the first icon taller than the font's line height; a null icon
			// never counts, and a pane with no tabs gets the plain one-pixel increase.
			for (int i = 0; i < tabPane.getTabCount(); i++) {
				Icon icon = tabPane.getIconAt(i);
				if ((icon != null) && (icon.getIconHeight() > fontHeight)) {
					tallerIcons = true;
					break;
				}
			}
			// only 1 extra pixel (2 when an icon is taller than the font)
			return super.calculateMaxTabHeight(tabPlacement) + (tallerIcons ? 2 : 1);
		} else {
			return super.calculateMaxTabHeight(tabPlacement);
		}
	}

	/**
	 * Compensate for the lowering of the current selected tab
	 * and the raising of other tabs.
	 */
	protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
	   Rectangle tabRect = rects[tabIndex];
	   int xShift = 0;
	   switch(tabPlacement) {
	   case LEFT:
		   xShift = (isSelected ? 3: 1);
		   break;
	   case RIGHT:
		   xShift = (isSelected ? 1 : 3);
		   break;
	   default:
		   // Top and bottom tabs shift by the width's parity: a 75-pixel tab moves its label 1
		   // pixel right, while a 74-pixel tab does not move it.
		   xShift = tabRect.width % 2;
		   break;
		}
		   return xShift;
	   }

	 protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
	   Rectangle tabRect = rects[tabIndex];
	   int yShift = 0;
	   switch(tabPlacement) {
	   default:
		   // TOP falls here with every other unlisted placement, so unselected labels move 1 pixel
		   // down; on BOTTOM they move 1 pixel up, and side tabs use the height's parity.
		   yShift = (isSelected ? 0 : 1);
		   break;
	   case BOTTOM:
		   yShift = (isSelected ? 0 : -1);
		   break;
	   case LEFT:
	   case RIGHT:
		   yShift = tabRect.height % 2;
		   break;
		}
		   return yShift;
	   }
}
