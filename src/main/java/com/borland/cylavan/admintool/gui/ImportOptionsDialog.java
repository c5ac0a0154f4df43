package com.borland.cylavan.admintool.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dialog which asks the user which config he wishes to import from.
 */
public class ImportOptionsDialog extends StDialog implements ActionListener
{
	/**
	 * Serializable via the dialog hierarchy; the version is fixed so the serial form does not
	 * change with edits.
	 */
	private static final long serialVersionUID = 1L;
	
	//widgets for this class
	private JComboBox<String> srcConfigList;
	JButton NextButton     = UIComponentFactory.createButton(Res.getActionInfo(Res.NEXT_BUTTON_ACTION));
	
	//data for this class
	private HashSet<String> configNameList;
	/**
	 * Read by the caller after the modal dialog closes. It is set only when the window is closed
	 * with the title bar's close control.
	 */
	public boolean m_userClickedCancel = false; //true if the user clicked Cancel

	private JLabel importFromConfigLabel = new JLabel(Res.getString(Res.SOURCE_CONFIGURATION_NAME_LABEL));
	
	/**
	 * Sole constructor, just sets things up
	 *
	 * @param parent - The parent frame
	 * @param importExportManagerPanel - the panel showing a list of servers
	 * @param configNameList - a list of config names
	 */
	public ImportOptionsDialog(Frame parent, ImportExportManagerPanel importExportManagerPanel, HashSet<String> configNameList)
	{
		super(parent, true);
		setResizable(false); //don't allow the user to resize this window
		this.configNameList = configNameList;
		initialize(parent);
	}

	/**
	 * Creates the dialog window and all its components
	 *
	 * @param parent - the parent frame of this dialog
	 */
	private void initialize(Frame parent)
	{
		NextButton.addActionListener     (this);
		// Next starts disabled and is enabled only by actionPerformed once the combo box holds a
		// non-null selection.
		NextButton.setEnabled(false);
		setTitle(Res.getString(Res.IMPORT_FROM_CONFIG_TITLE));
		
		//populate JComboBox srcConfigList
		String[] sortedList = this.configNameList.toArray(new String[]{});
		java.util.Arrays.sort(sortedList);
		
		// Caps the height at the preferred height so the vertical Box does not stretch the combo
		// box taller. The width may still grow.
		srcConfigList = new JComboBox<String>(sortedList)
		{
			private static final long serialVersionUID = 1L;

			public Dimension getMaximumSize()
			{
				Dimension dim = super.getMaximumSize();
				dim.height = getPreferredSize().height;
				return dim;
			}
		};			
		srcConfigList.addActionListener(this);
		// A combo box built from items selects the first one. Clearing it makes the user choose
		// before Next can be pressed.
		srcConfigList.setSelectedItem(null);
		srcConfigList.setEnabled(true);
		srcConfigList.setVisible(true);

		srcConfigList.addActionListener(this);
		srcConfigList.setSize(10,10);
		srcConfigList.addActionListener(this);
		
		addWindowListener(new WindowAdapter()  //handle the window being closed ("cancel")
		{
			public void windowClosing(WindowEvent e)   //respond to window closing
			{
				// Closing the window counts as Cancel.
				m_userClickedCancel = true;  //they clicked "Cancel" (X == cancel)?
				dispose();  //close the dialog
			}
		});

		JPanel aMainGroup = UI.createBorderLayoutPanel();

		//put 'import from config' fields on screen
		Box importFromConfigBox = Box.createVerticalBox();
		importFromConfigBox.add(UI.left(UI.horiz(
				importFromConfigLabel, Box.createHorizontalStrut(10), 
				srcConfigList, Box.createHorizontalGlue())
				));
		aMainGroup.add(importFromConfigBox, BorderLayout.CENTER);

		//setup buttons for next/cancel:
		HorizontalPanel aButtonPanel = new HorizontalPanel(NextButton);
		JPanel aButton = UI.createBorderLayoutPanel();
		aButton.add(aButtonPanel, BorderLayout.CENTER);
		
		//put 'next' button on screen:
		JPanel all = UI.createBorderLayoutPanel();
		all.add(aMainGroup);
		all.add(aButton, BorderLayout.SOUTH);
		getContentPane().add(all);
				
		//setup dialog format stuff:
		pack();
		// Fixes the size at 500 by 150. The position set here is then replaced by
		// setLocationRelativeTo, which must come after so it centres using the final size.
		setBounds(getSize().width / 2, 300, 500, 150);
		setLocationRelativeTo(parent);
		
	}


	/**
	 * Respond to events.  This checks if the source JComboBox is the
	 * one that generated the event and if it is it enables the
	 * Next button as soon as they have chosen something this will enable
	 * you to press Next to get your config copied.
	 * @param event - the event which occurred
	 */
	public void actionPerformed(ActionEvent event)
	{
		final Object object = event.getSource();

		if(object == srcConfigList)
		{
			//if the user chose a config, then we can finally enable next
			this.NextButton.setEnabled(srcConfigList.getSelectedItem() != null);
		}
		if (object == NextButton)
		{
			//if we got here then the Next button must have been pressed
			NextButton_actionPerformed(event);
		}
	}

	/**
	 * This is called when the Next button is pressed in our list of configs.
	 * The user can now call this class's getter to get the source config
	 * that they just selected through this Dialog
	 * @param event - the actionEvent for the button press
	 */
	void NextButton_actionPerformed(ActionEvent event)
	{
		super.onOK();
	}

	/**
	 * This is the getter that returns the name of the config from which the
	 * user wants us to import from.
	 * @return The name of the config that we are imports from
	 */
	public String getImportSourceConfigName() {
		// Returns null if nothing is selected. The cast holds because the list holds only Strings.
		return (String) srcConfigList.getSelectedItem();
	}
}
