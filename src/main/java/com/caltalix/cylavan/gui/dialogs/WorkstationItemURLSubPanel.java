package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A sub-panel allowing the user to enter a URL template and select whether
 * URLs should include the item ID.
 * 
 */
public class WorkstationItemURLSubPanel extends JPanel
{
	//
	// Members
	//
  

	/** Property check box for selecting whether or not to use ID-based URLs. */
	private PropertyCheckBox m_idBasedURLs;
		
	/** Holds the text of the URL sub-portion that, together with the item ID,
	 * forms the URL of an item. */
	private JTextField m_urlTemplate;


	//
	// Constructor
	//

	/**
	 * Creates a URL templates subpanel for setting options as well as templates
	 * for URLs of items. These URLS can be customized.
	 * 
	 * @param urlStringBeforeItemID the URL String portion before the Item ID
	 * @param urlBasedItemIDAllowed a String indicating whether or not this item uses ID-based URLs by 
	 * default. Non-zero means use ID-based URLs
	 */
	public WorkstationItemURLSubPanel(final String urlStringBeforeItemID, final String urlBasedItemIDAllowed)
	{
		setLayout(new BorderLayout());

		Box vert = Box.createVerticalBox();
		// createURLPanel assigns m_idBasedURLs and m_urlTemplate, which the getters read, so it
		// must run in the constructor.
		JPanel url = createURLPanel(urlStringBeforeItemID, urlBasedItemIDAllowed);

				vert.add(UI.left(url));
		add(vert, BorderLayout.NORTH); 
	}

	//
	// Methods
	// 

	
	/**
	 * Creates the URL template subpanel for creating internal URLs for the
	 * given item type.
	 * 
	 * @param urlStringBeforeItemID the URL String portion before the Item ID
	 * @param urlBasedItemIDAllowed a String indicating whether or not this item uses ID-based URLs by 
	 * default. Non-zero means use ID-based URLs 
	 * @return the created panel containing the URL template subpanel
	 */
	public JPanel createURLPanel(final String urlStringBeforeItemID, final String urlBasedItemIDAllowed)
	{
  	// No format arguments are passed, so the check box text does not include the item type name.
  	m_idBasedURLs = 
  		ButtonFactory.createPropertyCheckBox(Res.getActionInfo(Res.ID_BASED_URLS_ACTION), 
  																					null,
  																					null);	

		// The field starts with the template passed in, and the user may edit it freely.
		m_urlTemplate = UIUtil.createTextField(urlStringBeforeItemID);
		m_urlTemplate.setEnabled(true);
		m_urlTemplate.setEditable(true);

		////////////////////////////////////////////////////////
		//
		// Create the panel and its subcomponents
		//
		////////////////////////////////////////////////////////
		
		// Create the URL template text field subcomponents.

		JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.URL_DISPLAY_TEMPLATE_LABEL)); 

		Box vert = Box.createVerticalBox();

  	Box horiz = Box.createHorizontalBox();
		horiz.add(label);
		horiz.add(Box.createHorizontalStrut(6));
		horiz.add(m_urlTemplate);
		
		 vert.add(horiz);
		 vert.add(UI.left(m_idBasedURLs));
		// Only the exact string "0" leaves the check box cleared. An empty string or any other
		// value selects it, and a null argument throws NullPointerException.
		m_idBasedURLs.setSelected(!urlBasedItemIDAllowed.equals("0"));

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(vert, BorderLayout.NORTH);
		panel.setBorder(BorderFactory.createCompoundBorder(
											BorderFactory.createTitledBorder(
													BorderFactory.createEtchedBorder(),
													Res.getString(Res.URL_OPTIONS_TITLE)),
											BorderFactory.createEmptyBorder(0, 6, 0, 6)));
		return panel;
	}


	/**
	 * Returns the URL String Before the Item ID to uniquely identify the item
	 * 
	 * @return the URL or an empty String if none is given
	 */	
	public String getURLTemplate()
	{
		// The text is returned exactly as typed, with no trimming or format check. An empty field
		// yields an empty string.
		return m_urlTemplate.getText();
	}
	
	
	/**
	 * Returns whether ID-based URLs should be used
	 * 
	 * @return CommandProperties.SDK_FALSE or CommandProperties.EMPTY if  URLs are not ID Based
	 * or the String value of CommandProperties.SDK_TRUE if yes
	 */	
	public String getIDBasedURLs()
	{
		return m_idBasedURLs.getSelectionString();
	}
	
	
	/**
	 * @return always true; this panel has nothing to validate
	 */
	public boolean verify()
  {
  	return true;
  }
}
