package com.caltalix.cylavan.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * This class is a WizardPanel with a banner defined.  Programmers writing
 * a banner-style wizard need to only derive from this class instead of
 * the WizardPanel class.
 */
public abstract class BannerWizardPanel extends WizardPanel
{
	private JLabel titleLabel;
	private JLabel subLabel;
	private ImageIcon banner = null;
	
    /**
     * @param  name   Name of WizardPanel
     * @param Title   Title to be used in the Banner
     * @param SubTitle Subtitle below the Title in the banner
     */
    public BannerWizardPanel( String name, String Title, String SubTitle )
    {
        super( name );
        m_name = name;
        setBorder(BorderFactory.createEmptyBorder());
        icon = null;
        
        try
        {
        	// A missing image resource makes the ImageIcon constructor throw; the empty catch
        	// leaves banner null, and the panel is then built without an image or a fixed size.
        	banner = new ImageIcon(getClass().getResource("/com/caltalix/cylavan/gui/images/wizardbanner.gif"));
        }
        catch (Exception exc)
        {
        }
        
        titleLabel = new JLabel(Title);
        
        titleLabel.setOpaque(false);
        Font f = titleLabel.getFont();
        Font nf = new Font( f.getName(), Font.BOLD, f.getSize());
        titleLabel.setFont(nf);
        
        subLabel = new JLabel(SubTitle);
        subLabel.setOpaque(false);
        
        JPanel bannerPanel = new JPanel()
        {
        	public void paintComponent(Graphics g)
        	{
        		Graphics2D g2D = (Graphics2D)g;
        		
        		if (banner != null)
        		{
        			int width = getSize().width;
        			int height = getSize().height;
        			
        			int x = 0, y = 0;
        			
        			// The image is anchored to the bottom-right corner. With a panel 500 wide and
        			// an image 400 wide, x = 100. When the panel is smaller than the image, the
        			// offset stays 0 and the image is cut off on the right or bottom.
        			if (width - banner.getIconWidth() > 0)
        				x = width - banner.getIconWidth();
        			
        			if (height - banner.getIconHeight() > 0)
        				y = height - banner.getIconHeight();
        				
        			g2D.setColor(background);
        			g2D.fillRect(0,0,width,height);
    				g2D.drawImage(banner.getImage(), x, y, null );
        		}
        		
    			// The background and image are painted first. Because the panel is made non-opaque
    			// when a banner exists, the superclass call does not fill over them.
    			super.paintComponent( g2D );
        	}
    	};
    	bannerPanel.setLayout(new BorderLayout());
    	
        if (banner != null)
        {
	    	bannerPanel.setPreferredSize(new Dimension(banner.getIconWidth(), 
	    													   banner.getIconHeight()));
        	// Non-opaque so super.paintComponent leaves the image drawn above untouched.
        	bannerPanel.setOpaque(false);
        }
        
        Box titleBox = Box.createHorizontalBox();
        titleBox.add(Box.createHorizontalStrut(24));
        titleBox.add( titleLabel );
        titleBox.add(Box.createHorizontalGlue());
        
        Box subBox = Box.createHorizontalBox();
        // The subtitle is indented 48 pixels, twice the title's 24, so it reads as nested under
        // the title.
        subBox.add(Box.createHorizontalStrut(48));
        subBox.add( subLabel );
        subBox.add(Box.createHorizontalGlue());
        
        Box vert = Box.createVerticalBox();
        
        vert.add(Box.createVerticalStrut(12));
        vert.add(titleBox );
        vert.add( subBox );
        vert.add (Box.createVerticalGlue() );
        bannerPanel.add(vert, BorderLayout.NORTH);
        
		Box all = Box.createVerticalBox();
		all.add(bannerPanel);
		all.add(new JSeparator());
		add(all, BorderLayout.NORTH);
    }

    /**
     * Adds the passed in panel in the center of the wizard panel.
     * @param comp - the JPanel to insert
     */
	protected void addCenterPanel( JPanel comp )
	{
		// The 6-pixel empty border replaces any border the caller already set on comp.
		comp.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		add(comp, BorderLayout.CENTER);
	}
}
