/*
 * Lays out components in a single column with GridBagLayout, each stretched to the panel width
 * with a 2-pixel inset. The convenience constructors call addElement for one to five components in
 * the order given.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Panel that stacks its components vertically, each spanning the full width.
 */
public class VerticalPanel
  extends JPanel {
  /**
   * One constraints object is shared by every element. GridBagLayout.setConstraints stores a copy,
   * so changing c later affects only elements added afterwards.
   */
  GridBagConstraints c = new GridBagConstraints();
  GridBagLayout layout = new GridBagLayout();

  public VerticalPanel() {
    super();
    setLayout (layout);
    c.fill      = GridBagConstraints.HORIZONTAL;
    c.anchor    = GridBagConstraints.NORTH;
    c.insets    = new Insets (2,2,2,2);
    // A weight of 1.0 lets each component take the spare horizontal width.
    c.weightx   = 1.0;
    // Every element ends its row, which places each one below the previous one.
    c.gridwidth = GridBagConstraints.REMAINDER; //end row
  }

  public VerticalPanel (Component obj1) {
    this();
    addElement (obj1);
  }

  public VerticalPanel (Component obj1, Component obj2) {
    this();
    addElement (obj1);
    addElement (obj2);
  }

  public VerticalPanel (Component obj1, Component obj2, Component obj3) {
    this();
    addElement (obj1);
    addElement (obj2);
    addElement (obj3);
  }

  public VerticalPanel (Component obj1, Component obj2, Component obj3, Component obj4) {
    this();
    addElement (obj1);
    addElement (obj2);
    addElement (obj3);
    addElement (obj4);
  }

  public VerticalPanel (Component obj1, Component obj2, Component obj3, Component obj4, Component obj5) {
    this();
    addElement (obj1);
    addElement (obj2);
    addElement (obj3);
    addElement (obj4);
    addElement (obj5);
  }

  public void addElement (Component aElement) {
    layout.setConstraints (aElement, c);
    add (aElement);
  }

}
