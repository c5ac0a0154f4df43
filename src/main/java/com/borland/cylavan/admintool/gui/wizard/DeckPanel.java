/*
 * Ties the wizard's step names to cards while the SequenceManager decides which step is current,
 * first, next and previous; setPanel is the only place here that changes the current step.
 */
package com.borland.cylavan.admintool.gui.wizard;

import java.awt.Component;

/**
 * The wizard's card deck: cards are added by name, and the order of steps comes from the
 * wizard's SequenceManager.
 */
public class DeckPanel extends WizardPane
{
  private SequenceManager manager;

  public DeckPanel(SequenceManager manager)
  {
    this.manager = manager;
  }

  /** The card added under name, or null when there is none. */
  public Component getComponent(String name)
  {
    return layout.getComponent(name);
  }

  public String getCurrent()  { return manager.getCurrent(); }

  public String getFirst()    { return manager.getFirst(); }

  public String getNext()     { return manager.getNext(manager.getCurrent()); }

  public String getPrevious() { return manager.getPrevious(manager.getCurrent()); }

  /** A card with no step after it is the last. */
  public boolean isLast(String name)
  {
    // Assumes getNext returns a non-null string; an empty one marks the end of the sequence.
    return manager.getNext(name).length() == 0;
  }

  /** Shows the named card and makes it the current step; an unknown name changes nothing. */
  public void setPanel(String name)
  {
    Component c = getComponent(name);
    if (c == null)
      return;
    // The manager is updated and the panel's onShow runs before the card becomes visible, so the
    // step can prepare itself as the new current step.
    manager.setCurrent(name);
    if (c instanceof WizardPanel)
      ((WizardPanel)c).onShow();
    super.setPanel(name);
  }
}
