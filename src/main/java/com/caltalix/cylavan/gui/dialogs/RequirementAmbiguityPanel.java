/*
 * Shows a requirement item's ambiguity count and two free-text properties for editing, and writes
 * back only the ones the user changed. The constructor and setNewItem read each value through the
 * item's type property collection and keep a copy as the initial value. They then build a count
 * field and two wrapped text areas inside scroll panes. updateAmbiguities later compares each
 * widget's content with those copies and, when asked, sets the values that differ on m_req, so the
 * copies and the widgets must come from the same build pass.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.LengthLimitArea;
import com.caltalix.cylavan.gui.utility.NumberField;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Item;
import com.cylavan.PropertyCollection;
import com.cylavan.TextProperty;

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
 * Requirement Ambiguity Information
 */
public class RequirementAmbiguityPanel extends JPanel
{
	private JTextArea m_revised;
	private JTextArea m_comments;
	private NumberField m_found;

	/**
	 * Values read from the item when the widgets were built; updateAmbiguities treats any
	 * difference from these as a change. The text values are held as Object and cast to String
	 * where they are used.
	 */
	private Object m_initRevised;
	private Object m_initComments;
	private int m_initFound;

	/**
	 * Item whose type supplies the property definitions and which receives the changes that
	 * updateAmbiguities writes.
	 */
	private Item m_req;

	/**
	 * Constructor
	 */
	public RequirementAmbiguityPanel( Item item)
	{
		m_req = item;
		setLayout( new BorderLayout());
	
		// All three property definitions are looked up by name in the item's type; the text areas
		// below look them up again.
		PropertyCollection pc = m_req.getType().getProperties();
		m_initFound = m_req.getIntegerValue( pc.find("AmbiguitiesFound"));
		m_found = createNumberField();
		m_found.setValue( m_initFound);
		
		JLabel foundLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.REQ_AMBIGUITIES_NUMBER_FOUND_LABEL_ACTION));
		m_found.setFieldLabel( foundLabel);
		Box foundBox = Box.createHorizontalBox();
		foundBox.add( foundLabel);
		foundBox.add( Box.createHorizontalStrut( 6));
		foundBox.add( m_found);
		foundBox.add( Box.createHorizontalGlue());
		
		m_initRevised = m_req.getStringValue( pc.find("RevisedDescription"));
		// The definition is cast to TextProperty to get the maximum length that LengthLimitArea is
		// given along with the initial text.
		m_revised = new LengthLimitArea( (String) m_initRevised,
				((TextProperty)m_req.getType().getProperties().find("RevisedDescription")).getMaxLength() );
		m_revised.setFont( getFont());
		m_revised.setLineWrap( true);
		m_revised.setWrapStyleWord( true);
		
		JScrollPane revPane = new JScrollPane( m_revised);
		revPane.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED));
		// A preferred height of 10 keeps the text's row count from setting the pane's height,
		// while the computed width is kept.
		revPane.setPreferredSize( new Dimension( revPane.getPreferredSize().width, 10));
		JLabel revLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.REQ_AMBIGUITIES_REVISED_DESCRIPTION_LABEL_ACTION));
		Box revBox = Box.createHorizontalBox();
		revBox.add( revLabel);
		revBox.add( Box.createHorizontalGlue());
		revLabel.setLabelFor( m_revised);
		
		m_initComments = m_req.getStringValue( pc.find("Comments"));
		m_comments = new LengthLimitArea( (String) m_initComments,
					((TextProperty)m_req.getType().getProperties().find("Comments")).getMaxLength() );
		m_comments.setFont( getFont());
		m_comments.setLineWrap( true);
		m_comments.setWrapStyleWord( true);
		
		JScrollPane comPane = new JScrollPane( m_comments);
		comPane.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED));
		comPane.setPreferredSize( new Dimension( comPane.getPreferredSize().width, 10));
		JLabel comLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.REQ_AMBIGUITIES_COMMENTS_LABEL_ACTION));
		Box comBox = Box.createHorizontalBox();
		comBox.add( comLabel);
		comBox.add( Box.createHorizontalGlue());
		comLabel.setLabelFor( m_comments);
		
		Box vert = Box.createVerticalBox();
		vert.add( Box.createVerticalStrut( 12));
		vert.add( revBox);
		vert.add( revPane);
		vert.add( Box.createVerticalStrut( 12));
		vert.add( comBox);
		vert.add( comPane);
		
		// Both panes are passed to UIUtil.makeSameSize together so they are sized as a pair.
		UIUtil.makeSameSize( new JComponent[] { revPane, comPane });
		
		add( foundBox, BorderLayout.NORTH);
		add( vert, BorderLayout.CENTER);
	}

	/**
	* Set the internal item
	*/
	public void setInternalItem( Item item)
	{
		// Only swaps the target item; the widgets and initial values stay as they were. A later
		// updateAmbiguities therefore compares against the previous item's values and writes any
		// edits onto this item.
		m_req = item;
	}

	/**
	 * Display information for a new item
	 */
	public void setNewItem( Item item)
	{
		// Clearing first drops the previous item's components. The build steps that follow match
		// the constructor, recreating every widget and refreshing every initial value from the new
		// item.
		this.removeAll();
		m_req = item;
		setLayout( new BorderLayout());
	
		PropertyCollection pc = m_req.getType().getProperties();
		m_initFound = m_req.getIntegerValue( pc.find("AmbiguitiesFound"));
		m_found = createNumberField();
		m_found.setValue( m_initFound);
		
		JLabel foundLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.REQ_AMBIGUITIES_NUMBER_FOUND_LABEL_ACTION));
		m_found.setFieldLabel( foundLabel);
		Box foundBox = Box.createHorizontalBox();
		foundBox.add( foundLabel);
		foundBox.add( Box.createHorizontalStrut( 6));
		foundBox.add( m_found);
		foundBox.add( Box.createHorizontalGlue());
		
		m_initRevised = m_req.getStringValue( pc.find("RevisedDescription"));
		m_revised = new LengthLimitArea( (String) m_initRevised,
						((TextProperty)m_req.getType().getProperties().find("RevisedDescription")).getMaxLength() );
		m_revised.setFont( getFont());
		m_revised.setLineWrap( true);
		m_revised.setWrapStyleWord( true);
		
		JScrollPane revPane = new JScrollPane( m_revised);
		revPane.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED));
		revPane.setPreferredSize( new Dimension( revPane.getPreferredSize().width, 10));
		JLabel revLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.REQ_AMBIGUITIES_REVISED_DESCRIPTION_LABEL_ACTION));
		Box revBox = Box.createHorizontalBox();
		revBox.add( revLabel);
		revBox.add( Box.createHorizontalGlue());
		revLabel.setLabelFor( m_revised);
		
		m_initComments = m_req.getStringValue( pc.find("Comments"));
		m_comments = new LengthLimitArea( (String) m_initComments,
						((TextProperty)m_req.getType().getProperties().find("Comments")).getMaxLength() );
		m_comments.setFont( getFont());
		m_comments.setLineWrap( true);
		m_comments.setWrapStyleWord( true);
		
		JScrollPane comPane = new JScrollPane( m_comments);
		comPane.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED));
		comPane.setPreferredSize( new Dimension( comPane.getPreferredSize().width, 10));
		JLabel comLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.REQ_AMBIGUITIES_COMMENTS_LABEL_ACTION));
		Box comBox = Box.createHorizontalBox();
		comBox.add( comLabel);
		comBox.add( Box.createHorizontalGlue());
		comLabel.setLabelFor( m_comments);
		
		Box vert = Box.createVerticalBox();
		vert.add( Box.createVerticalStrut( 12));
		vert.add( revBox);
		vert.add( revPane);
		vert.add( Box.createVerticalStrut( 12));
		vert.add( comBox);
		vert.add( comPane);
		
		UIUtil.makeSameSize( new JComponent[] { revPane, comPane });
		
		add( foundBox, BorderLayout.NORTH);
		add( vert, BorderLayout.CENTER);
	}
	
	/**
	 * Get the current Found value
	 * @return 	Number of Ambiguities Found, or 0 if it cannot be read
	 */
	private Integer getFound()
	{
		try
		{
			// Any exception while reading the field yields 0, so an unreadable entry looks like 0.
			// With an initial value of 0 it counts as no change; otherwise it is reported and, on
			// apply, written as 0.
			return new Integer( m_found.getValue());
		}
		catch( Exception exc)
		{
			return new Integer( 0);
		}
	}

	/**
	 * Check the item for changes and optionally apply them.
	 * @return true if anything changed
	 * @param  doChange if true then apply the changes to the item
	 */
	public boolean updateAmbiguities( boolean doChange)
	{
		// Each property is checked on its own, and result becomes true if at least one differs.
		// With doChange false nothing is written, so a caller can ask first and apply later.
		// Example: initial count 3, field showing 5, texts unchanged. A call with false returns
		// true and leaves the item alone, and a call with true sets AmbiguitiesFound to 5. Initial
		// values are not refreshed after writing, so later calls keep returning true.
		boolean result = false;
		
		// check found
		PropertyCollection pc = m_req.getType().getProperties();
		if( getFound().intValue() != m_initFound)
		{
			if( doChange)
				m_req.setValue( pc.find("AmbiguitiesFound"), getFound());
			result = true;
		}

		// check revised description
		String rev = m_revised.getText();
		// The texts are compared through SDKDisplayNames.isCRLFEqual rather than String.equals;
		// when they differ, the area's current text is written as it stands.
		if( ! SDKDisplayNames.isCRLFEqual( rev, (String) m_initRevised))
		{
			if( doChange)
				m_req.setValue( pc.find("RevisedDescription"), rev);
			result = true;
		}
		
		// check comments
		String comment = m_comments.getText();
		if( ! SDKDisplayNames.isCRLFEqual( comment, (String) m_initComments))
		{
			if( doChange)
				m_req.setValue( pc.find("Comments"), comment);
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Create the internal number field
	 */
	private NumberField createNumberField()
	{
		// Width is pinned at 100 in the preferred, minimum and maximum sizes so the horizontal Box
		// neither stretches nor shrinks the field. The height stays at the field's own preferred
		// height.
		NumberField field = new NumberField();
		field.setPreferredSize( new Dimension( 100, field.getPreferredSize().height));
		field.setMinimumSize( new Dimension( 100, field.getPreferredSize().height));
		field.setMaximumSize( new Dimension( 100, field.getPreferredSize().height));
		return field;
	}
}
