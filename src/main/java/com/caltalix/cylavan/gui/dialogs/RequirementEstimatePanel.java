/*
 * Shows a requirement item's effort estimate, three integer values and a notes text, for editing,
 * and writes back only what the user changed. The constructor and setNewItem read ExpectedEffort,
 * LowEffort, HighEffort and Notes through the item's type properties and save each one as an
 * initial value. They then lay out three labelled number fields above a wrapped notes area.
 * updateEstimate compares the widgets with the saved values and, when doChange is true, sets the
 * ones that differ on m_req. The saved values always describe the item the widgets were last built
 * from.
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
 * Requirement Estimate Panel
 */
public class RequirementEstimatePanel extends JPanel
{
	/**
	 * Widgets holding the user's edits; each build replaces them with new instances.
	 */
	private NumberField m_expected;
	private NumberField m_low;
	private NumberField m_high;
	private JTextArea m_notes;

	/**
	 * Snapshot taken at build time that updateEstimate compares against; it is not refreshed after
	 * changes are written.
	 */
	private int m_initExpected;
	private int m_initLow;
	private int m_initHigh;
	private Object m_initNotes;

	/**
	 * Target of the property lookups and of every write in updateEstimate.
	 */
	private Item m_req;
	
	/**
	 * Constructor
	 */
	public RequirementEstimatePanel( Item item)
	{
		m_req = item;
		setLayout( new BorderLayout());
	
		PropertyCollection pc = m_req.getType().getProperties();
		// Each integer property is read once into its m_init field and then loaded into a new
		// fixed-width number field.
		m_initExpected = m_req.getIntegerValue( pc.find("ExpectedEffort"));
		m_expected = createNumberField();
		m_expected.setValue( m_initExpected);
		
		JLabel expLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.REQ_ESTIMATE_EXPECTED_EFFORT_LABEL_ACTION));
		m_expected.setFieldLabel( expLabel);
		Box expBox = Box.createHorizontalBox();
		expBox.add( expLabel);
		expBox.add( Box.createHorizontalStrut( 6));
		expBox.add( m_expected);
		expBox.add( Box.createHorizontalGlue());

		m_initLow = m_req.getIntegerValue( pc.find("LowEffort"));
		m_low = createNumberField();
		m_low.setValue( m_initLow);
			
		JLabel lowLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.REQ_ESTIMATE_LOW_EFFORT_LABEL_ACTION));
		m_low.setFieldLabel( lowLabel);
		Box lowBox = Box.createHorizontalBox();
		lowBox.add( lowLabel);
		lowBox.add( Box.createHorizontalStrut( 6));
		lowBox.add( m_low);
		lowBox.add( Box.createHorizontalGlue());

		m_initHigh = m_req.getIntegerValue( pc.find("HighEffort"));
		m_high = createNumberField();
		m_high.setValue( m_initHigh);
			
		JLabel highLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.REQ_ESTIMATE_HIGH_EFFORT_LABEL_ACTION));
		m_high.setFieldLabel( highLabel);
		Box highBox = Box.createHorizontalBox();
		highBox.add( highLabel);
		highBox.add( Box.createHorizontalStrut( 6));
		highBox.add( m_high);
		highBox.add( Box.createHorizontalGlue());
	
		// The three labels are sized as a group so the number fields placed after them line up in
		// one column.
		UIUtil.makeSameSize( new JComponent[] { expLabel, lowLabel, highLabel });
		
		m_initNotes = m_req.getStringValue( pc.find("Notes"));
		// The Notes definition is cast to TextProperty to pass its maximum length to
		// LengthLimitArea.
		m_notes = new LengthLimitArea( (String) m_initNotes,
					((TextProperty)m_req.getType().getProperties().find("Notes")).getMaxLength() );
		m_notes.setFont( getFont());
		m_notes.setLineWrap( true);
		m_notes.setWrapStyleWord( true);
		
		JScrollPane notesPane = new JScrollPane( m_notes);
		notesPane.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED));
		// A preferred height of 10 stops the note text from setting the pane's height.
		notesPane.setPreferredSize( new Dimension( notesPane.getPreferredSize().width, 10));
		JLabel notesLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.REQ_ESTIMATE_NOTES_LABEL_ACTION));
		Box notesBox = Box.createHorizontalBox();
		notesBox.add( notesLabel);
		notesBox.add( Box.createHorizontalGlue());
		notesLabel.setLabelFor( m_notes);
		
		Box vert = Box.createVerticalBox();
		vert.add( Box.createVerticalStrut( 12));
		vert.add( notesBox);
		vert.add( notesPane);
		
		// Rows are stacked expected, high, low, which differs from the order they are built in.
		// NORTH gives this box its preferred height, and the notes box in CENTER takes the
		// remaining space.
		Box top = Box.createVerticalBox();
		top.add( expBox);
		top.add( Box.createVerticalStrut( 6));
		top.add( highBox);
		top.add( Box.createVerticalStrut( 6));
		top.add( lowBox);
		add( top, BorderLayout.NORTH);
		add( vert, BorderLayout.CENTER);
	}

	/**
	* Set the internal item
	*/
	public void setInternalItem( Item item)
	{
		// Only replaces the target item; the widgets and initial values still belong to the
		// previous item, so updateEstimate compares against those values and writes onto this
		// item.
		m_req = item;
	}


	/**
	 * Display information for a new item
	 */
	public void setNewItem( Item item)
	{
		// Removing all components first lets the rebuild below, which repeats the constructor's
		// steps, replace the old widgets instead of adding beside them.
		this.removeAll();
		m_req = item;
		setLayout( new BorderLayout());
	
		PropertyCollection pc = m_req.getType().getProperties();
		m_initExpected = m_req.getIntegerValue( pc.find("ExpectedEffort"));
		m_expected = createNumberField();
		m_expected.setValue( m_initExpected);
		
		JLabel expLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.REQ_ESTIMATE_EXPECTED_EFFORT_LABEL_ACTION));
		m_expected.setFieldLabel( expLabel);
		Box expBox = Box.createHorizontalBox();
		expBox.add( expLabel);
		expBox.add( Box.createHorizontalStrut( 6));
		expBox.add( m_expected);
		expBox.add( Box.createHorizontalGlue());

		m_initLow = m_req.getIntegerValue( pc.find("LowEffort"));
		m_low = createNumberField();
		m_low.setValue( m_initLow);
			
		JLabel lowLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.REQ_ESTIMATE_LOW_EFFORT_LABEL_ACTION));
		m_low.setFieldLabel( lowLabel);
		Box lowBox = Box.createHorizontalBox();
		lowBox.add( lowLabel);
		lowBox.add( Box.createHorizontalStrut( 6));
		lowBox.add( m_low);
		lowBox.add( Box.createHorizontalGlue());

		m_initHigh = m_req.getIntegerValue( pc.find("HighEffort"));
		m_high = createNumberField();
		m_high.setValue( m_initHigh);
			
		JLabel highLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.REQ_ESTIMATE_HIGH_EFFORT_LABEL_ACTION));
		m_high.setFieldLabel( highLabel);
		Box highBox = Box.createHorizontalBox();
		highBox.add( highLabel);
		highBox.add( Box.createHorizontalStrut( 6));
		highBox.add( m_high);
		highBox.add( Box.createHorizontalGlue());
	
		UIUtil.makeSameSize( new JComponent[] { expLabel, lowLabel, highLabel });
		
		m_initNotes = m_req.getStringValue( pc.find("Notes"));
		m_notes = new LengthLimitArea( (String) m_initNotes,
					((TextProperty)m_req.getType().getProperties().find("Notes")).getMaxLength() );
		m_notes.setFont( getFont());
		m_notes.setLineWrap( true);
		m_notes.setWrapStyleWord( true);
		
		JScrollPane notesPane = new JScrollPane( m_notes);
		notesPane.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED));
		notesPane.setPreferredSize( new Dimension( notesPane.getPreferredSize().width, 10));
		JLabel notesLabel = ButtonFactory.createLabel( Res.getActionInfo( Res.REQ_ESTIMATE_NOTES_LABEL_ACTION));
		Box notesBox = Box.createHorizontalBox();
		notesBox.add( notesLabel);
		notesBox.add( Box.createHorizontalGlue());
		notesLabel.setLabelFor( m_notes);
		
		Box vert = Box.createVerticalBox();
		vert.add( Box.createVerticalStrut( 12));
		vert.add( notesBox);
		vert.add( notesPane);
		
		Box top = Box.createVerticalBox();
		top.add( expBox);
		top.add( Box.createVerticalStrut( 6));
		top.add( highBox);
		top.add( Box.createVerticalStrut( 6));
		top.add( lowBox);
		add( top, BorderLayout.NORTH);
		add( vert, BorderLayout.CENTER);

		
	}
	
	
	/**
	 * Get the current Expected value
	 * @return 	Expected Value, or 0 if it cannot be read
	 */
	private Integer getExpected()
	{
		try
		{
			// Any exception while reading yields 0, so an unreadable field counts as unchanged
			// only when the initial value was 0.
			return new Integer( m_expected.getValue());
		}
		catch( Exception exc)
		{
			return new Integer( 0);
		}
	}
	
	/**
	 * Get the Value for Low
	 * @return 	Low Value, or 0 if it cannot be read
	 */
	private Integer getLow()
	{
		try
		{
			// Same fallback to 0 as getExpected.
			return new Integer( m_low.getValue());
		}
		catch( Exception exc)
		{
			return new Integer( 0);
		}
	}

	/**
	 * Get the Value for High
	 * @return 	High Value, or 0 if it cannot be read
	 */
	private Integer getHigh()
	{
		try 
		{
			// Same fallback to 0 as getExpected.
			return new Integer( m_high.getValue());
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
	public boolean updateEstimate( boolean doChange)
	{
		// Checks expected, high, low and notes in turn, and any single difference makes the result
		// true. No ordering between low, expected and high is checked here. Example: initial 10, 8
		// and 12 with high edited to 15. A call with false returns true and writes nothing, while
		// a call with true writes only HighEffort as 15.
		boolean result = false;
		
		// check expected
		PropertyCollection pc = m_req.getType().getProperties();
		// The field is read again for the write, so the value compared and the value stored come
		// from two separate reads.
		if( getExpected().intValue() != m_initExpected)
		{
			if( doChange)
				m_req.setValue( pc.find("ExpectedEffort"), getExpected());
			result = true;
		}

		// check high
		if( getHigh().intValue() != m_initHigh)
		{
			if( doChange)
				m_req.setValue( pc.find("HighEffort"), getHigh());
			result = true;
		}
		
		// check low
		if( getLow().intValue() != m_initLow)
		{
			if( doChange)
				m_req.setValue( pc.find("LowEffort"), getLow());
			result = true;
		}
		
		// check notes
		String notes = m_notes.getText();
		// Notes are compared through SDKDisplayNames.isCRLFEqual rather than String.equals, and
		// the current text is stored unchanged when the texts differ.
		if( ! SDKDisplayNames.isCRLFEqual( notes, (String) m_initNotes))
		{
			if( doChange)
				m_req.setValue( pc.find("Notes"), notes);
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Create the internal number field
	 */
	private NumberField createNumberField()
	{
		// Fixes the width at 100 for the preferred, minimum and maximum sizes so the horizontal
		// Box keeps all three fields the same width. The height comes from the field itself.
		NumberField field = new NumberField();
		field.setPreferredSize( new Dimension( 100, field.getPreferredSize().height));
		field.setMinimumSize( new Dimension( 100, field.getPreferredSize().height));
		field.setMaximumSize( new Dimension( 100, field.getPreferredSize().height));
		return field;
	}
}
