package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A convenience class to provide a standard Ok/Cancel button panel and a main/center panel.
 */
public class OkCancelFrame extends JFrame
{

  /**
   * The ok button.
   */
  protected JButton m_okButton;

  /**
   * the cancel button.
   */
  protected JButton cancel;

  /**
   * Whether the OK button was pressed.
   */
  private boolean m_isOK = false;

  /**
   * Whether the button panel is done SE (as opposed to East).
   */
  protected boolean m_southEast = true;

  /**
   * An InputValidator which can handle this component.
   */
  private InputValidator m_validator = null;

  /**
   * Create an OkCancelFrame with the specified title.
   *
   * @param title   the non-null title for this frame.
   */
  public OkCancelFrame(String title)
  {
    this(title, true);
  }

  /**
   * Create an OkCancelFrame with the specified title.
   *
   * @param title   the non-null title for this frame.
   * @param southEast    whether the button panel should be southEast (as opposed to east).
   */
  public OkCancelFrame(String title, boolean southEast)
  {
    // The southEast value stored here is set back to true by init(), so the button panel is laid
    // out along the south edge whatever is passed.
    super(title);
    m_southEast = southEast;
    if (!RuntimeEnvironment.isMac())
    {
      // Input-method composition is switched on only when not running on the Mac runtime.
      getInputContext().setCompositionEnabled(true);
    }
    // init() is public and runs inside the constructor, so a subclass override of init() or
    // createButtonPanel() runs before the subclass's own field initializers.
    init();
  }

  /**
   * Set an input validator for this window.
   *
   * @param validator an InputValidator that will report on its OK button enablement.
   */
  public void setInputValidator(InputValidator validator)
  {
    m_validator = validator;
  }

  /**
   * Get the input validator for this window.
   *
   * @return  The validator set in setInputValidator.
   */
  public InputValidator getInputValidator()
  {
    return m_validator;
  }

  /**
   * Initialize the OK/Cancel Frame.
   */
  public void init()
  {
    // The button panel is always laid out along the south edge.
    m_southEast = true;

    //
    //  Create a Window listener that handles the close button clicked event
    //  by treating it like Cancel.
    //
    this.addWindowListener
    (
      new WindowAdapter()
      {
        public void windowClosing(WindowEvent event)
        {
          // Closing the window counts as Cancel: isOK() returns false, and the frame is only
          // hidden, not disposed.
          m_isOK = false;
          setVisible(false);
        }
      }
    ); // End WindowListener()

    //
    // Main frame content.
    //
    getContentPane().setLayout(new BorderLayout());

    // createButtonPanel() assigns m_okButton and cancel; setOkInvisible, setOkText and
    // setOKEnabled depend on them being set here.
    JPanel buttonPanel = createButtonPanel();

    if (m_southEast)
    {
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }
    else
    {
      getContentPane().add(buttonPanel, BorderLayout.EAST);
    }

    // Pack before centering so UIUtil.center works with the real size.
    pack();

    //
    // Center this frame.
    // 
    UIUtil.center(this);

  } // init()

  /**
   * Add a panel to the frame.
   *
   * @param panel the JPanel to add.
   */
  public void addCenterPanel(JPanel panel)
  {
    if (m_southEast)
    {
      // No bottom inset, because the button panel's own 6-pixel border already separates the two;
      // the east layout leaves out the right inset instead.
      panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
    }
    else
    {
      panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 0));
    }
    getContentPane().add(panel, BorderLayout.CENTER);
    pack();
    UIUtil.center(this);
  }


  /**
   * Add a panel to the frame.
   *
   * @param panel the JPanel to add.
   */
  public void addCenterPanelWithoutPacking(JPanel panel)
  {
    if (m_southEast)
    {
      panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
    }
    else
    {
      panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 0));
    }
    // The frame keeps its current size, so centering uses that size rather than one fitted to the
    // new panel.
    getContentPane().add(panel, BorderLayout.CENTER);
    UIUtil.center(this);
  }


  /**
   * Set the OK button invisible and assign the <b>info</b> to the cancel button.
   * 
   * @param info  The info to assign.
   */
  public void setOkInvisible(ActionInfo info)
  {
    // With OK hidden, Cancel becomes the only button and takes its text and action info from info.
    m_okButton.setVisible(false);
    ButtonFactory.configureButton(cancel, info);
  }

  /**
   * Set the OK Button's text.
   */
  public void setOkText(ActionInfo info)
  {
    ButtonFactory.configureButton(m_okButton, info);
  }

  /**
   * Check whether the user's input is valid.
   *<p>
   * If there is no validator, <b>true</b> will be returned, otherwise, 
   * the validator's {@link InputValidator#isValidInput} decides.
   *</p>
   * @return  <b>true</b> if the input is valid; otherwise, <b>false</b>.
   */
  protected boolean isValidInput()
  {
    if (m_validator == null) return true;

    try
    {
      // With no validator, OK always closes; otherwise the validator can keep the frame open.
      return m_validator.isValidInput();
    }
    catch (Throwable t)
    {
      // Any Throwable from the validator is shown to the user and counts as invalid input, so OK
      // leaves the frame open.
      ErrorHandler.showError(this, t);
      return false;
    }
  } // isValidInput()


  /**
   * Create a button panel.
   */
  public JPanel createButtonPanel()
  {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BorderLayout());
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

    m_okButton = ButtonFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION), null);
    m_okButton.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          if (isValidInput())
          {
            // m_isOK is set before hiding, so code that reacts to the frame being hidden already
            // sees true.
            m_isOK = true;
            setVisible(false);
          }
        }
      }
    ); // End OK()

    cancel = ButtonFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION), null);
    cancel.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          m_isOK = false;
          setVisible(false);
        }
      }
    ); // End Cancel()

    // The buttons are given the same size before they go into the box.
    UIUtil.makeSameSize(new JComponent[]{m_okButton, cancel});
    Box box;
    if (m_southEast)
    {
      box = Box.createHorizontalBox();
      // Leading glue pushes the buttons to the right edge; in the vertical layout, trailing glue
      // keeps them at the top.
      box.add(Box.createHorizontalGlue());
      box.add(m_okButton);
      box.add(Box.createHorizontalStrut(6));
      box.add(cancel);
    }
    else
    {
      box = Box.createVerticalBox();
      box.add(m_okButton);
      box.add(Box.createVerticalStrut(6));
      box.add(cancel);
      box.add(Box.createVerticalGlue());
    }

    buttonPanel.add(box, BorderLayout.CENTER);
    return(buttonPanel);

  } // createButtonPanel()

  /**
   * Return whether user clicked OK (true) or Cancel (false).
   */
  public boolean isOK()
  {
    // Reflects only how the frame was last closed; it starts false.
    return m_isOK;
  }


  /**
   * Set the OK button enabled state.
   */
  public void setOKEnabled(boolean enable)
  {
    m_okButton.setEnabled(enable);
  }


} // class OkCancelFrame
