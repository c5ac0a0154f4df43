/*
 * Static helpers that build Swing layouts and show option dialogs. The Box builders take a mix of
 * Components and string tokens: "spring" becomes glue and a numeric string becomes a strut. The
 * GridBagLayout builders place components in one-, two- or n-column forms. The text helpers insert
 * newlines into long messages before they reach a JOptionPane, and the dialog helpers build option
 * panes, re-align their icon and block until the modal dialog closes. The window helpers center
 * windows, give components one common size, and climb the parent chain to find the enclosing Frame
 * or Dialog.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.text.BreakIterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Holds only constants and static methods, so nothing is kept between calls.
 */
public class UI
{
    
    /**
     * Inserted by formatMessage ahead of any segment that would bring a line to 85 characters or
     * more.
     */
    private static final String NEW_LINE_STRING = "\n";

    /**
     * UIManager keys for the current look and feel's option-pane icons, read when building the
     * multi-line dialogs.
     */
    private static final String UIMANAGER_PROP_OPTIONPANE_WARNING_ICON = "OptionPane.warningIcon";
    private static final String UIMANAGER_PROP_OPTIONPANE_INFORMATION_ICON = "OptionPane.informationIcon";
    private static final String UIMANAGER_PROP_OPTIONPANE_ERROR_ICON = "OptionPane.errorIcon";
    /**
     * Text of the filler label that processComponent puts in empty grid cells; a space gives the
     * label normal text height.
     */
    private static final String SPACE_STRING = " ";
    private static final String EIGHT = "8";
    private static final String SPRING_CONSTRAINT = "spring";
    
    
	/**
	 * BorderLayout CENTER makes the contents stretch over the whole area inside the titled border.
	 */
	public static Container titled(String title, Component contents)
	{
		JPanel result= new JPanel();
		result.setLayout(new BorderLayout());
		result.setBorder(new TitledBorder(
				title));
		result.add(contents, BorderLayout.CENTER);
		return result;
	}

	/**
	 * addBorder, sometimes don't want things like
	 * BoxLayout's glue, so using an empty border works
	 * here.
	 */
	public static Component addBorder(Component aComp, int top, int left, int bottom, int right)
	{
		// A 1x1 GridLayout makes the single child fill the space inside the empty border, so the
		// four border widths are the only padding added.
		JPanel aPanel = new JPanel(new GridLayout(1, 1));
		aPanel.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
		aPanel.add(aComp);
		return aPanel;
	}	
	
	public static Component inset(int border, Component comp)
	{
		// The width becomes a strut token that add parses back; a border of 4 yields "4" struts
		// above and below through vert, and left and right through horiz.
		String width= Integer.toString(border);
		return vert(width, horiz(width, comp, width), width);
	}
	
	/**
	 * Trailing horizontal glue takes all spare width, pushing a to the left edge; right, top and
	 * bottom put the glue on the other side or along the vertical axis.
	 */
	public static Container left(Object a)
	{
		return horiz(a, "spring");
	}
	
	public static Container right(Object a)
	{
		return horiz("spring", a); 
	}
	
	public static Container top(Object a)
	{
		return vert(a, "spring");
	}
	
	public static Container bottom(Object a)
	{
		return vert("spring", a);
	}
	
	/**
	 * Each horiz overload adds its arguments left to right to one horizontal Box under add's token
	 * rules; there is no varargs form, so nine items is the most.
	 */
	public static Container horiz(Object a)
	{
		Box b= Box.createHorizontalBox();
		add(a, b, true);
		return wraph(b);
	}
	
	public static Container horiz(Object o1, Object o2)
	{
		Box b= Box.createHorizontalBox();
		add(o1, b, true);
		add(o2, b, true);
		return wraph(b);
	}

	public static Container horiz(Object o1, Object o2, Object o3)
	{
		Box b= Box.createHorizontalBox();
		add(o1, b, true);
		add(o2, b, true);
		add(o3, b, true);
		return wraph(b);
	}
	
	public static Container horiz(Object o1, Object o2, Object o3, Object o4)
	{
		Box b= Box.createHorizontalBox();
		add(o1, b, true);
		add(o2, b, true);
		add(o3, b, true);
		add(o4, b, true);
		return wraph(b);
	}
	
	public static Container horiz(Object o1, Object o2, Object o3, Object o4, Object o5)
	{
		Box b= Box.createHorizontalBox();
		add(o1, b, true);
		add(o2, b, true);
		add(o3, b, true);
		add(o4, b, true);
		add(o5, b, true);
		return wraph(b);
	}
	
	public static Container horiz(Object o1, Object o2, Object o3, Object o4, Object o5, Object o6)
	{
		Box b= Box.createHorizontalBox();
		add(o1, b, true);
		add(o2, b, true);
		add(o3, b, true);
		add(o4, b, true);
		add(o5, b, true);
		add(o6, b, true);
		return wraph(b);
	}
	
	public static Container horiz(Object o1, Object o2, Object o3, Object o4, Object o5,
									Object o6,
									Object o7)
	{
		Box b= Box.createHorizontalBox();
		add(o1, b, true);
		add(o2, b, true);
		add(o3, b, true);
		add(o4, b, true);
		add(o5, b, true);
		add(o6, b, true);
		add(o7, b, true);
		return wraph(b);
	}
	
	public static Container horiz(Object o1, Object o2, Object o3, Object o4, Object o5,
									Object o6,
									Object o7,
									Object o8)
	{
		Box b= Box.createHorizontalBox();
		add(o1, b, true);
		add(o2, b, true);
		add(o3, b, true);
		add(o4, b, true);
		add(o5, b, true);
		add(o6, b, true);
		add(o7, b, true);
		add(o8, b, true);
		return wraph(b);
	}
	
	public static Container horiz(Object o1, Object o2, Object o3, Object o4, Object o5,
									Object o6,
									Object o7,
									Object o8,
									Object o9)
	{
		Box b= Box.createHorizontalBox();
		add(o1, b, true);
		add(o2, b, true);
		add(o3, b, true);
		add(o4, b, true);
		add(o5, b, true);
	 	add(o6, b, true);
	 	add(o7, b, true);
		add(o8, b, true);
		add(o9, b, true);
		return wraph(b);
	}
	
	public static Container vert(Object a)
	{
		Box b= Box.createVerticalBox();
		add(a, b, false);
		return wrapv(b);
	}

    /**
     * Java picks fixed-arity overloads first, so only calls with zero, nine to twelve, or fifteen
     * or more items reach this loop; zero items give an empty vertical box.
     */
    public static Container vert(Object ... objs)
    {
        Box b = Box.createVerticalBox();
        for(Object o : objs)
        {
            add(o, b, false);
        }
        return wrapv(b);
    }

	public static Container vert(Object o1, Object o2)
	{
		Box b= Box.createVerticalBox();
		add(o1, b, false);
		add(o2, b, false);
		return wrapv(b);
	}

	public static Container vert(Object o1, Object o2, Object o3)
	{
		Box b= Box.createVerticalBox();
		add(o1, b, false);
		add(o2, b, false);
		add(o3, b, false);
		return wrapv(b);
	}

	public static Container vert(Object o1, Object o2, Object o3, Object o4)
	{
		Box b= Box.createVerticalBox();
		add(o1, b, false);
		add(o2, b, false);
		add(o3, b, false);
		add(o4, b, false);
		return wrapv(b);
	}
	
	public static Container vert(Object o1, Object o2, Object o3, Object o4, Object o5)
	{
		Box b= Box.createVerticalBox();
		add(o1, b, false);
		add(o2, b, false);
		add(o3, b, false);
		add(o4, b, false);
		add(o5, b, false);
		return wrapv(b);
	}
	
	public static Container vert(Object o1, Object o2, Object o3, Object o4, Object o5, Object o6)
	{
		Box b= Box.createVerticalBox();
		add(o1, b, false);
		add(o2, b, false);
		add(o3, b, false);
		add(o4, b, false);
		add(o5, b, false);
		add(o6, b, false);
		return wrapv(b);
	}
	
	public static Container vert(Object o1, Object o2, Object o3,
					Object o4, Object o5, Object o6, Object o7)
	{
		Box b= Box.createVerticalBox();
		add(o1, b, false);
		add(o2, b, false);
		add(o3, b, false);
		add(o4, b, false);
		add(o5, b, false);
		add(o6, b, false);
		add(o7, b, false);
		return wrapv(b);
	}

	public static Container vert(Object o1, Object o2, Object o3, Object o4,
								 Object o5, Object o6, Object o7,
								 Object o8)
	{
		Box b= Box.createVerticalBox();
		add(o1, b, false);
		add(o2, b, false);
		add(o3, b, false);
		add(o4, b, false);
		add(o5, b, false);
		add(o6, b, false);
		add(o7, b, false);
		add(o8, b, false);
		return wrapv(b);
	}
	
	public static Container vert(Object o1, Object o2, Object o3, Object o4,
								 Object o5, Object o6, Object o7,
								 Object o8, Object o9, Object o10, Object o11,
								 Object o12, Object o13)
	{
		Box b= Box.createVerticalBox();
		add(o1, b, false);
		add(o2, b, false);
		add(o3, b, false);
		add(o4, b, false);
		add(o5, b, false);
		add(o6, b, false);
		add(o7, b, false);
		add(o8, b, false);
		add(o9, b, false);
		add(o10, b, false);
		add(o11, b, false);
		add(o12, b, false);
		add(o13, b, false);
		return wrapv(b);
	}
	
	public static Container vert(Object o1, Object o2, Object o3, Object o4,
								 Object o5, Object o6, Object o7,
								 Object o8, Object o9, Object o10, Object o11,
								 Object o12, Object o13, Object o14)
	{
		Box b= Box.createVerticalBox();
		add(o1, b, false);
		add(o2, b, false);
		add(o3, b, false);
		add(o4, b, false);
		add(o5, b, false);
		add(o6, b, false);
		add(o7, b, false);
		add(o8, b, false);
		add(o9, b, false);
		add(o10, b, false);
		add(o11, b, false);
		add(o12, b, false);
		add(o13, b, false);
		add(o14, b, false);
		return wrapv(b);
	}
	
	/**
	 * Glue on both sides splits the spare height equally, centering o vertically; hcenter does the
	 * same horizontally.
	 */
	public static Container vcenter(Object o)
	{
		return vert("spring", o, "spring");
	}

	public static Container hcenter(Object o)
	{
		return horiz("spring", o, "spring");
	}
	
	/**
	 * Token rules shared by horiz and vert: the exact string "spring" becomes glue along the box
	 * axis; any other string must parse as an int and becomes a strut of that many pixels, so "8"
	 * adds an 8-pixel gap; a Component is added as it is. A non-numeric string throws
	 * NumberFormatException from parseInt, and null or any other type reaches the last branch,
	 * where null throws NullPointerException from getClass.
	 */
	private static void add(Object a, Box b, boolean horiz)
	{
		if (a instanceof String)
		{
			String v= (String)a;
			if (a.equals("spring"))
			{
				if (horiz) 
					b.add(Box.createHorizontalGlue());
				else 
					b.add(Box.createVerticalGlue());
			}
			else
			{
				int strut= Integer.parseInt(v);
				if (horiz) 
					b.add(Box.createHorizontalStrut(strut));
				else 
					b.add(Box.createVerticalStrut(strut));
			}
		}
		else
		if (a instanceof Component)
		{
			b.add((Component)a);
		}
		else
		{
			// The message comes from the Res bundle with the rejected argument's class name filled
			// in.
			throw new RuntimeException(Res.formatKey(Res.ERR_INVALID_ARGUMENT_TYPE,
						 new Object[] { a.getClass().getName() }));
		}
	}
	
	/**
	 * Both wrappers return their argument unchanged, so horiz and vert hand back the Box itself.
	 */
	private static Container wraph(Container c)
	{
		return c;
	}
	
	private static Container wrapv(Container c)
	{
		return c;
	}


	/**
	 * Builds a label/value form with one row per pair. fill HORIZONTAL stretches each cell across
	 * its column, and because every cell has weightx 0 the grid keeps its preferred width and is
	 * centered in a wider panel.
	 */
	public static Component twocolumngrid(Component l1, Component v1,
											Component l2, Component v2,
											Component l3, Component v3)
	{
		JPanel result= new JPanel();
		GridBagLayout layout= new GridBagLayout();
		GridBagConstraints c= new GridBagConstraints();
		result.setLayout(layout);

		c.fill= GridBagConstraints.HORIZONTAL;
		addTwoColumnRow(l1, v1, c, layout, result);
		addTwoColumnRow(l2, v2, c, layout, result);
		addTwoColumnRow(l3, v3, c, layout, result);
		return result;
	}


	public static Component twocolumngrid(Component l1, Component v1,
											Component l2, Component v2,
											Component l3, Component v3,
											Component l4, Component v4)
	{
		JPanel result= new JPanel();
		GridBagLayout layout= new GridBagLayout();
		GridBagConstraints c= new GridBagConstraints();
		result.setLayout(layout);

		c.fill= GridBagConstraints.HORIZONTAL;
		addTwoColumnRow(l1, v1, c, layout, result);
		addTwoColumnRow(l2, v2, c, layout, result);
		addTwoColumnRow(l3, v3, c, layout, result);
		addTwoColumnRow(l4, v4, c, layout, result);
		return result;
	}
	
	private static void addTwoColumnRow(Component l1,
	 Component v1, GridBagConstraints c, GridBagLayout layout, Container result)
	{
		// Each cell gets an 8-pixel strut below it, which spaces the rows.
		Component left= UI.vert(l1, "8");
		Component right= UI.vert(v1, "8");
		// gridwidth must return to 1 here because the previous row left the shared constraints at
		// REMAINDER; GridBagLayout.setConstraints stores a copy, so later changes to c leave
		// earlier cells unaffected.
		c.gridwidth= 1;
		c.weightx= 0.0;
		c.anchor= GridBagConstraints.WEST;
		layout.setConstraints(left, c);
		result.add(left);
		// REMAINDER makes the value cell the last in its row, so the next pair starts a new row.
		c.gridwidth= GridBagConstraints.REMAINDER;
		layout.setConstraints(right, c);
		result.add(right);
	}
	
	/**
	 * The gridwidth of 1 is overwritten by REMAINDER, so each component sits alone in a full-width
	 * row, with weightx 1 taking spare width and 2-pixel insets around it.
	 */
	public static Component onecolumngrid(Component v1)
	{
		JPanel result= new JPanel();
		GridBagLayout layout= new GridBagLayout();
		GridBagConstraints c= new GridBagConstraints();
		result.setLayout(layout);

		c.fill= GridBagConstraints.HORIZONTAL;
		// Only the one- and two-component overloads set NORTH; the longer ones keep the default
		// CENTER anchor.
		c.anchor= GridBagConstraints.NORTH;
		c.insets= new Insets(2, 2, 2, 2);
		c.gridwidth= 1;
		c.weightx= 1.0;
		c.gridwidth= GridBagConstraints.REMAINDER;
		layout.setConstraints(v1, c);
		result.add(v1);
		return result;
	}

	public static Component onecolumngrid(Component v1, Component v2)
	{
		JPanel result= new JPanel();
		GridBagLayout layout= new GridBagLayout();
		GridBagConstraints c= new GridBagConstraints();
		result.setLayout(layout);

		c.fill= GridBagConstraints.HORIZONTAL;
		c.anchor= GridBagConstraints.NORTH;
		c.insets= new Insets(2, 2, 2, 2);
		c.gridwidth= 1;
		c.weightx= 1.0;
		c.gridwidth= GridBagConstraints.REMAINDER;
		layout.setConstraints(v1, c);
		result.add(v1);
		layout.setConstraints(v2, c);
		result.add(v2);
		return result;
	}

	/**
	 * Uses the same constraints as the shorter overloads apart from the anchor; each added
	 * component is one more full-width row.
	 */
	public static Component onecolumngrid(Component v1, Component v2, Component v3)
	{
		JPanel result= new JPanel();
		GridBagLayout layout= new GridBagLayout();
		GridBagConstraints c= new GridBagConstraints();
		result.setLayout(layout);

		c.fill= GridBagConstraints.HORIZONTAL;
		c.insets= new Insets(2, 2, 2, 2);
		c.gridwidth= 1;
		c.weightx= 1.0;
		c.gridwidth= GridBagConstraints.REMAINDER;
		layout.setConstraints(v1, c);
		result.add(v1);
		layout.setConstraints(v2, c);
		result.add(v2);
		layout.setConstraints(v3, c);
		result.add(v3);
		return result;
	}
	
	public static Component onecolumngrid(Component v1, Component v2, Component v3, Component v4)
	{
		JPanel result= new JPanel();
		GridBagLayout layout= new GridBagLayout();
		GridBagConstraints c= new GridBagConstraints();
		result.setLayout(layout);

		c.fill= GridBagConstraints.HORIZONTAL;
		c.insets= new Insets(2, 2, 2, 2);
		c.gridwidth= 1;
		c.weightx= 1.0;
		c.gridwidth= GridBagConstraints.REMAINDER;
		layout.setConstraints(v1, c);
		result.add(v1);
		layout.setConstraints(v2, c);
		result.add(v2);
		layout.setConstraints(v3, c);
		result.add(v3);
		layout.setConstraints(v4, c);
		result.add(v4);
		return result;
	}
	
	public static Component onecolumngrid(Component v1, Component v2, Component v3, Component v4,
									Component v5)
	{
		JPanel result= new JPanel();
		GridBagLayout layout= new GridBagLayout();
		GridBagConstraints c= new GridBagConstraints();
		result.setLayout(layout);

		c.fill= GridBagConstraints.HORIZONTAL;
		c.insets= new Insets(2, 2, 2, 2);
		c.gridwidth= 1;
		c.weightx= 1.0;
		c.gridwidth= GridBagConstraints.REMAINDER;
		layout.setConstraints(v1, c);
		result.add(v1);
		layout.setConstraints(v2, c);
		result.add(v2);
		layout.setConstraints(v3, c);
		result.add(v3);
		layout.setConstraints(v4, c);
		result.add(v4);
		layout.setConstraints(v5, c);
		result.add(v5);
		return result;
	}
	
	public static Component onecolumngrid(Component v1, Component v2, Component v3, Component v4,
									Component v5, Component v6)
	{
		JPanel result= new JPanel();
		GridBagLayout layout= new GridBagLayout();
		GridBagConstraints c= new GridBagConstraints();
		result.setLayout(layout);

		c.fill= GridBagConstraints.HORIZONTAL;
		c.insets= new Insets(2, 2, 2, 2);
		c.gridwidth= 1;
		c.weightx= 1.0;
		c.gridwidth= GridBagConstraints.REMAINDER;
		layout.setConstraints(v1, c);
		result.add(v1);
		layout.setConstraints(v2, c);
		result.add(v2);
		layout.setConstraints(v3, c);
		result.add(v3);
		layout.setConstraints(v4, c);
		result.add(v4);
		layout.setConstraints(v5, c);
		result.add(v5);
		layout.setConstraints(v6, c);
		result.add(v6);
		return result;
	}
	
	public static Component onecolumngrid(Component v1, Component v2, Component v3, Component v4,
									Component v5, Component v6, Component v7)
	{
		JPanel result= new JPanel();
		GridBagLayout layout= new GridBagLayout();
		GridBagConstraints c= new GridBagConstraints();
		result.setLayout(layout);

		c.fill= GridBagConstraints.HORIZONTAL;
		c.insets= new Insets(2, 2, 2, 2);
		c.gridwidth= 1;
		c.weightx= 1.0;
		c.gridwidth= GridBagConstraints.REMAINDER;
		layout.setConstraints(v1, c);
		result.add(v1);
		layout.setConstraints(v2, c);
		result.add(v2);
		layout.setConstraints(v3, c);
		result.add(v3);
		layout.setConstraints(v4, c);
		result.add(v4);
		layout.setConstraints(v5, c);
		result.add(v5);
		layout.setConstraints(v6, c);
		result.add(v6);
		layout.setConstraints(v7, c);
		result.add(v7);
		return result;
	}
	
	public static Component onecolumngrid(Component v1, Component v2, Component v3, Component v4,
									Component v5, Component v6, Component v7, Component v8)
	{
		JPanel result= new JPanel();
		GridBagLayout layout= new GridBagLayout();
		GridBagConstraints c= new GridBagConstraints();
		result.setLayout(layout);

		c.fill= GridBagConstraints.HORIZONTAL;
		c.insets= new Insets(2, 2, 2, 2);
		c.gridwidth= 1;
		c.weightx= 1.0;
		c.gridwidth= GridBagConstraints.REMAINDER;
		layout.setConstraints(v1, c);
		result.add(v1);
		layout.setConstraints(v2, c);
		result.add(v2);
		layout.setConstraints(v3, c);
		result.add(v3);
		layout.setConstraints(v4, c);
		result.add(v4);
		layout.setConstraints(v5, c);
		result.add(v5);
		layout.setConstraints(v6, c);
		result.add(v6);
		layout.setConstraints(v7, c);
		result.add(v7);
		layout.setConstraints(v8, c);
		result.add(v8);
		return result;
	}
	
	/**
	 * The two-argument showMessageDialog uses JOptionPane's default title and the information
	 * message type.
	 */
	public static void warn(Component parent, String message)
	{
		JOptionPane.showMessageDialog(parent, message);
	}
	
	public static  void error(Component parent, String message, String title)
	{
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * showOptionDialog returns the index of the chosen button, so 0 means OK and equals
	 * YES_OPTION; Cancel gives 1 and closing the window gives CLOSED_OPTION (-1), and both return
	 * false. Passing options[0] as the initial value makes OK the starting choice.
	 */
	public static boolean confirmDefaultOK(Component parent, Object message, String title)
	{
		Object[] options= { Res.getString(Res.OK_OPTION), Res.getString(Res.CANCEL_OPTION)};
		int val= JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION,
									 JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		return val == JOptionPane.YES_OPTION;
	}
	
	/**
	 * Same as confirmDefaultOK except that options[1] is the initial value, so Cancel is the
	 * starting choice.
	 */
	public static boolean confirmDefaultCancel(Component parent, Object message, String title)
	{
		Object[] options= { Res.getString(Res.OK_OPTION), Res.getString(Res.CANCEL_OPTION)};
		int val= JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		return val == JOptionPane.YES_OPTION;
	}
    
	/**
	 * Lays out components ColumnNo per row: the first ColumnNo-1 cells of a row get gridwidth 1
	 * and the last gets REMAINDER to close the row. For 6 components and ColumnNo 3, i takes 0 and
	 * 3, placing indices 0,1,2 and then 3,4,5. The array length must be a multiple of ColumnNo, or
	 * the last row reads past the end and throws ArrayIndexOutOfBoundsException; null entries
	 * become blank cells.
	 */
	public static Component ncolumngrid(Component[] ComponentArray, int ColumnNo)
	{
		JPanel result= new JPanel();
		GridBagLayout layout= new GridBagLayout();
		GridBagConstraints c= new GridBagConstraints();
		result.setLayout(layout);
		c.fill= GridBagConstraints.HORIZONTAL;
		for(int i=0; i<ComponentArray.length; i+=ColumnNo )  
        {
       		// Resetting gridwidth is needed because the previous row's last cell left it at
       		// REMAINDER.
       		c.gridwidth= 1;
			c.weightx= 1.0;
			c.insets= new Insets(5, 5, 5, 5);	//Add spaces in all four directions
			
			for(int j=0; j <= (ColumnNo-2); j++ )	
			{
				processComponent(result, ComponentArray[i+j], layout, c);
            }
            c.gridwidth= GridBagConstraints.REMAINDER;
            //Some cells may be empty
            processComponent(result, ComponentArray[i + ColumnNo -1], layout, c);
        }
	
		return result;
	}
	
	/**
	 * A null cell still gets a one-space label, so its row keeps text height and the columns stay
	 * aligned.
	 */
	private static void processComponent(JPanel aPanel, Component aObj, 
										GridBagLayout layout, GridBagConstraints c)
	{
		if(aObj != null)
		{
			layout.setConstraints(aObj, c);
			aPanel.add(aObj);
		}
		else
		{ //Add space in the layout because JPanels have zero height when not
		  //occupied.  A JLabel must be used instead of a JTextField because
		  //a JLabel takes the normal text height, while a JTextfield does not
			JLabel aSpace = new JLabel(SPACE_STRING);
			layout.setConstraints(aSpace, c);
			aPanel.add(aSpace);
		}
	}
	
	 /**
	  * Breaks one newline-free line into pieces: while more than 100 characters remain, it cuts at
	  * the first space at or after index 85, writes the text before it plus '\n', and drops the
	  * space. For a 150-character line whose first space from index 85 is at 90, it appends 90
	  * characters, a newline and the remaining 59. If no space follows index 85 the loop stops and
	  * the rest goes out unbroken; lines of 100 characters or fewer pass through as they are.
	  */
	 static void addLineSeparator(StringBuffer aRes, String aMsgText)
    {
        int spacePos;
        int startPos = 0;
        String msg = aMsgText;
        while (msg.length() > 100)
        {
            if (msg.charAt(85) == ' ') spacePos = 85;
            else spacePos = msg.indexOf(' ', 85);
            if (spacePos > 0)
            {
                aRes.append(msg.substring(0, spacePos));
                aRes.append('\n');
                // Each pass re-cuts the shortened msg, so startPos is relative to the current
                // remainder, not to aMsgText.
                startPos = spacePos + 1;
            }
            else break;
            msg = msg.substring(startPos);
        }
        aRes.append(msg);
    }
	 
    /**
     * Splits the text at each '\n', wraps every line through addLineSeparator and restores the
     * newline between lines, so existing breaks are kept and only long lines gain new ones. A
     * trailing '\n' ends the loop with its newline already appended, and an empty string returns
     * empty. Any exception, including the NullPointerException from a null argument, returns the
     * input unchanged.
     */
    public static String processMsgText(String aOriginalText)
    {
        String aBackup = aOriginalText;
        try
        {
            int nextLinePos;
            int startPos = 0;
            StringBuffer aRes = new StringBuffer();
            while (startPos < aOriginalText.length())
            {
                nextLinePos = aOriginalText.indexOf('\n', startPos);
                if (nextLinePos < 0)
                {
                    addLineSeparator(aRes, aOriginalText.substring(startPos));
                    break;
                }
                addLineSeparator(aRes, aOriginalText.substring(startPos, nextLinePos));
                aRes.append('\n');
                startPos = nextLinePos + 1;
            }
            return aRes.toString();
        }
        catch (Exception e)
        {
            return aBackup;
        }
    }

    /**
     * Wraps by adding up BreakIterator line segments, each usually a word plus its trailing
     * spaces. When a segment brings the running count to 85 or more, a newline goes before it and
     * the count restarts at that segment's length; at 80 characters, a 6-character segment makes
     * 86, so it starts a new line with count 6. A segment of 85 or more characters gets a newline
     * before it even when it comes first, and it is never split. Null returns null and an empty
     * string returns an empty one.
     */
    public static String formatMessage(String message)
    {
        if (message == null){ return null;}
        final int MaxLineLength = 85;
        StringBuffer msgBuffer = new StringBuffer();
        BreakIterator lineIterator = BreakIterator.getLineInstance();
        lineIterator.setText(message);
        int start = lineIterator.first();
 	    int end = lineIterator.next();
 	    int lineLength = 0;
 	    // -1 is BreakIterator.DONE, which next() returns once the last boundary has passed.
 	    while(end !=-1)
 	    {
 	        String word = message.substring(start, end);
		    lineLength += word.length();
		    if (lineLength >= MaxLineLength)
		    {
		        msgBuffer.append(NEW_LINE_STRING);
		        lineLength = word.length();
    	    }
	        msgBuffer.append(word);
		    start = end;
		    end = lineIterator.next();
        }
        return msgBuffer.toString();
    }

	/**
	 * Shows a modal Yes/No question with the warning icon in place of the question icon, and
	 * returns the pressed button's index, YES_OPTION or NO_OPTION. Any non-Integer value left in
	 * the pane, as when the window is closed without a button, maps to CLOSED_OPTION. Reading
	 * getValue works only because showOptionDialog blocks until the modal dialog closes.
	 */
	public static int showMultLineConfirmDlg(Component Parent, String Title, 
											String aMsg)
	{
		Icon aIcon = UIManager.getIcon(UIMANAGER_PROP_OPTIONPANE_WARNING_ICON);
		JOptionPane aPane = new JOptionPane(aMsg,JOptionPane.QUESTION_MESSAGE
		 										, JOptionPane.YES_NO_OPTION, aIcon);
		showOptionDialog(aPane, Parent, Title);
		Object value = aPane.getValue();
		if(value instanceof Integer )
		{
			return ((Integer)value).intValue();
		}
		return JOptionPane.CLOSED_OPTION;
	}

	/**
	 * Picks the look and feel's icon for the error, information and warning types; other types
	 * pass null, which leaves JOptionPane to choose an icon by message type. The pane always shows
	 * a single OK button, whatever OptionType is, and nothing is returned.
	 */
	public static void showMultLineOptionDlg(Component Parent, String Title,
			 String aMsg, int MsgType, int OptionType)
	{
		Icon aIcon = null;
		switch(MsgType)
		{
			case JOptionPane.ERROR_MESSAGE:
				aIcon = UIManager.getIcon(UIMANAGER_PROP_OPTIONPANE_ERROR_ICON);
				break;
			case JOptionPane.INFORMATION_MESSAGE:
				aIcon = UIManager.getIcon(UIMANAGER_PROP_OPTIONPANE_INFORMATION_ICON);
				break;
			case JOptionPane.WARNING_MESSAGE:
				aIcon = UIManager.getIcon(UIMANAGER_PROP_OPTIONPANE_WARNING_ICON);
				break;
			default:
				break;
		}
        JOptionPane aPane = new JOptionPane(aMsg,MsgType, OptionType, aIcon,
                                            new Object[]{Res.getString(Res.OK_OPTION)},
                                            Res.getString(Res.OK_OPTION));
        showOptionDialog(aPane, Parent, Title);
	}

    /**
     * Builds the dialog from the pane, then searches the pane's direct JPanel children for
     * JLabels; the last label found is treated as the icon and centered both ways. Setting modal
     * before setVisible(true) makes that call block until the dialog closes, which callers rely on
     * to read the pane's value afterwards.
     */
    static void showOptionDialog(JOptionPane aPane, Component Parent, String Title)
	{
		JDialog aDlg = aPane.createDialog(Parent, Title);
        //Need to center the icon in the vertical
        //direction, so the default option dialog layout
        //needs to be changed
        JLabel icon = null;
        // createDialog puts the option pane itself as the first component of the dialog's content
        // pane.
        JOptionPane pane = (JOptionPane)aDlg.getContentPane().getComponent(0);
        for(int i=0; i < pane.getComponentCount(); i++)
        {
            if( pane.getComponent(i) instanceof JPanel)
            {
                JPanel panel = (JPanel)pane.getComponent(i);
                for(int j=0; j < panel.getComponentCount(); j++)
                {
                    Component panelComp = panel.getComponent(j);
                    if(panelComp instanceof JLabel )
                    {
                      icon = (JLabel)panelComp;
                    }
                }
            }
        }
        
        if(icon != null)
        {
            icon.setHorizontalAlignment(JLabel.CENTER);
            icon.setVerticalAlignment(JLabel.CENTER);
        }
			
		aDlg.setResizable(false);
		aDlg.setModal(true);
		aDlg.setVisible(true);		
	}
	
	public static void showMessageDialog(Component Parent, String Title, String aMsg)
	{
		// A null title falls back to the administration title from Res; the error and warning
		// variants below do the same.
		if(Title == null){Title = Res.getString(Res.TITLE_SERVER_ADMINISTRATION);}
		JOptionPane.showMessageDialog(Parent, aMsg, Title, JOptionPane.INFORMATION_MESSAGE);
	}
	
	public static void showErrorDialog(Component Parent, String Title, String aMsg)
	{
		if(Title == null){Title = Res.getString(Res.TITLE_SERVER_ADMINISTRATION);}
		JOptionPane.showMessageDialog(	Parent, aMsg, Title,
										 JOptionPane.ERROR_MESSAGE);
	}
   
    public static void showWarningDialog(Component Parent, String Title, String aMsg)
	{
		if(Title == null){Title = Res.getString(Res.TITLE_SERVER_ADMINISTRATION);}
		JOptionPane.showMessageDialog(	Parent, aMsg, Title,
										 JOptionPane.WARNING_MESSAGE);
	}	
	
	
	/**
	* Centers a window on the screen.
	*/
	public static void center(java.awt.Window window)
	{
  		// Halves both sizes and subtracts, using integer division, so a 1920x1080 screen and an
  		// 800x600 window give the location (560, 240). A window larger than the screen ends up at
  		// negative coordinates.
  		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  		Dimension windowSize = window.getSize();
  		screenSize.height = screenSize.height /2;
  		screenSize.width = screenSize.width /2;
  		windowSize.height = windowSize.height /2;
  		windowSize.width = windowSize.width /2;
  		int height = screenSize.height - windowSize.height;
  		int width = screenSize.width - windowSize.width;
 		window.setLocation(width, height);
	}
		
	/**
	* Centre a dialog on its parent.
	* @param  aDlg  The dialog to centre
	*/
	public static void centerDialog(Dialog aDlg, Component parent)
	{
		// Offsets the parent's top-left corner by half the size difference on each axis: for a
		// parent at (100, 50) of size 600x400 and a 200x100 dialog, x = 100 + 200 = 300 and y = 50
		// + 150 = 200. getLocation is relative to the parent's own container, so the result is in
		// screen coordinates only when the parent is a top-level window.
		int x = parent.getLocation().x + (int)((parent.getSize().getWidth() - aDlg.getSize().getWidth())/2);
		int y = parent.getLocation().y + (int)((parent.getSize().getHeight() - aDlg.getSize().getHeight())/2);
		aDlg.setLocation(x, y);
	}

	/**
	* Standardize the creation of a JPanel using a BorderLayout
	* and an empty border of 5
	* @return      The new JPanel
	*/
	public static JPanel createBorderLayoutPanel()
	{
		JPanel aJPanel = new JPanel();
		aJPanel.setLayout(new BorderLayout());
		aJPanel.setBorder(new EmptyBorder(5,5,5,5));
		return aJPanel;
	}
    
    /**
     * Same BorderLayout panel, but with a titled border in place of the 5-pixel empty one.
     */
    public static JPanel createBorderLayoutPanel(String BorderTitle)
	{
		JPanel aJPanel = new JPanel();
		aJPanel.setLayout(new BorderLayout() );
		aJPanel.setBorder(new TitledBorder(BorderTitle));
		return aJPanel;
	}
    
    /**
     * GridLayout with 5-pixel horizontal and vertical gaps; as GridLayout requires, one of rows
     * and columns may be 0 to mean any number, but not both.
     */
    public static JPanel createGridLayoutPanel(int rows, int columns)
    {
        JPanel aPanel = new JPanel();
        aPanel.setLayout(new GridLayout(rows, columns, 5,5));
        return aPanel;
    }
    
	/**
	* Gives all components the largest preferred, minimum and maximum
	* size found among them.
	*/
	public static void makeSameSize(JComponent[] list)
	{
 		// An empty array returns at once because list[0] seeds the running maxima. The largest
 		// width and the largest height are taken separately for each of preferred, minimum and
 		// maximum, so buttons with preferred sizes 80x25 and 120x22 both end at 120x25.
 		if (list.length == 0)
 		{
  			return;
  		}
 		int prefw = list[0].getPreferredSize().width;
 		int prefh = list[0].getPreferredSize().height;
 		int maxw = list[0].getMaximumSize().width;
 		int maxh = list[0].getMaximumSize().height;
 		int minw = list[0].getMinimumSize().width;
 		int minh = list[0].getMinimumSize().height;
 		for (int i=0; i<list.length; i++)
 		{
  			Dimension dim = null;
			dim = list[i].getPreferredSize();
			if (dim.width > prefw)
			{
 	 			prefw = dim.width;
 	 		}
  			if (dim.height > prefh)
 	     	{
   				prefh = dim.height;
 	 		}
  			dim = list[i].getMaximumSize();
 			if (dim.width > maxw)
 			{
 	 			maxw = dim.width;
 	 		}
  			if (dim.height > maxh)
 	 		{
   				maxh = dim.height;
 	 		}
  			dim = list[i].getMinimumSize();
 			if (dim.width > minw)
 				minw = dim.width;
  			if (dim.height > minh)
 	 			minh = dim.height;
 	 	}
 		Dimension prefdim = new Dimension(prefw, prefh);
 		Dimension maxdim = new Dimension(maxw, maxh);
 		Dimension mindim = new Dimension(minw, minh);
 		for (int i=0; i<list.length; i++)
     	{
 	 		list[i].setPreferredSize(prefdim);
 			list[i].setMinimumSize(mindim);
 			list[i].setMaximumSize(maxdim);
		}
	}
	
	public static Window findWindow(Object comp)
	{
		// Only Components are searched; anything else, including null, gives null.
		if(comp instanceof Component ){ return getWindowForComponent((Component)comp);	}
		return null;
	}

	public static Component findOptionParent(Object obj)
	{
		// Returns the enclosing Frame or Dialog of a Component, or JOptionPane's shared root frame
		// when the chain ends without one; a non-Component obj becomes null in asComponent,
		// findWindow then returns null, and so does this method.
		if(obj == null){ return null;}
		Component comp = asComponent(obj);
		Component window = findWindow(comp);
		if(window == null ){ return comp;}
		return window;
	}
	
	public static Component asComponent(Object o)
	{
		if(o instanceof Component)
		{
			return (Component)o;
		}
		return null;
	}

    public static JTextArea createWordWrap(String text)
    {
        // Line wrap in word style breaks only at word boundaries; the text is read-only and its
        // foreground is fixed at black.
        JTextArea wrap = new JTextArea(text)
        {
            //Not focusable, so an enclosing scroll pane
            //does not scroll to this component
            public boolean isFocusable(){ return false;}
        };
        wrap.setLineWrap(true);
        wrap.setWrapStyleWord(true);
        wrap.setEditable(false);
        wrap.setForeground(Color.black);
        return wrap;
    }
	
	/**
	 * Climbs getParent until it meets a Frame or Dialog and returns that as the window; any other
	 * Window type, such as a JWindow, does not stop the climb. When the parents run out, it
	 * returns JOptionPane's shared root frame.
	 */
	private static Window getWindowForComponent(Component parentComponent)
	{
		if (parentComponent == null)
			return JOptionPane.getRootFrame();
		if (parentComponent instanceof Frame || parentComponent instanceof Dialog)
			return (Window)parentComponent;
		return getWindowForComponent(parentComponent.getParent());
	}
}
