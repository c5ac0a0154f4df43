/*
 * Builds a wizard from a deck of named steps above a navigation bar. The deck and the navigator
 * share one sequence manager, the navigator drives the deck, and the navigator is registered as a
 * change listener on the data model.
 */
package com.borland.cylavan.admintool.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Wizard container: a DeckPanel of steps over a WizardNavigator bar, sharing one data model and
 * one sequence manager. Steps follow in the order they are added unless a step relinks them.
 */
public class JWizard extends JPanel
{
  private DataCollectionModel model = new PropertyDataModel();
  private SequenceManager manager = new WizardSequenceManager();
  private DeckPanel deck = new DeckPanel(manager);
  private WizardNavigator navigator = new WizardNavigator(deck);
  /**
   * Name of the step added most recently, so the next step can be linked after it; null until the
   * first addPanel.
   */
  private String lastAdded;

  public JWizard()
  {
    setLayout(new BorderLayout());
    add(deck, BorderLayout.CENTER);
    add(navigator, BorderLayout.SOUTH);
    model.addChangeListener(navigator);
  }

  public void addPanel(String name, Component panel)
  {
    deck.add(panel, name);
    // The first step added becomes the start, and each later one is linked after the one before
    // it: adding A, B and C gives the order A, B, C.
    if (lastAdded == null)
      manager.setFirst(name);
    else
      manager.setNext(lastAdded, name);
    lastAdded = name;
  }

  /** Shows the first step. */
  public void setFirst()
  {
    // Call this only after at least one addPanel, because that is where the first step's name is
    // set.
    navigator.setPanel(manager.getFirst());
  }

  public WizardNavigator getWizardNavigator() { return navigator; }

  public DataCollectionModel getModel() { return model; }

  public SequenceManager getManager() { return manager; }
}
