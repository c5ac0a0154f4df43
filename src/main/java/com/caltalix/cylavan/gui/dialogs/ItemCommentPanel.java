package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.caltalix.cylavan.gui.utility.UIUtil;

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

/************************************************************************
 * Description:
 *   The comment panel that appears in each of the ItemReference tabs.
 * 	 It shows the comment of this revision and a field for the comment
 * 	 of the new revision.
 ***********************************************************************/

public class ItemCommentPanel extends JPanel
{
	private JTextArea m_thisRevision;
	private JTextArea m_newRevision;

	/**
	 * A String means this item has editable comments. Any other value is returned unchanged by
	 * getComment.
	 */
	private Object m_initComment;
	
	/*******************************************************************
	 * Description:
	 * 	  ItemCommentPanel constructor method.
	 * Parameters:
	 * 	   comment, the object that is either an Integer,
	 * 	   if this is a label that doesn't display comments, or
	 * 	   a String, if this item displays comments.
	 ******************************************************************/
	public ItemCommentPanel(Object comment)
	{
		m_initComment = comment;
		
		// Initialize the layout, preparing component insets and layout positions
		setLayout(new BorderLayout());
		
		// Create two texts in their own scroll pane modules,
		// one containing text for this revision, the other
		// containing text for the new revision. The first
		// component is non-editable.
		
		// Create the "This revision" text area
		if (comment instanceof String)
		{
			// A non-String comment leaves this revision's area empty.
			m_thisRevision = new EOLTextArea((String) comment);
		}
		else
		{
			m_thisRevision = new EOLTextArea();
		}
		// The area is read-only and painted with the panel background, so it reads as text rather
		// than an input.
		m_thisRevision.setEditable(false);
		m_thisRevision.setBackground(getBackground());
		m_thisRevision.setFont(getFont());
		// Set text to wrap lines
		m_thisRevision.setLineWrap(true);
		m_thisRevision.setWrapStyleWord(true);
		JScrollPane thisPane = new JScrollPane(m_thisRevision);
		thisPane.setBorder(BorderFactory.createBevelBorder((BevelBorder.LOWERED)));
		// The default preferred width is kept, but the preferred height is forced down to 10
		// pixels.
		thisPane.setPreferredSize(new Dimension(thisPane.getPreferredSize().width, 10));
		JLabel thisLabel =
			ButtonFactory.createLabel(Res.getActionInfo(
			Res.ITEM_COMMENT_THIS_REVISION_LABEL_ACTION));
		Box thisBox = Box.createHorizontalBox();
		thisBox.add(thisLabel);
		thisBox.add(Box.createHorizontalGlue());
		
		// Create the "New revision" component
		m_newRevision = new EOLTextArea();
		
		// If the item has no String comment, then the new comments
		// field must be disabled
		if (!(comment instanceof String))
		{
			// Without a String comment, the new revision field is both disabled and non-editable.
			m_newRevision.setEnabled(false);
			m_newRevision.setEditable(false);
		}
		else
		{
			m_newRevision.setEnabled(true);
			m_newRevision.setEditable(true);
		}
		m_newRevision.setFont(getFont());
		// Set text to wrap lines
		m_newRevision.setLineWrap(true);
		m_newRevision.setWrapStyleWord(true);
		JScrollPane newPane = new JScrollPane(m_newRevision);
		newPane.setBorder(BorderFactory.createBevelBorder((BevelBorder.LOWERED)));
		newPane.setPreferredSize(new Dimension(newPane.getPreferredSize().width, 10));
		JLabel newLabel =
			ButtonFactory.createLabel(Res.getActionInfo(
			Res.ITEM_COMMENT_NEW_REVISION_LABEL_ACTION));
		Box newBox = Box.createHorizontalBox();
		newBox.add(newLabel);
		newBox.add(Box.createHorizontalGlue());

                // Connect newLabel to textarea.
                newLabel.setLabelFor(m_newRevision);

		// Layout two text areas nth, sth
		Box vert = Box.createVerticalBox();
		vert.add(thisBox);
		vert.add(thisPane);
		vert.add(Box.createVerticalStrut(12));
		vert.add(newBox);
		vert.add(newPane);
		// Both scroll panes are passed together so they get the same size.
		UIUtil.makeSameSize(new JComponent[] { thisPane, newPane });
		add(vert, BorderLayout.CENTER);
	}
	
	/*****************************************************************
	 * Description:
	 * 	   setNewItem: rebuilds the panel for the comments of a new item.
	 * Parameters:
	 * 	   comment, the object that is either an Integer,
	 * 	   if this is a label that doesn't display comments, or
	 * 	   a String, if this item displays comments.
	 ****************************************************************/
	public void setNewItem(Object comment)
	{
		// The old components are removed before rebuilding, or the new ones would be added
		// alongside them. This body mirrors the constructor, so a change to one must be repeated
		// in the other.
		this.removeAll();
		// The stored value is replaced first, so getComment follows the new item.
		m_initComment = comment;
		
		// Initialize the layout, preparing component insets and layout positions
		setLayout(new BorderLayout());
		
		// Create two texts in their own scroll pane modules,
		// one containing text for this revision, the other
		// containing text for the new revision. The first
		// component is non-editable.
		
		// Create the "This revision" text area
		if (comment instanceof String)
		{
			m_thisRevision = new EOLTextArea((String) comment);
		}
		else
		{
			m_thisRevision = new EOLTextArea();
		}
		m_thisRevision.setEditable(false);
		m_thisRevision.setBackground(getBackground());
		m_thisRevision.setFont(getFont());
		// Set text to wrap lines
		m_thisRevision.setLineWrap(true);
		m_thisRevision.setWrapStyleWord(true);
		JScrollPane thisPane = new JScrollPane(m_thisRevision);
		thisPane.setBorder(BorderFactory.createBevelBorder((BevelBorder.LOWERED)));
		thisPane.setPreferredSize(new Dimension(thisPane.getPreferredSize().width, 10));
		JLabel thisLabel =
			ButtonFactory.createLabel(Res.getActionInfo(
			Res.ITEM_COMMENT_THIS_REVISION_LABEL_ACTION));
		Box thisBox = Box.createHorizontalBox();
		thisBox.add(thisLabel);
		thisBox.add(Box.createHorizontalGlue());
		
		// Create the "New revision" component
		m_newRevision = new EOLTextArea();
		
		// If the item has no String comment, then the new comments
		// field must be disabled
		if (!(comment instanceof String))
		{
			m_newRevision.setEnabled(false);
			m_newRevision.setEditable(false);
		}
		else
		{
			m_newRevision.setEnabled(true);
			m_newRevision.setEditable(true);
		}
		m_newRevision.setFont(getFont());
		// Set text to wrap lines
		m_newRevision.setLineWrap(true);
		m_newRevision.setWrapStyleWord(true);
		JScrollPane newPane = new JScrollPane(m_newRevision);
		newPane.setBorder(BorderFactory.createBevelBorder((BevelBorder.LOWERED)));
		newPane.setPreferredSize(new Dimension(newPane.getPreferredSize().width, 10));
		JLabel newLabel =
			ButtonFactory.createLabel(Res.getActionInfo(
			Res.ITEM_COMMENT_NEW_REVISION_LABEL_ACTION));
		Box newBox = Box.createHorizontalBox();
		newBox.add(newLabel);
		newBox.add(Box.createHorizontalGlue());
		
		// Connect newLabel to textarea.
		newLabel.setLabelFor(m_newRevision);
		
		// Layout two text areas nth, sth
		Box vert = Box.createVerticalBox();
		vert.add(thisBox);
		vert.add(thisPane);
		vert.add(Box.createVerticalStrut(12));
		vert.add(newBox);
		vert.add(newPane);
		UIUtil.makeSameSize(new JComponent[] { thisPane, newPane });
		add(vert, BorderLayout.CENTER);
	}
	
	/*****************************************************************
	 * Description:
	 * 	   getComment: returns the comments of the current item.
	 * Returns:
	 * 	   comment, an object that is either a String, if comments
	 *     are displayed by this item, or an Integer, if it is a label
	 *     item.
	 ****************************************************************/
	public Object getComment()
	{
		// The typed text is returned only when the initial comment was a String. Otherwise the
		// original object comes back and the text area is ignored.
		if (m_initComment instanceof String)
		{
			return m_newRevision.getText();
		}
		else
		{
			return m_initComment;
		}
	}
	
	/*****************************************************************
	 * Description:
	 * 	   enableChildren: enables/disables the new revision field.
	 * Parameters:
	 * 	   enable, a boolean value that enables the component if the
	 * 		value is true, or disables it if the value is false.
	 ****************************************************************/
	public void enableChildren(boolean enable)
	{
		// Only the enabled state changes. For a non-String comment the field stays non-editable
		// even when enabled.
		m_newRevision.setEnabled(enable);
	}
}

// end of file
