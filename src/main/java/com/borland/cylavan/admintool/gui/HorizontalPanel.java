/*
 * Lays out child components left to right in a single GridBagLayout row. One shared
 * GridBagConstraints is set up in the no-argument constructor, and each addElement call applies it
 * to the next component. Since gridx stays RELATIVE, each child lands right of the previous one.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A panel with a GridBagLayout that places its children side by side in a
 * single row.
 *
 */
public class HorizontalPanel extends JPanel
{
    /**
     * Each child fills its cell in both directions, sits at the west edge with 2-pixel insets,
     * takes vertical extra space and spans the remaining rows.
     */
    public HorizontalPanel()
    {
        super();
        setLayout(layout);
        
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 2, 2, 2);
        c.weighty = 1;
        c.gridheight = GridBagConstraints.REMAINDER;
    }
    
    public HorizontalPanel(Component aComponent)
    {
        this();
        addElement(aComponent);
    }
    
    public HorizontalPanel(Component aComponent1, Component aComponent2)
    {
        this();
        addElement(aComponent1);
        addElement(aComponent2);
    }
    
    public HorizontalPanel(Component aComponent1, Component aComponent2, Component aComponent3)
    {
        this();
        addElement(aComponent1);
        addElement(aComponent2);
        addElement(aComponent3);
    }
    
    /**
     * Reusing c works because GridBagLayout.setConstraints stores a copy of the constraints for
     * each component.
     */
    public void addElement(Component aElement)
    {
        layout.setConstraints(aElement, c);
        add(aElement);
    }
    
    
    GridBagConstraints c = new GridBagConstraints();
    GridBagLayout layout = new GridBagLayout();
}
