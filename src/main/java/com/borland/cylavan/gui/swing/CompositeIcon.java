package com.borland.cylavan.gui.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Paints several icons as one: either stacked and centred on each other, or laid out in a row or
 * column with a fixed gap. Click targets get a raised border.
 */
public class CompositeIcon
  implements Icon
{
  private Icon[] icons;
  private int iconWidth;
  private int iconHeight;
  private int separation;
  private int orientation;//orientation of 'stacked' means ordering is not relevant
  private int[] state;
  private boolean m_showBorder;
  private static final int STACKED=-1;
  public static final int HORIZONTAL=SwingConstants.HORIZONTAL, VERTICAL=SwingConstants.VERTICAL;
  private static final int UP=0, FLAT=1, DOWN=2;

  /** create a composite from a set of icons which aren't
      laid out in any particular order. Client is responsible
      for calculating positions in findHit(Point)
   */
  public CompositeIcon(Icon[] icons)
  {
    this.icons = icons;
    this.orientation = STACKED;
    this.state = new int[icons.length];
    for( int i=0; i<icons.length; i++ )
    {
      // Stacked size is the largest width and largest height of any icon. An empty array gives 0
      // by 0.
      this.iconWidth = Math.max(this.iconWidth, icons[i].getIconWidth());
      this.iconHeight = Math.max(this.iconHeight, icons[i].getIconHeight());
      // Only click targets are drawn with a border; all other icons are painted flat.
      this.state[i] = (icons[i] instanceof IconClickTarget) ? UP : FLAT;
    }
    
  }

  public void setShowBorder( boolean showBorder )
  {
    m_showBorder = showBorder;
  }
  /** Construct a composite icon laid out in a linear fashion
      All icons are in a virtual container of size iconWidth * iconHeight
      and are centered.
   */
  public CompositeIcon(Icon[] icons, int separation, int orientation)
  {
    this(icons);//rest of constructor is for layout

    // With one icon or a gap of zero or less, the stacked layout is kept and the orientation
    // argument is neither used nor checked.
    if( icons.length <= 1 || separation <= 0)
      return;

    this.separation = separation;
    this.orientation = orientation;
    for( int i=0; i<icons.length; i++ )
    {
      switch( orientation )
      {
        case HORIZONTAL:
          // Drop the stacked maximum on the layout axis and sum instead. For example, widths 16,
          // 16 and 20 with gap 2 give 16+2+16+2+20 = 56. The other axis keeps its maximum for
          // centring.
          if( i == 0 )
            this.iconWidth =  0;
          this.iconWidth += icons[i].getIconWidth();
          if( (icons.length-1) > i )
            this.iconWidth += separation;
        break;
        case VERTICAL:
          if( i == 0 )
            this.iconHeight =  0;
          this.iconHeight += icons[i].getIconHeight();
          if( (icons.length-1) > i )
            this.iconHeight += separation;
        break;
        default:
            // Reached only when there are at least two icons and a positive gap.
            throw new IllegalArgumentException();
      }
    }
  }
  
  /** Return the target of the first click target hit by pt
   */
  public Icon findHit(Point pt)
  {
    // When targets overlap, the first one in array order wins.
    for( int i=0; i<this.icons.length; i++ )
    {
      Icon icon = this.icons[i];
      if( icon instanceof IconClickTarget )
      {
        IconClickTarget target = (IconClickTarget)icon;
        
        boolean hit = target.isHit(pt);
        if( hit )
          return target.getTarget();
      }
    }

    return null;
  }

  private void drawBorder( Graphics g, Rectangle r, boolean up )
  {
    g.getColor();

    Color bg = UIManager.getColor("Panel.background");
    Color leftAndTop = bg;
    Color rightAndBottom = bg;

    if( up )
    {
      leftAndTop = bg.brighter();
      rightAndBottom = bg.darker();
    }
    else
    {
      leftAndTop = bg.darker();
      rightAndBottom = bg.brighter();
    }
    
    // Without the border flag, all four edges share one colour, so no bevel shows.
    if ( ! m_showBorder )
      rightAndBottom = leftAndTop;

    //do lt
    g.setColor(leftAndTop);
    // The -1 keeps the lines inside the icon's own rectangle.
    g.drawLine( r.x, r.y,                 r.x,                 r.y+r.height-1);
    g.drawLine( r.x, r.y,                 r.x+r.width-1,       r.y );

    //do rb
    g.setColor(rightAndBottom);
    g.drawLine( r.x+r.width-1, r.y,                 r.x+r.width-1,       r.y+r.height-1);
    g.drawLine( r.x, r.y+r.height-1,  r.x+r.width-1,       r.y+r.height-1);
  }

  /** paint so as to center. The position of the icon is 
      determined by the icon height and width as returned by
      get[Width|Height](). THis is a method of compromise. Often
      CompositeIcons are used to re-present one object with
      several useful icons and we want to keep the object
      centered. If this is undesireable, then the client
      can calculate center in an ad-hoc manner
   */
  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    int xOffset=0, yOffset=0;
    Rectangle r;
    for( int i=0; i < this.icons.length; i++ )
    {
      Icon icon = this.icons[i];
      int w = icon.getIconWidth(); 
      int h = icon.getIconHeight();
      // Centre on both axes first; the layout axis is overwritten below. For example, iconHeight
      // 20 and h 16 give y+2.
      int tempX = x+(this.iconWidth-w)/2;
      int tempY = y+(this.iconHeight-h)/2;
     
      switch( this.orientation )
      {
        case HORIZONTAL:
          tempX = x+xOffset;
          xOffset += w + separation;
         break;
        case VERTICAL:
          tempY = y+yOffset;
          yOffset += h + separation;
        break;
        default:
        break;
      }

      switch( this.state[i] )
      {
        case UP:
          icon.paintIcon(c, g, tempX, tempY);
          r = new Rectangle(tempX, tempY, w, h);
          drawBorder( g, r, true );  
        break;
        case FLAT:
          icon.paintIcon(c, g, tempX, tempY);
        break;
        case DOWN:
          // Shifting one pixel right and down makes the icon look pressed.
          tempX += 1; tempY +=1;
          r = new Rectangle(tempX, tempY, w, h);
          icon.paintIcon(c, g, tempX, tempY);
          drawBorder( g, r, false);
        break;
      }
    }
  }
  
  public int getIconWidth()
  {
    return iconWidth;
  }
  
  public int getIconHeight()
  {
    return iconHeight;
  }
}
