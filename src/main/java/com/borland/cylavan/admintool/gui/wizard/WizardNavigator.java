package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Back/Next/Cancel bar that moves through a DeckPanel. It records whether the wizard ended with
 * Finish or Cancel.
 */
public class WizardNavigator extends JPanel implements ActionListener, ChangeListener
{
  private static final String NEXT_ARROW_ICON_FILE =
          "/com/borland/cylavan/admintool/icons/EastArrow.gif";
  private static final String BACK_ARROW_ICON_FILE =
          "/com/borland/cylavan/admintool/icons/WestArrow.gif";
  private static final String HELP_DIRECTORY = "/Help/common/html";
  private static final String NEW_CONFIG_HELP_FILE = "createserverconfigs.htm";
  private static final String FILE_PROTOCOL = "file";

  JButton back, next, cancel;
  Icon backIcon, nextIcon;
  DeckPanel deck;

  // to determine if the Finish button was clicked or cancelled.
  private boolean m_bSuccessful = false;

  public WizardNavigator(DeckPanel deck)
  {
    this.deck = deck;
    setOpaque(true);
    setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
    setBorder(new EdgeBorder(1));

    JPanel nav = new JPanel();
    nav.setLayout(new BorderLayout());
    backIcon = new ImageIcon(getClass().getResource(BACK_ARROW_ICON_FILE));
    nav.add(BorderLayout.WEST, back = UIComponentFactory.createButton(Res.getActionInfo(Res.BACK_BUTTON), backIcon));
    back.setMargin(new Insets(1, 5, 1, 10));
    back.addActionListener(this);

    nextIcon = new ImageIcon(getClass().getResource(NEXT_ARROW_ICON_FILE));
    nav.add(BorderLayout.EAST, next = UIComponentFactory.createButton(Res.getActionInfo(Res.NEXT_BUTTON), nextIcon));
    next.setHorizontalTextPosition(AbstractButton.LEFT);
    next.setMargin(new Insets(1, 1, 1, 1));
    next.addActionListener(this);

    add(nav);
    add(cancel = UIComponentFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON)));
    cancel.addActionListener(this);
    UI.makeSameSize(new JComponent[]{back, next, cancel});
  }

  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();

    // Back
    if (source == back)
    {
      Component c = deck.getComponent(deck.getCurrent());
      // A WizardPanel card can veto the move by returning false. Any other card always moves.
      if ((c instanceof WizardPanel) && !((WizardPanel) c).onBackward()) return;
      setPanel(deck.getPrevious());
    }

    // Next/Finish
    if (source == next)
    {
      Component c = deck.getComponent(deck.getCurrent());
      if ((c instanceof WizardPanel) && !((WizardPanel) c).onForward()) return;

      // Finish is recognised by the button text, so this must match the text setPanel puts on the
      // last card.
      if (next.getText().equals(Res.getString(Res.FINISH_LABEL_TEXT)))
      {
        // this indicates that the user has finished the wizard
        // instead of cancel out of it.
        m_bSuccessful = true;

        // hide the dialog this way, we can return to where the client
        // calls "setVisible(true)" and extracts information from the configInfo.
        getTopLevelAncestor().setVisible(false);
      }
      // This also runs after Finish has hidden the dialog.
      setPanel(deck.getNext());
    }

    if (source == cancel)
    {
      m_bSuccessful = false;
      getTopLevelAncestor().setVisible(false);
    }
  }

  public void stateChanged(ChangeEvent event)
  {
    checkValidation(deck.getCurrent());
  }

  /**
   * Only cards implementing WizardValidator update the buttons. Other cards leave the previous
   * enabled states untouched.
   */
  public void checkValidation(String name)
  {
    if (deck.getComponent(name) instanceof WizardValidator)
    {
      WizardValidator validator = (WizardValidator) (deck.getComponent(name));
      next.setEnabled(validator.canMoveForward());
      back.setEnabled(validator.canMoveBackward());
      paintAll(getGraphics());
    }
  }

  public void setPanel(String name)
  {
    deck.setPanel(name);                     // Set clicked panel
    checkValidation(name);                   // Check validation
    // This comes after checkValidation so the first card's back button stays hidden and disabled
    // whatever its validator says.
    back.setVisible(!deck.getFirst().equals(name)); // Hide back-button on first card
    back.setEnabled(!deck.getFirst().equals(name)); // Dim back-button on first card

    // If this is the last panel...
    if (deck.isLast(name))
    {
      next.setText(Res.getString(Res.FINISH_LABEL_TEXT));           // Change "Next" to "Finish"
      // The last card shows plain "Finish" text without the arrow.
      next.setIcon(null);                    // and remove the icon
    }
    else
    {
      next.setText(Res.getString(Res.NEXT_LABEL_TEXT));          // Otherwise make sure it says "Next"
      next.setIcon(nextIcon);                // and that the icon is set
    }
    paintAll(getGraphics());                 // And make sure it all gets drawn
  }

  /**
   * Method that returns the status of the wizard. The caller can know whether the
   * wizard was finished at all or it was cancelled.
   *
   * @return boolean
   */
  public boolean isSuccessful()
  {
    return m_bSuccessful;
  }
}
