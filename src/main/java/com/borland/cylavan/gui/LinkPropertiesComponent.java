/*
 * Builds the properties panel for one link and writes back its comment. setLink rebuilds the whole
 * panel from the link's creator, creation time, both resolved ends and comment, and remembers the
 * comment as first shown. isReadOnly decides whether the comment area can be edited and which
 * title getDialogTitle returns. updateLink relies on setLink having run, since it compares the
 * edited text with the remembered comment and writes to the server only when they differ.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.Length256Area;
import com.caltalix.cylavan.gui.utility.UI;
import com.cylavan.Link;
import com.cylavan.User;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The Link Properties dialog: the two linked items, who made the link and when, and its comment,
 * which is the one value that can be changed.
 */
public class LinkPropertiesComponent extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Null until setLink runs; isReadOnly treats a missing link as read-only.
     */
    private Link m_link;
    /**
     * The comment as last shown or stored; updateLink compares the area's text against it to skip
     * a server call when nothing changed.
     */
    private String m_initialComment = "";
    /**
     * One area is reused across setLink calls, so its text and editable state are reset each time
     * rather than a new area being built.
     */
    private Length256Area m_comment = new Length256Area(4, 30);

    public LinkPropertiesComponent()
    {
        setLayout(new BorderLayout());
    }

    public void setLink(Link link)
    {
        m_link = link;
        // Clears the labels and scroll pane of any earlier setLink, so a second call does not
        // stack a second set below the first.
        removeAll();
        Box box = Box.createVerticalBox();
        User by = link.getCreatedBy();
        // A null creator or creation time still shows the label, with an empty string as the
        // format argument.
        box.add(UI.left(new JLabel(MessageFormat.format(
            Res.getActionInfo(Res.LINK_PROPS_DIALOG_CREATED_BY_FORMAT_LABEL_ACTION).getDisplayText(),
            new Object[] { by != null ? by.getName() : "" }))));
        box.add(UI.left(new JLabel(MessageFormat.format(
            Res.getActionInfo(Res.LINK_PROPS_DIALOG_CREATED_TIME_FORMAT_LABEL_ACTION).getDisplayText(),
            new Object[] { link.getCreatedTime() != null ? SDKDisplayNames.getTimeDisplay(link.getCreatedTime()) : "" }))));
        // The parent end is listed before the child end; addEnd adds nothing for a null end.
        addEnd(box, link.resolveParent());
        addEnd(box, link.resolveChild());
        box.add(UI.left(ButtonFactory.createLabel(Res.getActionInfo(Res.LINK_PROPS_COMMENT_LABEL_ACTION))));
        // A null comment becomes an empty string, so the equals check in updateLink compares like
        // with like against the area's text.
        m_initialComment = link.getComment() != null ? link.getComment() : "";
        m_comment.setText(m_initialComment);
        // Must come after m_link is assigned, because isReadOnly reads it.
        m_comment.setEditable(!isReadOnly());
        add(box, BorderLayout.NORTH);
        add(new JScrollPane(m_comment), BorderLayout.CENTER);
    }

    /**
     * Adds one end as a spaced group: a vertical gap, the type's display name, the item's toString
     * text and, only when the item has a view, the view name.
     */
    private static void addEnd(Box box, ViewMember end)
    {
        if (end == null)
        {
            return;
        }
        box.add(Box.createVerticalStrut(6));
        box.add(UI.left(new JLabel(Res.getActionInfo(Res.LINK_PROPS_ITEM_TYPE_LABEL_ACTION).getDisplayText() + " "
            + SDKDisplayNames.getTypeDisplayName(end.getType()))));
        box.add(UI.left(new JLabel(Res.getActionInfo(Res.LINK_PROPS_ITEM_LABEL_ACTION).getDisplayText() + " "
            + end.toString())));
        if (end.getView() != null)
        {
            box.add(UI.left(new JLabel(Res.getActionInfo(Res.LINK_PROPS_VIEW_LABEL_ACTION).getDisplayText() + " "
                + end.getView().getName())));
        }
    }

    /**
     * A link of a view that is read-only cannot be changed.
     */
    public boolean isReadOnly()
    {
        // A link that has no view is read-only, as is the case where no link has been set yet.
        return m_link == null || m_link.getView() == null || com.borland.cylavan.gui.model.SDKTypeUtils.isViewRO(m_link.getView());
    }

    public String getDialogTitle()
    {
        return Res.getString(isReadOnly() ? Res.LINK_PROPERTIES_READ_ONLY_DIALOG_TITLE : Res.LINK_PROPERTIES_DIALOG_TITLE);
    }

    /**
     * Stores a changed comment on the server; true when the link is as the dialog shows it.
     */
    public boolean updateLink()
    {
        String comment = m_comment.getText();
        // Unchanged text skips setComment and update entirely; opening the dialog and pressing OK
        // without typing makes no server call.
        if (!comment.equals(m_initialComment))
        {
            m_link.setComment(comment);
            m_link.update();
            // Remembering the stored text means a second updateLink with the same text does
            // nothing.
            m_initialComment = comment;
        }
        return true;
    }
}
