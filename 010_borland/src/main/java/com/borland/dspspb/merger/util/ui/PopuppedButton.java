/*
 * Toolbar button with a narrow arrow strip on its right that drops down a popup menu built from
 * the child actions of a CompoundAction. Mouse listeners decide from the x coordinate whether a
 * press or a hover fell on the strip. A press there rebuilds and shows the popup, and until the
 * next release the custom model reports a fixed state instead of its real one. The arrow is drawn
 * after the normal painting, grey when there are no children. The button revalidates and repaints
 * when the compound's child list changes.
 */
package com.borland.dspspb.merger.util.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** 
 * Toolbar button with an arrow part that shows the child actions
 * of a CompoundAction in a popup menu.
 */
public class PopuppedButton extends ToolbarButton {

    //======== Construction ========
	public PopuppedButton(CompoundAction action) {
		super(action);
        
        // Kept typed as CompoundAction so the child actions can be read; the superclass receives
        // it as a plain Action.
        this.action = action;
	
		this.popup = new JPopupMenu();  

		init();       
	}


    //=========== Process % ============
    public boolean isFocusPainted() {
        return false;
    }

    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
            
        // The 10-pixel arrow strip is added to the width the normal content needs. The minimum and
        // maximum sizes return the same value, so layouts neither shrink nor stretch the button.
        dim.width += popupButtonWidth;

        return dim;
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /** This allows the button to correctly align its displayed content */
	public int getHorizontalAlignment() {
		return SwingConstants.LEADING;
	}

    protected void init() {

        // we process the ButtonMouseListener  a little bit early than the ButtonMouseMotionListener
        addMouseListener(new ButtonMouseListener());

        MouseInputListener listener = new RolloverStateMouseInputListener();
        addMouseMotionListener(listener);
        addMouseListener(listener);

		popup.addPopupMenuListener(new ButtonPopupMenuListener());

        //A PopuppedButton cares of CompoundAction only
        action.addPropertyChangeListener(
            CompoundAction.CHILD_ACTIONS_CHANGE_PROPERTY,
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    revalidate();
                    repaint();
                }
            });
	}


    public void setModel(ButtonModel mode) {
        // The passed model is ignored and a fresh PopuppedButtonModel is always installed, which
        // is what lets the casts of getModel elsewhere succeed.
        super.setModel(new PopuppedButtonModel());
    }

    //======== Inner classes ===========
    private class RolloverStateMouseInputListener extends MouseInputAdapter {
        public void mouseMoved(MouseEvent e) {
            PopuppedButtonModel m = (PopuppedButtonModel) PopuppedButton.this.getModel();
            m.setArrowRollover(PopuppedButton.this.isOverPopupButton(e.getPoint()));
        }

        public void mouseExited(MouseEvent e) {
            PopuppedButtonModel m = (PopuppedButtonModel) PopuppedButton.this.getModel();
            m.setArrowRollover(false);
            m.setRollover(false);
        }
    }

    private class PopuppedButtonModel extends DefaultButtonModel {   
        public boolean isSelected() {
			// While ignoreModelPaintFlag is set, the model reports pressed but not selected, armed
			// or rolled over.
			return ignoreModelPaintFlag ? 
							false : super.isSelected();
		}

		public boolean isPressed() {
			return ignoreModelPaintFlag? 
							true : super.isPressed();
		}

		public boolean isArmed() {
			return ignoreModelPaintFlag ? 
							false : super.isArmed();
		}

		public boolean isRollover() {
			// The main part reports no rollover while the pointer is over the arrow strip, so the
			// two parts are not highlighted at once.
			return ignoreModelPaintFlag? 
							false : !isArrowRollover() && super.isRollover();
		}


        //======== New Methods ====
        public void setArrowRollover(boolean b) { 
            isArrowRollover = b;
            PopuppedButton.this.repaint();
        }

        public boolean isArrowRollover() {return isArrowRollover;}

        private boolean isArrowRollover = false;
	}


    ////////////////////////////// BUTTON-POPUP SPECIFIC ///////////////////////////////////////
	protected int lastPressedXCoordinate = 0;
	protected int popupButtonWidth = 10;  // The width of the button portion of the control

	protected JPopupMenu popup;
	protected boolean popupButtonIsPressed = false;
    
    private CompoundAction action;
	
    
	private boolean isPopupButtonPressed() {
		int buttonWidth = getWidth() - getXOffset();

		// The arrow strip is the last popupButtonWidth pixels inside the right border inset.
		// Example: a width of 40 with a right inset of 2 puts the boundary at 28, so a press at x
		// 29 counts as the arrow and one at x 28 does not.
		return lastPressedXCoordinate > buttonWidth - popupButtonWidth;
	}
    
	private boolean isOverPopupButton(Point p) {
		int buttonWidth = getWidth() - getXOffset();
		return p.x > buttonWidth - popupButtonWidth;
	}


	public void paint(Graphics g) {
		super.paint(g);

        //======= ARROW =======
		paintArrow(g);
	}

	private void paintSeparatorLine(Graphics g) {
		int buttonWidth = getWidth() - getXOffset();
		int buttonHeight = getHeight();
           
		Color color1 = UIManager.getDefaults().getColor("Button.light");
		Color color2 = UIManager.getDefaults().getColor("Button.shadow");

		g.setColor(color1);
		// Draws a light and a shadow vertical line side by side at the strip's left edge, from y 3
		// to 5 pixels above the bottom.
		g.drawLine(buttonWidth - popupButtonWidth + 1, 3, buttonWidth - popupButtonWidth + 1, buttonHeight - 5);

		g.setColor(color2);
		g.drawLine(buttonWidth - popupButtonWidth, 3, buttonWidth - popupButtonWidth, buttonHeight - 5);
	}

    private boolean isPopupEnabled() {
       Action[] childActions = action.getChildActions();

       // A null or empty child array counts as no children, so there is nothing to pop up.
       return 
          ((null != childActions) && (childActions.length > 0));
    }

	private void paintArrow(Graphics g) {
		PopuppedButtonModel model = (PopuppedButtonModel)getModel();

		Color color = isPopupEnabled() ? Color.black : Color.gray; 
       
        if (!isPopupEnabled()) {            
            paintArrow(g, color, 0, 0);
        } else {
            if (model.isPressed() || popup.isShowing()) {
                paintArrow(g, color, 0, 0);
            } else if (model.isArrowRollover()) {
                color = UIManager.getDefaults().getColor("Button.shadow");
                paintArrow(g, color, -1, -1);

                color = Color.black;
                paintArrow(g, color, 1, 1);
            } else {
                paintArrow(g, color, 0, 0);
            }
	    }
    }

    private void paintArrow(Graphics g, Color color, int xOffset, int yOffset) {
        g.setColor(color);
        // Four rows of 8, 6, 4 and 2 pixels form a downward triangle centred on the strip.
        // Example: a width of 40, a height of 24 and a right inset of 2 give a centre x of 33 and
        // a top row at y 10.
        int xposition = getSize().width - popupButtonWidth/2 - getXOffset() - xOffset;
        int yposition = getSize().height / 2 -2 - yOffset;

        for (int i = 0; i < 4; i++) {
            g.drawLine(xposition - 4 + i, yposition + i, xposition + 3 - i, yposition + i);
        }
    }

	private int getXOffset() {
		Border border = getBorder();

		if (null != border) {
			Insets insets = border.getBorderInsets(this);
			return insets.right;
		}
		return 0;
	}

	private class ButtonMouseListener extends MouseAdapter {
       
	 	public void mousePressed(MouseEvent e) {

			// A press anywhere while the popup is open also sets the flag until the next release.
			if (popup.isShowing()) {
				addMouseListener(getMouseListener());
				
				ignoreModelPaintFlag = true;
			}

			lastPressedXCoordinate = e.getX();
			
			if (isPopupButtonPressed()) {
                if (isPopupEnabled()) {
				    showButtonPopup();
                }

				// The one-shot release listener clears the flag and removes itself; it is added
				// even when there are no children to show.
				addMouseListener(getMouseListener());

				ignoreModelPaintFlag = true;
			}

		}
	}

	private void showButtonPopup() {
		updatePopupActions();

		// If this point is reached then the
		// user must and has clicked on the arrow button.
        if (!popup.isVisible() && (popup.getComponentCount() > 0)) {
		    int X = 0;
		    // The popup opens at the button's left edge, overlapping its bottom by 2 pixels.
		    int Y = getSize().height - 2;

		    popup.show(this, X, Y);
        }
	}

    private void updatePopupActions() {
    	// The menu is rebuilt from the current child actions each time it opens, so it always
    	// reflects the latest child list.
    	popup.removeAll();
    
        Action[] actions = action.getChildActions();

        if ((null == actions) || (actions.length == 0)) {
            return;
        }

    	for (int i = 0; i < actions.length; i++) {
    		popup.add(actions[i]);
    	}
    }


    protected class ButtonPopupMenuListener implements PopupMenuListener {
        
        public void popupMenuCanceled(PopupMenuEvent e) {
    		popupButtonIsPressed = false;
    		repaint();
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        	popupButtonIsPressed = false;
        	repaint();
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e){
        	// Each change of popup visibility repaints, so the arrow's pressed look, which checks
        	// popup.isShowing, follows the menu opening and closing.
        	popupButtonIsPressed = true;
        	repaint();			
        }
    }

    ///////////////////// THE TRICK TO IGNORE MODEL FOR THE TOOLBAR BUTTON PAINTING///////////////////////////

  	private boolean ignoreModelPaintFlag = false;
	private MouseListener mouseListener;

	private MouseListener getMouseListener() {
		
		if (mouseListener == null) {
			mouseListener = 
				new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					ignoreModelPaintFlag = false;
					PopuppedButton.this.removeMouseListener(this);			
				}
			};
		}
		return mouseListener;
	}
}
