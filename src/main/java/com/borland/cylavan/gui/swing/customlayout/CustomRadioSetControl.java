/*
 * Builds a transparent panel that holds a group of radio buttons, with a titled border whose line
 * style, caption and title position come from layout attribute setters. Child radio controls
 * passed to addChild are placed in the panel and joined to one ButtonGroup, so selecting one
 * deselects the others, and each is given this set as its parent. The set holds no value of its
 * own: reading and writing the item is left to the children. Alignment, row and column settings
 * are recorded in fields.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.cylavan.ViewMember;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class CustomRadioSetControl extends CustomControl
{
    /**
     * The same titled border is kept so that line style, caption and title position changes all
     * modify one object, and each change reinstalls it on the panel.
     */
    private TitledBorder m_titleBorder = new TitledBorder(BorderFactory.createLineBorder(Color.black)); 
	
    private String m_hAlign = "Left";
    private String m_vAlign = "Top";
    private int    m_rows   = 0;
    private int    m_cols   = 0;
    
    /**
     * Each child added through addChild joins this group, which makes the radio buttons mutually
     * exclusive.
     */
    private ButtonGroup m_group = new ButtonGroup();
    
    public CustomRadioSetControl()
    {
    	// Create the panel holding the radio buttons
    	m_component = new JPanel();
    	((JPanel)m_component).setBorder(m_titleBorder);
    	m_component.setOpaque(false);
    	
    	((JPanel)m_component).setLayout(null);
    	
    	// This empty border replaces the titled border set above, so no title shows until
    	// setBorderAtt, setCaptionAtt or setLabelPositionAtt reinstalls m_titleBorder.
    	m_component.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    	
    }

    /**
     * Left empty because each child radio control reads its own value from the item.
     */
    public void setControlValue( ViewMember item, boolean init ) 
    {
    	// Do nothing, the children will take care of this...
    }

    /**
     * Returns false so the set itself never reports a change; changes come from the children.
     */
    public boolean doUpdateOfValue( ViewMember item, boolean doChange )
    {
    	// Do nothing, the children will take care of this...
    	return false;
    }

    protected void setHAlignAtt(String value)
    {
    	if (value instanceof String)
    	{
	        // Find out the alignment
	        String html = value;
	
	        m_hAlign = html;
    	}
    }
    
    protected void setVAlignAtt(String value)
    {
    	if (value instanceof String)
    	{
	        // Find out the alignment
	        String html = value;
	
	        m_vAlign = html;
    	}
    }

    protected void setBorderAtt(String value)
    {
    	if (value instanceof String)
    	{
	        // Find out the border type
	        String html = value;
		
    		// "None" swaps the inner line for a 4-pixel empty border but keeps the title, "Solid"
    		// uses a black line, and any other string gives an etched border.
    		if (html.equals("None"))
    		{
    			m_titleBorder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    		}
    		else if (html.equals("Solid"))
    		{
    			m_titleBorder.setBorder(BorderFactory.createLineBorder(Color.black));
    		}
    		else 
    			m_titleBorder.setBorder(BorderFactory.createEtchedBorder());
    			
    			
    		((JPanel)m_component).setBorder(m_titleBorder);
    	}
    }

    protected void setRowsAtt(int value)
    {
    	m_rows = value;
    	
    }

    protected void setColumnsAtt(int value)
    {
    	m_cols = value;
    	
    }

    protected void setTextAlignAtt(Object value)
    {
    	if (value instanceof String)
    	{
	        // Find out the alignment
	        String html = (String) value;
	    	
	        // Only buttons already in the panel are aligned, so children added after this call
	        // keep their default alignment.
	        Component[] controls = ((JPanel)m_component).getComponents();
	        
	        for(int i=0;i<controls.length;i++)
	        {
	        	if (controls[i] instanceof JRadioButton)
	        	{
	        		JRadioButton button = (JRadioButton) controls[i];
	        		// "Right" and "Center" map to the matching constants; any other string gives
	        		// LEFT.
	        		if (html.equals("Right"))
	        			button.setHorizontalAlignment(JRadioButton.RIGHT);
	        		else if (html.equals("Center"))
	        			button.setHorizontalAlignment(JRadioButton.CENTER);
	        		else
	        			button.setHorizontalAlignment(JRadioButton.LEFT);
	        	}
	        }
    	}
   	
    }

    protected void setCaptionAtt(String value)
    {
    	// The border is reinstalled after the title changes so that the panel shows the new
    	// caption.
    	m_titleBorder.setTitle(value);
    	((JPanel)m_component).setBorder(m_titleBorder);
		
    }
    

    protected void setLabelPositionAtt(Object pos)
    {
    	if (pos instanceof String)
    	{
	        // Find out the position 
	        String position = (String) pos;

	
	        // "Above" and "Below" move the title; any other value leaves the position as it is and
	        // centers the title horizontally instead.
	        if (position.equals("Above"))
	        	m_titleBorder.setTitlePosition(TitledBorder.TOP);
	        else if (position.equals("Below"))
	        	m_titleBorder.setTitlePosition(TitledBorder.BOTTOM);
	        else 
	        	m_titleBorder.setTitleJustification(TitledBorder.CENTER);
	    	 
	        ((JPanel)m_component).setBorder(m_titleBorder);
    	}
    }

    protected void addChild(CustomControl kid)
    {
    	// Children that are not radio controls are ignored; the cast below expects a radio
    	// control's component to be a JRadioButton.
    	if (kid instanceof CustomRadioControl)
    	{ 
    		((JPanel)m_component).add(kid.getComponent());
    		
    		m_group.add((JRadioButton)kid.getComponent());
    		
    		((CustomRadioControl)kid).setParent(this);
    	}
    }
}
