/*
 * Lays out the application view inside an embedded content panel rather than a window of its own.
 * A control pane at the top of myContentPane stacks an optional title label (NORTH), the menu bar
 * (CENTER) and the tool bar (SOUTH), while the status bar sits in the content pane's SOUTH. The
 * control pane hooks whatever window it is placed in, so closing that window calls close(). Each
 * setter removes the component now shown before the base class gets the new one.
 */
package com.borland.dspspb.merger.view;

import com.borland.dspspb.merger.action.ActionUIBuilder;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.status.Status;
import com.borland.dspspb.util.helpers.StringHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DefaultApplicationView extends ApplicationViewBase
{
	protected JLabel myTitle;
	protected JPanel myControlPane;

	public DefaultApplicationView()
	{
	}
	
	public DefaultApplicationView(JPanel contentPane)
	{
		this(contentPane, null);
	}
	
	public DefaultApplicationView(ActionUIBuilder actionUIBuilder)
	{
		this(null, actionUIBuilder);
	}
	
	public DefaultApplicationView(JPanel contentPane, ActionUIBuilder actionUIBuilder)
	{
		super(contentPane, actionUIBuilder);
	}
	
	protected void initGUI(Component component, Map options)
	{
		super.initGUI(component, options);
		
		// The close listener is added in addNotify, when the panel joins a window hierarchy, and
		// removed in removeNotify from the same stored window, so it follows whichever window
		// currently holds the panel.
		myControlPane = new JPanel() {
			Window window;
			WindowListener listener = new WindowAdapter() {
				public void windowClosing(WindowEvent e)
				{
					close();
				}
			};
			
			public void addNotify()
			{
				window = SwingUtilities.getWindowAncestor(this);
				window.addWindowListener(listener);
				super.addNotify();
			}
			
			public void removeNotify()
			{
				 window.removeWindowListener(listener);
				 super.removeNotify();
			}
		};
		myControlPane.setLayout( new BorderLayout() );
		
		// The title label exists only when the configuration allows changing files; otherwise
		// myTitle stays null, setTitle does nothing and getTitle returns null.
		boolean allowChangeFiles = ConfigAccess.getConfig().getValue(ApplicationPane.ALLOW_CHANGE_FILES);
		if(allowChangeFiles) {
			 myTitle = new JLabel();
			 myTitle.setHorizontalAlignment(SwingConstants.CENTER);
			 myTitle.setBorder( BorderFactory.createEtchedBorder() );
			 Font font = myTitle.getFont();
			 // Bold italic and two points larger than the label's default, for example 12 becomes
			 // 14.
			 font = new Font(font.getName(), Font.BOLD | Font.ITALIC, font.getSize() + 2);
			 myTitle.setFont(font);
		}
		
		myContentPane.add(myControlPane, BorderLayout.NORTH);
	}
	
	public void setTitle(String title)
	{
		if(myTitle != null) {
			// The label is in the pane only while it has non-empty text, so removal depends on
			// that; a null title leaves it out of the pane with null text.
			if(!StringHelper.isEmpty( myTitle.getText() )) {
				myControlPane.remove(myTitle);
			}
			myTitle.setText(title);
			if(title != null) {
				myTitle.setText(title);
				myControlPane.add(myTitle, BorderLayout.NORTH);
			}
		}
	}
	
	public String getTitle()
	{
		if(myTitle != null) return myTitle.getText();
		return null;
	}
	
  public void setApplicationMenuBar(JMenuBar menubar)
  {
  	if(myMenuBar != null) {
  		myControlPane.remove(myMenuBar);
  	}
  	
	  super.setApplicationMenuBar(menubar);
	
	  // A menu bar with no menus is passed to the base class but not shown.
	  if(menubar != null && menubar.getMenuCount() > 0) {
	    myControlPane.add(menubar, BorderLayout.CENTER);
	  }
  }
	
  public void setApplicationToolBar(JToolBar toolbar)
  {
  	if(myToolBar != null) {
  		myControlPane.remove(myToolBar);
  	}
    
    super.setApplicationToolBar(toolbar);
    
    if(toolbar != null) {
      myControlPane.add(toolbar, BorderLayout.SOUTH);
    }
  }
  
  /**
   * The old status component is removed before the base call replaces it, and the new one is then
   * added in its slot.
   */
  public void setStatusBar(Status status)
  {
  	if(myStatusBar != null) {
	  	myContentPane.remove(myStatusBar.getUIComponent());
	  }
	  
	  super.setStatusBar(status);
	  
    myContentPane.add(myStatusBar.getUIComponent(), BorderLayout.SOUTH);
  }
}
