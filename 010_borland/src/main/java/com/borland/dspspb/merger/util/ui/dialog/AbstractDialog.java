/*
 * Builds a Swing dialog whose subclasses supply a title, modality, content and a dialog type. The
 * base class places that content above a right-aligned row of buttons chosen by the type. The
 * buttons, the window close box and the Escape key all go through one action listener, which maps
 * each action command to an overridable hook: ok, cancel, close, apply, yes or no. It also sizes
 * the window and centres it. createDialog builds a concrete subclass by reflection and then
 * records a requested size and parent component. Those two values only affect layout if initDialog
 * runs after createDialog returns.
 */
package com.borland.dspspb.merger.util.ui.dialog;

import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Subclasses must implement getDialogTitle, isDialogModal and getDialogContent. They may override
 * getDialogType, the button factories and the action hooks to change behaviour.
 */
public abstract class AbstractDialog extends JDialog {

	public final static String OK_ACTION_COMMAND     = "ok";
	public final static String CANCEL_ACTION_COMMAND = "cancel";
	public final static String CLOSE_ACTION_COMMAND  = "close";
	public final static String APPLY_ACTION_COMMAND  = "apply";
	public final static String YES_ACTION_COMMAND    = "yes";
	public final static String NO_ACTION_COMMAND     = "no";

	public final static int INFORMATION_DIALOG_TYPE   = 0;
	public final static int OK_CANCEL_DIALOG_TYPE         = 1;
	public final static int OK_APPLY_CANCEL_DIALOG_TYPE   = 2;
	public final static int YES_NO_DIALOG_TYPE            = 3;
	public final static int YES_NO_CANCEL_DIALOG_TYPE     = 4;
	
	/**
	 * Client property key: markAsDefaultButton writes it and getDefaultButton reads it to find the
	 * default button.
	 */
	public static final String DEFAULT_BUTTON_MARKER = "default button";
	/**
	 * Filled lazily by getMainButtonsPanel, together with _buttons, the first time initDialog asks
	 * for the button row.
	 */
	protected JPanel _buttonsPanel = null;
	protected JButton[] _buttons = null;
	/**
	 * Created at the start of initDialog, because createButtonsPanel attaches it to every button.
	 */
	protected ActionListener _dialogActionListener = null;
	
	/**
	 * Read by initDialog, but written by createDialog only after the constructor has returned.
	 */
	private Dimension dialogSize = null;
	private Component parentComponent = null;

	public AbstractDialog(Dialog owner) {
		super(owner);
		// Overridden hooks such as getDialogContent run here, before any subclass field
		// initialisers, so those hooks see subclass fields at their default values.
		if (initDialogWhileConstrcucting()) {
			initDialog();
		}
	}
	
	public AbstractDialog(Frame owner) {
		super(owner);
		if (initDialogWhileConstrcucting()) {
			initDialog();
		}
	}

	/**
	 * Return false to skip initDialog in the constructor; the subclass must then call initDialog
	 * itself later.
	 */
	protected boolean initDialogWhileConstrcucting() {
		return true;
	}
	
	/**
	 * Takes a concrete AbstractDialog subclass. A declared constructor's own checked exceptions
	 * are rethrown unwrapped, which is why the method throws Throwable.
	 */
	public static AbstractDialog createDialog(Class dialogClass, Component parentComponent, Dimension dialogSize) throws Throwable {
		if  (!AbstractDialog.class.isAssignableFrom(dialogClass) || (dialogClass.getModifiers() & Modifier.ABSTRACT) != 0) {
			throw new IllegalArgumentException("Invalid dialog class");
		}

        // A Window parent is used directly, and a null parent stays null. Any other component is
        // replaced by its window ancestor, which may also be null.
        Window owner = ( parentComponent != null && !(parentComponent instanceof Window) ?
                SwingUtilities.getWindowAncestor(parentComponent) : (Window)parentComponent );

		Constructor ownerFrameConstructor = null;
		try {
			// getDeclaredConstructor also finds non-public constructors; setAccessible below makes
			// them callable.
			ownerFrameConstructor = dialogClass.getDeclaredConstructor(new Class[] {
					java.awt.Frame.class
			});
		} catch (NoSuchMethodException e) {}

		Constructor ownerDialogConstructor = null;
		try {
			ownerDialogConstructor = dialogClass.getDeclaredConstructor(new Class[] {
					java.awt.Dialog.class
			});
		} catch (NoSuchMethodException e) {}
		
		Constructor noOwnerConstructor = null;
		try {
			noOwnerConstructor = dialogClass.getDeclaredConstructor(new Class[] {
			});
		} catch (NoSuchMethodException e) {}
		
		Constructor ownerConstructor;
		AbstractDialog dialog;
		try {
			// Order of preference: a Frame constructor for a Frame owner, then a Dialog
			// constructor for a Dialog owner, then a no-argument constructor. For example, a Frame
			// owner with only a no-argument constructor falls through to the third branch and gets
			// no owner.
			if (owner instanceof Frame && ownerFrameConstructor != null) {
				ownerConstructor = ownerFrameConstructor;
				ownerConstructor.setAccessible(true);
				dialog = (AbstractDialog)ownerConstructor.newInstance(new Object[] {owner});
			} else if (owner instanceof Dialog && ownerDialogConstructor != null) {
				ownerConstructor = ownerDialogConstructor;
				ownerConstructor.setAccessible(true);
				dialog = (AbstractDialog)ownerConstructor.newInstance(new Object[] {owner});
			} else if (noOwnerConstructor != null) {
				ownerConstructor = noOwnerConstructor;
				ownerConstructor.setAccessible(true);
				dialog = (AbstractDialog)ownerConstructor.newInstance(new Object[] {});
			} else {
				throw new IllegalArgumentException("Dialog constructor not found");
			}
		} catch (InstantiationException e) {
			throw e;
		} catch (IllegalAccessException e) {
			throw e;
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so that callers see the exception the constructor
			// itself threw.
			throw e.getTargetException();
		}
		
		dialog.dialogSize = dialogSize;
		dialog.parentComponent = parentComponent;

		return dialog;
	}
	
	protected int getDialogType() {
		return INFORMATION_DIALOG_TYPE;
	}
	
	/**
	 * Information dialogs have no cancel button, so Escape maps to close for them and to cancel
	 * for every other type.
	 */
	protected String getEscapeActionCommand() {
		switch (getDialogType()) {
			case INFORMATION_DIALOG_TYPE:
				return CLOSE_ACTION_COMMAND;
			default:
				return CANCEL_ACTION_COMMAND;
		}
	}

	protected String getCloseDialogActionCommand() {
		return getEscapeActionCommand();
	}

	protected abstract String getDialogTitle();

	protected abstract boolean isDialogModal();

	protected abstract JComponent getDialogContent();

	/**
	 * Called once, from the constructor by default. The button row must be built before
	 * getDefaultButton is called, because it fills _buttons.
	 */
	protected void initDialog() {
		_dialogActionListener = createDialogActionListener();

		JPanel dialogPanel = new JPanel();
		dialogPanel.setLayout(new BorderLayout(0, 5));
		dialogPanel.setBorder(new EmptyBorder(12, 12, 12, 12));

		dialogPanel.add(getDialogContent(), BorderLayout.CENTER);
		dialogPanel.add(getMainButtonsPanel(), BorderLayout.SOUTH);

		getContentPane().add(dialogPanel);
		JButton defaultButton = getDefaultButton(_buttons);
		if (defaultButton != null) {
			getRootPane().setDefaultButton(defaultButton);
		}

		// Closing the window is routed through the same listener as the buttons. For an
		// information dialog this runs close(); for other types it runs cancel(). The dialog is
		// only disposed if that hook disposes it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				_dialogActionListener.actionPerformed(new ActionEvent(
							AbstractDialog.this,
							ActionEvent.ACTION_PERFORMED,
							getCloseDialogActionCommand()));
			}
		});
		// Escape works from any focused component inside the dialog and sends the same command as
		// closing the window.
		getRootPane().registerKeyboardAction(
				_dialogActionListener,
				getEscapeActionCommand(),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// Binds a bare Alt key press to the action name "repaint" while the dialog is focused.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ALT, KeyEvent.ALT_MASK, false), "repaint");

		setTitle(getDialogTitle());
		setModal(isDialogModal());
		addComponentListener(new ComponentAdapter() {
			// Keeps the dialog from shrinking below its minimum size. With a minimum of 300x200, a
			// resize to 250x400 becomes setSize(300, 400).
			public void componentResized(ComponentEvent e) {
				Dimension minSize = getMinimumSize();
				int width = getWidth();
				int height = getHeight();
				boolean shouldResize = false;
				if (width < minSize.width) {
					width = minSize.width;
					shouldResize = true;
				}
				if (height < minSize.height) {
					height = minSize.height;
					shouldResize = true;
				}
				if (shouldResize) {
					setSize(width, height);
				}
			}
		});
		// If both dimensions are positive they are used as given. Otherwise the dialog is packed,
		// and then one requested value replaces the packed one. For example, with a packed size of
		// 320x180, a request of (400, 0) gives 400x180. When the width is not positive, the
		// requested height replaces the packed height as given.
		if (dialogSize != null && dialogSize.width > 0 && dialogSize.height > 0) {
			setSize(dialogSize);
		} else {
			pack();
			if (dialogSize != null) {
				if (dialogSize.width > 0) {
					setSize(dialogSize.width, getHeight());
				} else {
					setSize(getWidth(), dialogSize.height);
				}
			}
		}
		
		JScrollPane scollPaneAncestor;
		// Climbs to the outermost JScrollPane around the parent so that centring uses the visible
		// viewport area. A null parent yields null and the loop ends.
		while ((scollPaneAncestor = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class,  parentComponent)) != null) {
			parentComponent = scollPaneAncestor;
		}

		Point location = new Point();
		if (parentComponent != null) {
			// getX and getY are relative to the component's own container. For example, a parent
			// at x=100 with width 600 and a dialog 400 wide gives x = 100 + (600 - 400) / 2 = 200.
			location.x = parentComponent.getX() + (parentComponent.getWidth()  - getWidth() ) / 2 ;
			location.y = parentComponent.getY() + (parentComponent.getHeight() - getHeight()) / 2 ;
		} else {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres on the screen. For example, a 1920-pixel-wide screen and a 500-pixel-wide
			// dialog give x = (1920 - 500) / 2 = 710.
			location.x = (int)(screenSize.getWidth() - getWidth()) / 2;
			location.y = (int)(screenSize.getHeight() - getHeight()) / 2;
		}
		setLocation(location);
	}
	
	/**
	 * Builds the buttons and panel once; later calls return the cached panel.
	 */
	protected JPanel getMainButtonsPanel() {
		if (_buttonsPanel != null) {
			return _buttonsPanel;
		}
		_buttons = createDialogButtons();
		_buttonsPanel = createButtonsPanel(_buttons);
		
		return _buttonsPanel;
	}

	protected JPanel createButtonsPanel(JButton[] buttons) {
		// The buttons go into a single-row grid with 5-pixel gaps. That grid is wrapped in a
		// right-aligned flow panel, so the row sits at the right edge.
		JPanel buttonsHolder = new JPanel(new ModifiedGridLayout(1, 0, 5, 0));

		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				JButton button = buttons[i];
				button.addActionListener(_dialogActionListener);
				buttonsHolder.add(button);
			}
		}

		// This local variable shadows the field; getMainButtonsPanel stores the returned panel in
		// the field.
		JPanel _buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		_buttonsPanel.add(buttonsHolder);
    
		return _buttonsPanel;
	}
	
	/**
	 * The first button of each multi-button set becomes the default. The single Close button is
	 * left unmarked. The default branch covers INFORMATION_DIALOG_TYPE and any unrecognised type
	 * value.
	 */
	protected JButton[] createDialogButtons() {
    	JButton[] buttons;
    	
	    switch (getDialogType()) {
	    	case OK_CANCEL_DIALOG_TYPE:
		    	buttons = new JButton[] {
		    		createOKButton(),
					createCancelButton()
		    	};
		    	markAsDefaultButton(buttons[0], buttons);
		    	break;
	    	case OK_APPLY_CANCEL_DIALOG_TYPE:
		    	buttons = new JButton[] {
	    			createOKButton(),
		        	createApplyButton(),
		        	createCancelButton()
		   	 	};
		    	markAsDefaultButton(buttons[0], buttons);
		    	break;
	    	case YES_NO_DIALOG_TYPE:
		    	buttons = new JButton[] {
		    		createYesButton(),
	    			createNoButton()
		    	};
		    	markAsDefaultButton(buttons[0], buttons);
		    	break;
	    	case YES_NO_CANCEL_DIALOG_TYPE:
		    	buttons = new JButton[] {
		    		createYesButton(),
		    		createNoButton(),
					createCancelButton()
		    	};
		    	markAsDefaultButton(buttons[0], buttons);
		    	break;
			default:
			    buttons = new JButton[] {
			        createCloseButton()
			    };
			    break;
	    }
		
	    return buttons;
	}

	protected JButton createOKButton() {
    	// The OK button gets no mnemonic, unlike the other buttons.
    	JButton okButton = new JButton(ResourceHelper.getString("ui_i18n", "abstractDialog.okButton.text", "OK"));
    	okButton.setActionCommand(OK_ACTION_COMMAND);

		return okButton;
	}
	
	protected JButton createCancelButton() {
    	JButton cancelButton = new JButton(ResourceHelper.getString("ui_i18n", "abstractDialog.cancelButton.text", "Cancel"));
       	// An empty mnemonic string would make charAt(0) throw StringIndexOutOfBoundsException.
       	cancelButton.setMnemonic(ResourceHelper.getString("ui_i18n", "abstractDialog.cancelButton.mnemonic", "c").charAt(0));
    	cancelButton.setActionCommand(CANCEL_ACTION_COMMAND);
    	// Lets Cancel take focus without running the focused component's InputVerifier, so invalid
    	// input cannot block cancelling.
    	cancelButton.setVerifyInputWhenFocusTarget(false);

		return cancelButton;
	}
	
	protected JButton createApplyButton() {
    	JButton applyButton = new JButton(ResourceHelper.getString("ui_i18n", "abstractDialog.applyButton.text", "Apply"));
    	applyButton.setMnemonic(ResourceHelper.getString("ui_i18n", "abstractDialog.applyButton.mnemonic", "a").charAt(0));
    	applyButton.setActionCommand(APPLY_ACTION_COMMAND);

		return applyButton;
	}
	
	protected JButton createCloseButton() {
    	JButton closeButton = new JButton(ResourceHelper.getString("ui_i18n", "abstractDialog.closeButton.text", "Close"));
    	closeButton.setMnemonic(ResourceHelper.getString("ui_i18n", "abstractDialog.closeButton.mnemonic", "c").charAt(0));
    	closeButton.setActionCommand(CLOSE_ACTION_COMMAND);
    	closeButton.setVerifyInputWhenFocusTarget(false);

		return closeButton;
	}
	
	protected JButton createYesButton() {
    	JButton okButton = new JButton(ResourceHelper.getString("ui_i18n", "abstractDialog.yesButton.text", "Yes"));
       	okButton.setMnemonic(ResourceHelper.getString("ui_i18n", "abstractDialog.yesButton.mnemonic", "y").charAt(0));
    	okButton.setActionCommand(YES_ACTION_COMMAND);

		return okButton;
	}
	
	protected JButton createNoButton() {
    	JButton noButton = new JButton(ResourceHelper.getString("ui_i18n", "abstractDialog.noButton.text", "No"));
       	noButton.setMnemonic(ResourceHelper.getString("ui_i18n", "abstractDialog.noButton.mnemonic", "n").charAt(0));
    	noButton.setActionCommand(NO_ACTION_COMMAND);

		return noButton;
	}
	
	protected ActionListener createDialogActionListener() {
		// The map is captured once, when the listener is created. Commands missing from it are
		// ignored silently.
		final Map map = createActionCommand2RunnableBinding();

		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String actionCommand = e.getActionCommand();
				Runnable r = (Runnable)map.get(actionCommand);
				if (r != null) {
					r.run();
				}
			}
		};
	}

	/**
	 * Override to add commands or to remap the six built-in ones. A subclass can also give its own
	 * buttons new action commands and bind them here.
	 */
	protected HashMap createActionCommand2RunnableBinding() {
		HashMap result = new HashMap();

		result.put(CLOSE_ACTION_COMMAND, new Runnable() {
			public void run() {
				close();
			}
		});

		result.put(OK_ACTION_COMMAND, new Runnable() {
			public void run() {
				ok();
			}
		});

		result.put(CANCEL_ACTION_COMMAND, new Runnable() {
			public void run() {
				cancel();
			}
		});

		result.put(APPLY_ACTION_COMMAND, new Runnable() {
			public void run() {
				apply();
			}
		});

		result.put(YES_ACTION_COMMAND, new Runnable() {
			public void run() {
				yes();
			}
		});

		result.put(NO_ACTION_COMMAND, new Runnable() {
			public void run() {
				no();
			}
		});
		
		return result;
	}

	/**
	 * Hides the dialog and then releases its native resources.
	 */
	protected void closeDialog() {
		hide();
		dispose();
	}

	protected void ok() {
		closeDialog();
	}
  
	protected void cancel() {
		closeDialog();
	}

	protected void close() {
		closeDialog();
	}

	protected void yes() {
		closeDialog();
	}

	protected void no() {
		closeDialog();
	}

	/**
	 * Does nothing by default, so Apply leaves the dialog open.
	 */
	protected void apply() {
	}

	/**
	 * Marks the given button and clears the mark on the others. If the button is not in the set,
	 * all marks are cleared.
	 */
	protected void markAsDefaultButton(JButton button, JButton[] buttonSet) {
		for (int i = 0; i < buttonSet.length; i++) {
			JButton jButton = buttonSet[i];
			if (jButton == button) {
				jButton.putClientProperty(DEFAULT_BUTTON_MARKER, DEFAULT_BUTTON_MARKER);
			} else {
				jButton.putClientProperty(DEFAULT_BUTTON_MARKER, null);
			}
		}
	}
	
	/**
	 * Returns the first marked button, or null when the array is null or no button is marked.
	 */
	protected JButton getDefaultButton(JButton[] buttons) {
		if (buttons == null) {
			return null;
		}
		for (int i = 0; i < buttons.length; i++) {
			JButton button = buttons[i];
			if (button.getClientProperty(DEFAULT_BUTTON_MARKER) != null) {
				return button;
			}
		}
		return null;
	}

}
