/*
 * JFileChooser that, on approve or cancel, writes the outcome into a shared StSelectedDirectory
 * and disposes a given dialog itself; setParent and setResult must both be called before either
 * can happen.
 */
package com.borland.cylavan.admintool.gui;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

class StFileChooser extends JFileChooser {

  private static final String EMPTY_STRING      = "";

  private JDialog                 m_parent;
  private StSelectedDirectory     m_result;

  public StFileChooser(){ super(); }
  public void setParent( JDialog parent ) { m_parent = parent; }
  public void setResult( StSelectedDirectory result ){ m_result = result; }
  public void approveSelection()
  {
    m_result.Path = getSelectedFile().getAbsolutePath();
    m_result.Res = true;
    m_parent.dispose();
  }
  public void cancelSelection()
  {
    m_result.Path = EMPTY_STRING;
    m_result.Res = false;
    m_parent.dispose();
  }
}
