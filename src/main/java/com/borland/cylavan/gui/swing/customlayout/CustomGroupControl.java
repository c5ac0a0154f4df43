/*
 * A group box: a JPanel with a null layout that holds child controls added through addChild and
 * has a TitledBorder for its caption. Each attribute setter changes the one shared m_titleBorder,
 * either its inner border, title, justification or position, and then sets it on the panel again
 * so the change shows. The group holds no value of its own, so setControlValue does nothing and
 * doUpdateOfValue always returns false.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.cylavan.ViewMember;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class CustomGroupControl extends CustomControl
{
  /**
   * Shared by all the setters, which change this object in place rather than building a new
   * border.
   */
  private TitledBorder m_titleBorder;
  
  private String m_hAlign = "Left";
  private String m_vAlign = "Top";

  public CustomGroupControl()
  {
    m_titleBorder = new TitledBorder(BorderFactory.createLineBorder(Color.black));
    m_component = new JPanel();
    m_component.setBorder(m_titleBorder);
    m_component.setOpaque(false);
    ((JPanel)m_component).setLayout(null);
    m_component.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
  }

  public void setControlValue(ViewMember item, boolean init)
  {
  }

  public boolean doUpdateOfValue(ViewMember item, boolean doChange)
  {
    return false;
  }

  protected void setHAlignAtt(String hAlign)
  {
    if(hAlign instanceof String )
      m_hAlign = hAlign;
  }

  protected void setVAlignAtt(String vAlign)
  {
    if(vAlign instanceof String )
      m_vAlign = vAlign;
  }

  protected void setBorderAtt(String border)
  {
    if(border instanceof String )
    {
      // "None" gives an empty 4-pixel inset, "Solid" a black line, and any other string an etched
      // border.
      if( border.equals("None"))
        m_titleBorder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      else if(border.equals("Solid"))
        m_titleBorder.setBorder(BorderFactory.createLineBorder(Color.black));
      else
        m_titleBorder.setBorder(BorderFactory.createEtchedBorder());
      // Setting the titled border again makes the panel use it in place of whatever border it had.
      m_component.setBorder(m_titleBorder);
    }
  }

  protected void setCaptionAtt(String caption)
  {
    m_titleBorder.setTitle(caption);
    m_component.setBorder(m_titleBorder);
  }

  protected void setTextAlignAtt(Object textAlign)
  {
    if(textAlign instanceof String )
    {
      String align = (String)textAlign;
      // The match is exact and case-sensitive: "Right" and "Center" are recognised, and anything
      // else, such as "right", gives left.
      if (align.equals("Right")){
        m_titleBorder.setTitleJustification(TitledBorder.RIGHT);
      }
      else if (align.equals("Center")){
        m_titleBorder.setTitleJustification(TitledBorder.CENTER);
        
      }else{
        m_titleBorder.setTitleJustification(TitledBorder.LEFT);
      }
      m_component.setBorder(m_titleBorder);
    }
  }

  protected void setLabelPositionAtt(Object pos)
  {
    if(pos instanceof String )
    {
      String position = (String)pos;
      // "Above" puts the title on the top edge and "Below" on the bottom edge.
      if (position.equals("Above")){
        m_titleBorder.setTitlePosition(TitledBorder.TOP);
      }else if (position.equals("Below")){
        m_titleBorder.setTitlePosition(TitledBorder.BOTTOM);
      }else{
        m_titleBorder.setTitleJustification(TitledBorder.CENTER);
      }
      m_component.setBorder(m_titleBorder);
    }
  }
  
  /**
   * The child is added with no constraints, so under the null layout it appears where its own
   * bounds put it.
   */
  protected void addChild(CustomControl child)
  {
    ((JPanel)m_component).add(child.getComponent());
  }


}
