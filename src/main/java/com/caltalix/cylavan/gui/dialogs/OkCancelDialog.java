package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.IButtonExtension;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.OkEnablerListener;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.WaitGlassPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * An OkCancelDialog contains an OK and a Cancel button arranged either horizontally or
 * vertically and a content component.  This class should be inherited from rather
 * then used directly.  If the constructor is utilized without a subclass, the dialog will
 * display an empty content panel.  The method addCenterPanel() is then effective at providing
 * this panel with content.
 *
 * The dialog starts off with 2 buttons -- OK and Cancel.  The default settings are
 * the South orientation of  the buttons and
 * the OK label is assigned an ActionInfo
 * that would display the text "OK".  The Cancel button is sized to match
 * the OK button.
 * <BR/>
 * <BR/>There are several fundamental setup and initialization chores that need to
 * be done in order to make the dialog/button layout fit looks and operate properly.
 * For example, buttons must be added to the content panel before re-sizing takes
 * place.  A call to method setButtonExtension must come before the addCenterPanel call.
 * SetVisible must not be called until after sizing is done and the center panel has
 * been added.  Here is a list of recommended methods for setting up the look and feel of a
 * OkCancelDialog:
 *      1. construct the dialog
 *      2. pre-sizing adjustments to the content panes
 *          -setButtonExtension
 *          -setSize
 *      3. adjust the button layout or label text
 *          -setOkText //change text and size of OK button
 *          -setOkInvisible //hide OK and reconfigure the Cancel button
 *      4. addCenterPanel //this will add the panel and automatically size the ButtonPanel
 *      5. adjust location relative to parent
 *      6. setVisible(true).
 */
public class OkCancelDialog extends NestedDialog implements OkEnablerListener, WaitGlassPane.DisabledComponent {

  /**
   * Both buttons are replaced each time createButtonPanel runs, so these fields always point at
   * the buttons currently shown.
   */
  protected JButton m_okButton;
  protected JButton cancel;

  /**
   * Stays false unless the OK path closes the dialog. Window closing, Escape and Cancel all leave
   * it false.
   */
  private boolean m_isOK = false;
  private Window m_owner;
  protected boolean m_southEast = true;

  private InputValidator m_validator = null;
  private JComponent m_focusComponent = null;
  private boolean m_bFirstUpdate = true;
  private boolean m_disabled = false;
  private JPanel m_buttonPanel;

  private JComponent m_lowerComp = null;
  /**
   * 0 puts the extension before the buttons and 1 after them in the horizontal layout. Other
   * values drop it there, while the vertical layout adds it regardless.
   */
  private int m_extLoc = 0;
  
  public OkCancelDialog(Dialog owner, String title) {
    this( owner, title, true);
  }

  public OkCancelDialog(Dialog owner, String title, boolean southEast) {
    // Always modal, so setVisible(true) blocks until the dialog is hidden.
    super(owner, title, true);
    m_owner = owner;
    m_southEast = southEast;
    init();
  }

  public OkCancelDialog(Frame owner, String title) {
    this(owner, title, true);
  }

  public OkCancelDialog(Frame owner, String title, boolean southEast) {
    super(owner, title, true);
    m_owner = owner;
    m_southEast = southEast;
    init();
  }

  public static OkCancelDialog create( Component component, String title, boolean southEast ){
    // The owner constructor is chosen by window type. No window, or a window that is neither Frame
    // nor Dialog, gives an unowned dialog.
    Window top = UIUtil.findWindow(component); 
    if( top == null )
    {
      return new OkCancelDialog(( Frame )null, title, southEast);
    }
    else if( top instanceof Frame )
    {
      return new OkCancelDialog(( Frame )top, title, southEast);
    }
    else if( top instanceof Dialog )
    {
      return new OkCancelDialog(( Dialog )top, title, southEast);
    }
    else // better an owner without an affiliation than no new dialog...
    {
      return new OkCancelDialog((Frame)null, title, southEast);
    }
  }

  public void setInputValidator( InputValidator v ){
    m_validator = v;
  }

  public InputValidator getInputValidator(){
    return m_validator;
  }

  public void disableKeyEvents( boolean val ){
    m_disabled = val;
  }

  @Override
  protected void processKeyEvent( KeyEvent e ){
    // Consumed events never reach the superclass handling.
    if( m_disabled )
      e.consume();
    else
      super.processKeyEvent(e);
  }

  public void init() {
    // Closing the window counts as Cancel, and hiding also disposes through
    // NestedDialog.setVisible.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing( WindowEvent e ){
        m_isOK = false;
        setVisible(false);
      }
    });

    setGlassPane(new WaitGlassPane(this));

    getContentPane().setLayout(new BorderLayout());

    m_buttonPanel = createButtonPanel();
    if( m_southEast ) {
      getContentPane().add(m_buttonPanel, BorderLayout.SOUTH);
    }
    else {
      getContentPane().add(m_buttonPanel, BorderLayout.EAST);
    }

    // With a null owner, setLocationRelativeTo centres the dialog on the screen.
    pack();
    setLocationRelativeTo(m_owner);
  }

  /**
   * Method to add the center content panel.
   */
  public void addCenterPanel(JComponent panel) {
    JPanel add = new JPanel();
    add.setLayout(new BorderLayout());
    if( m_southEast )
      add.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
    else
      add.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 0));
    // The extension and its location are read before packing so the rebuilt button row is included
    // in the size. m_extLoc is taken even when no extension is given.
    if( panel instanceof IButtonExtension ) {
      Object extension = ((IButtonExtension)panel).getButtonExtension();
      m_extLoc = ((IButtonExtension)panel).getExtensionLocation();
      if( extension != null && extension instanceof JComponent )
        setExtension((JComponent)extension);
      // else, no extension
    }
    add.add(panel, BorderLayout.CENTER);

    getContentPane().add(add, BorderLayout.CENTER);
    pack();
    setLocationRelativeTo(m_owner);
  }

  /**
   * Method to add the center content panel without a border around it.
   */
  public void addCenterPanelNoCenterBorder(JComponent panel)
  {
      JPanel add = new JPanel();
      add.setLayout(new BorderLayout());
      if( panel instanceof IButtonExtension ) {
        Object extension = ((IButtonExtension)panel).getButtonExtension();
        m_extLoc = ((IButtonExtension)panel).getExtensionLocation();
        if( extension != null && extension instanceof JComponent )
          setExtension((JComponent)extension);
        // else, no extension
      }
      add.add(panel, BorderLayout.CENTER);

      getContentPane().add(add, BorderLayout.CENTER);
      pack();
      setLocationRelativeTo(m_owner);
   }

  /**
   * Method to add the center content panel without packing the dialog.
   */
  public void addCenterPanelWithoutPacking(JComponent panel)
  {
      // Caller must size the dialog, since nothing here calls pack.
      JPanel add = new JPanel();
      if( m_southEast ) {
        add.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
      }
      else
        add.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 0));
      if( panel instanceof IButtonExtension ) {
        Object extension = ((IButtonExtension)panel).getButtonExtension();
        m_extLoc = ((IButtonExtension)panel).getExtensionLocation();
        if( extension != null && extension instanceof JComponent )
          setExtension((JComponent)extension);
        // else, no extension
      }
      add.setLayout(new BorderLayout());
      add.add(panel, BorderLayout.CENTER);

      getContentPane().add(add, BorderLayout.CENTER);
      setLocationRelativeTo(m_owner);
   }

  private void setExtension( JComponent comp ){
    m_lowerComp = comp;
    // JDialog.remove forwards to the content pane, where the button panel was added.
    remove(m_buttonPanel);
    // Rebuilding makes new buttons and rebinds Enter and Escape. Earlier setOkText, setOKEnabled
    // or setOkInvisible calls are lost, so those must follow.
    m_buttonPanel = createButtonPanel();
    if( m_southEast ) {
      getContentPane().add(m_buttonPanel, BorderLayout.SOUTH);
    }
    else {
      getContentPane().add(m_buttonPanel, BorderLayout.EAST);
    }
  }

  /**
   * This method passed in a component to place at the lower edge of the
   * button panel.  This extension component appears on the same line as the Ok/Cancel
   * buttons.  This will mean Ok/Cancel will either be west or east of the extension
   * component, or the extension component will be below them.  This routine sets an
   * extension component without respecting what the panels intended orientation for
   * such a component might be.  The Dialog will then change to whatever orientation
   * the outside source needs.
   */
  public void setButtonExtension( JComponent comp ){
    // remove our OK/Cancel buttons, make a new panel, and add in all the components
    setExtension(comp);
    pack();
    setLocationRelativeTo(m_owner);
  }

  /**
   * Hides the OK button and reconfigures the Cancel button with the given
   * action info.
   */
   public void setOkInvisible( ActionInfo info )
   {
      // Cancel then carries the given text and becomes the only visible button. Enter still
      // cancels only while Cancel has focus.
      m_okButton.setVisible(false);
      ButtonFactory.configureButton(cancel, info);
   }

  /**
   * This method will adjust the size of the button panel such as to fit the OK button
   * with the new text string passed in the ActionInfo.  This is an aid toward I18N mostly,
   * but also used when the OK button should convey a different intent.
   * @param info the Action object with the text string used in font metric calculations.
   */
  public void setOkText( ActionInfo info ){
    // grab this one as well, then do the metric stuff, then make them the same size.
    ButtonFactory.configureButton(m_okButton, info);
    Font font = m_okButton.getFont();
    String text = info.getText();
    Rectangle2D bounds = font.getStringBounds(text, new FontRenderContext(font.getTransform(), false, false));
    // Text width plus 40 pixels of padding. For example, a 50-pixel label gives a 90-pixel button,
    // and Cancel is then matched to it.
    int width = new Double(bounds.getWidth()).intValue();
    m_okButton.setPreferredSize(new Dimension(width + 40, m_okButton.getPreferredSize().height));
    m_okButton.setMinimumSize(new Dimension(width + 40, m_okButton.getMinimumSize().height));
    m_okButton.setMaximumSize(new Dimension(width + 40, m_okButton.getMaximumSize().height));
    UIUtil.makeSameSize(new JComponent[]{m_okButton, cancel});
  }

  protected boolean isValidInput(){
    if( m_validator == null ){
      return true;
    }
    // A validator that throws is reported and treated as invalid input, so the dialog stays open.
    try {
      return m_validator.isValidInput();

    }
    catch( Throwable t ){
      ErrorHandler.showError(this, t);
      return false;
    }
  }

  public JPanel createButtonPanel() {
    // create the button panel
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BorderLayout());
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

    // Ok button
    m_okButton = ButtonFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION), null);
    // Make a small action to fire the button, because we're keyed to the enter button.
    // We also have to consider that the cancel is now the "OK"
    // and disable actions if their buttons aren't active.
    AbstractAction okAction = new AbstractAction() {
      public void actionPerformed( ActionEvent event ){
        // Enter while Cancel has focus cancels. Otherwise OK needs an enabled OK button and valid
        // input, or nothing happens.
        if( cancel.hasFocus() && cancel.isEnabled() ){
          m_isOK = false;
          setVisible(false);
        }
        else {
          if( m_okButton.isEnabled() && isValidInput() ){
            m_isOK = true;
            setVisible(false);
          }
        }
      }
    };
    m_okButton.addActionListener(okAction);
    setEnterAction(okAction);

    // Cancel button
    cancel = ButtonFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION), null);
    // Make a small action to fire the button, because we're keyed to the escape key.
    AbstractAction cancelAction = new AbstractAction() {
      public void actionPerformed( ActionEvent event ){
        // Escape does nothing while Cancel is disabled.
        if( cancel.isEnabled() ){
          m_isOK = false;
          setVisible(false);
        }
      }
    };
    cancel.addActionListener(cancelAction);
    setEscapeAction(cancelAction);
    UIUtil.makeSameSize(new JComponent[]{m_okButton, cancel});

    Box box;
		if( m_southEast ){
		  box = Box.createHorizontalBox();
	     // extension location 0: before the buttons, 1: after them
	     if( m_lowerComp != null && m_extLoc == 0 )
	        box.add(m_lowerComp);
	     box.add(Box.createHorizontalGlue());
	     box.add(m_okButton);
	     box.add(Box.createHorizontalStrut(6));
	     box.add(cancel);
	     if( m_lowerComp != null && m_extLoc == 1 ){
	        box.add(Box.createHorizontalStrut(6));
	        box.add(m_lowerComp);
	     }
		}
		else {
		  box = Box.createVerticalBox();
		  box.add(m_okButton);
		  box.add(Box.createVerticalStrut(6));
		  box.add(cancel);
		  box.add(Box.createVerticalGlue());
		  // In the vertical layout the extension sits below the glue at the bottom, whatever
		  // m_extLoc is.
		  if( m_lowerComp != null )
		     box.add(m_lowerComp);
		}
    buttonPanel.add(box, BorderLayout.CENTER);
    return buttonPanel;
  }

  public boolean isOK() {
    return m_isOK;
  }

  public void setOKEnabled( boolean enable ){
    m_okButton.setEnabled(enable);
  }

  /** Allows you to set a particular button to be the default button for
    * the dialog.  Note--There can only be one default button.  As such, if you
    * set the Ok button to be default, nothing else will be, and if you set the
    * Cancel button to be the default button, that will be the default.
    *
    * However, if you set the ok button to be not default, the dialog will
    * have no default button.  It is the developer's option and responsibility
    * to set a default button if desired.  The Cancel button will not
    * automatically be set to be default.
    */
  public void setOkDefault( boolean setDefault ){
    if( setDefault ){
      getRootPane().setDefaultButton(m_okButton);
    }
    else {
      getRootPane().setDefaultButton(null);
    }
  }

  /**
   * Shows a modal OK/Cancel dialog around the given component and returns
   * whether it was closed with OK.
   */
  public static boolean showDialog( Component parent, JComponent message,
      String title ){
    return showDialog(parent, null, message, title, true);
  }

  public static boolean showDialog( Component parent, InputValidator validator,
      JComponent message, String title, boolean southEast ){
    OkCancelDialog dlg = create( parent, title, southEast );
    if( validator != null ){
      dlg.setInputValidator(validator);
    }

    // Wrapped so the message fills the centre through BorderLayout.
    JPanel center = new JPanel();
    center.setLayout(new BorderLayout());
    center.add(message);

    dlg.addCenterPanel( center );
    dlg.setVisible(true);
    return dlg.isOK();
  }

  public void setFocusComponent( JComponent comp ){
    m_focusComponent = comp;
  }

  /**
   *  On first paint, set the focus component if it has been requested.
   */
  public void paint( Graphics g ){
    // Focus is requested on the first paint only, once the dialog is showing.
    if( m_bFirstUpdate ){
      m_bFirstUpdate = false;
      if( m_focusComponent != null ){
        m_focusComponent.requestFocus();
      }
    }
    super.paint(g);
  }

}
