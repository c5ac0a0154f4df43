/*
 * Builds a Swing panel that shows one file's general properties: an editable name and description,
 * read-only status, size, last-modified and lock fields, combo boxes for the file type's "EOL" and
 * "Charset" properties, and an optional executable check box. The constructor and setNewItem build
 * the same layout from the same arguments, and setNewItem first clears the panel so it can be
 * refilled for another file. The initial name and description objects are kept so the getters can
 * tell whether the user got an editable field (a String was passed) or should get the original
 * object back unchanged. Both combo boxes are disabled when the server's administration treats
 * mixed-EOL file content as binary. verifyName reads the name back through getFileName and reports
 * a blank or badly formed name through the panel's error handler.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.ComboPropertyEditorModel;
import com.borland.cylavan.gui.model.EnumPropertyEditorModel;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.gui.utility.Length256Area;
import com.caltalix.cylavan.gui.utility.Length256Field;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.File;
import com.cylavan.Property;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class FileGeneralPanel extends JPanel
{
    /**
     * The characters from here to STAR_CHAR are the nine that verifyName rejects anywhere in a
     * file name.
     */
    private final static String QUOTE_CHAR = "\"";
    private final static String FORWARD_SLASH_CHAR = "/";
    private final static String QUESTION_MARK_CHAR = "?";
    private final static String COLON_CHAR = ":";
    private final static String LESS_THAN_CHAR = "<";
    private final static String PIPE_CHAR = "|";
    private final static String BACK_SLASH_CHAR = "\\";
    private final static String GREATER_THAN_CHAR = ">";
    private final static String STAR_CHAR = "*";
    /**
     * Compared against the name text in getFileName and verifyName to detect a blank name.
     */
    private final static String EMPTY = "";

    /**
     * The name and description as passed in; when one is not a String its field is built empty and
     * disabled, and its getter returns this object unchanged instead of the field text.
     */
    Object m_initName, m_initDesc;
    Object m_initEOLCharacter;

    private Length256Field m_name;
    private Length256Area m_description;
    private JCheckBox m_executable;
    private ComboPropertyEditor m_eolCharacterCombo;
    private ComboPropertyEditor m_fileTypeCombo;
    /**
     * Bound to this panel; verifyName uses it to show the blank-name and invalid-name warnings.
     */
    private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);
    /**
     * Cleared on the first paint so the focus request happens once per panel instance; setNewItem
     * does not set it back.
     */
    private boolean m_bFirstUpdate = true;

    public FileGeneralPanel(Object name, Object description,
            String status, String size,
            String modifiedBy, String modifiedOn, String stamp,
            String exLockBy, String nonLockBy,
            boolean showExecutable, boolean isExecutable,
            Object eolCharacter, Object fileEncoding, File file)
    {
        m_initName = name;
        m_initDesc = description;
        m_initEOLCharacter = eolCharacter;
        
        // When this server setting is true, both combo boxes end up disabled whatever their
        // property or file state allows.
        boolean disableEOLCharsetChanges = file.getServer().getAdministration().treatMixedEOLFileContentAsBinary();

        m_executable =
            ButtonFactory.createCheckBox(
                Res.getActionInfo(Res.FILE_EXECUTABLE_CHECKBOX_ACTION),
                null);
        m_executable.setSelected(isExecutable);
        m_eolCharacterCombo = createEOLCharPropertyEditor(file, eolCharacter);
        // This runs after createEOLCharPropertyEditor has set its own enabled state, so the value
        // set here combines with that state rather than replacing it.
        m_eolCharacterCombo.setEnabled(m_eolCharacterCombo.getEnabled() && !disableEOLCharsetChanges);

        JLabel eolCharacterLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_EOL_CHARACTER_LABEL_ACTION));
        eolCharacterLabel.setLabelFor(m_eolCharacterCombo.getCombo());
        Box eolCharacterPanel = Box.createHorizontalBox();
        eolCharacterPanel.add(Box.createHorizontalStrut(6));
        eolCharacterPanel.add(eolCharacterLabel);
        eolCharacterPanel.add(Box.createHorizontalStrut(6));
        eolCharacterPanel.add(m_eolCharacterCombo);
        eolCharacterPanel.add(Box.createHorizontalStrut(6));

        m_fileTypeCombo = createFileTypePropertyEditor(file, fileEncoding);
        m_fileTypeCombo.setEnabled(m_fileTypeCombo.getEnabled() && !disableEOLCharsetChanges);

	    JLabel fileEncodingLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_TYPE_ACTION));
	    fileEncodingLabel.setLabelFor(m_fileTypeCombo.getCombo());
	    Box fileTypePanel = Box.createHorizontalBox();
	    fileTypePanel.add(Box.createHorizontalStrut(6));
	    fileTypePanel.add(fileEncodingLabel);
	    fileTypePanel.add(Box.createHorizontalStrut(6));
	    fileTypePanel.add(m_fileTypeCombo);
	    fileTypePanel.add(Box.createHorizontalStrut(6));

	    setLayout(new BorderLayout());

        JLabel nameLabel =
            ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_NAME_LABEL_ACTION));
        // Only a String name gives an editable field; any other object leaves the field empty and
        // disabled, and getFileName then returns that object.
        if (name instanceof String)
        {
            m_name = new Length256Field((String)name);
            m_name.setEditable(true);
        }
        else{
            m_name = new Length256Field();
            m_name.setEnabled(false);
            m_name.setEditable(false);
        }
        m_name.setFont(nameLabel.getFont());
        nameLabel.setLabelFor(m_name);

        Box nameBox = Box.createHorizontalBox();
        nameBox.add(nameLabel);
        nameBox.add(Box.createHorizontalStrut(6));
        nameBox.add(m_name);

        JLabel descLabel =
            ButtonFactory.createLabel(
                Res.getActionInfo(Res.FILE_DESCRIPTION_LABEL_ACTION));
        // Same rule as the name: a non-String description gives an empty, disabled area and
        // getFileDescription returns the original object.
        if (description instanceof String)
        {
            m_description = new Length256Area((String)description);
            m_description.setEditable(true);
        }
        else{
            m_description = new Length256Area();
            m_description.setEnabled(false);
            m_description.setEditable(false);
        }
        m_description.setLineWrap(true);
        m_description.setWrapStyleWord(true);
        m_description.setFont(descLabel.getFont());

        JScrollPane descPane = new JScrollPane(m_description);
        descPane.setBorder (BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        // Gives the description area a starting size of 500 by 100 pixels; longer text scrolls
        // inside the pane.
        descPane.setPreferredSize(new Dimension(500, 100));

        descLabel.setLabelFor(m_description);
        Box descBox = Box.createHorizontalBox();
        descBox.add(descLabel);
        descBox.add(Box.createHorizontalGlue());

        Box statusBox = createStatusBox(status, size);
        JPanel modPanel = createModifiedPanel(modifiedBy, modifiedOn, stamp);
        JPanel lockPanel = createLockedPanel(exLockBy, nonLockBy);

        // Rows run top to bottom: name, description label and area, status and size, last-modified
        // panel, locks panel, EOL combo, file type combo, then the executable row only when
        // showExecutable is true.
        Box vert = Box.createVerticalBox();
        vert.add (nameBox);
        vert.add (Box.createVerticalStrut(6));
        vert.add (descBox);
        vert.add (descPane);
        vert.add (Box.createVerticalStrut(6));
        vert.add (statusBox);
        vert.add (Box.createVerticalStrut(6));
        vert.add (modPanel);
        vert.add (Box.createVerticalStrut(6));
        vert.add (lockPanel);
        vert.add (Box.createVerticalStrut(6));
        vert.add (eolCharacterPanel);
        vert.add (Box.createVerticalStrut(6));
        vert.add (fileTypePanel);

        if (showExecutable)
        {
            Box row = Box.createHorizontalBox();
            row.add(m_executable);
            row.add(Box.createHorizontalGlue());
            vert.add (Box.createVerticalStrut(6));
            vert.add(row);
        }

        // The trailing glue together with the NORTH placement keeps the rows packed at the top
        // when the panel is taller than they need.
        vert.add(Box.createVerticalGlue());
        add(vert, BorderLayout.NORTH);
    }

	/**
	 * Builds the combo box for the file type's "EOL" property; a non-Integer eolCharacter becomes
	 * -1, and only in that case the model is subclassed so -1 appears as an extra first choice
	 * shown with the "undefined" text, so a value list such as {0, 1, 2} is offered as {-1, 0, 1,
	 * 2}.
	 */
	private ComboPropertyEditor createEOLCharPropertyEditor(File file, Object eolCharacter)
	{
		Property prop = file.getType().getProperties().find("EOL");
		
		// -1 marks an undefined EOL value; getEOLCharacter turns a -1 selection back into
		// CPCItemEditor.nullObject.
		int eolChar = eolCharacter instanceof Integer ? ((Integer)eolCharacter).intValue() : -1;
		
		ComboPropertyEditorModel comboPropertyEditorModel = (eolChar != -1)
			? new EnumPropertyEditorModel(prop, eolChar)
			: new EnumPropertyEditorModel(prop, eolChar) {
				protected String getValueDisplay(int value) {
					if (value == -1)
					{
						return Res.getString(Res.FILE_EOL_CHAR_UNDEFINED);
					}
					return super.getValueDisplay(value);
				}
				public int[] getAllPossibleValues() {
					int[] allPossibleValues = super.getAllPossibleValues();
					// One slot longer than the base list: -1 goes at index 0 and the base values
					// are copied in from index 1, keeping their order.
					int newPossibleValues[] = new int[allPossibleValues.length + 1];
					newPossibleValues[0] = -1;
					System.arraycopy(allPossibleValues, 0, newPossibleValues, 1, allPossibleValues.length);
					return newPossibleValues;
				}
			};
		ComboPropertyEditor comboPropertyEditor = new ComboPropertyEditor(comboPropertyEditorModel);
		// Enabled only for a file that is neither new nor binary and whose EOL property is user
		// modifiable; the caller may still disable it afterwards.
		comboPropertyEditor.setEnabled(!file.isNew() && !file.isBinary() && prop.isUserModifiable());

		return comboPropertyEditor;
	}

	/**
	 * Builds the combo box for the file type's "Charset" property; a non-Integer encoding falls
	 * back to code 1, and no undefined choice is added, so getFileEncoding always reports a real
	 * selection. Its enabled state here depends only on whether the property is user modifiable.
	 */
	private ComboPropertyEditor createFileTypePropertyEditor(File file, Object encoding)
	{
		Property prop = file.getType().getProperties().find("Charset");
		int code = encoding instanceof Integer ? ((Integer)encoding).intValue() : 1;
		ComboPropertyEditorModel comboPropertyEditorModel = new EnumPropertyEditorModel(prop, code);
		ComboPropertyEditor comboPropertyEditor = new ComboPropertyEditor(comboPropertyEditorModel);
		comboPropertyEditor.setEnabled(prop.isUserModifiable());
		return comboPropertyEditor;
	}

    /**
     * Lays out status and size in one row of disabled fields, with a 30-pixel gap between the two
     * label and field pairs.
     */
    private Box createStatusBox(
      String status,
      String size)
    {
        JLabel statusLabel =
            ButtonFactory.createLabel(
                Res.getActionInfo(Res.FILE_STATUS_LABEL_ACTION));
        JTextField statusField = UIUtil.createDisabledField(status, this);

        JLabel sizeLabel =
            ButtonFactory.createLabel(
                Res.getActionInfo(Res.FILE_SIZE_LABEL_ACTION));
        JTextField sizeField = UIUtil.createDisabledField(size, this);

        // Make the size field the same size as the status field.
        sizeField.setPreferredSize(statusField.getPreferredSize());

        Box statusBox = Box.createHorizontalBox();
        statusBox.add(statusLabel);
        statusBox.add(Box.createHorizontalStrut(6));
        statusBox.add(statusField);
        statusBox.add (Box.createHorizontalStrut(30));
        statusBox.add(sizeLabel);
        statusBox.add(Box.createHorizontalStrut(6));
        statusBox.add(sizeField);

        return statusBox;
    }

    /**
     * Groups the last-modified user and date on one row and the time stamp on a second row inside
     * an etched, titled border.
     */
    private JPanel createModifiedPanel(
      String by,
      String on,
      String stamp)
    {
        JLabel byLabel =
            ButtonFactory.createLabel(
                Res.getActionInfo(Res.FILE_MODIFIED_BY_LABEL_ACTION));
        JTextField byField = UIUtil.createDisabledField(by, this);

        JLabel onLabel =
            ButtonFactory.createLabel(
                Res.getActionInfo(Res.FILE_MODIFIED_ON_LABEL_ACTION));
        JTextField onField = UIUtil.createDisabledField(on,this);

        JLabel stampLabel =
            ButtonFactory.createLabel(
                Res.getActionInfo(Res.FILE_TIME_STAMP_LABEL_ACTION));
        JTextField stampField = UIUtil.createDisabledField(stamp,this);

        // Gives the user field the date field's preferred width so the two fields in the first row
        // are balanced.
        byField.setPreferredSize(onField.getPreferredSize());

        Box first = Box.createHorizontalBox();
        first.add(byLabel);
        first.add(Box.createHorizontalStrut(6));
        first.add(byField);
        first.add(Box.createHorizontalStrut(30));
        first.add(onLabel);
        first.add(Box.createHorizontalStrut(6));
        first.add(onField);
        Box second = Box.createHorizontalBox();
        second.add(stampLabel);
        second.add(Box.createHorizontalStrut(6));
        second.add(stampField);

        Box fin = Box.createVerticalBox();
        fin.add(first);
        fin.add(Box.createVerticalStrut(6));
        fin.add(second);

        JPanel pan = new JPanel();
        pan.setLayout(new BorderLayout());
        pan.add(fin, BorderLayout.CENTER);
        pan.setBorder(
          BorderFactory.createTitledBorder(
              BorderFactory.createEtchedBorder(),
              Res.getString(Res.LAST_MODIFIED_TITLE_BORDER)));
        return pan;
    }

    /**
     * Shows the exclusive and non-exclusive lock holders on two rows of disabled fields inside an
     * etched, titled border.
     */
    private JPanel createLockedPanel(
      String ex,
      String non)
    {
        JLabel exLabel =
            ButtonFactory.createLabel(
                Res.getActionInfo(Res.FILE_LOCKED_EXCLUSIVELY_BY_LABEL_ACTION));
        JTextField exField = UIUtil.createDisabledField(ex, this);

        JLabel nonLabel =
            ButtonFactory.createLabel(
                Res.getActionInfo(Res.FILE_LOCKED_NON_EXCLUSIVELY_BY_LABEL_ACTION));
        JTextField nonField = UIUtil.createDisabledField(non, this);

        // Equal label sizes make both lock fields start at the same horizontal position.
        UIUtil.makeSameSize(new JComponent[] { exLabel, nonLabel });

        Box first = Box.createHorizontalBox();
        first.add(exLabel);
        first.add(Box.createHorizontalStrut(6));
        first.add(exField);
        Box second = Box.createHorizontalBox();
        second.add(nonLabel);
        second.add(Box.createHorizontalStrut(6));
        second.add(nonField);

        Box fin = Box.createVerticalBox();
        fin.add(first);
        fin.add(Box.createVerticalStrut(6));
        fin.add(second);

        JPanel pan = new JPanel();
        pan.setLayout(new BorderLayout());
        pan.add(fin, BorderLayout.CENTER);
        pan.setBorder(
          BorderFactory.createTitledBorder(
              BorderFactory.createEtchedBorder(),
              Res.getString(Res.LOCKED_TITLE_BORDER)));
        return pan;
    }

/**
 * Set the new file general information and rebuild the panel.
 *
 * @param name file name
 * @param description file description
 * @param status current status
 * @param size file size
 * @param modifiedBy last modified by user name
 * @param modifiedOn last modified date
 * @param stamp file time stamp
 * @param exLockBy user name(s) by whom file is exclusively locked
 * @param nonLockBy user name(s) by whom file is non-exclusively locked
 * @param showExecutable true if executable check box should be shown
 * @param isExecutable current executable setting
 * @param eolCharacter EOL character current setting
 * @param fileEncoding file encoding current setting
 * @param file the file being edited
 */
    public void setNewItem(
      Object name,
      Object description,
      String status,
      String size,
      String modifiedBy,
      String modifiedOn,
      String stamp,
      String exLockBy,
      String nonLockBy,
      boolean showExecutable,
      boolean isExecutable,
      Object eolCharacter,
      Object fileEncoding,
      File file)
    {
        // Removes the previous children first; without this the old layout would stay in the panel
        // alongside the newly built one.
        removeAll();

        m_initName = name;
        m_initDesc = description;
        m_initEOLCharacter = eolCharacter;

        m_executable =
            ButtonFactory.createCheckBox(
                Res.getActionInfo(Res.FILE_EXECUTABLE_CHECKBOX_ACTION),
                null);
        m_executable.setSelected(isExecutable);
        m_eolCharacterCombo = createEOLCharPropertyEditor(file, eolCharacter);
        
        JLabel eolCharacterLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_EOL_CHARACTER_LABEL_ACTION));
        eolCharacterLabel.setLabelFor(m_eolCharacterCombo.getCombo());
		Box eolCharacterPanel = Box.createHorizontalBox();
		eolCharacterPanel.add(Box.createHorizontalStrut(6));
		eolCharacterPanel.add(eolCharacterLabel);
		eolCharacterPanel.add(Box.createHorizontalStrut(6));
		eolCharacterPanel.add(m_eolCharacterCombo);
		eolCharacterPanel.add(Box.createHorizontalStrut(6));
		
		m_fileTypeCombo = createFileTypePropertyEditor(file, fileEncoding);
		// Unlike the constructor, the server setting is read after both combo boxes exist and is
		// then applied to both, giving the same enabled states as the constructor.
		boolean disableEOLCharsetChanges = file.getServer().getAdministration().treatMixedEOLFileContentAsBinary();
		m_eolCharacterCombo.setEnabled(m_eolCharacterCombo.getEnabled() && !disableEOLCharsetChanges);
		m_fileTypeCombo.setEnabled(m_fileTypeCombo.getEnabled() && !disableEOLCharsetChanges);
		
		JLabel fileEncodingLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_TYPE_ACTION));
		fileEncodingLabel.setLabelFor(m_fileTypeCombo.getCombo());
		Box fileEncodingPanel = Box.createHorizontalBox();
		fileEncodingPanel.add(Box.createHorizontalStrut(6));
		fileEncodingPanel.add(fileEncodingLabel);
		fileEncodingPanel.add(Box.createHorizontalStrut(6));
		fileEncodingPanel.add(m_fileTypeCombo);
		fileEncodingPanel.add(Box.createHorizontalStrut(6));

        setLayout(new BorderLayout());

        JLabel nameLabel =
            ButtonFactory.createLabel(Res.getActionInfo(Res.FILE_NAME_LABEL_ACTION));
        // Same editable-or-disabled rule as in the constructor, applied to the new name.
        if (name instanceof String)
        {
            m_name = new Length256Field((String)name);
            m_name.setEditable(true);
        }
        else{
            m_name = new Length256Field();
            m_name.setEnabled(false);
            m_name.setEditable(false);
        }
        m_name.setFont(nameLabel.getFont());
        nameLabel.setLabelFor(m_name);

        Box nameBox = Box.createHorizontalBox();
        nameBox.add(nameLabel);
        nameBox.add(Box.createHorizontalStrut(6));
        nameBox.add(m_name);

        JLabel descLabel =
            ButtonFactory.createLabel(
                Res.getActionInfo(Res.FILE_DESCRIPTION_LABEL_ACTION));
        // Same rule as in the constructor for a non-String description.
        if (description instanceof String)
        {
            m_description = new Length256Area((String)description);
            m_description.setEditable(true);
        }
        else
        {
            m_description = new Length256Area();
            m_description.setEnabled(false);
            m_description.setEditable(false);
        }
        m_description.setLineWrap(true);
        m_description.setWrapStyleWord(true);
        m_description.setFont(descLabel.getFont());

        JScrollPane descPane = new JScrollPane(m_description);
        descPane.setBorder (BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        descPane.setPreferredSize(new Dimension(500, 100));

        descLabel.setLabelFor(m_description);
        Box descBox = Box.createHorizontalBox();
        descBox.add(descLabel);
        descBox.add(Box.createHorizontalGlue());

        Box statusBox = createStatusBox(status, size);
        JPanel modPanel = createModifiedPanel(modifiedBy, modifiedOn, stamp);
        JPanel lockPanel = createLockedPanel(exLockBy, nonLockBy);

        Box vert = Box.createVerticalBox();
        vert.add(nameBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(descBox);
        vert.add(descPane);
        vert.add(Box.createVerticalStrut(6));
        vert.add(statusBox);
        vert.add(Box.createVerticalStrut(6));
        vert.add(modPanel);
        vert.add(Box.createVerticalStrut(6));
        vert.add(lockPanel);
        vert.add(Box.createVerticalStrut(6));
        vert.add (eolCharacterPanel);
		vert.add(Box.createVerticalStrut(6));
		vert.add(fileEncodingPanel);

        if (showExecutable)
        {
            Box row = Box.createHorizontalBox();
            row.add(m_executable);
            row.add(Box.createHorizontalGlue());
            vert.add (Box.createVerticalStrut(6));
            vert.add(row);
        }

        vert.add(Box.createVerticalGlue());
        add(vert, BorderLayout.NORTH);
    }

    /** Set if the current file is in view or not. */
    public void setNotInViewFile(boolean notInView)
    {
        // Only the description area and the executable check box change here; the name field and
        // both combo boxes keep their state.
        m_description.setEnabled( ! notInView );
        m_executable.setEnabled( ! notInView );
    }

    // On the first paint, request focus for the m_name component
    // once the event queue has processed the pending events.
    public void paint(final Graphics g)
    {
        if (m_bFirstUpdate)
        {
            // Cleared before the deferred request so later paints skip it; because setNewItem
            // leaves the flag alone, a rebuilt panel does not request focus again.
            m_bFirstUpdate = false;
            SwingUtilities.invokeLater(new Runnable() { public void run() {m_name.requestFocus();} });
        }
        super.paint(g);
    }


    /**
     * With a String initial name, returns the field text, except that whitespace-only text comes
     * back trimmed to empty so verifyName treats it as blank; other text keeps its spaces, so " a
     * " is returned as " a ".
     */
    public Object getFileName()
    {
        if (m_initName instanceof String)
        {
            String res = m_name.getText();
            if (res.trim().equals(EMPTY))
                return res.trim();
            return res;
        }
        return m_initName;
    }

    public Object getExecutable()
    {
        // Reports the check box state as Integer 1 when selected and 0 otherwise.
        return m_executable.isSelected() ? new Integer(1) : new Integer(0);
    }

    public Object getEOLCharacter()
    {
        // A -1 selection, which only the undefined choice added in createEOLCharPropertyEditor can
        // produce, is returned as CPCItemEditor.nullObject instead of an Integer.
        int selectedValue = m_eolCharacterCombo.getSelectedValue();
        Object eolCharacter = (selectedValue != -1)
        	? (Object)new Integer(selectedValue)
        	: CPCItemEditor.nullObject;
        
        return eolCharacter;
    }

    public Object getFileEncoding()
    {
    	int selectedValue = m_fileTypeCombo.getSelectedValue();
        // Always an Integer, because the charset combo box has no undefined choice.
        return new Integer(selectedValue);
    }

    public Object getFileDescription()
    {
        // Returns the area text untrimmed when the initial description was a String, otherwise the
        // original object.
        if (m_initDesc instanceof String)
        {
            return m_description.getText();
        }
        return m_initDesc;
    }

    /**
     * Returns true without checks when the name is not a String. Otherwise an empty or
     * whitespace-only name gives the blank warning, and a name containing any of the nine rejected
     * characters gives the invalid-name warning; either way focus goes back to the name field and
     * false is returned. For example "a:b" fails because of the colon.
     */
    public boolean verifyName()
    {
        if (getFileName() instanceof String)
        {
            String name = (String)getFileName();
            if (name.equals(EMPTY) || name.indexOf(BACK_SLASH_CHAR) != -1 ||
                name.indexOf(QUOTE_CHAR) != -1 || name.indexOf(FORWARD_SLASH_CHAR) != -1 ||
                name.indexOf(STAR_CHAR) != -1 || name.indexOf(COLON_CHAR) != -1 ||
                name.indexOf(LESS_THAN_CHAR) != -1 || name.indexOf(GREATER_THAN_CHAR) != -1 ||
                name.indexOf(PIPE_CHAR) != -1 || name.indexOf(QUESTION_MARK_CHAR) != -1)
            {
                if (name.equals(EMPTY))
                {
                    // The blank warning passes no option array, while the invalid-name warning
                    // below passes a single OK option.
                    m_handler.handleMessage (
                        null, Res.getString(Res.FILENAME_BLANK_WARNING_MSG),
                        null, 0, 0, 0);
                    m_name.requestFocus();
                    return false;
                }
                m_handler.handleMessage (
                    null, Res.getString(Res.INVALID_FILENAMES_WARNING_MSG),
                    new ErrorHandlerOption[] { ErrorHandlerOption.OK }, 0, 0, 1);
                m_name.requestFocus();
                return false;
            }
        }
        return true;
    }
}
