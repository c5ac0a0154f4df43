package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.AppName;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.text.BreakIterator;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/** Provides several different methods for laying out JDialogs or Components
 * into JDialogs. The methods <code>vert, horiz</code> offer conventional
 * vertical layouts or horizontal layouts. The methods
 * <code>vcenter</code> and <code>hcenter</code> center objects vertically or
 * horizontally within their parents. The method <code>inset</code> provides an
 * inset to a container. furthermore, the class contains two methods for
 * arranging labels and text fields or labels and spinners into two-column
 * grids. <p>
 * The layout functions generally accept objects of the types
 * <code>Component</code> and <code>String</code>. Components are inserted into
 * the container directly and String are added to an element within the box
 * indicating that there should be that much space between the surrounding
 * objects. <p>
 * We use the strings SPRING and the string "8" as a great deal of the layouts
 * (the ones where this class helps) in the dialogs have that spacing
 * requirement between elements and that intra-group spacing. 8pts is very
 * common.<p>
 */
public class UI
{
    private static final String NEW_LINE_STRING = "\n";
    private static final String UIMANAGER_PROP_OPTIONPANE_WARNING_ICON = "OptionPane.warningIcon";
    private static final String UIMANAGER_PROP_OPTIONPANE_INFORMATION_ICON = "OptionPane.informationIcon";
    private static final String UIMANAGER_PROP_OPTIONPANE_ERROR_ICON = "OptionPane.errorIcon";
    private static final String SPACE_STRING = " ";
    /**
     * This is the pixel gap, parsed by add(), placed below each cell of a two-column grid.
     */
    private static final String EIGHT = "8";
    /**
     * This is compared by value in add(); any other string passed to the layout methods must be an
     * integer pixel count.
     */
    private static final String SPRING_CONSTRAINT = "spring";


    /** Inset a container within a titled border. */
    public static Container titled(String title, Component contents)
    {
        JPanel result = new JPanel();
        // BorderLayout center lets the contents fill the area inside the titled border.
        result.setLayout(new BorderLayout());
        result.setBorder(new TitledBorder(title));
        result.add(contents, BorderLayout.CENTER);
        return result;
    }

    /** Inset a container by a given number of pixels on all sides. */
    public static Component inset(int border, Component comp)
    {
        String width = Integer.toString(border);
        // The same strut goes before and after comp on both axes. For example, inset(8, c) becomes
        // vert("8", horiz("8", c, "8"), "8"), an 8-pixel gap on all four sides.
        return vert(width, horiz(width, comp, width), width);
    }

    /** Align the single contained component all the way to the left. */
    public static Container left(Object a)
    {
        // Glue on the right takes all extra width, which holds a against the left edge.
        return horiz(a, SPRING_CONSTRAINT);
    }

    /** Align the single contained component at the far right of its space. */
    public static Container right(Object a)
    {
        return horiz(SPRING_CONSTRAINT, a);
    }

    /** Align the single contained component at the top of its space. */
    public static Container top(Object a)
    {
        return vert(a, SPRING_CONSTRAINT);
    }

    /** Align the outlined component to the bottom of its containing
     * JDialog.
     *
     * @param a Component to be aligned.
     */
    public static Container bottom(Object a)
    {
        return vert(SPRING_CONSTRAINT, a);
    }

    /** Arrange the contents of a container as a horizontal row with spring off
     * in all directions. */
    public static Container horiz(Object a)
    {
        Box b = Box.createHorizontalBox();
        add(a, b, true);
        return wraph(b);
    }

    /** Arrange the contents of a container as a horizontal row with spring off
     * in all directions. */
    public static Container horiz(Object o1, Object o2)
    {
        // Arguments are added in order through add(), so a String between two components sets the
        // gap between them.
        Box b = Box.createHorizontalBox();
        add(o1, b, true);
        add(o2, b, true);
        return wraph(b);
    }

    /** Arrange the contents of a container as a horizontal row with spring off
     * in all directions. */
    public static Container horiz(Object o1, Object o2, Object o3)
    {
        Box b = Box.createHorizontalBox();
        add(o1, b, true);
        add(o2, b, true);
        add(o3, b, true);
        return wraph(b);
    }

    /** Arrange the contents of a container as a horizontal row with spring off
     * in all directions. */
    public static Container horiz(Object o1, Object o2, Object o3, Object o4)
    {
        Box b = Box.createHorizontalBox();
        add(o1, b, true);
        add(o2, b, true);
        add(o3, b, true);
        add(o4, b, true);
        return wraph(b);
    }

    /** Arrange the contents of a container as a horizontal row with spring off
     * in all directions. */
    public static Container horiz(Object o1, Object o2, Object o3, Object o4,
            Object o5)
    {
        Box b = Box.createHorizontalBox();
        add(o1, b, true);
        add(o2, b, true);
        add(o3, b, true);
        add(o4, b, true);
        add(o5, b, true);
        return wraph(b);
    }

    /** Arrange the contents of a container as a horizontal row with spring off
     * in all directions. */
    public static Container horiz(Object o1, Object o2, Object o3, Object o4,
            Object o5, Object o6)
    {
        Box b = Box.createHorizontalBox();
        add(o1, b, true);
        add(o2, b, true);
        add(o3, b, true);
        add(o4, b, true);
        add(o5, b, true);
        add(o6, b, true);
        return wraph(b);
    }

    /** Arrange the contents of a container as a horizontal row with spring off
     * in all directions. */
    public static Container horiz(Object o1, Object o2, Object o3, Object o4,
            Object o5, Object o6, Object o7)
    {
        Box b = Box.createHorizontalBox();
        add(o1, b, true);
        add(o2, b, true);
        add(o3, b, true);
        add(o4, b, true);
        add(o5, b, true);
        add(o6, b, true);
        add(o7, b, true);
        return wraph(b);
    }

    /** Arrange the contents of a container as a horizontal row with spring off
     * in all directions. */
    public static Container horiz(Object o1, Object o2, Object o3, Object o4,
            Object o5,
            Object o6, Object o7, Object o8)
    {
        Box b = Box.createHorizontalBox();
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

    /** Arrange the contents of a container as a horizontal row with spring off
     * in all directions. */
    public static Container horiz(Object o1, Object o2, Object o3, Object o4,
            Object o5,
            Object o6, Object o7, Object o8, Object o9)
    {
        Box b = Box.createHorizontalBox();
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

    /** Arrange the contents of a container as a vertical row with spring off
     * in all directions. */
    public static Container vert(Object a)
    {
        Box b = Box.createVerticalBox();
        add(a, b, false);
        return wrapv(b);
    }

    /** Arrange the contents of a container as a vertical row with spring off
     * in all directions. */
    public static Container vert(Object o1, Object o2)
    {
        Box b = Box.createVerticalBox();
        add(o1, b, false);
        add(o2, b, false);
        return wrapv(b);
    }

    /** Arrange the contents of a container as a vertical row with spring off
     * in all directions. */
    public static Container vert(Object o1, Object o2, Object o3)
    {
        Box b = Box.createVerticalBox();
        add(o1, b, false);
        add(o2, b, false);
        add(o3, b, false);
        return wrapv(b);
    }

    /** Arrange the contents of a container as a vertical row with spring off
     * in all directions. */
    public static Container vert(Object o1, Object o2, Object o3, Object o4)
    {
        Box b = Box.createVerticalBox();
        add(o1, b, false);
        add(o2, b, false);
        add(o3, b, false);
        add(o4, b, false);
        return wrapv(b);
    }

    /** Arrange the contents of a container as a vertical row with spring off
     * in all directions. */
    public static Container vert(Object o1, Object o2, Object o3, Object o4,
            Object o5)
    {
        Box b = Box.createVerticalBox();
        add(o1, b, false);
        add(o2, b, false);
        add(o3, b, false);
        add(o4, b, false);
        add(o5, b, false);
        return wrapv(b);
    }

    /** Arrange the contents of a container as a vertical row with spring off
     * in all directions. */
    public static Container vert(Object o1, Object o2, Object o3, Object o4,
            Object o5, Object o6)
    {
        Box b = Box.createVerticalBox();
        add(o1, b, false);
        add(o2, b, false);
        add(o3, b, false);
        add(o4, b, false);
        add(o5, b, false);
        add(o6, b, false);
        return wrapv(b);
    }

    /** Arrange the contents of a container as a vertical row with spring off
     * in all directions. */
    public static Container vert(Object o1, Object o2, Object o3, Object o4,
            Object o5,
            Object o6, Object o7)
    {
        Box b = Box.createVerticalBox();
        add(o1, b, false);
        add(o2, b, false);
        add(o3, b, false);
        add(o4, b, false);
        add(o5, b, false);
        add(o6, b, false);
        add(o7, b, false);
        return wrapv(b);
    }

    /** Arrange the contents of a container as a vertical row with spring off
     * in all directions. */
    public static Container vert(Object o1, Object o2, Object o3, Object o4,
            Object o5,
            Object o6, Object o7, Object o8)
    {
        Box b = Box.createVerticalBox();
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

    /** Arrange the contents of a container as a vertical row with spring off
     * in all directions. */
    public static Container vert(Object o1, Object o2, Object o3, Object o4,
            Object o5,
            Object o6, Object o7, Object o8, Object o9, Object o10,
            Object o11, Object o12, Object o13)
    {
        Box b = Box.createVerticalBox();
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

    /** Arrange the contents of a container as a vertical row with spring off
     * in all directions. */
    public static Container vert(Object o1, Object o2, Object o3, Object o4,
            Object o5,
            Object o6, Object o7, Object o8, Object o9, Object o10,
            Object o11, Object o12, Object o13, Object o14)
    {
        Box b = Box.createVerticalBox();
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

    /** Centers the part vertically within the available space by wrapping it in
     * two springs. */
    public static Container vcenter(Object o)
    {
        // Glue on both sides splits the extra height equally, which keeps o centered.
        return vert(SPRING_CONSTRAINT, o, SPRING_CONSTRAINT);
    }

    /** Centers the part horizontally within the available space by wrapping it in
     * two springs. */
    public static Container hcenter(Object o)
    {
        return horiz(SPRING_CONSTRAINT, o, SPRING_CONSTRAINT);
    }

    /** Add an object to a Box. Objects can be Components or Strings. Strings
     * are assumed to be an integer number of pixels of inter-component spacing.
     * The assumption is that all components being added to a box are separated
     * by the same number of pixels of spacing. */
    private static void add(Object a, Box b, boolean horiz)
    {
        // Strings are layout directives, never text. The exact value "spring" becomes glue; any
        // other string must parse as an int pixel gap, or Integer.parseInt throws
        // NumberFormatException.
        if (a instanceof String)
        {
            String v = (String)a;
            if (a.equals(SPRING_CONSTRAINT))
            {
                // The horiz flag must match the axis of b, because horizontal glue cannot grow
                // vertically in a vertical box.
                if (horiz)
                {
                    b.add(Box.createHorizontalGlue());
                }
                else
                {
                    b.add(Box.createVerticalGlue());
                }
            }
            else
            // v is an integer number of pixels to be inserted as an
            // inter-object shim
            {

                int strut = Integer.parseInt(v);
                if (horiz)
                {
                    b.add(Box.createHorizontalStrut(strut));
                }
                else
                {
                    b.add(Box.createVerticalStrut(strut));
                }
            }
        }
        else if (a instanceof Component)
        {
            b.add((Component)a);
        }
        else if (a != null)
        {
            // Only a non-null argument that is neither String nor Component reaches here. Null
            // falls through every branch and adds nothing, so null can fill unused argument slots.
            throw new RuntimeException(Res.formatKey(
                Res.ERR_INVALID_ARGUMENT_TYPE, new Object[] { a.getClass()
                .getName() }));
        }
    }


    /** Wrap a horizontal box in containment. For now, this just passes the
     * container along. */
    private static Container wraph(Container c)
    {
        // Every horiz overload returns through here, so a change to the wrapping applies to all of
        // them at once.
        return c;
    }


    /** Wrap a vertical box in containment. For now, this just passes the
     * container along. */
    private static Container wrapv(Container c)
    {
        return c;
    }


    /** Arrange the quoted components into a new container with two columns. */
    public static Component twocolumngrid(Component l1, Component v1,
            Component l2, Component v2,
            Component l3, Component v3)
    {
        JPanel result = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        result.setLayout(layout);

        // fill is set once for all rows because addTwoColumnRow never changes it.
        c.fill = GridBagConstraints.HORIZONTAL;

        addTwoColumnRow(l1, v1, c, layout, result);
        addTwoColumnRow(l2, v2, c, layout, result);
        addTwoColumnRow(l3, v3, c, layout, result);

        return result;
    }


    // we need a two column grid that takes 4 rows
    public static Component twocolumngrid(Component l1, Component v1,
            Component l2, Component v2,
            Component l3, Component v3,
            Component l4, Component v4)
    {
        JPanel result = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        result.setLayout(layout);

        c.fill = GridBagConstraints.HORIZONTAL;

        addTwoColumnRow(l1, v1, c, layout, result);
        addTwoColumnRow(l2, v2, c, layout, result);
        addTwoColumnRow(l3, v3, c, layout, result);
        addTwoColumnRow(l4, v4, c, layout, result);

        return result;
    }



    /**
     * Appends one label/value row. c belongs to the caller and is changed here; reusing it is safe
     * because GridBagLayout.setConstraints stores a copy. Each cell is a vertical box with an
     * 8-pixel strut below it, which spaces the rows apart.
     */
    private static void addTwoColumnRow(Component l1, Component v1,
            GridBagConstraints c,
            GridBagLayout layout, Container result)
    {
        // embed the two components into two vertically stacked boxes
        Component left = vert(
                l1,
                EIGHT);

        Component right = vert(
                v1,
                EIGHT);

        // gridwidth must go back to 1 because the previous row left REMAINDER in c; otherwise
        // every label would end its own row.
        c.gridwidth = 1;
        // Both cells keep weightx 0, so neither column takes extra width and the grid stays at its
        // preferred width.
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.WEST;
        layout.setConstraints(left, c);
        result.add(left);

        // REMAINDER makes the value the last cell of the row, so the next call starts a new row.
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        layout.setConstraints(right, c);
        result.add(right);
    }


    /** Creates a new container of a single column, consisting of grids, that
     * take the component in the parameter and arrange them in rows.
     *
     * @param v1 A component that has to be arranged.
     */
    public static Component onecolumngrid(Component v1)
    {
        JPanel result = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        result.setLayout(layout);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTH;

        c.insets = new Insets(
                2, 2, 2, 2);

        c.gridwidth = 1;
        c.weightx = 1.0;
        // REMAINDER on the shared constraints puts every component on its own row. The 2-pixel
        // insets and weightx 1 let each one stretch across the panel width.
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        layout.setConstraints(v1, c);
        result.add(v1);

        return result;
    }


    public static Component onecolumngrid(Component v1, Component v2)
    {
        JPanel result = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        result.setLayout(layout);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTH;

        c.insets = new Insets(
                2, 2, 2, 2);

        c.gridwidth = 1;
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        layout.setConstraints(v1, c);
        result.add(v1);

        layout.setConstraints(v2, c);
        result.add(v2);

        return result;
    }


    /**
     * This works like the two-argument form but sets no anchor, so the cells keep the default
     * CENTER anchor of GridBagConstraints.
     */
    public static Component onecolumngrid(Component v1, Component v2,
            Component v3)
    {
        JPanel result = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        result.setLayout(layout);

        c.fill = GridBagConstraints.HORIZONTAL;

        c.insets = new Insets(
                2, 2, 2, 2);

        c.gridwidth = 1;
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
        layout.setConstraints(v1, c);
        result.add(v1);

        layout.setConstraints(v2, c);
        result.add(v2);

        layout.setConstraints(v3, c);
        result.add(v3);

        return result;
    }


    public static Component onecolumngrid(Component v1, Component v2,
            Component v3, Component v4)
    {
        JPanel result = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        result.setLayout(layout);

        c.fill = GridBagConstraints.HORIZONTAL;

        c.insets = new Insets(
                2, 2, 2, 2);

        c.gridwidth = 1;
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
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


    public static Component onecolumngrid(Component v1, Component v2,
            Component v3, Component v4, Component v5)
    {
        JPanel result = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        result.setLayout(layout);

        c.fill = GridBagConstraints.HORIZONTAL;

        c.insets = new Insets(
                2, 2, 2, 2);

        c.gridwidth = 1;
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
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


    public static Component onecolumngrid(Component v1, Component v2,
            Component v3, Component v4, Component v5, Component v6)
    {
        JPanel result = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        result.setLayout(layout);

        c.fill = GridBagConstraints.HORIZONTAL;

        c.insets = new Insets(
                2, 2, 2, 2);

        c.gridwidth = 1;
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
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


    public static Component onecolumngrid(Component v1, Component v2,
            Component v3, Component v4, Component v5, Component v6,
            Component v7)
    {
        JPanel result = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        result.setLayout(layout);

        c.fill = GridBagConstraints.HORIZONTAL;

        c.insets = new Insets(
                2, 2, 2, 2);

        c.gridwidth = 1;
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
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


    public static Component onecolumngrid(Component v1, Component v2,
            Component v3, Component v4, Component v5, Component v6,
            Component v7, Component v8)
    {
        JPanel result = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        result.setLayout(layout);

        c.fill = GridBagConstraints.HORIZONTAL;

        c.insets = new Insets(
                2, 2, 2, 2);

        c.gridwidth = 1;
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER; //end row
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
     * Show a plain message dialog.
     * @param parent the parent component over which the dialog is placed.
     * @param message the message text to show in the dialog
     */
    public static void warn(Component parent, String message)
    {
        JOptionPane.showMessageDialog(parent, message);
    }

    /**
     * Show an error message dialog.
     * @param parent the parent component over which the dialog is placed.
     * @param message the message text to show in the dialog
     * @param title the title bar text for the dialog
     */
    public static void error(Component parent, String message, String title)
    {
        JOptionPane.showMessageDialog(parent, message, title,
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Ask for confirmation, with OK the default button.
     * @param parent the parent component over which the dialog is placed.
     * @param message the message text to show in the dialog
     * @param title the title bar text for the dialog
     * @return returns true if OK is clicked
     */
    public static boolean confirmDefaultOK(Component parent, Object message,
            String title)
    {
        // With DEFAULT_OPTION and custom options, showOptionDialog returns the index of the chosen
        // option, so YES_OPTION (0) means the first entry, OK.
        Object[] options =
        {
            Res.getString(
                Res.DIALOG_UTILS_OK_BTN),
            Res.getString(
                Res.DIALOG_UTILS_CANCEL_BTN)
        };
        int val =
            JOptionPane.showOptionDialog(parent, message, title,
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                    options,
                    options[0]);
        // Closing the dialog without a choice returns CLOSED_OPTION (-1), which counts as not
        // confirmed.
        return val == JOptionPane.YES_OPTION;
    }

    /**
     * Ask for confirmation, with "Cancel" the default button.
     * @param parent the parent component over which the dialog is placed.
     * @param message the message text to show in the dialog
     * @param title the title bar text for the dialog
     * @return returns true if OK is clicked
     */
    public static boolean confirmDefaultCancel(Component parent,
            Object message, String title)
    {
        Object[] options =
        {
            Res.getString(
                Res.DIALOG_UTILS_OK_BTN),
            Res.getString(
                Res.DIALOG_UTILS_CANCEL_BTN)
        };
        // Cancel is the initial value, so it is the preselected button. The return test still
        // checks index 0, OK.
        int val =
            JOptionPane.showOptionDialog(parent, message, title,
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                    options,
                    options[1]);
        return val == JOptionPane.YES_OPTION;
    }

    /**
     * Creates a new container of a  consisting of grids, that
     * take the components in first parameter array and arrange them in grid.
     * The method allows to divide this component into ColumnNo columns
     *
     * @param ComponentArray Components to arrange; null entries become empty cells.
     * @param ColumnNo Number of columns
     * @return Complete container.
     */
    public static Component ncolumngrid(Component[] ComponentArray, int ColumnNo)
    {
        JPanel result = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        result.setLayout(layout);
        c.fill = GridBagConstraints.HORIZONTAL;

        // Each pass lays out one row of ColumnNo cells. For a non-empty array, ColumnNo must be at
        // least 1 and the array length a multiple of ColumnNo; otherwise the index i + ColumnNo -
        // 1 goes out of range and throws ArrayIndexOutOfBoundsException. For example, 6 components
        // with ColumnNo 3 give two rows, holding indexes 0-2 and 3-5.
        for (int i = 0; i < ComponentArray.length; i += ColumnNo)
        {
            // gridwidth is reset each row because the previous row's last cell left REMAINDER in
            // c.
            c.gridwidth = 1;
            c.weightx = 1.0;
            c.insets = new Insets(5, 5, 5, 5);

            // This fills the first ColumnNo - 1 cells. The last one is added after the loop so
            // that it can end the row.
            for (int j = 0; j <= ColumnNo - 2; j++)
            {
                processComponent(result, ComponentArray[i + j], layout, c);
            }
            c.gridwidth = GridBagConstraints.REMAINDER; //end row
            processComponent(result, ComponentArray[i + ColumnNo - 1], layout,
                    c);
        }
        return result;
    }

    /**
     * Add aObj to aPanel using layout's constaintes c, or add empty lable if argument is null.
     * @param aPanel Panel to add component to
     * @param aObj Object to be added
     * @param layout Panel's layout
     * @param c Layout constraints
     */
    private static void processComponent(JPanel aPanel, Component aObj,
            GridBagLayout layout, GridBagConstraints c)
    {

        // A null slot still takes a cell, a label holding one space, so later components keep
        // their column positions instead of shifting left.
        if (aObj != null)
        {
            layout.setConstraints(aObj, c);
            aPanel.add(aObj);
        }
        else
        // add empty label
        {
            JLabel aSpace = new JLabel(SPACE_STRING);
            layout.setConstraints(aSpace, c);
            aPanel.add(aSpace);
        }
    }


    /**
     * Add "\n" chars as needed to message string to make sure that the message
     * fits in available message area.
     * @param aRes Buffer to append string into
     * @param aMsgText String to append
     */
    static void addLineSeparator(StringBuffer aRes, String aMsgText)
    {
        final int AvaliableLineLength = 100; // number of _characters_ that fits in message box line
        // The search for a break point starts 85 characters into the line: 100 * (100 - 15) / 100
        // = 85. A space before index 85 is never used as a break, so each wrapped line is at least
        // 85 characters long.
        int newLineSearchOffset = (int)(AvaliableLineLength * (100.0 - 15.0) / 100.0);// number of chars to skip from line start before serch for space on a line
        int spacePos;

        // Only text longer than 100 characters is split; a line of exactly 100 stays whole. Each
        // pass emits one line and shortens aMsgText, so the loop ends once the rest fits or no
        // space is left to break at.
        while (aMsgText.length() > AvaliableLineLength)
        {
            // Index 85 is always in range here because the loop condition guarantees more than 100
            // characters.
            char aSpaceChar = aMsgText.charAt(newLineSearchOffset);
            if (aSpaceChar == ' ')
            {// try to find line break right after pre-defined number of chars

                spacePos = newLineSearchOffset;
            }
            else
            {
                spacePos = aMsgText.indexOf(' ', newLineSearchOffset);
            } // finds first space after pre-defined number of chars

            // Any space found here lies at index 85 or later, so this test only separates found
            // from not found. For example, a 130-character line whose first space at or after 85
            // is at index 90 becomes 90 characters, a newline, and the remaining 39 characters.
            // The space itself is dropped.
            if (spacePos > 0)
            // there is a space after certian number of chars on given line
            {

                aRes.append(aMsgText.substring(0, spacePos));
                aRes.append('\n');
            }
            else
            // could not find a space somewhere after certain number
            // of chars in a given line
            {

                // With no space after index 85, the rest is appended unsplit below, even if it is
                // longer than 100 characters.
                break;
            }

            // Skipping to spacePos + 1 drops the space that the newline replaced.
            aMsgText = aMsgText.substring(spacePos + 1); // set remaining text
            // to process below
        }

        aRes.append(aMsgText);
    }


    /**
     * Add "\n" chars as needed to message string to make sure that the message
     * fits in available message area.
     * @param aOriginalText String to process
     */
    public static String processMsgText(String aOriginalText)
    {
        // Any exception during processing returns the caller's text unchanged. This includes the
        // NullPointerException for null input, which therefore returns null.
        String aBackup = aOriginalText;
        int nextLinePos = 0;
        StringBuffer aRes;
        int startPos;
        try
        {
            aRes = new StringBuffer();
            // Each pass handles one newline-delimited segment, and startPos moves past the newline
            // just found. Empty input skips the loop and yields an empty string.
            for (startPos = 0; startPos < aOriginalText.length();
                    startPos = nextLinePos + 1)
            {
                nextLinePos = aOriginalText.indexOf(NEW_LINE_STRING, startPos);
                // The last segment has no newline after it, so none is appended for it.
                if (nextLinePos < 0)
                {

                    addLineSeparator(aRes, aOriginalText.substring(startPos));
                    break;
                }
                /**
                 * There might be some lines in an aOriginalText that do not fit
                 * in message dialog, exceed the maximum number of characters that
                 * are getting displayed on one line. In order to properly
                 * display these lines, we have to add line separators to them.
                 */
                addLineSeparator(aRes, aOriginalText.substring(startPos,
                        nextLinePos));
                // This restores the newline that split the segments, so existing breaks are kept.
                // A text that ends in a newline leaves the loop right after this append.
                aRes.append('\n');
            }
            return aRes.toString();
        }
        catch (Exception e)
        {
            // fall back to the unmodified text
        }
        return aBackup;
    }


    /**
     * This method will break up the contents of a text message into discrete
     * lines that will be displayed as a unit.
     *
     * @param message String containing text of the dialog message
     */
    public static String formatMessage(String message)
    {

        if (message == null)
        {
            return null;
        }

        StringBuffer msgBuffer = new StringBuffer();

        // Line-break segments include their trailing whitespace, so each word carries the space
        // after it, and appending the segments back reproduces the text.
        BreakIterator lineIterator = BreakIterator.getLineInstance();
        lineIterator.setText(message);
        int start = lineIterator.first();
        // For empty text the first next() is DONE, so the loop is skipped and an empty string is
        // returned.
        int end = lineIterator.next();
        int lineLength = 0;

        while (end != BreakIterator.DONE)
        {
            String word = message.substring(start, end);
            // The current word is counted before the check, so a break goes before the word that
            // would bring the line to 85 or more characters. For example, 80 characters so far
            // plus a 6-character word gives 86, so that word starts a new line and the count
            // restarts at 6. Newlines already in the message count as characters and do not reset
            // the length.
            lineLength = lineLength + word.length();

            // compare the lineLength to the predefined limit
            if (lineLength >= 85)
            {
                // get a new line
                msgBuffer.append("\n");
                lineLength = word.length();
            }

            // append the next word to the message
            msgBuffer.append(word);
            start = end;
            end = lineIterator.next();
        }

        return msgBuffer.toString();
    }


    /**
     * Show a multi line modal confirmation dialog.
     *
     * @param  Parent - dialog's parent.
     * @param  Title - dialog's title.
     * @param  aMsg - confirmation message text.
     * @return Value returned by JOptionPane, or -1 if the dialog was closed
     * without a choice.
     */

    public static int showMultLineConfirmDlg(Component Parent, String Title,
            String aMsg)
    {
        Icon aIcon = UIManager.getIcon(UIMANAGER_PROP_OPTIONPANE_WARNING_ICON);
        JOptionPane aPane = new JOptionPane(aMsg,
                JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, aIcon);

        showOptionDialog(aPane, Parent, Title);

        // The pane has no custom options, so a button press stores an Integer value. Closing the
        // window leaves a non-Integer value, which is reported as -1, the same as CLOSED_OPTION.
        Object value = aPane.getValue();
        return value instanceof Integer ? ((Integer)value).intValue() : -1;
    }

    /**
     * Shows a multi line modal dialog.
     *
     * @param Parent - dialog's parent.
     * @param Title - dialog's title.
     * @param aMsg - information message text.
     * @param MsgType - JOptionPane message type
     * @param OptionType - JOptionPane option type
     */
    public static void showMultLineOptionDlg(Component Parent, String Title,
            String aMsg, int MsgType, int OptionType)
    {
        Icon aIcon = null;
        // Only error, information and warning get an explicit look-and-feel icon. For any other
        // type aIcon stays null, and the pane uses its own default for that type.
        switch (MsgType)
        {
            case JOptionPane.ERROR_MESSAGE:
                aIcon = UIManager.getIcon(UIMANAGER_PROP_OPTIONPANE_ERROR_ICON);
                break;
            case JOptionPane.INFORMATION_MESSAGE:
                aIcon =
                    UIManager.getIcon(
                        UIMANAGER_PROP_OPTIONPANE_INFORMATION_ICON);
                break;
            case JOptionPane.WARNING_MESSAGE:
                aIcon =
                    UIManager.getIcon(UIMANAGER_PROP_OPTIONPANE_WARNING_ICON);
                break;
            default:
        }
        // The explicit options array replaces the buttons of the option type, so this dialog
        // always offers a single OK button, which is also preselected.
        JOptionPane aPane =
            new JOptionPane(aMsg, MsgType, OptionType, aIcon,
                new Object[]
                {
                    Res.getString(
                    Res.DIALOG_UTILS_OK_BTN)
                },
                Res.getString(
                    Res.DIALOG_UTILS_OK_BTN));
        showOptionDialog(aPane, Parent, Title);
    }


    /**
     * ShowModal dialog created by JOPtionPane.
     *
     * @param aPane modal pane to show.
     * @param  Parent - dialog's parent.
     * @param  Title - dialog's title.
     */
    static void showOptionDialog(JOptionPane aPane, Component Parent,
            String Title)
    {
        JDialog aDlg = aPane.createDialog(Parent, Title);
        if (!RuntimeEnvironment.isMac())
        {
            aDlg.getInputContext().setCompositionEnabled(true);
        }
        JLabel icon = null;
        // createDialog places the pane as the first child of the content pane, and this cast
        // relies on that.
        JOptionPane pane = (JOptionPane)aDlg.getContentPane().getComponent(0);
        // Only JPanels that are direct children of the pane are scanned, and the last JLabel found
        // in them is kept; labels nested deeper are not reached. When no label is found, alignment
        // is left unchanged.
        for (int i = 0; i < pane.getComponentCount(); ++i)
        {
            if (pane.getComponent(i) instanceof JPanel)
            {
                JPanel panel = (JPanel)pane.getComponent(i);
                for (int j = 0; j < panel.getComponentCount(); j++)
                {
                    Component panelComp = panel.getComponent(j);
                    if (panelComp instanceof JLabel)
                    {
                        icon = (JLabel)panelComp;
                    }
                }
            }
        }
        if (icon != null)
        {
            icon.setHorizontalAlignment(SwingConstants.CENTER);
            icon.setVerticalAlignment(SwingConstants.CENTER);
        }
        aDlg.setResizable(false);
        // The dialog is modal, so show() blocks until it closes, and callers can read the pane's
        // value as soon as this returns.
        aDlg.setModal(true);
        aDlg.show();
    }

    /**
     * Shows an information message dialog.
     *
     * @param  Parent - dialog's parent.
     * @param  title - dialog's title.
     * @param  aMsg - information message text.
     */
    public static void showMessageDialog(Component Parent, String title,
            String aMsg)
    {
        // A null title falls back to the application name, as in the error and warning helpers
        // below.
        if (title == null)
        {
            title = AppName.getAppName();
        }
        JOptionPane.showMessageDialog(Parent, aMsg, title,
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows an error dialog with given title and text.
     *
     * @param Parent - dialog's parent.
     * @param title - dialog's title.
     * @param aMsg - information message text.
     */
    public static void showErrorDialog(Component Parent, String title,
            String aMsg)
    {
        if (title == null)
        {
            title = AppName.getAppName();
        }
        JOptionPane.showMessageDialog(Parent, aMsg, title,
                JOptionPane.ERROR_MESSAGE);
    }


    public static void showWarningDialog(Component Parent, String title,
            String aMsg)
    {
        if (title == null)
        {
            title = AppName.getAppName();
        }
        JOptionPane.showMessageDialog(Parent, aMsg, title,
                JOptionPane.WARNING_MESSAGE);
    }


    /** Center the window on the user's screen. */
    public static void center(Window window)
    {
        // Positions the window at (screen - window) / 2 on each axis, with each half rounded down
        // separately. For example, a 1280x1024 screen and a 400x300 window give location (440,
        // 362). The window must already have its size, such as after pack(); with a zero size, its
        // top-left corner lands at the screen center, and a window larger than the screen gets a
        // negative coordinate.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension windowSize = window.getSize();

        screenSize.height = screenSize.height / 2;
        screenSize.width = screenSize.width / 2;
        windowSize.height = windowSize.height / 2;
        windowSize.width = windowSize.width / 2;

        int height = screenSize.height - windowSize.height;
        int width = screenSize.width - windowSize.width;

        window.setLocation(width, height);
    }


    /**
     * Gives every component the largest preferred, minimum and maximum width and height in the
     * list, each maximized separately. For example, preferred sizes 80x20 and 60x25 both become
     * 80x25. An empty array is a no-op.
     */
    public static void makeSameSize(JComponent[] list)
    {
        // can't make an empty list have the same size
        if (list.length == 0)
        {
            return;
        }
        // find out what is the bounding dimension
        int prefw = list[0].getPreferredSize().width;
        int prefh = list[0].getPreferredSize().height;
        int maxw = list[0].getMaximumSize().width;
        int maxh = list[0].getMaximumSize().height;
        int minw = list[0].getMinimumSize().width;
        int minh = list[0].getMinimumSize().height;

        for (int i = 0; i < list.length; i++)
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
            {
                minw = dim.width;
            }
            if (dim.height > minh)
            {
                minh = dim.height;
            }
        }

        Dimension prefdim = new Dimension(prefw, prefh);
        Dimension maxdim = new Dimension(maxw, maxh);
        Dimension mindim = new Dimension(minw, minh);

        for (int i = 0; i < list.length; i++)
        {
            list[i].setPreferredSize(prefdim);
            list[i].setMinimumSize(mindim);
            list[i].setMaximumSize(maxdim);
        }
    }


    /**
     * Returns null for anything that is not a Component, including null.
     */
    public static Window findWindow(Object comp)
    {
        if (comp instanceof Component)
        {
            return getWindowForComponent((Component)comp);
        }
        else
        {
            return null;
        }
    }

    /**
     * Climbs the parent chain to the nearest Frame or Dialog; other Window types are passed over.
     * When the chain ends without one, including a null start, JOptionPane's shared root frame is
     * returned.
     */
    private static Window getWindowForComponent(Component parentComponent)
    {
        if (parentComponent == null)
        {
            return JOptionPane.getRootFrame();
        }
        if (parentComponent instanceof Frame ||
                parentComponent instanceof Dialog)
        {
            return (Window)parentComponent;
        }
        return UI.getWindowForComponent(parentComponent.getParent());
    }

}
