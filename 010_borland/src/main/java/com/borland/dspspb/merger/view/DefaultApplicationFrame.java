/*
 * Hosts the application view in a top-level Swing window. initGUI either adopts the supplied
 * Window, replacing a JFrame with a modal JDialog it owns when the MODAL option is true, or
 * creates a new JFrame, and then puts the tabbed pane in the centre of the window's content pane.
 * The menu bar, tool bar, status bar and title are pushed into whichever JFrame or JDialog myFrame
 * holds, so those methods cast it to one of these two types. A close request on the window goes
 * through close(). closed() then clears the content, unhooks the listener, disposes the window and
 * sets myFrame to null.
 */
package com.borland.dspspb.merger.view;

import com.borland.dspspb.merger.action.ActionUIBuilder;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.status.Status;
import com.borland.dspspb.util.helpers.MapHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class DefaultApplicationFrame extends ApplicationViewBase implements ApplicationFrame
{
	/**
	 * Option keys for the options map; Object.equals is identity, so callers must use these exact
	 * instances as keys. Of the two, only MODAL is read in this class.
	 */
	public static final Object DIALOG = new Object();
	public static final Object MODAL = new Object();
	
	/**
	 * The window the view lives in, set by initGUI; the methods below treat it as a JDialog or
	 * else cast it to JFrame.
	 */
	private Window myFrame;

	public DefaultApplicationFrame()
	{
		this(null);
	}

	public DefaultApplicationFrame(Window frame)
	{
		this(frame, null);
	}

  public DefaultApplicationFrame(Window frame,
                                  ActionUIBuilder actionsUIBuilder)
  {
    this(frame, actionsUIBuilder, null);
  }

  public DefaultApplicationFrame(Window frame,
                                ActionUIBuilder actionsUIBuilder,
                                Map options)
  {
	  super(frame, actionsUIBuilder, options);
  }
  
  protected void initGUI(Component component, Map options)
	{
	  if (component != null) {
	  	myFrame = (Window)component;
	  	// A modal request only has an effect when the supplied window is a JFrame; any other
	  	// window is kept as it is.
	  	boolean modal = MapHelper.getBoolean(options, MODAL, false);
	  	if (modal && (myFrame instanceof JFrame)) {
	  		// The supplied frame becomes the owner of the new modal dialog, and its bounds are
	  		// copied so the dialog opens where the frame was.
	  		myFrame = new JDialog((JFrame)myFrame, true);
	  		myFrame.setBounds(component.getBounds());
	  	}
	  }
	  else {
  	  // With no window supplied, a fresh JFrame is created and the MODAL option is not consulted.
  	  myFrame = new JFrame();
  	}
		
		// If close() throws, the trace is printed and the user is asked whether to close anyway;
		// only a Yes answer calls closed() directly, and other answers do not call it.
		listener = new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				try {
					close();
				}
				catch(Throwable t) {
					t.printStackTrace();
					int retValue = JOptionPane.showConfirmDialog(myFrame, ResourceHelper.getString("ui_i18n", "DefaultApplicationFrame.ErrorOnCloseMessage", "An error occurred while closing. Do you want to close anyway?"), "", JOptionPane.YES_NO_OPTION);
					if(retValue == JOptionPane.YES_OPTION) {
						closed();
					}
				}
			}
		};
		// Kept in the listener field so that closed() removes exactly this instance.
		myFrame.addWindowListener(listener);
		
		// make it with our icon
		try {
		  // Only a JFrame gets the icon. If the icon cannot be cast to ImageIcon, the exception is
		  // printed and setup continues without it.
		  if(myFrame instanceof JFrame) {
			  Image image = ((ImageIcon)Icons.APPLICATION_ICON).getImage();
			  ((JFrame)myFrame).setIconImage(image);
		  }
		}
		catch(Exception ex) { ex.printStackTrace(); }
		
		// Layout slots used by this class: CENTER holds the tabbed pane, NORTH the tool bar and
		// SOUTH the status bar.
		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add(getTabbedPane(), BorderLayout.CENTER);
		
		// Binds a press of the Alt key anywhere in the focused window to the action key "repaint";
		// the action itself is looked up under that key in the root pane's action map.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ALT, KeyEvent.ALT_MASK, false),
			"repaint");
	}
  
  /**
   * Replaces whatever menu bar the window had; a null argument removes it.
   */
  public void setApplicationMenuBar(JMenuBar menubar)
  {
    if(myFrame instanceof JDialog) {
  	  ((JDialog)myFrame).setJMenuBar(menubar);
    }
    else {
      ((JFrame)myFrame).setJMenuBar(menubar);
    }
  }
  
  public void setApplicationToolBar(JToolBar toolbar)
  {
  	// Runs before the base-class call, so the bar removed is the one currently shown.
  	if(myToolBar != null) {
  		getContentPane().remove(myToolBar);
  	}
    
    super.setApplicationToolBar(toolbar);
    
    if(toolbar != null) {
    	// Not floatable, so the bar cannot be dragged out of the NORTH slot.
    	toolbar.setFloatable(false);
	    getContentPane().add(toolbar, BorderLayout.NORTH);
	    getContentPane().repaint();
    }
  }
  
  public void setStatusBar(Status status)
  {
  	// The old status component's bounds are remembered so that area is painted at once after the
  	// swap; with no previous bar, an ordinary queued repaint is used instead.
  	Rectangle bounds = null;
  	if(myStatusBar != null) {
  		bounds = myStatusBar.getUIComponent().getBounds();
	  	getContentPane().remove(myStatusBar.getUIComponent());
	  }
	  
	  super.setStatusBar(status);
	  
    // Relies on the base-class call having set myStatusBar to the new status.
    getContentPane().add(myStatusBar.getUIComponent(), BorderLayout.SOUTH);
    if(bounds != null) {
    	myStatusBar.getUIComponent().paintImmediately(bounds);
    }
    else {
    	getContentPane().repaint();
    }
  }
	
	public String getTitle()
	{
		// Returns the full window title, which includes the prefix added by setTitle.
		return myFrame instanceof JDialog ? ((JDialog)myFrame).getTitle() : ((JFrame)myFrame).getTitle();
	}

	public void setTitle(String title)
	{
		// For example, with prefix P the title "a.txt" becomes "P - a.txt", while a null title
		// leaves just P.
		String newTitle = getApplicationTitlePrefix();
		if(title != null) {
			newTitle += " - " + title;
		}
		if(myFrame instanceof JDialog) {
			((JDialog)myFrame).setTitle(newTitle);
		}
		else {
			((JFrame)myFrame).setTitle(newTitle);
		}
	}
	
	public boolean isApplicationFrameShowing()
	{
		return myFrame.isShowing();
	}
	
	public void showApplicationFrame()
	{
    if(myFrame == null) return;
    
    // Called off the event thread, the whole call is re-posted onto it.
    if(!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          showApplicationFrame();
        }
      });
    }
    else
    {
      // Queued, so it runs after the visibility change below. It makes the layered pane opaque for
      // one repaint, and a further queued task turns opacity off again.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
                
          // Checked again because closed() may have cleared the field before this task runs.
          if(myFrame == null) return;
              
          final JLayeredPane frameLayeredPane = getRootPane().getLayeredPane();
          if(frameLayeredPane != null) {
            frameLayeredPane.setOpaque(true);
            frameLayeredPane.repaint();
          }
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              if(frameLayeredPane != null) {
                frameLayeredPane.setOpaque(false);
              }
            }
          });
        }
      });
      
		  // A window that is not yet visible is shown; one already visible is only brought to the
		  // front.
		  if(!myFrame.isVisible()) {
			  myFrame.setVisible(true);
		  }
		  else {
			  myFrame.toFront();
		  }
		}
	}
	
	public void hideApplicationFrame()
	{
		// Hides the window without disposing it, so showApplicationFrame can display it again.
		if(myFrame != null) myFrame.hide();
	}
	
	public Component getUIComponent()
	{
		return myFrame;
	}
	
	/**
	 * The order matters: the content is removed and the listener detached before dispose, so later
	 * window events no longer reach close(); the field is cleared last, before the base class is
	 * told.
	 */
	public void closed()
	{
		getContentPane().removeAll();
		
		myFrame.removeWindowListener(listener);
		myFrame.dispose();
		
		myFrame = null;
		
		super.closed();
	}
	
	/**
	 * Uses the default screen minus its insets. Example: a 1920x1080 screen with a 40-pixel bottom
	 * taskbar gives x=0, y=0, width=1920, height=1040.
	 */
	public static Rectangle getFrameBounds()
	{
    // calculate frame's bounds considering possible taskbars at screen
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension screenSize = toolkit.getScreenSize();
    Insets screenInsets =
      toolkit.getScreenInsets( GraphicsEnvironment.
                               getLocalGraphicsEnvironment().
                               getDefaultScreenDevice().
                               getDefaultConfiguration() );
    
    Rectangle bounds = new Rectangle( screenInsets.left,
                                      screenInsets.top,
                                      screenSize.width - screenInsets.left - screenInsets.right,
                                      screenSize.height - screenInsets.top - screenInsets.bottom );
    
    return bounds;
	}
	
  private Container getContentPane()
  {
  	return getRootPane().getContentPane();
  }
  
  public JRootPane getRootPane()
  {
  	// Any window that is not a JDialog is cast to JFrame.
  	if(myFrame instanceof JDialog) {
  		return ((JDialog)myFrame).getRootPane();
  	}
  	
  	return ((JFrame)myFrame).getRootPane();
  }
  
  /**
   * Repaints only the content pane, not the menu bar.
   */
  public void repaint()
  {
    getContentPane().repaint();
  }
  
	/**
	 * The value is passed unchanged to the JDialog or JFrame.
	 */
	public void setDefaultCloseOperation(int closeOperation)
  {
		if(myFrame instanceof JDialog) {
	    ((JDialog)myFrame).setDefaultCloseOperation(closeOperation);
		}
		else {
			((JFrame)myFrame).setDefaultCloseOperation(closeOperation);
		}
  }
  
  /**
   * Assigned in initGUI and removed from the window in closed().
   */
  private WindowListener listener;
}
