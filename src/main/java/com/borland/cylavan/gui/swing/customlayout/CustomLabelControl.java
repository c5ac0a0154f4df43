/*
 * A plain JLabel whose text, alignment and mnemonic come from layout attributes. m_controlName
 * records the name of the control the label refers to. The label is not bound to any item value,
 * so loading does nothing and no change is reported.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.cylavan.ViewMember;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class CustomLabelControl extends CustomControl
{
  private final static String EMPTY = "";
  /**
   * Empty until setControlAtt receives a String; getControlAtt returns it as stored.
   */
  public String m_controlName = EMPTY;
  
  public CustomLabelControl()
  {
    m_component = new JLabel();
  }
  
  public void setControlValue(ViewMember item, boolean init)
  {}

  public boolean doUpdateOfValue(ViewMember item, boolean doChange)
  {
    return false;
  }

  protected void setCaptionAtt(String caption)
  {
    ((JLabel)m_component).setText(caption);
  }

  protected void setTextAlignAtt(Object textAlign)
  {
    if(textAlign instanceof String )
    {
      String align = (String)textAlign;
      // The text position and the alignment are set to the same side; any string other than
      // "Right" or "Center" gives left.
      if (align.equals("Right")){
        ((JLabel)m_component).setHorizontalTextPosition(SwingConstants.RIGHT);
        ((JLabel)m_component).setHorizontalAlignment(SwingConstants.RIGHT);
      }
      else if (align.equals("Center")){
        ((JLabel)m_component).setHorizontalTextPosition(SwingConstants.CENTER);
        ((JLabel)m_component).setHorizontalAlignment(SwingConstants.CENTER);
      }else{
        ((JLabel)m_component).setHorizontalTextPosition(SwingConstants.LEFT);
        ((JLabel)m_component).setHorizontalAlignment(SwingConstants.LEFT);
      }
    }
  }

  protected void setAccessKeyAtt(Object access_key)
  {
    if(access_key instanceof String )
    {
      String accessKey = (String)access_key;
      // Only the first character becomes the mnemonic, so "Name" gives N; an empty string keeps
      // the previous mnemonic.
      if( accessKey.length() > 0 )
        ((JLabel)m_component).setDisplayedMnemonic(accessKey.charAt(0));
    }
  }

  /**
   * Label position is ignored for plain labels.
   */
  protected void setLabelPositionAtt(Object pos)
  {
  }
  
  protected void setControlAtt(Object control)
  {
    if(control instanceof String )
      m_controlName = (String)control;
  }

  public String getControlAtt()
  {
    return m_controlName;
  }

  /**
   * Does nothing, so enable or disable requests leave the label unchanged.
   */
  public void enableUI(boolean enabled)
  {
  }
  
}
