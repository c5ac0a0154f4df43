package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ViewPerspectiveContext;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.IToolbarMenuContext;
import com.borland.cylavan.gui.model.action.LinkCompleteOp;
import com.borland.cylavan.gui.model.action.LinkCreateOp;
import com.borland.cylavan.gui.model.action.OpenSearchOp;
import com.borland.cylavan.gui.model.action.Operation;
import com.borland.cylavan.gui.model.action.Shortcut;
import com.borland.cylavan.gui.model.action.ToggleOperation;
import com.borland.cylavan.gui.model.action.ToolbarBuilder;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.vcm.VCMCompareComponent;
import com.borland.cylavan.gui.view.IconInfo;
import com.caltalix.cylavan.gui.utility.CylaVanPopupMenu;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 Builds Swing toolbars from a data model
 containing information about toolbars.
 */

public class JavaToolbarBuilder implements ToolbarBuilder {

    /**
     * m_current defined to contain the current string.
     */
    private String m_current = null;

    /**
     * m_toolbarIDs defined to map toolbar Ids to toolbars.
     */
    private Hashtable m_toolbarIDs = new Hashtable();

    /**
     * m_handler defined to contain the handler for error.
     */
    private ErrorHandler m_handler = null;
    /**
     * m_context defined to contain the context.
     */
    private Object m_context = null;

    /**
     * Creates an instance of JavaToolbarBuilder.
     *
     * @param context A context for constructing the action.   
     * @param h .
     */
    public JavaToolbarBuilder(Object context, ErrorHandler h) {
        m_context = context;
        m_handler = h;
    }

    /**
     * get a toolbar contained within the toolbar builder.
     *
     * @param identifier .   
     * @return  
     */
    public JToolBar getSubBar(String identifier) {
        // Asking for the bar that is under construction ends its construction, so later add calls
        // are ignored until startSubBar is called again. An unknown identifier returns null.
        if (identifier != null) {
            if (m_current != null && identifier.equals(m_current)) {
                endSubBar();
            }
            return ((JToolBar) m_toolbarIDs.get(identifier));
        }
        return null;
    }

    /**
     * Start a toolbar within the toolbar builder
     *
     * @param identifier .   
     */
    public void startSubBar(String identifier) {
        // This call is ignored while another bar is open, so endSubBar must come first. An
        // existing bar with the same identifier is reused, and new items are appended to it.
        if (m_current == null) {
            if (identifier != null) {
                Object toolbar = m_toolbarIDs.get(identifier);
                if (toolbar == null) {
                    JToolBar bar = new JToolBar();
                    // New bars get no border and cannot be dragged off.
                    bar.setBorder(BorderFactory.createEmptyBorder());
                    bar.setFloatable(false);
                    m_toolbarIDs.put(identifier, bar);
                }
                m_current = identifier;
            }
        }
    }

    /**
     * end the construction of toolbar.
     */
    public void endSubBar() {
        m_current = null;
    }

    /**
     * Remove a contained toolbar.
     */
    public void removeSubBar(String identifier) {
        if (identifier != null) {
            // Removing the bar under construction also ends its construction.
            m_toolbarIDs.remove(identifier);
            if (identifier.equals(m_current)) {
                m_current = null;
            }
        }

    }

    /*
    * Check if toolbar contains component
    * @return True if exists
    */
    public boolean containsSubBar(String identifier) {
        if (m_toolbarIDs != null && identifier != null) {
            return m_toolbarIDs.get(identifier) != null;
        }
        return false;
    }

    /**
     * add a button to the current toolbar.
     *
     * @param name A reference to the <code>ActionInfo</code> 
     *             interface that provides menu text and icon or an accelerator.  
     * @param shortcut A reference to the <code>shortcut</code> 
     *                 interface that provides a mnemonic and accelerator key.  
     * @param icon A reference to the <code>IconInfo</code>. 
     * @param op   A reference to the <code>Operation</code> 
     *             interface that contains the menu processing logic. 
     */
    public void addButton(ActionInfo name, Shortcut shortcut, IconInfo icon, Operation op) {
        // Every add method is a no-op when no bar is open, or when the open identifier was
        // removed.
        if (m_current != null) {
            JToolBar toolbar = (JToolBar) m_toolbarIDs.get(m_current);
            if (toolbar != null) {
                OpToolbarButton btn = new OpToolbarButton(name, shortcut, icon, op, m_context, m_handler);
                // Only plain buttons are made non-opaque; the toggle and link buttons keep their
                // default.
                btn.setOpaque(false);
                toolbar.add(btn);
            }
        }

    }

    /**
     * add a button to the current toolbar.
     *
     * @param name A reference to the <code>ActionInfo</code> 
     *             interface that provides menu text and icon or an accelerator.  
     * @param shortcut A reference to the <code>shortcut</code> 
     *                 interface that provides a mnemonic and accelerator key.  
     * @param icon A reference to the <code>IconInfo</code> 
     * @param op   A reference to the <code>ToggleOperation</code> 
     *             interface that contains the menu processing logic. 
     */
    public void addToggleButton(ActionInfo name, Shortcut shortcut, IconInfo icon, ToggleOperation op) {
        if (m_current != null) {
            JToolBar toolbar = (JToolBar) m_toolbarIDs.get(m_current);
            if (toolbar != null) {
                ToggleOpToolbarButton btn = new ToggleOpToolbarButton(name, shortcut, icon, op, m_context, m_handler);
                toolbar.add(btn);
            }
        }
    }

    /**
     * add a button to the current toolbar.
     *
     * @param name A reference to the <code>ActionInfo</code> 
     *             interface that provides menu text and icon or an accelerator.  
     * @param shortcut A reference to the <code>shortcut</code> 
     *                 interface that provides a mnemonic and accelerator key.  
     * @param icon A reference to the <code>IconInfo</code> 
     * @param createOp   A reference to the <code>LinkCreateOp</code> 
     *             interface that contains the menu processing logic. 
     * @param completeOp   A reference to the <code>LinkCompleteOp</code> 
     *                     interface that contains the menu processing logic.
     */
    public void addLinkToggleButton(ActionInfo name, Shortcut shortcut, IconInfo icon, LinkCreateOp createOp, LinkCompleteOp completeOp) {
        if (m_current != null) {
            JToolBar toolbar = (JToolBar) m_toolbarIDs.get(m_current);
            if (toolbar != null) {
                LinkOpToolbarButton btn = new LinkOpToolbarButton(name, shortcut, icon, createOp, completeOp, m_context, m_handler);
                toolbar.add(btn);
            }
        }

    }

    /**
     * add the filter chooser to the current toolbar.
     */
    public void addFilterChooser() {
        if (m_current != null) {
            JToolBar toolbar = (JToolBar) m_toolbarIDs.get(m_current);
            if (toolbar != null) {
                // The two context checks are independent, and a context matching both would add
                // both sets of choosers.
                if (m_context instanceof ItemsPane) {
                    JComboBox o = ((ItemsPane) m_context).getFilterChooser();
                    if (o != null) {
                        toolbar.add(o);
                    }
                } 
                	// If the VCM UI is active, create and configure its custom 
            	    // filter/grouping controls
                if(m_context instanceof VCMCompareComponent)
                {
                	((VCMCompareComponent) m_context).addFilterChoosers(toolbar);
                }
            }
        }

    }

    /**
     * add a button to the current toolbar which holds a popup menu.
     *
     * @param name A reference to the <code>ActionInfo</code> 
     *             interface that provides menu text and icon or an accelerator.  
     * @param shortcut A reference to the <code>shortcut</code> 
     *                 interface that provides a mnemonic and accelerator key.  
     * @param op   A reference to the <code>Operation</code> 
     *             interface that contains the menu processing logic. 
     * @param menucontext   A reference to the <code>IToolbarMenuContext</code> 
     *                      .  
     */
    public void addMenuButton(ActionInfo name, Shortcut shortcut, Operation op, IToolbarMenuContext menucontext) {
        if (m_current != null) {
            JToolBar toolbar = (JToolBar) m_toolbarIDs.get(m_current);
            if (toolbar != null) {
                // A separate menu builder in popup mode fills the popup, with the toolbar as its
                // invoker. menucontext builds the menu once, here, before the button is created.
                JavaMenuBuilder builder = new JavaMenuBuilder(m_context, m_handler);
                CylaVanPopupMenu popup = builder.startPopupMenu(toolbar);
                menucontext.buildMenu(builder);
                OpMenuToolbarButton btn = new OpMenuToolbarButton(name, shortcut, op, m_context, m_handler, popup, menucontext);
                toolbar.add(btn);
            }
        }

    }

    /**
     * add a separator to the current toolbar.  
     */
    public void addSeparator() {
        if (m_current != null) {
            JToolBar toolbar = (JToolBar) m_toolbarIDs.get(m_current);
            if (toolbar != null) {
                toolbar.add(new JSeparator(JSeparator.VERTICAL));
            }
        }
    }

    /**
     * add a custom component to the current toolbar.
     *
     * @param component   A reference to the component that holds the
     *                    logic. 
     */
    public void addCustomComponent(Object component) {
        if (m_current != null) {
            JToolBar toolbar = (JToolBar) m_toolbarIDs.get(m_current);
            if (toolbar != null) {
                if (component instanceof JComponent) {
                    toolbar.add((JComponent) component);
                }
            }
        }
    }

    /**
     * Specifies the context to be used.
     *
     * @param context .  
     */
    public void setContext(Object context) {
        m_context = context;

    }

	/**
	 *	Adds a search field to the current toolbar.
	 */
	@Override
	public void addSearchField(String identifier, Operation op, ViewPerspectiveContext cxt) {
		// op must be an OpenSearchOp, or the cast fails with ClassCastException when Enter is
		// pressed. The field goes through addCustomComponent, so it appears only if a bar is open.
		final JTextField textField = new JTextField();
		KeyListener keyListener = new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {

			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// Only Enter runs the search. The field's current text is copied into op first,
				// then the action runs with cxt.
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
					//Handle the enter button
					((OpenSearchOp)op ).setTextField(textField.getText()); // Set text field
					op.performAction(cxt,null);//Execute the action
				}				
			}
		};
		
		//set the look of the search field
		final int colCount = 15;
		// 15 columns sets the field's preferred width.
		textField.setColumns(colCount);
		textField.setEditable(true);
		textField.setEnabled(true);
		textField.setFocusable(true);
		textField.setName("SearchTextInput");
		textField.addKeyListener(keyListener);
		addCustomComponent(textField);
	}

}
