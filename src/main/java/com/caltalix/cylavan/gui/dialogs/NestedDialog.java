/*
 * Builds a modal-capable JDialog base that enables input method composition unless the os.name
 * property contains "mac", and disposes itself when it is hidden. Enter and Escape are bound on
 * the root pane, in WHEN_IN_FOCUSED_WINDOW scope, to whatever action was last set, under the fixed
 * keys "enter" and "escape". The remove methods hand back that action so a caller can restore it
 * later.
 */
package com.caltalix.cylavan.gui.dialogs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class NestedDialog extends JDialog {

	private static final String ENTER = "enter";
	private static final String ESCAPE = "escape";
	
	private static final String MAC = "mac";
	  private static final String SYSTEM_PROP_OS_NAME = "os.name";
	  
	/**
	 * Set once hiding has disposed the dialog, so a repeated hide without a show in between skips
	 * dispose; showing again clears it.
	 */
	private boolean m_disposed = false;
	  /**
	   * Returns true if the os is MAC
	   * @return true if the os is MAC
	   */
	  public static boolean isMac() {
	    String os = System.getProperties().getProperty(SYSTEM_PROP_OS_NAME);
	    // Lower-casing first makes the test case-insensitive: "Mac OS X" becomes "mac os x", which
	    // contains "mac".
	    return os.toLowerCase().indexOf(MAC) >= 0;
	  }
	  
	public NestedDialog() {
		super();
		if (!isMac())
			// Enable IME on Windows and Linux
			getInputContext().setCompositionEnabled(true);
	}

	public NestedDialog(Dialog owner) {
		super(owner);
		if (!isMac())
			// Enable IME on Windows and Linux
			getInputContext().setCompositionEnabled(true);
	}

	public NestedDialog(Dialog owner, String title) {
		super(owner, title);
		if (!isMac())
			// Enable IME on Windows and Linux
			getInputContext().setCompositionEnabled(true);
	}

	public NestedDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		if (!isMac())
			// Enable IME on Windows and Linux
			getInputContext().setCompositionEnabled(true);
	}

	public NestedDialog(Frame owner) {
		super(owner);
		if (!isMac())
			// Enable IME on Windows and Linux
			getInputContext().setCompositionEnabled(true);
	}

	public NestedDialog(Frame owner, String title) {
		super(owner, title);
		if (!isMac())
			// Enable IME on Windows and Linux
			getInputContext().setCompositionEnabled(true);
	}

	public NestedDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		if (!isMac())
			// Enable IME on Windows and Linux
			getInputContext().setCompositionEnabled(true);
	}
	
	@Override
	public void setVisible( boolean vis )
	{
	   // The window is hidden before dispose runs, and every hide, not only a close, releases the
	   // dialog's native resources.
	   super.setVisible(vis);
	   if( vis )
	      m_disposed = false;
	   else if( !m_disposed )
	   {
	      m_disposed = true;
	      dispose();
	   }
	}
	
	public void setEnterAction( Action action )
	{
		// Matches the key press with no modifiers, anywhere in the focused dialog; a later call
		// rebinds the same key to the new action.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
			.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), ENTER);
		getRootPane().getActionMap().put(ENTER, action);
	}

	public void setEscapeAction( Action action )
	{
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
			.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), ESCAPE);
		getRootPane().getActionMap().put(ESCAPE, action);
	}
	
	public Action removeEnterAction()
	{
	   // Read before removal so the displaced action, or null if none was bound, can be returned.
	   Action action = getRootPane().getActionMap().get(ENTER);
	   getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
      	.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false));
	   getRootPane().getActionMap().remove(ENTER);
	   return action;
	}

   public Action removeEscapeAction()
   {
      Action action = getRootPane().getActionMap().get(ESCAPE);
      getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
      .remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
      getRootPane().getActionMap().remove(ESCAPE);
      return action;
   }
}
