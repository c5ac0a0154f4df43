/*
 * Switches between named cards in a container. names and comps are parallel vectors in which index
 * i of each describes the same card, and current is the index of the visible card, or -1 before
 * any card is added. Adding a card leaves only the first card visible, and show hides every card
 * but one before it relays out the parent.
 */
package com.borland.cylavan.admintool.gui.wizard;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

/**
 * Card layout that shows one named child at a time over the whole inner area. Cards are kept in
 * the order they were added; next and previous return the index of the card then shown.
 */
public class DeckLayout extends UnitLayout
{
  private Vector names = new Vector();
  private Vector comps = new Vector();
  private int current = -1;

  public void addLayoutComponent(String name, Component comp)
  {
    names.addElement(name == null ? "" : name);
    comps.addElement(comp);
    // Only the very first card starts visible; cards added later stay hidden until shown.
    comp.setVisible(comps.size() == 1);
    if (current < 0)
      current = 0;
  }

  public void removeLayoutComponent(Component comp)
  {
    int i = comps.indexOf(comp);
    if (i < 0)
      return;
    names.removeElementAt(i);
    comps.removeElementAt(i);
    // Removing the last card moves current back to the new last index; when no cards are left it
    // becomes -1.
    if (current >= comps.size())
      current = comps.size() - 1;
  }

  /** The card added under name, or null. */
  public Component getComponent(String name)
  {
    int i = names.indexOf(name);
    return i < 0 ? null : (Component)comps.elementAt(i);
  }

  public void first(Container parent)
  {
    show(parent, 0);
  }

  public void last(Container parent)
  {
    show(parent, comps.size() - 1);
  }

  public int next(Container parent)
  {
    // The index is clamped at the end: with 3 cards and current at 2, next shows card 2 again and
    // returns 2.
    show(parent, Math.min(current + 1, comps.size() - 1));
    return current;
  }

  public int previous(Container parent)
  {
    show(parent, Math.max(current - 1, 0));
    return current;
  }

  public void show(Container parent, String name)
  {
    int i = names.indexOf(name);
    if (i >= 0)
      show(parent, i);
  }

  public void show(Container parent, int index)
  {
    // Indexes out of range are ignored, including the -1 that last passes on an empty deck.
    if (index < 0 || index >= comps.size())
      return;
    for (int i = 0; i < comps.size(); i++)
      ((Component)comps.elementAt(i)).setVisible(i == index);
    current = index;
    parent.revalidate();
    parent.repaint();
  }
}
