/*
 * Builds a panel with two word-wrapped text areas, work-around above fix, each under its own
 * label. Each value is passed as an Object. A String supplies editable initial text; any other
 * value leaves the area empty and disabled and is returned unchanged by getWorkAround or getFix,
 * so callers can tell a disabled field from an edited one. The constructor and setNewItem build
 * the same layout from scratch, and setNewItem clears the panel and replaces both areas first. The
 * change request is read only during a build, to fetch the maximum lengths of its WorkAround and
 * Fix properties.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ChangeRequest;
import com.cylavan.TextProperty;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * Panel to show work around and fix text areas for
 * the New and Edit change request dialogs
 */
public class CRSolutionPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JTextArea    m_workAround;

    private JTextArea    m_fix;

    /**
     * The raw work-around argument from the latest build; its type decides what getWorkAround
     * returns.
     */
    private Object       m_initWorkAround;

    /**
     * The raw fix argument from the latest build; its type decides what getFix returns.
     */
    private Object       m_initFix;

    /**
     * Consulted only while building, to look up the WorkAround and Fix length limits.
     */
    private ChangeRequest m_cr;

    /**
     * Constructor used to create a panel and set initial values
     *
     * @param cr Change request to get info from
     * @param workAround String for work around area or boolean stating not to allow editing
     * @param fix String for fix area or boolean stating not to allow editing
     */
    public CRSolutionPanel(ChangeRequest cr, Object workAround, Object fix)
    {
        m_initWorkAround = workAround;
        m_initFix = fix;
        m_cr = cr;

        this.setLayout(new BorderLayout());

        //create work around text areas
        if(workAround instanceof String)
        {
            // An editable work-around area takes its limit from the type's WorkAround
            // TextProperty. That property must exist here, because the lookup result is
            // dereferenced directly.
            m_workAround = new LengthLimitArea((String) workAround, ((TextProperty) m_cr.getType().getProperties().find("WorkAround")).getMaxLength());
        }
        else
        {
            TextProperty workProp = (TextProperty) m_cr.getType().getProperties().find("WorkAround");
            // A disabled area tolerates a missing property. Without WorkAround it is a plain
            // JTextArea with no length limit; otherwise it is an empty LengthLimitArea capped at
            // the property's maximum.
            m_workAround = workProp == null ? new JTextArea() : new LengthLimitArea(workProp.getMaxLength());
        }
        if(!(workAround instanceof String))
        {
            m_workAround.setEnabled(false);
            m_workAround.setEditable(false);
        }
        else
        {
            m_workAround.setEnabled(true);
            m_workAround.setEditable(true);
        }
        m_workAround.setFont(this.getFont());
        m_workAround.setLineWrap(true);
        m_workAround.setWrapStyleWord(true);

        JScrollPane workPane = new JScrollPane(m_workAround);
        workPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // Both panes ask for a height of only 10 pixels and are passed together to
        // UIUtil.makeSameSize below, so neither pane claims height from its content.
        workPane.setPreferredSize(new Dimension(workPane.getPreferredSize().width, 10));

        JLabel workLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SOLUTION_WORKAROUND_LABEL_ACTION));
        // Ties the label to the area, so a mnemonic on the label moves focus into the area.
        workLabel.setLabelFor(m_workAround);
        Box workBox = Box.createHorizontalBox();
        workBox.add(workLabel);
        workBox.add(Box.createHorizontalGlue());

        //fix area
        if(fix instanceof String)
        {
            m_fix = new LengthLimitArea((String) fix, ((TextProperty) m_cr.getType().getProperties().find("Fix")).getMaxLength());
        }
        else
        {
            TextProperty fixProp = (TextProperty) m_cr.getType().getProperties().find("Fix");
            // Mirrors the work-around area: a disabled fix area falls back to an unlimited
            // JTextArea when the type has no Fix property.
            m_fix = fixProp == null ? new JTextArea() : new LengthLimitArea(fixProp.getMaxLength());
        }
        if(!(fix instanceof String))
        {
            m_fix.setEnabled(false);
            m_fix.setEditable(false);
        }
        else
        {
            m_fix.setEnabled(true);
            m_fix.setEditable(true);
        }
        m_fix.setFont(this.getFont());
        m_fix.setLineWrap(true);
        m_fix.setWrapStyleWord(true);

        JScrollPane fixPane = new JScrollPane(m_fix);
        fixPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        fixPane.setPreferredSize(new Dimension(fixPane.getPreferredSize().width, 10));

        //labels
        JLabel fixLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SOLUTION_FIX_LABEL_ACTION));
        fixLabel.setLabelFor(m_fix);
        Box fixBox = Box.createHorizontalBox();
        fixBox.add(fixLabel);
        fixBox.add(Box.createHorizontalGlue());

        // Stacks the work-around label and pane, a 12-pixel gap, then the fix label and pane.
        Box vert = Box.createVerticalBox();
        vert.add(workBox);
        vert.add(workPane);
        vert.add(Box.createVerticalStrut(12));
        vert.add(fixBox);
        vert.add(fixPane);
        UIUtil.makeSameSize(new JComponent[]{workPane, fixPane});

        this.add(vert, BorderLayout.CENTER);
    }

    /**
     * Replaces only the stored change request; the areas keep their text and limits until
     * setNewItem rebuilds them.
     */
    public void setInternalItem(ViewMember item)
    {
        m_cr = (ChangeRequest) item;
    }

    /**
     * Sets values for the panel to display
     *
     * @param cr CR to get values from
     * @param workAround String for work around area or boolean stating not to allow editing
     * @param fix String for fix area or boolean stating not to allow editing
     */
    public void setNewItem(ChangeRequest cr, Object workAround, Object fix)
    {
        // Clears the old areas and labels first because new instances are added below; otherwise
        // the old components would remain in the panel.
        this.removeAll();
        // Stored before building, since the getters use these values to choose between live text
        // and the marker.
        m_initWorkAround = workAround;
        m_initFix = fix;
        m_cr = cr;
        this.setLayout(new BorderLayout());

        //work around area
        if(workAround instanceof String)
        {
            // Follows the constructor's rules: WorkAround must exist for an editable area, and
            // only a disabled area falls back to a plain JTextArea when it is missing.
            m_workAround = new LengthLimitArea((String) workAround, ((TextProperty) m_cr.getType().getProperties().find("WorkAround")).getMaxLength());
        }
        else
        {
            TextProperty workProp = (TextProperty) m_cr.getType().getProperties().find
                    ("WorkAround");
            m_workAround = workProp == null ? new JTextArea() : new LengthLimitArea(workProp.getMaxLength());
        }
        if(!(workAround instanceof String))
        {
            m_workAround.setEnabled(false);
            m_workAround.setEditable(false);
        }
        else
        {
            m_workAround.setEnabled(true);
            m_workAround.setEditable(true);
        }
        m_workAround.setFont(this.getFont());
        m_workAround.setLineWrap(true);
        m_workAround.setWrapStyleWord(true);

        JScrollPane workPane = new JScrollPane(m_workAround);
        workPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        workPane.setPreferredSize(new Dimension(workPane.getPreferredSize().width, 10));

        JLabel workLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SOLUTION_WORKAROUND_LABEL_ACTION));
        Box workBox = Box.createHorizontalBox();
        workBox.add(workLabel);
        workBox.add(Box.createHorizontalGlue());

        //fix area
        if(fix instanceof String)
        {
            m_fix = new LengthLimitArea((String) fix, ((TextProperty) m_cr.getType().getProperties().find(
                    "Fix")).getMaxLength());
        }
        else
        {
            TextProperty fixProp = (TextProperty) m_cr.getType().getProperties().find(
                    "Fix");
            m_fix = fixProp == null ? new JTextArea() : new LengthLimitArea(fixProp.getMaxLength());
        }
        if(!(fix instanceof String))
        {
            m_fix.setEnabled(false);
            m_fix.setEditable(false);
        }
        else
        {
            m_fix.setEnabled(true);
            m_fix.setEditable(true);
        }
        m_fix.setFont(this.getFont());
        m_fix.setLineWrap(true);
        m_fix.setWrapStyleWord(true);

        JScrollPane fixPane = new JScrollPane(m_fix);
        fixPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        fixPane.setPreferredSize(new Dimension(fixPane.getPreferredSize().width, 10));

        //labels
        JLabel fixLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.CR_SOLUTION_FIX_LABEL_ACTION));
        Box fixBox = Box.createHorizontalBox();
        fixBox.add(fixLabel);
        fixBox.add(Box.createHorizontalGlue());

        Box vert = Box.createVerticalBox();
        vert.add(workBox);
        vert.add(workPane);
        vert.add(Box.createVerticalStrut(12));
        vert.add(fixBox);
        vert.add(fixPane);
        UIUtil.makeSameSize(new JComponent[]{workPane, fixPane});
        this.add(vert, BorderLayout.CENTER);
    }

    /**
     * Returns the work around textfield data, returns a string or the
     * original value set from construction (usually a boolean) if it is disabled
     *
     * @return original initial object or workaround string
     */
    public Object getWorkAround()
    {
        // Depends on the latest marker, not on the area's enabled state. A String gives the
        // current text, including user edits, and anything else, such as Boolean.FALSE, comes back
        // as it was passed.
        if(m_initWorkAround instanceof String)
        {
            return m_workAround.getText();
        }
        return m_initWorkAround;
    }

    /**
     * Returns the fix textfield data, returns a string or the
     * original value set from construction (usually a boolean) if it is disabled
     *
     * @return original initial object or fix string
     */
    public Object getFix()
    {
        // Applies the same rule to the fix area; an editable fix returns its text as typed, with
        // no trimming.
        if(m_initFix instanceof String)
        {
            return m_fix.getText();
        }
        return m_initFix;
    }

}
