/*
 * Tabbed pane that wraps each tab component in a FakeComponent panel and unwraps it in getTabAt,
 * indexOfTab, getSelectedTab and removeTab, so callers work with their own components. With a lone
 * tab in non-scroll layout, the wrapper stretches its content over the pane's whole interior
 * instead of the area beside the tab strip.
 */
package com.borland.dspspb.merger.view.tabs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

public class PaneTabBase extends JTabbedPane {

	public class FakeComponent extends JPanel {
		FakeComponent(Component c) {
			super(new BorderLayout());
			add(c, BorderLayout.CENTER);			 
		}
		
		public void setBounds(int x, int y, int width, int height) {
			// With exactly one tab outside scroll layout, the bounds chosen by the layout are
			// ignored in favour of the pane's full size less its border and insets.
			if(PaneTabBase.this.getTabCount() == 1 && 
				PaneTabBase.this.getTabLayoutPolicy() != JTabbedPane.SCROLL_TAB_LAYOUT) {
				Rectangle fakeBounds = calculateComponentsBounds(PaneTabBase.this);
				super.setBounds(fakeBounds.x, fakeBounds.y, fakeBounds.width, fakeBounds.height);				
			}
			else {
				super.setBounds(x, y, width, height);
			}
		}
	}
	
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		component = new FakeComponent(component);
		super.insertTab(title, icon, component, tip, index);
	}
	
	public Component getTabAt(int index) { 
		Component c = super.getComponentAt(index);
		return unFake(c);
	}
	
	public int indexOfTab(Component component) {
		for (int i = 0; i < getTabCount(); ++i) {
			Component c = super.getComponentAt(i);
			c = unFake(c);
			if (c == component) 
				return i;
		}
		return -1;
	}
	
	public void removeTab(Component component) {
		for (int i = 0; i < getTabCount(); ++i) {
			Component c = super.getComponentAt(i);
			if (c instanceof FakeComponent) {
				// A wrapper matches when its single child is the component, and an unwrapped tab
				// matches directly; only the first match is removed.
				if (component == ((Container)c).getComponent(0)) {
					remove(c);
					return;
				}
			}
			else 
			if (c == component) {
					remove(c);
					return;
			}
		}
	}
	
	public Component getSelectedTab() {
		Component c = super.getSelectedComponent();
		return unFake(c);
	}
	
	private Component unFake(Component c) {
		if (c instanceof FakeComponent) {
			c = ((Container)c).getComponent(0);
		}
		return c;
	}
	
	private Rectangle calculateComponentsBounds(Container parent) {
		// Starts from the pane's full size, then subtracts the border insets and after that
		// getInsets.
		Rectangle rect = new Rectangle(0, 0, parent.getWidth(), parent.getHeight());
		if (parent instanceof JComponent) {
			JComponent comp = (JComponent)parent;
			Border border = comp.getBorder();
			if (border != null) {
				Insets insets = border.getBorderInsets(comp);
				subtractInsets(rect, insets);
			}
		}
		Insets insets = parent.getInsets();
		subtractInsets(rect, insets);
		return rect;
	}
	
	private void subtractInsets(Rectangle resultRect, Insets insets) {
		// For example, (0,0,400,300) with left 2, top 1, right 4 and bottom 3 becomes
		// (2,1,394,296).
		resultRect.x += insets.left;
		resultRect.y += insets.top;
		resultRect.width -= (insets.left + insets.right);
		resultRect.height -= (insets.top + insets.bottom);
	}
}
