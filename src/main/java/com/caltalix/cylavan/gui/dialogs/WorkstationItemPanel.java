package com.caltalix.cylavan.gui.dialogs;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.CylaVanDesktopContext;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.NumberField;
import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.caltalix.cylavan.gui.utility.PropertyRadioButton;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Server;
import com.cylavan.Type;
import com.cylavan.TypeCollection;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A generic panel allowing the user to configure item properties possibly
 * related to both Workstation-only as well as Server-only properties. This
 * dialog is used for specialized <i>item type</i> configuration.
 *
 */
public class WorkstationItemPanel extends JPanel
{
	//
	// Members
	//

	/** The logger for this class. */
	private static Log m_logger =
			LogFactory.getLogger( WorkstationItemPanel.class );

 	/** Indicates that the SDK value of a property is false. */   
	private static final String SDK_FALSE = "0";

	/** Indicates that the SDK value of a property is unset. */   
	private static final String EMPTY = "";

	/** Indicates that the default poll interval for this item is 600 seconds. */   
	private static final String DEFAULT_INTERVAL_600 = "600"; 

	/** Indicates that the default poll interval for this item is 0. */   
	private static final String DEFAULT_INTERVAL_0 =  "0";  

	/** Property radio button for set/update status of the selected item. */
	private PropertyRadioButton m_selected;

	/** Property radio button for set/update status of the selected item for a given number of seconds. */
	private PropertyRadioButton m_selectedFor;

	/** Property radio button for set/update status of the selected item manually. */
	private PropertyRadioButton m_manually;

	/** The number of seconds that an item must be selected for it to be marked
	 * as read. */
	private NumberField m_seconds;	

	/** The number of minutes between checks for new items of this type. */
	private NumberField m_minutes;

	/** Check box for checking for the presence of new items in this category. */
	private PropertyCheckBox m_check;

	/** Check box for setting exclusive locks on items. */
	private PropertyCheckBox m_exclusive;
	
	/** Check box for clearing all locks on items after they are checked in. */
	private PropertyCheckBox m_lockEdit;

	/** Item properties sub-panel allowing the user to configure item properties relating to URLs. */
	private WorkstationItemURLSubPanel m_urlPanel;


	//
	// Constructor
	//
	
	/**
	 * Creates an item properties panel for a familiar item category such as
	 * Tasks, or Cabinets, etc.
	 * 
	 * @param displayNameLowerCase string representing the item type name for display
	 * @param isRestricted true if the Mark As Read and Locking panels should be hidden
	 * @param icon specific icon for the given item type for inclusion in system tray
	 * @param selectOnChange a String indicating whether Mark as Read When Selected should be enabled by default for the item type. 
	 * Non-zero means enabled.
	 * @param changeActivated a String indicating whether Mark as Read when Selected for a specified time should be enabled by 
	 * default for the item type. Non-zero means enabled.
	 * @param changeInterval an integer indicating the interval for selecting an item in seconds that it will be 
	 * marked as read
	 * @param inactiveActivated a String indicating whether System Tray notification should be enabled by default for the item type. 
	 * Non-zero means enabled.
	 * @param inactiveInterval an integer indicating the interval for notification in seconds
	 * @param lockEditActivated a String indicating whether Exclusive Lock on Edit should be enabled by default for the item type. 
	 * Non-zero means enabled.
	 * @param lockReleaseActivated a String indicating whether Clear Lock After Edit/Checkin should be enabled by default for the item type. 
	 * Non-zero means enabled.
	 * @param urlStringBeforeItemID a URL template
	 * @param urlBasedItemIDAllowed a String indicating whether ID-based URLs should be enabled by default for the item type. 
	 * Non-zero means enabled.
	 */
	public WorkstationItemPanel(final String displayNameLowerCase,
		final	boolean			isRestricted,
		final	Icon				icon,	
		final String selectOnChange, 
		final String changeActivated,
			final String changeInterval,
			final String inactiveActivated,
			final String inactiveInterval,
			final String lockEditActivated, 
		final String lockReleaseActivated,
		 final String urlStringBeforeItemID,
		 final String urlBasedItemIDAllowed)
	{
		setLayout(new BorderLayout());

		Box vert = Box.createVerticalBox();

		// The three create methods assign every m_ field that the setSelected and setValue calls
		// further down use, so they must run first. The mark and lock panels are built even when
		// isRestricted hides them, which keeps those fields non-null.
		JPanel mark = createMarkPanel(displayNameLowerCase);					

		JPanel system = createSystemPanel(displayNameLowerCase, icon);					

		JPanel lock = createLockingPanel(displayNameLowerCase);

		m_urlPanel = new WorkstationItemURLSubPanel(urlStringBeforeItemID, urlBasedItemIDAllowed);
		
		//
		// Make everything roughly the same size.
		//
		int width = mark.getPreferredSize().width;
		// minWidth follows whichever panel has the widest preferred width, not the smallest
		// minimum. For example, preferred widths of 300, 350 and 320 give width 350 and system's
		// minimum width. A tie keeps the earlier panel because the test is strict.
		int minWidth = mark.getMinimumSize().width;

		if (width < system.getPreferredSize().width)
		{
			width = system.getPreferredSize().width;
			minWidth = system.getMinimumSize().width;
		}

		if (width < lock.getPreferredSize().width)
		{
			width = lock.getPreferredSize().width;
			minWidth = lock.getMinimumSize().width;
		}

		// Every panel gets the common preferred width, and its maximum width is set to the chosen
		// minWidth. Heights keep each panel's own values.
		mark.setPreferredSize(new Dimension(width, mark.getPreferredSize().height));
		mark.setMaximumSize(new Dimension(minWidth, mark.getMaximumSize().height));
		system.setPreferredSize(new Dimension(width, system.getPreferredSize().height));
		system.setMaximumSize(new Dimension(minWidth, system.getMaximumSize().height));
		lock.setPreferredSize(new Dimension(width, lock.getPreferredSize().height));
		lock.setMaximumSize(new Dimension(minWidth, lock.getMaximumSize().height));

		////////////////////////////////////////////////////////
		//
		// Start of logic to show a server label for custom component types
		//
		////////////////////////////////////////////////////////

		// Get the active view.
		CylaVanDesktop desktop = CylaVanDesktopContext.getDesktop();
		// With no desktop or no active view, the server label is not added and the rest of the
		// panel is built as usual.
		if (desktop != null)
		{
			View activeView = desktop.getActiveView();
			if (activeView != null)
			{ 
	  		Server serverObj = activeView.getServer();
	  		String serverName = serverObj.getServerInfo().getDescription();
				TypeCollection types = serverObj.getTypes();
				for (int i = 0; i < types.size(); i++)
				{
					Type type = (Type)types.get(i);
					// The parameter is already lower case, so the type's display name is lowered
					// before comparing.
					String displayName = type.getDisplayName().toLowerCase();
					if (displayName.equals(displayNameLowerCase))
				{
						if (SDKTypeUtils.isCustomComponent(type))
						{
						  JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.WORKSTATION_ITEM_MARK_READ_SECONDS));
							label.setText(Res.formatKey(Res.PERSONAL_OPTIONS_FOR_SERVER, new Object[] {serverName}));
							vert.add(UI.left(label));
					vert.add(Box.createVerticalStrut(12));
						}				
						// The loop stops at the first type whose display name matches, whether or
						// not it is a custom component. Only that first match decides whether the
						// label appears.
						break;
					}
				}
			}
		}
		////////////////////////////////////////////////////////
		//
		// End of logic to show a server label for custom component types
		//
		////////////////////////////////////////////////////////

		if (!isRestricted)
		{
			vert.add(UI.left(mark));
		}
		vert.add(UI.left(system));
		if (!isRestricted)
		{
			vert.add(UI.left(lock));
		}
		vert.add(UI.left(m_urlPanel));

		// Only the exact string "0" counts as false. An empty string or any other value selects
		// the button, and a null argument throws NullPointerException.
		m_selected.setSelected(!selectOnChange.equals(SDK_FALSE));

		// All three radio buttons share one ButtonGroup. If both selectOnChange and
		// changeActivated are non-"0", this later call leaves m_selectedFor as the selected one.
		// Selecting it also fires the listener added in createMarkPanel, which enables the seconds
		// field.
		m_selectedFor.setSelected(!changeActivated.equals(SDK_FALSE));

		try
		{
			// A value that does not parse leaves the field untouched. It is only logged at debug
			// level, so the dialog still opens.
			m_seconds.setValue( Integer.parseInt( changeInterval ));
		}
	    catch( NumberFormatException exc )
	    {
	    	m_logger.debug( "Unable to set NumberField: ", exc.toString(), null );
	    }

	  // If the MarkAsRead mode has not been set to a "true" value, then check this mode by default
		m_manually.setSelected((!m_selected.isSelected() && !m_selectedFor.isSelected())); 

		// Selecting the check box fires its listener, which makes the minutes field editable.
		m_check.setSelected(!inactiveActivated.equals(SDK_FALSE));

		try
		{
			int interval = Integer.parseInt(inactiveInterval);
			int minutes = 0;
			if (interval != 0)
			{
				// The stored interval is in seconds and the field shows whole minutes, so the
				// division truncates. For example, 600 gives 10, 90 gives 1 and 30 gives 0.
				minutes = interval / 60;
			}
			m_minutes.setValue(minutes);
		}
		catch (NumberFormatException exc)
		{
			m_logger.debug("Unable to set NumberField: ", exc.toString(), null);
		}

		m_exclusive.setSelected(!lockEditActivated.equals(SDK_FALSE));

		m_lockEdit.setSelected(!lockReleaseActivated.equals(SDK_FALSE));

		// Adding to NORTH keeps the stacked panels at their preferred height and leaves any extra
		// height empty below them.
		add(vert, BorderLayout.NORTH);
	}

	//
	// Methods
	// 
	
	/**
	 * Creates the Mark As Read Panel.
	 * 
	 * @param displayNameLowerCase string representing the item type name for display
	 * @return the panel containing the Mark As Read options
	 */
	public JPanel createMarkPanel(final String displayNameLowerCase)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
				
		// Each call replaces the m_selected, m_selectedFor, m_seconds and m_manually fields used
		// by the getters and verify.
		m_selected = 
			ButtonFactory.createPropertyRadioButton(Res.getActionInfo(Res.WORKSTATION_ITEM_MARK_READ_WHEN_SELECTED), 
																							null,
																							new Object[]{displayNameLowerCase});	

	  m_selectedFor = 
	  	ButtonFactory.createPropertyRadioButton(Res.getActionInfo(Res.WORKSTATION_ITEM_MARK_READ_WHEN_SELECTED_FOR), 
	  																						null);
	  																						
		m_seconds = new NumberField();
		// The seconds field starts disabled. Only the change listener below enables it, once
		// m_selectedFor becomes selected.
		m_seconds.setFieldEnabled(false);
		m_seconds.setFieldEditable(false);
		m_seconds.setFieldBackground(getBackground());
					
		JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.WORKSTATION_ITEM_MARK_READ_SECONDS));
		label.setForeground(Color.black);

  	Box horiz = Box.createHorizontalBox();
		horiz.add(Box.createHorizontalStrut(24));
		horiz.add(m_seconds);
		horiz.add(Box.createHorizontalStrut(6));
		horiz.add(label);
					
		m_selectedFor.addChangeListener(
			new ChangeListener()
			{
				public void stateChanged(ChangeEvent ce)
				{
					m_seconds.setFieldEnabled(m_selectedFor.isSelected());
					m_seconds.setFieldEditable(m_selectedFor.isSelected());
					m_seconds.setFieldBackground(
					m_selectedFor.isSelected() ? Color.white : getBackground());
				}
			});
			
  	m_manually = 
  		ButtonFactory.createPropertyRadioButton(Res.getActionInfo(Res.WORKSTATION_ITEM_MARK_READ_MANUALLY), 
  																						null);

		// The group makes the three modes mutually exclusive, so at most one of the getters
		// reports a selected state.
		ButtonGroup group = new ButtonGroup();
		group.add(m_selected);
		group.add(m_selectedFor);
		group.add(m_manually);

		Box vert = Box.createVerticalBox();
		vert.add(UI.left(m_selected));
		vert.add(UI.left(m_selectedFor));
		vert.add(UI.left(horiz));
		vert.add(UI.left(m_manually));

		panel.add(vert, BorderLayout.NORTH);
		panel.setBorder(BorderFactory.createCompoundBorder(
											BorderFactory.createTitledBorder(
													BorderFactory.createEtchedBorder(),
													Res.getString(Res.MARK_AS_READ_TITLE_BORDER)),
											BorderFactory.createEmptyBorder(0, 6, 0, 6)));
		return panel;		
	}


	/**
	 * Creates the System Tray Notification Panel.
	 * 
	 * @param displayNameLowerCase string representing the item type name for display
	 * @param icon specific icon for the given item type 
	 * @return the panel containing the System Tray Notification options
	 */
	public JPanel createSystemPanel(final String displayNameLowerCase, final Icon icon)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		// Stories use their own check box text; other item types get the
		// generic text with the type name filled in.
		if (displayNameLowerCase.equals(SDKTypeUtils.getStoryDisplayName().toLowerCase()))
		{
			m_check = 
				ButtonFactory.createPropertyCheckBox(Res.getActionInfo(Res.WORKSTATION_ITEM_SYSTEM_NOTIFICATION_CHECK_FOR_STORY), 
					  	                             null);		
		}
		else
		{
			m_check = 
				ButtonFactory.createPropertyCheckBox(Res.getActionInfo(Res.WORKSTATION_ITEM_SYSTEM_NOTIFICATION_CHECK), 
					  	                             null,
					  	                             new Object[] {displayNameLowerCase});
		}					
																 	                             	

		
		m_minutes = new NumberField();
		// The minutes field starts disabled until m_check is selected and its listener runs.
		m_minutes.setFieldEnabled(false);
		m_minutes.setFieldEditable(false);
		m_minutes.setFieldBackground(getBackground());
					
		JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.WORKSTATION_ITEM_SYSTEM_TRAY_INTERVAL_LABEL));
		label.setForeground(Color.black);
		m_minutes.setFieldLabel(label);
		
		Box horiz = Box.createHorizontalBox(); 		
		horiz.add(m_check);
		horiz.add(Box.createHorizontalGlue());
		
		m_check.addChangeListener(
			new ChangeListener()
			{
				public void stateChanged(ChangeEvent ce)
				{
					m_minutes.setFieldEnabled(m_check.isSelected());
					m_minutes.setFieldEditable(m_check.isSelected());
					m_minutes.setFieldBackground(
					m_check.isSelected() ? Color.white : getBackground());
				}
			});
		Box horiz1 = Box.createHorizontalBox(); 		
		horiz1.add(Box.createHorizontalStrut(24));
		horiz1.add(label);
		horiz1.add(Box.createHorizontalStrut(6));
		horiz1.add(m_minutes);
		horiz1.add(Box.createHorizontalGlue());
		
		JLabel label1 = new JLabel(Res.getString(Res.WORKSTATION_ITEM_SYSTEM_TRAY_ICON_LABEL));
		label1.setForeground(Color.black);
		JLabel label2 = new JLabel(icon);
    label2.setBorder(BorderFactory.createEmptyBorder());		

		Box horiz2 = Box.createHorizontalBox(); 		
		horiz2.add(Box.createHorizontalStrut(24));
		horiz2.add(label1);
		horiz2.add(Box.createHorizontalStrut(6));
		horiz2.add(label2);
		horiz2.add(Box.createHorizontalGlue());
		
		Box vert = Box.createVerticalBox();
		vert.add(UI.left(horiz));
		vert.add(Box.createVerticalStrut(6));
		vert.add(UI.left(horiz1));
		vert.add(Box.createVerticalStrut(6));
		vert.add(UI.left(horiz2));
		vert.add(Box.createVerticalStrut(6));
		
		panel.add(vert, BorderLayout.NORTH);
		panel.setBorder(BorderFactory.createCompoundBorder(
											BorderFactory.createTitledBorder(
													BorderFactory.createEtchedBorder(),
													Res.getString(Res.SYSTEM_TRAY_NOTIFICATION_TITLE_BORDER)),
											BorderFactory.createEmptyBorder(0, 6, 0, 6)));

		return panel;					  		
	}


	 /**
	 * Creates the Locking Options Panel.
	 * 
	 * @param displayNameLowerCase string representing the item type name for display
	 * @return the panel containing the Locking options
	 */
	public JPanel createLockingPanel(final String displayNameLowerCase)
	{
  	m_exclusive = 
  		ButtonFactory.createPropertyCheckBox(Res.getActionInfo(Res.WORKSTATION_ITEM_EXCLUSIVE_LOCK_CHECK), 
  																					null,
  																					new Object[]{displayNameLowerCase});	

  	m_lockEdit = 
  		ButtonFactory.createPropertyCheckBox(Res.getActionInfo(Res.WORKSTATION_ITEM_CLEAR_LOCKS_CHECK), 
  																					null,
  																					new Object[]{displayNameLowerCase});	

  	Box vert = Box.createVerticalBox();
  	vert.add(m_exclusive);
  	vert.add(m_lockEdit);
  	
  	JPanel panel = new JPanel();
  	panel.setLayout(new BorderLayout());
  	panel.add(vert, BorderLayout.NORTH);
  	panel.setBorder(BorderFactory.createCompoundBorder(
  										BorderFactory.createTitledBorder(
  													BorderFactory.createEtchedBorder(),
  													Res.getString(Res.LOCKING_OPTIONS_TITLE_BORDER)),
  										BorderFactory.createEmptyBorder(0, 6, 0, 6)));
		return panel;
	}


	/**
	 * Indicates that an item of this type will be marked as read when it
	 * is selected.
	 * @return CommandProperties.SDK_FALSE or CommandProperties.EMPTY if no state change or
	 * the String value of CommandProperties.SDK_TRUE if the parent dialog should save
	 */	
	public String getSelectOnChange()
	{
		return m_selected.getSelectionString();
	}


	/**
	 * Indicates that an item of this type will be marked as read when it
	 * is selected and stays selected for a given time.
	 * 
	 * @return CommandProperties.SDK_FALSE or CommandProperties.EMPTY if no state change or
	 * the String value of CommandProperties.SDK_TRUE if the parent dialog should save
	 */	
	public String getChangeActivated()
	{
		return m_selectedFor.getSelectionString();					
	}


	/**
	 * Returns the number of seconds an item must stay selected before it is
	 * marked as read.
	 * 
	 * @return DEFAULT_INTERVAL_0 if the field is empty, otherwise the entered
	 * number of seconds as a String
	 */	
	public String getChangeInterval()
	{
		String result;
		// An empty field yields "0" in every case. The warning only appears when the timed mode is
		// selected, and it is a modal dialog shown on every call.
		if (m_seconds.isEmpty())
		{  		
	  	if (m_selectedFor.isSelected())
	  	{	
		  	JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), 
		  																Res.getString(Res.CHANGE_INTERVAL_WARNING_MESSAGE),
		  															AppName.getAppName(),
		  															JOptionPane.WARNING_MESSAGE);
	  	}
	  	result = DEFAULT_INTERVAL_0;	  	
	  }
	  else 
	  {
			result = Integer.toString(m_seconds.getValue());  		
	  }
	  return result;
	}
	

	/**
	 * Returns the URL String Before the Item ID to uniquely identify the item
	 * 
	 * @return the URL or an empty String if none is given
	 */	
	public String getURLTemplate()
	{
		return m_urlPanel.getURLTemplate();
	}
	
	
	
	/**
	 * Returns whether ID-based URLs should be used
	 * 
	 * @return CommandProperties.SDK_FALSE or CommandProperties.EMPTY if  URLs are not ID Based
	 * or the String value of CommandProperties.SDK_TRUE if yes
	 */	
	public String getIDBasedURLs()
	{
		return m_urlPanel.getIDBasedURLs();
	}	
	
	
	/**
	 * Returns whether an alert for the given command type should be launched
	 * at some interval.
	 * 
	 * @return CommandProperties.SDK_FALSE or CommandProperties.EMPTY if no state change or
	 * the String value of CommandProperties.SDK_TRUE if yes
	 */	
	public String getNewActivated()
	{
		return m_check.getSelectionString();					
	}
	
	
	/**
	 * Returns the interval for checking new items.
	 * 
	 * @return DEFAULT_INTERVAL_600 if the field is empty, otherwise the entered
	 * number of minutes converted to seconds as a String
	 */	
	public String getNewInterval()
	{
		 String result;
		 // An empty field yields "600", which is the seconds value for 10 minutes. The warning
		 // only appears when checking is enabled.
		 if (m_minutes.isEmpty())
		 {
		 	if (m_check.isSelected() )
		 	{
			 	JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), 
			 																Res.getString(Res.CHECK_INTERVAL_WARNING_MESSAGE),
			 															AppName.getAppName(),
			 															JOptionPane.WARNING_MESSAGE);
		 	}		 			 									
			result = DEFAULT_INTERVAL_600;
		 }
		 else 
		 {
		  int val = m_minutes.getValue();
		  int minutes = 0;
			if (val != 0)
			{
				// Minutes are converted back to seconds, so 10 gives "600". Together with the
				// truncation in the constructor, a stored 90 is shown as 1 and saved back as 60.
				minutes = val * 60;
			}						
		  result = Integer.toString(minutes);		 	
		 }	
		
	  return result;
  }
  
	/**
	 * Returns the selection string of the exclusive-lock check box, in the same form as the other
	 * getters.
	 */
	public String getLockOnEdit()
	{
		return m_exclusive.getSelectionString();
	}
	
	
	/**
	 * Returns the selection string of the clear-locks check box.
	 */
	public String getClearLockAfterEdit()
	{
		return m_lockEdit.getSelectionString();
	}
	
	
	/**
	 * @return true if data entered on this panel seems to be valid,
	 */	 
	public boolean verify()
	{
		// Minutes are validated only while checking is enabled. When it is off, any value in the
		// field passes.
		if (m_check.isSelected())		
		{
			int inactiveMinuteMin = 1;
			// This bound is one day, 24 × 60 minutes. After conversion, the largest value
			// getNewInterval can pass verify with is "86400".
			int inactiveMinuteMax = 1440;
			try
			{
				int val = m_minutes.getValue();
				if ( (val < inactiveMinuteMin) || (val > inactiveMinuteMax)  )
				{
					JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), 
																				Res.formatKey(Res.INTEGER_MINUTES_RANGE_WARNING_MSG, 
																											new Object[]{new Integer(inactiveMinuteMin), 
																																		new Integer(inactiveMinuteMax)}),
																					AppName.getAppName(),
																					JOptionPane.WARNING_MESSAGE);
		
			  	m_minutes.requestFieldFocus();
			  	return false;
			  }							
			}
			catch (Exception nfe)
			{
					JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), 
																				Res.formatKey(Res.INTEGER_MINUTES_RANGE_WARNING_MSG, 
																											new Object[]{new Integer(inactiveMinuteMin), 
																																		new Integer(inactiveMinuteMax)}),
																					AppName.getAppName(),
																					JOptionPane.WARNING_MESSAGE);
	      m_minutes.requestFieldFocus();
		  	return false;			
			}				
		} 	
		
		// The minutes check runs first and returns on failure, so at most one warning is shown and
		// focus moves to the first invalid field.
		if (m_selectedFor.isSelected())		
		{			
			// Seconds are validated only in the timed mode, within 15 to 9999 inclusive.
			int changeSecondMin = 15;
			int changeSecondMax = 9999;
			try
			{
				int val = m_seconds.getValue();
				if ( (val < changeSecondMin) || (val > changeSecondMax)  )
				{
					JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), 
																				Res.formatKey(Res.INTEGER_SECONDS_RANGE_WARNING_MSG, 
																											new Object[]{new Integer(changeSecondMin), 
																																		new Integer(changeSecondMax)}),
																					AppName.getAppName(),
																					JOptionPane.WARNING_MESSAGE);
		
			  	m_seconds.requestFieldFocus();
		  		return false;
			  }							
			}
			catch (Exception nfe)
			{
					JOptionPane.showMessageDialog(UIUtil.findOptionParent(this), 
																				Res.formatKey(Res.INTEGER_SECONDS_RANGE_WARNING_MSG, 
																											new Object[]{new Integer(changeSecondMin), 
																																		new Integer(changeSecondMax)}),
																					AppName.getAppName(),																							
																					JOptionPane.WARNING_MESSAGE);
	      m_seconds.requestFieldFocus();
	      return false;
			}									
		}		 	
		return true;		
	}
}
