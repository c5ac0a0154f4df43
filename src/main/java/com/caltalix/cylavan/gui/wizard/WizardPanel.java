package com.caltalix.cylavan.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.EventListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;

/**
 * This class is the abstract base class for all of the panels that
 * the wizard contains.
 */
public  abstract class WizardPanel extends JPanel
{
    protected String m_name;
    private boolean painted = false;
    /**
     * This color fills the whole panel behind the watermark.
     */
    protected Color background = new Color(225, 239, 248);
    protected ImageIcon icon = null;

    public WizardPanel(String name)
    {
        m_name = name;
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        // If the image cannot be loaded, any exception is swallowed and icon stays null. The
        // watermark, background fill and opacity changes in paintComponent are then skipped.
        try {
            icon = new ImageIcon(getClass().getResource(
                "/com/caltalix/cylavan/gui/images/wizardwatermark.gif"));
        } catch (Exception exc)
        {
        }

    }
    
    /**
     * Get the name of this panel
     * 
     * @return String the name
     */
    public String getName()
    {
        // This overrides Component.getName, so Component.setName does not change what is returned
        // here.
        return m_name;
    }
    
    public abstract void initialize();
    public abstract boolean isSelectionEnabled();
    public abstract boolean canProceed();
    
    /**
     * Iterate through all the children of this component
     * and make them not opaque.  This is so that the watermark
     * will show through on all panels.  Exceptions are made for
     * scroll panes, buttons, text fields, combo boxes, lists and
     * trees, whose children are left untouched as well.
     * 
     * @param container the top level in the container tree
     */
   protected void opaqueAllChildren(Container container) 
   {
        for (int i=0; i<container.getComponentCount(); i++) 
        {
            Component comp = container.getComponent(i);
            
            // Matching components keep their own opacity, and the continue also skips their
            // children.
            if ((comp instanceof JScrollPane) ||
                (comp instanceof JButton)  ||
                (comp instanceof JTextField) ||
                (comp instanceof JComboBox) ||    
                (comp instanceof JList) ||
                (comp instanceof JTree))
                continue;
            
            // Non-Swing AWT children cannot be made transparent but are still searched for Swing
            // descendants.
            if(comp instanceof JComponent)
                ((JComponent)comp).setOpaque(false);
            if (comp instanceof Container) 
                opaqueAllChildren((Container)comp);
        }
    }
    
    /**
     * This method will run through all the components
     * and add the listeners passed in to each one.  This is
     * a recursive method call.
     * 
     * @param listeners all the most common listeners
     *                  for wizard panels
     */
    public void addListenersToChildren(EventListener [] listeners)
    {
        addListenersToChildren(this, listeners);
    }
    
    /**
     * This method will run through all the components
     * and add the listeners passed in to each one.  This is
     * a private recursive method call.
     * 
     * @param container the current container in the container tree
     * @param listeners the listener objects 
     */
    private void addListenersToChildren(Container container,
        EventListener [] listeners)
    {
        // Each listener is added once per qualifying component, so calling this twice registers
        // duplicates.
        for (int i=0; i<container.getComponentCount(); i++)
        {
            Component comp = container.getComponent(i);
            
            /*
             * Panels, boxes and labels get no listeners themselves;
             * their children are still visited below.
             */
            if (comp instanceof JPanel == false)
            {
                if (comp instanceof Box == false)
                {
                    if (comp instanceof JLabel == false)
                    {
                        for (int j = 0; j < listeners.length; j++)
                        {
                            // Only the first matching interface counts. A listener that is both a
                            // MouseListener and a KeyListener is added as a mouse listener only.
                            if (listeners[j] instanceof MouseListener)
                                comp.addMouseListener((MouseListener)listeners[j]);
                            else if (listeners[j] instanceof KeyListener)
                                comp.addKeyListener((KeyListener)listeners[j]);
                            else if (listeners[j] instanceof ItemListener)
                            {
                                // ItemListeners are only added to combo boxes; other components
                                // ignore them.
                                if (comp instanceof JComboBox)
                                    ((JComboBox)comp).
                                        addItemListener((ItemListener)listeners[j]);
                            }
                        }
                    }
                }
            } // end if
            // Unlike opaqueAllChildren, this descends into every container, including buttons,
            // text fields and combo boxes, so their inner components also get listeners.
            if (comp instanceof Container)
                addListenersToChildren((Container)comp, listeners);
        } // end for
    }

    /**
     * This method is used to paint the watermark.
     * 
     * @param g graphics
     */
    public void paintComponent(Graphics g)
    {
        Graphics2D g2D = (Graphics2D)g;

        if (icon != null)
        {
            // Opacity is changed at first paint, so children added by subclass constructors are
            // covered. Children added after that stay opaque.
            if (painted == false)
            {
                setOpaque(false);
                opaqueAllChildren(this);
                painted = true;
            }

            int width = getSize().width;
            int height = getSize().height;

            int x = 0;
            int y = 0;
            // The icon is anchored bottom-right, e.g. width 500 and icon 150 gives x = 350. If the
            // panel is smaller than the icon, the coordinate stays 0 and the icon is clipped on
            // the right or bottom.
            if (width - icon.getIconWidth() > 0) {
                x = width - icon.getIconWidth();
            }
            if (height - icon.getIconHeight() > 0) {
                y = height - icon.getIconHeight();
            }

            // paint background:
            g2D.setColor(background);
            // Once the panel is not opaque, super.paintComponent no longer clears the background,
            // so this fill is the only background painted.
            g2D.fillRect(0, 0, width, height);

            g2D.drawImage(icon.getImage(), x, y, null);
        }

        // This runs after the watermark is drawn, and a non-opaque panel's UI does not paint over
        // it.
        super.paintComponent(g2D);
    }

}
