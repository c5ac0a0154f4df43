/*
 * Panel that shows an image loaded from a file path inside a lowered bevel border and asks for a
 * fixed 140 by 280 pixel size.
 */
package com.borland.cylavan.admintool.gui.wizard;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class WizardImage extends JPanel
{
  public WizardImage(String filename)
  {
    setLayout(new UnitLayout());
    JLabel image = new JLabel(new ImageIcon(filename));
    setPreferredSize(new Dimension(140, 280));
    image.setBorder(new BevelBorder(BevelBorder.LOWERED));
    add(image);
  }
}
