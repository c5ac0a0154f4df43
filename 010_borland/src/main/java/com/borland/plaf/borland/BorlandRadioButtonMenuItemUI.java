/*
 * A radio button menu item delegate that reads its defaults under the RadioButtonMenuItem prefix
 * and handles mouse events itself.
 */
package com.borland.plaf.borland;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ComponentUI;

public class BorlandRadioButtonMenuItemUI extends BorlandMenuItemUI {

    public static ComponentUI createUI(JComponent c) {
        return new BorlandRadioButtonMenuItemUI();
    }

    protected String getPropertyPrefix() {
        return "RadioButtonMenuItem";
    }

    /**
     * A release inside the item clears the menu selection, clicks the item at once and disarms it,
     * while other events inside it select its path. When the pointer is outside an armed item, the
     * last path element is dropped, so [bar, menu, popup, item] becomes [bar, menu, popup].
     */
    public void processMouseEvent(JMenuItem item,MouseEvent e,MenuElement path[],MenuSelectionManager manager) {
        Point p = e.getPoint();
        if(p.x >= 0 && p.x < item.getWidth() &&
           p.y >= 0 && p.y < item.getHeight()) {
            if(e.getID() == MouseEvent.MOUSE_RELEASED) {
                manager.clearSelectedPath();
                item.doClick(0);
                item.setArmed(false);
            } else
                manager.setSelectedPath(path);
        }
        else if(item.getModel().isArmed()) {
            MenuElement newPath[] = new MenuElement[path.length-1];
            int i,c;
            for(i=0,c=path.length-1;i<c;i++)
                newPath[i] = path[i];
            manager.setSelectedPath(newPath);
        }
    }
}
