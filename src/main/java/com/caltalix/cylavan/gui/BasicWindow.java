package com.caltalix.cylavan.gui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * Popup window for one child component. Only the two-argument constructor registers the mouse
 * listeners, so dragging works only for windows built that way and only when isDraggable is
 * overridden to return true.
 */
public class BasicWindow extends JWindow implements MouseListener, MouseMotionListener {
	
	private Point mouseLoc=null;	
	/**
	 * The default handler closes the window on Esc or Enter and ignores other keys.
	 */
	KeyHandler keyHandler=new DefaultKeyHander();
	
	// 
	// KeyHandler interface
	//
	public interface KeyHandler {		
		// user pressed the escape key
		public void handleEsc();
		// user pressed enter key
		public void handleEnter();
		// user pressed some other key
		public void handleKeyStroke(KeyEvent e);
	}
	
	//
	// Just dismiss the window when someone hits ESC or enter
	//
	private class DefaultKeyHander implements KeyHandler {
		public void handleEnter() {			
			dispose();
		}
		public void handleEsc() {
			dispose();
		}
		public void handleKeyStroke(KeyEvent e) { }
	}

	//
	// Drag based on mouse location
	//
	public boolean isDraggable()
	{
		return false;
	}
	
	/**
	 * No child is set here, so setChild must be called before any showWindow call, which reads the
	 * child's size.
	 */
	public BasicWindow(Frame owner)
	{
		super(owner);		
	}
	
	public BasicWindow(Frame owner,JComponent child)
	{
		super(owner);
		setChild(child);
		addMouseMotionListener(this);
		addMouseListener(this);
	}
	
	// Set a handler for key strokes
	public void setKeyHandler(KeyHandler handler)
	{
		// A null handler is ignored, so keyHandler is never null.
		if (handler==null)
			return;
		keyHandler=handler;
	}
	
	//
	// Set our child component
	//
	public void setChild(JComponent child)
	{
		child.setBorder(UIManager.getBorder("ToolTip.border"));
		// add the label to the popup window
		getContentPane().add(child);		
		this.child=child;
	}
	
	//
	// Show this window when a text component is in editting and useing a DefaultCaret
	//
	public void showWindowAtCaret(JTextComponent comp)
	{		
		try
		{			
			// The caret must be a DefaultCaret; any other caret type makes this cast throw
			// ClassCastException, which is not caught here.
			DefaultCaret caret=(DefaultCaret) comp.getCaret();
			
			//
			// get the text area to provide its
			// modepel for view mapping
			//
			TextUI mapper=comp.getUI();
			
			//
			// get a 'rectangle' for the position at the current caret
			//
			Rectangle r=mapper.modelToView(comp,comp.getCaret().getDot());
		
			//
			// Get its position
			//
			Point caretPos=r.getLocation();
			
			//
			// Transform it to screen coordinates			
			//
			SwingUtilities.convertPointToScreen(caretPos,comp);
						
			//
			// We could just display the tip to the top
			// of the current cursor, but if we're auto completing
			// that might mean it will overap our text we're editting
			//
			// Shift it down by the height of the font
			//
			caretPos.y+=caret.height;
			
			// This goes through the best-location check, so the window may be moved to stay on a
			// screen.
			this.showWindow(caretPos);
			
		} catch (BadLocationException ex) 
		{
			ex.printStackTrace();
		}
	}
	
	public void showWindowAtComponent(JComponent comp) {
		// determine the bounds of the component to show the
		// autocomplete window at
		Rectangle bounds = SwingUtilities.getLocalBounds(comp);		
		// Horizontal centre and bottom edge of the bounds, e.g. bounds (10,20,100,30) give
		// (60,50).
		Point location = new Point(bounds.x + bounds.width/2, bounds.y + bounds.height);
		SwingUtilities.convertPointToScreen(location, comp);					
		showWindow(location);
	}

	//
	// Display our window at a location
	//
	public void showWindow(Point location)
	{		
		// We need to know what component has focus before 
		// activating this tool tip		
		focusedComp=KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		
		// The window takes the child's current size, so the child must already be sized.
		setSize(child.getSize());
		
		// offset the window's width appropriately
		Dimension dimension = getSize();
		Rectangle windowBounds = new Rectangle(location.x, location.y, dimension.width, dimension.height);
		location = getBestLocation(windowBounds);
		// The AWT listener added below is removed only by dispose.
		setLocation(location);							
		// start listening for device events
		Toolkit.getDefaultToolkit().addAWTEventListener(keyListener, 
			AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
		// pop it up
		setVisible(true);
	}

	/**
	 * Same as show window, but just puts the window at the passed in location, rather
	 * than computing the "best" way to see it.
	 */
	public void showWindowIgnoreBestLocation(Point location) {
		// We need to know what component has focus before 
		// activating this tool tip		
		focusedComp=KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		
		// No screen clamping, so the window may end up partly off screen.
		setSize(child.getSize());
		setLocation(location);
		
		// start listening for device events
		Toolkit.getDefaultToolkit().addAWTEventListener(keyListener, 
			AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
		// pop it up
		setVisible(true);
	}

	@Override
	public void dispose() {
		// stop listening for device events
		Toolkit.getDefaultToolkit().removeAWTEventListener(keyListener);
		// Without removing these, a disposed window would still react to drags.
		removeMouseMotionListener(this);
		removeMouseListener(this);
		// dispose the window
		super.dispose();
		// Give the last component that had focus back it
		if(focusedComp != null) {
			// Focus goes back to whatever owned it at the last show call.
			focusedComp.requestFocus();
		}
	}
	
	/**
	 * Right and bottom are clamped first, then left and top, so a rectangle larger than the bounds
	 * ends up aligned to the top-left. E.g. bounds (0,0,800,600) and rect (750,580,100,50) give
	 * (700,550).
	 */
	protected Point getInteriorLocation(Rectangle rectangle, Rectangle bounds) {
		Point result = new Point(rectangle.getLocation());
		// if it needs to be shifted then shift it
		if(result.x + rectangle.width > bounds.x + bounds.width) {
			result.x = bounds.x + bounds.width - rectangle.width;
		}
		if(result.y + rectangle.height > bounds.y + bounds.height) {
			result.y = bounds.y + bounds.height - rectangle.height;
		}
		// if it is off the left or top then set appropriately
		if(result.x < bounds.x) {
			result.x = bounds.x;
		}
		if(result.y < bounds.y) {
			result.y = bounds.y;
		}
		// all done
		return result;
	}
	
	protected Rectangle getScreenBounds(GraphicsConfiguration gc) {
		// get the bounds for the given graphics configuration, then 
		// get the screen insets and adjust for them
		Rectangle screenBounds = (Rectangle)gc.getBounds().clone();
		// Insets cover screen areas such as task bars, so the window avoids them.
		Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		screenBounds.setBounds(screenBounds.x + screenInsets.left,
							   screenBounds.y + screenInsets.top,
							   screenBounds.width - (screenInsets.left + screenInsets.right),
							   screenBounds.height - (screenInsets.top + screenInsets.bottom));
		// all done
		return screenBounds;
	}
	
	/**
	 * Picks the screen whose clamped position is nearest to the requested one. With no screens the
	 * requested location is returned unchanged.
	 */
	public Point getBestLocation(Rectangle rectangle) {
		// go through the devices to figure out which one to path on
		GraphicsDevice[] screens =
			GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		Point bestLocation = rectangle.getLocation();
		double bestDistance = Double.MAX_VALUE;
		for(int index=0; index < screens.length; index++) {
			// get the interior location for this configuration and check its
			// distance from what we want
			GraphicsConfiguration gc = screens[index].getDefaultConfiguration();
			Rectangle screenBounds = getScreenBounds(gc);
			// get the different path of the new location
			Point candidate = getInteriorLocation(rectangle, screenBounds);
			double candidateDistance = candidate.distance(rectangle.getLocation());
			// if it is the lowest keep it
			if(candidateDistance < bestDistance) {
				bestLocation = candidate;
				bestDistance = candidateDistance;
			}
		}		
		return bestLocation;
	}

	// listener for device events that concern us
	class KeyListener implements AWTEventListener {
		public void eventDispatched(AWTEvent event) {
			// this is a good key event
			if(event instanceof KeyEvent && event.getID() == KeyEvent.KEY_PRESSED) {
				KeyEvent ke = (KeyEvent)event;							
				if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
					BasicWindow.this.keyHandler.handleEsc();
				} else if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
					BasicWindow.this.keyHandler.handleEnter();				
				} else {				
					BasicWindow.this.keyHandler.handleKeyStroke(ke);
				}
			}
			// this is a good mouse event
			else if(event instanceof MouseEvent && event.getID() == MouseEvent.MOUSE_PRESSED) {
				MouseEvent me = (MouseEvent)event;
				// get the point in the component's coordinates
				Point p = me.getPoint();
				// A press in any window is converted into this window's coordinates; a press
				// outside it closes the window, and a press inside keeps it open.
				if(event.getSource() != null && event.getSource() instanceof Component) {
					Point p2 = SwingUtilities.convertPoint((Component)me.getSource(), p, BasicWindow.this);
					if(!BasicWindow.this.contains(p2)) {
						// original command completion only cared if mouse
						// released, this cares only if pressed.						
						BasicWindow.this.dispose();
					}
				}
			}
		}
	};
	
	//
	// MouseListener
	//
	public void mouseClicked(MouseEvent e) { }	
	public void mousePressed(MouseEvent e) { }	
	public void mouseReleased(MouseEvent e) { }	
	public void mouseEntered(MouseEvent e) { }	
	public void mouseExited(MouseEvent e) { }

	//
	// MouseMotion
	//
	public void mouseDragged(MouseEvent e) { 
		
		if (!isDraggable())
			return;
		
		// The first drag event after a move only records the position; movement starts from the
		// second one.
		Point lastLoc=mouseLoc;
		mouseLoc=e.getPoint();
		
		// Screen coordinates are used because the window moves under the mouse, which would make
		// component-relative deltas shift.
		SwingUtilities.convertPointToScreen(mouseLoc, this);
		
		if (lastLoc!=null)
		{
			Point pt=this.getLocation();
			
			int x=(int)(mouseLoc.getX()-lastLoc.getX());
			int y=(int)(mouseLoc.getY()-lastLoc.getY());
			
			x+=pt.x;
			y+=pt.y;
			
			this.setLocation(x,y);
		}
	}
	
	@Override
	public void mouseMoved(MouseEvent e) { 
		// Clearing this keeps the next drag from jumping by the distance moved since the last
		// drag.
		mouseLoc=null;
	}
	
	// listener for device events that concern us
	private KeyListener keyListener = new KeyListener();
	private JComponent child;
	private Component focusedComp;

}
