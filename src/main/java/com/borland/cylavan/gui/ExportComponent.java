/*
 * Builds a Swing panel that collects export settings and returns them to callers through the
 * ExportContext getters. A property chooser fills the centre, a side panel holds the item-scope
 * radio buttons and formatting options, and a bottom panel holds the output path with a browse
 * button. Callers supply item sets through setAllItems and setSelectedItems, and getSelectedItems
 * picks one of them based on the radio state. The output field starts with a timestamped report
 * name that does not yet exist. getDelimiter turns the combo labels into the real separator
 * characters.
 */
package com.borland.cylavan.gui;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.action.ExportContext;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.utility.EncodingChooser;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Filter;
import com.cylavan.Property;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.borland.cylavan.impl.util.Encoding;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ExportComponent extends JPanel implements ExportContext
{
	private static final long   serialVersionUID   = 1L;
	/**
	 * Used only to log a warning when the default output file name cannot be built.
	 */
	private Log                 m_logger           = LogFactory.getLogger(ExportComponent.class);
	/**
	 * The characters that getDelimiter returns for the TAB, SPACE and NONE labels.
	 */
	private static final String SPACE_STRING       = " ";
	private static final String SEMICOLON_STRING   = ";";
	private static final String COMMA_STRING       = ",";
	private static final String TAB_STRING         = "\t";
	private static final String BACKSLASH_STRING   = "\"";
	private static final String REPORT_TEMP_FILE_EXTENSION = ".txt";
	private static final String SYSTEM_PROP_TEMP_DIR = "java.io.tmpdir";
	private static final String EMPTY = "";
	private static final String REPORT_TEMP_FILE_NAME = "STReport";
	/**
	 * Labels shown in the delimiter combo. COMMA and SEMICOLON are their own characters, while
	 * TAB, SPACE and NONE are readable placeholders that getDelimiter maps to the real characters.
	 */
	public static final String COMMA     = ",";
	public static final String SEMICOLON = ";";
	public static final String TAB       = "<TAB>";
	public static final String SPACE     = "<SPACE>";
	public static final String NONE      = "- none -";

	private JTextField           m_outputField;
	private JRadioButton         m_selectedItems;
	private JRadioButton         m_allItems;
	private JCheckBox            m_exportFieldNames;
	private JCheckBox            m_replaceCarriage;
	private JTextField           m_quoteField;
	private JComboBox            m_delimBox;
	private EncodingChooser      m_encodingBox;
	private PropertyChooserComponent		m_propChooser;
	/**
	 * Both stay null until the matching setter is called, so getSelectedItems can return null.
	 */
	private IViewMembers 				   m_all = null;
	private IViewMembers 				   m_selected = null;

	private ErrorHandlerImpl			m_handler;

	public ExportComponent()
	{
		super();
		initialize();
	}

	private void initialize()
	{
		// The error handler is created first, before any child components.
		m_handler = new ErrorHandlerImpl(this);

		m_propChooser = new PropertyChooserComponent();
		this.setLayout(new BorderLayout());
		this.add(m_propChooser, BorderLayout.CENTER);
		this.add(createSidePanel(), BorderLayout.EAST);
		this.add(createBottomPanel(), BorderLayout.SOUTH);
		// Must run after createSidePanel, which creates both radio buttons. The selection radio
		// stays disabled until setSelectedItems supplies a non-empty set.
		m_selectedItems.setEnabled(false);
		m_allItems.setSelected(true);
	}

	public void initFromFilter (Filter filter)
	{
		m_propChooser.getPropertyChooserModel().initFromFilter(filter);
		// Fires a model change after reloading so the chooser's listeners pick up the new
		// properties. initFromType below follows the same two steps.
		m_propChooser.fireModelChanged();
	}

	public void initFromType(Type itemType)
	{
		m_propChooser.getPropertyChooserModel().initFromType(itemType);
		m_propChooser.fireModelChanged();
	}

	public void setAllItems(IViewMembers items)
	{
		m_all = items;
	}

	public void setSelectedItems(IViewMembers items)
	{
		m_selected = items;
		// A null or empty selection disables its radio and falls back to all items. Because both
		// radios share a ButtonGroup, selecting one clears the other.
		if ((m_selected != null) && (m_selected.size() > 0))
		{
			m_selectedItems.setEnabled(true);
			m_selectedItems.setSelected(true);
		}
		else
		{
			m_selectedItems.setEnabled(false);
			m_allItems.setSelected(true);
		}
	}

	public IViewMembers getSelectedItems()
	{
		// The enabled check means a stale selected state on a disabled radio can never return
		// m_selected. Otherwise this returns m_all, which is null if setAllItems was never called.
		if (m_selectedItems.isEnabled() && m_selectedItems.isSelected())
		{
			return m_selected;
		}
		else
		{
			return m_all;
		}
	}

	public boolean useAllAsSelection()
	{
		return m_allItems.isSelected();
	}

	public boolean exportFields()
	{
		return m_exportFieldNames.isSelected();
	}

	public boolean replaceCarriageReturns()
	{
		return m_replaceCarriage.isSelected();
	}

	public String getQuoteString()
	{
		return m_quoteField.getText();
	}

	public String getEncoding()
	{
		// Returns the platform name the chosen encoding uses for writing, not its display label.
		return m_encodingBox.getSelectedEncoding().getPlatformNameForWriting();
	}

	public String getDelimiter()
	{
		// The combo is editable, so the item can be typed text rather than one of the five labels.
		String type = m_delimBox.getSelectedItem().toString();
		if (type.equals(COMMA))
		{
			return COMMA;
		}
		else if (type.equals(SEMICOLON))
		{
			return SEMICOLON;
		}
		else if (type.equals(TAB))
		{
			return TAB_STRING;
		}
		else if (type.equals(SPACE))
		{
			return SPACE_STRING;
		}
		else if (type.equals(NONE))
		{
			// Example: choosing TAB returns a real tab character, NONE returns an empty string,
			// and typed text such as a pipe character falls through and is returned unchanged.
			return EMPTY;
		}
		else
		{
			return type;
		}
	}

	public String getOutputPath()
	{
		return m_outputField.getText();
	}

	// Waits a second between tries so that the timestamp in the name changes.
	private String createTempFile(String prefix, String suffix, String dir) throws IOException
	{
		// Skips the pause on the first pass, so a free name is returned at once.
		boolean bFirst = true;
		boolean bExists;
		File temp;

		do
		{
			if (bFirst == false)
			{
				try
				{
					// A timed wait on a private local object acts as a one-second pause. An
					// interrupt just ends the pause early, and the loop tries again.
					Object sync = new Object();

					synchronized (sync)
					{
						sync.wait(1000);
					}
				}
				catch (InterruptedException e)
				{
				}
			}
			else
			{
				bFirst = false;
			}

			// The name is the prefix, then the UTC display of the current time, then the suffix,
			// placed in dir. For example, the report name joined with a timestamp and ".txt".
			temp = new File(dir, prefix + SDKDisplayNames.getFileUTCDisplay(new Date()) + suffix);
			bExists = temp.exists();
		}
		while (bExists);

		// The loop ends only when the name is free. The file is only checked for existence, never
		// created.
		return temp.getCanonicalPath();
	}

	private void displayFileChooser()
	{
		JFileChooser chooser;
		
		// Opens at the typed path if it exists, otherwise at the remembered chooser directory.
		if (new File(m_outputField.getText()).exists())
		{
			chooser = new JFileChooser(m_outputField.getText());
		}
		else
		{
			chooser = new JFileChooser(UIUtil.getFileChooserPath());
		}
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogTitle(Res.getString(Res.FILE_CHOOSER_SELECT_FILE));
		// Preselects the typed file so the dialog shows the current choice.
		if (!m_outputField.getText().equals(EMPTY))
		{
			chooser.setSelectedFile(new File(m_outputField.getText()));
		}
		int ret = chooser.showOpenDialog(UIUtil.findOptionParent(this));
		if (ret == JFileChooser.APPROVE_OPTION)
		{
			m_outputField.setText(chooser.getSelectedFile().getAbsolutePath());
			// Remembers the parent directory so the next file chooser opens there.
			UIUtil.setFileChooserDir(chooser.getSelectedFile().getParentFile());
		}
	}

	public static int getStringWidth(String text, Font font)
	{
		// Measures with a render context built from the font's transform, with antialiasing and
		// fractional metrics turned off. The width is truncated to an int.
		Rectangle2D bounds = font.getStringBounds(text, new FontRenderContext(font.getTransform(), false, false) );
		return new Double(bounds.getWidth()).intValue();
	}

	public String getDialogTitle()
	{
		return Res.getString(Res.EXPORT_DIALOG_TITLE);
	}

	public Property[] getFields()
	{
		return m_propChooser.getPropertyChooserModel().getSelectedProperties();
	}

	/**
	 * Stacks the scope group above the options group and wraps them in a BorderLayout panel.
	 */
	private JPanel createSidePanel()
	{
		JPanel selection = new JPanel();
		selection.setLayout(new BorderLayout());
		selection.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.EXPORT_FOR_TITLE_BORDER)));
		m_selectedItems = ButtonFactory.createRadioButton(Res.getActionInfo(Res.EXPORT_DIALOG_CURRENT_SELECTION_RADIO_ACTION), null);
		m_allItems = ButtonFactory.createRadioButton(Res.getActionInfo(Res.EXPORT_DIALOG_ALL_ITEMS_RADIO_ACTION), null);
		ButtonGroup group = new ButtonGroup();
		group.add(m_selectedItems);
		group.add(m_allItems);
		Box box = Box.createVerticalBox();
		box.add(Box.createVerticalStrut(6));
		Box hbox = Box.createHorizontalBox();
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(m_selectedItems);
		hbox.add(Box.createHorizontalGlue());
		box.add(hbox);
		box.add(Box.createVerticalStrut(6));
		hbox = Box.createHorizontalBox();
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(m_allItems);
		hbox.add(Box.createHorizontalGlue());
		box.add(hbox);
		selection.add(box, BorderLayout.CENTER);
		
		JPanel options = new JPanel();
		options.setLayout(new BorderLayout());
		options.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.OPTIONS_TITLE_BORDER)));
		m_exportFieldNames = ButtonFactory.createCheckBox(Res.getActionInfo(Res.EXPORT_DIALOG_EXPORT_FIELD_NAMES_CHECKBOX_ACTION), null);
		// Field names are exported by default, and carriage-return replacement starts off.
		m_exportFieldNames.setSelected(true);
		m_replaceCarriage = ButtonFactory.createCheckBox(Res.getActionInfo(Res.EXPORT_DIALOG_REPLACE_EMBEDDED_CARRIAGE_CHECKBOX_ACTION), null);
		m_quoteField = new JTextField();
		m_quoteField.setPreferredSize(new Dimension(40,m_quoteField.getPreferredSize().height));
		m_quoteField.setMaximumSize(new Dimension(40,m_quoteField.getPreferredSize().height));
		// The text qualifier holds a single character only.
		m_quoteField.setDocument(new PlainDocument()
		{
			@Override
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
			{
				if (str == null)
				{
					return;
				}
				// An insert is accepted only into an empty field and only if it is one character.
				// Pasting two characters is rejected outright, and typing a second character is
				// ignored until the first is deleted.
				if (getLength() == 0 && str.length() == 1)
				{
					super.insertString(offs, str, a);
				}
			}
		});
		// Starts the qualifier as a single double-quote character, which passes the one-character
		// check above.
		m_quoteField.setText(BACKSLASH_STRING);
		m_delimBox = new JComboBox(new String[]{COMMA,SEMICOLON,TAB,SPACE,NONE});
		m_delimBox.setPreferredSize(new Dimension(75,m_delimBox.getPreferredSize().height));
		m_delimBox.setMaximumSize(new Dimension(75,m_delimBox.getPreferredSize().height));
		// Lets users type a custom delimiter, which getDelimiter returns as typed.
		m_delimBox.setEditable(true);
		JLabel fieldLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.EXPORT_TEXT_QUALIFIER_LABEL_ACTION));
		fieldLabel.setLabelFor(m_quoteField);
		JLabel delimLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.EXPORT_DELIMITER_LABEL_ACTION));
		delimLabel.setLabelFor(m_delimBox);

		JLabel carLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.EXPORT_RETURNS_WITH_SPACES_LABEL_ACTION));
		carLabel.setFont(m_replaceCarriage.getFont());
		m_encodingBox = new EncodingChooser();
		m_encodingBox.setEncodings(Encoding.getWritableEncodings());
		m_encodingBox.setPreferredSize(new Dimension(125,m_encodingBox.getPreferredSize().height));
		m_encodingBox.setMaximumSize(new Dimension(125,m_encodingBox.getPreferredSize().height));
		// Uses the configured default file encoding. Falls back to UTF-8 when the client options
		// cannot be loaded.
		Encoding enc = Encoding.UTF_8;
		try
		{
			CylaVanClientOptions opts  = CylaVanClientOptions.getDefault();
			opts.reloadIfNeeded();
			enc = opts.getFileDefaultEncoding();
		}
		catch (java.io.IOException ioe)
		{
			enc = Encoding.UTF_8;
		}
		m_encodingBox.setSelectedItem(enc);
		JLabel encodingLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.EXPORT_ENCODING_LABEL_ACTION));
		encodingLabel.setLabelFor(m_encodingBox);

		// Giving both labels equal widths lines up the delimiter and encoding combos.
		UIUtil.makeSameSize(new JComponent[]{delimLabel , encodingLabel});

		box = Box.createVerticalBox();
		box.add(Box.createVerticalStrut(6));
		hbox = Box.createHorizontalBox();
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(m_exportFieldNames);
		hbox.add(Box.createHorizontalGlue());
		box.add(hbox);
		
		box.add(Box.createVerticalStrut(6));
		hbox = Box.createHorizontalBox();
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(m_replaceCarriage);
		hbox.add(Box.createHorizontalGlue());
		box.add(hbox);
		hbox = Box.createHorizontalBox();
		// The wider strut indents the explanation label under the checkbox's text.
		hbox.add(Box.createHorizontalStrut(24));
		hbox.add(carLabel);
		hbox.add(Box.createHorizontalGlue());
		box.add(hbox);
		box.add(Box.createVerticalStrut(6));

		hbox = Box.createHorizontalBox();
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(fieldLabel);
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(m_quoteField);
		hbox.add(Box.createHorizontalGlue());
		box.add(hbox);
		box.add(Box.createVerticalStrut(6));

		hbox = Box.createHorizontalBox();
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(delimLabel);
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(m_delimBox);
		hbox.add(Box.createHorizontalGlue());
		box.add(hbox);
		box.add(Box.createVerticalStrut(6));

		hbox = Box.createHorizontalBox();
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(encodingLabel);
		hbox.add(Box.createHorizontalStrut(6));
		hbox.add(m_encodingBox);
		hbox.add(Box.createHorizontalGlue());
		box.add(hbox);

		box.add(Box.createVerticalStrut(6));
		options.add(box, BorderLayout.CENTER);

		Box vbox = Box.createVerticalBox();
		vbox.add(selection);
		vbox.add(Box.createVerticalStrut(6));
		vbox.add(options);
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(vbox, BorderLayout.CENTER);
		return p;
	}

	/**
	 * Builds the output row with its label, path field and browse button. It also fills in the
	 * default output file.
	 */
	private JPanel createBottomPanel()
	{
		JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.EXPORT_OUTPUT_FILE_NAME_LABEL_ACTION));
		m_outputField = new JTextField();
		label.setLabelFor(m_outputField);
		String path = "";
		try
		{
			// If reading the option fails, path stays empty, and the check below falls back to the
			// system temp directory.
			path = CylaVanClientOptions.getDefault().getOption("Workspace::Report Output Path", "");
		}
		catch (IOException ioe)
		{
		}
		// An empty path covers both an unset option and a failed read.
		if (path.equals(""))
		{
			path = System.getProperty(SYSTEM_PROP_TEMP_DIR);
		}
		try
		{
			String tempFile = createTempFile(REPORT_TEMP_FILE_NAME, REPORT_TEMP_FILE_EXTENSION, path);
			m_outputField.setText(tempFile);
		}
		catch (IOException ioe)
		{
			// On failure the field is left empty, and only a warning is logged.
			m_logger.warn("Error creating temp file");
		}
		
		JButton browse = ButtonFactory.createButton(Res.getActionInfo(Res.BROWSE_ABBREV_BUTTON_ACTION), null);
	
		// Sizes the button to its text plus 10 pixels, with a height matching the path field.
		browse.setPreferredSize(new Dimension(getStringWidth(browse.getText(), browse.getFont())+10,m_outputField.getPreferredSize().height));
	
		browse.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent event)
			{
				// Calls the enclosing panel's chooser, which writes the chosen path back into
				// m_outputField.
				ExportComponent.this.displayFileChooser();
			}
		});
		Box left = Box.createHorizontalBox();
		left.add(label);
		left.add(Box.createHorizontalGlue());
		Box vbox = Box.createVerticalBox();
		vbox.add(Box.createVerticalStrut(12));
		vbox.add(left);
		Box box = Box.createHorizontalBox();
		box.add(m_outputField);
		box.add(Box.createHorizontalStrut(6));
		box.add(browse);
		vbox.add(box);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(vbox, BorderLayout.CENTER);
		return panel;
	}
}
