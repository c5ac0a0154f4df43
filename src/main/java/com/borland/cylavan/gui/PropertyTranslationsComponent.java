/*
 * Edits the per-locale translations of a property's display name and, when the model holds
 * enumerated values, of each value's name. The locale combo box drives the view: a selection
 * change loads that locale's name into the localized field and switches the table's display
 * locale, while typing in the field writes back to the model unless m_nofire is set. The language
 * buttons add locales to the combo or, after confirmation, remove one from both the combo and the
 * model. Enum translations are edited in a modal dialog and written directly into the Translations
 * object for the selected code.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.PropertyTranslationsModel;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.LocaleComboBox;
import com.borland.cylavan.gui.swing.LocalePicker;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.EnumeratedValue;
import com.borland.cylavan.impl.Translations;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PropertyTranslationsComponent extends JPanel implements InputValidator {

	/**
	 * Substituted wherever a null or missing text would otherwise reach a text field.
	 */
	private static final String EMPTY = "";

	/**
	 * Every field that setModel writes must exist before the closing setModel call, so that call
	 * stays last, followed by fixEnablement so buttons match the initial model.
	 */
	public PropertyTranslationsComponent() {
		m_enumtable = new EnumTranslationTable();
		m_locales = new LocaleComboBox();
		m_locales.setRenderer(new LocalePicker.LocaleRenderer());
		m_locales.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				localeChanged(m_locales.getSelectedLocale());
			}
		});
		
		m_edit = ButtonFactory.createButton(Res.getActionInfo(Res.EDIT_TRANSLATION_ACTION), null);
		m_edit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editTranslation();
			}
		});

		m_enumtable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (UIUtil.isDoubleClick(e)) {
					editTranslation();
				}
			}
		});
		
		// The Enter key is consumed so that no other handler also acts on the key press that
		// opened the editor.
		m_enumtable.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					editTranslation();
					e.consume();
				}
			}
			public void keyReleased(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
		});
		
		m_addLocale = ButtonFactory.createButton(Res.getActionInfo(Res.ADD_LANGUAGE_ACTION), null);
		m_addLocale.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addLocale();
			}
		});

		m_removeLocale = ButtonFactory.createButton(Res.getActionInfo(Res.REMOVE_LANGUAGE_ACTION), null);
		m_removeLocale.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeLocale();
			}
		});

		UIUtil.makeSameSize(new JComponent[] {
			m_addLocale, m_removeLocale
		});

		m_defaultName = new JTextField();
		// Both name fields take the combo's preferred width so they line up with the locale
		// chooser.
		m_defaultName.setPreferredSize(new Dimension(m_locales.getPreferredSize().width, m_defaultName.getPreferredSize().height));
		m_defaultName.setEditable(false);
		
		m_localizedName = new JTextField();
		m_localizedName.setPreferredSize(new Dimension(m_locales.getPreferredSize().width, m_localizedName.getPreferredSize().height));
		// Every insert, removal or attribute change pushes the current text into the model through
		// updateLocalizedName.
		m_localizedName.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {updateLocalizedName();}
			public void insertUpdate(DocumentEvent e) {updateLocalizedName();}
			public void removeUpdate(DocumentEvent e) {updateLocalizedName();}
		});

		Box v = Box.createVerticalBox();
		{
			JLabel dname = new JLabel(Res.getString(Res.DEFAULT_DISPLAY_NAME_LABEL));
			JLabel lnameLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.LOCALIZED_NAME_LABEL));
			lnameLabel.setLabelFor(m_localizedName);
			JLabel enames = ButtonFactory.createLabel(new ActionInfo(Res.getString(Res.POSSIBLE_VALUES_TITLE), null));
			enames.setLabelFor(m_enumtable);
			JPanel lang = new JPanel();
			{
				lang.setLayout(new BorderLayout());
				lang.setBorder(new CompoundBorder(new TitledBorder(Res.getString(Res.LANGUAGE_TITLE)), new EmptyBorder(6, 6, 6, 6)));
				
				Box lv = Box.createVerticalBox();
				Box lh = Box.createHorizontalBox();
				// This strut keeps the language box at least 200 pixels wide even when the combo
				// is narrow.
				lh.add(Box.createHorizontalStrut(200));
				lv.add(lh);
				
				lh = Box.createHorizontalBox();
				lh.add(m_locales);
				lv.add(lh);
				
				lv.add(Box.createVerticalStrut(6));
				
				lh = Box.createHorizontalBox();
				lh.add(Box.createHorizontalGlue());
				lh.add(m_addLocale);
				lh.add(Box.createHorizontalStrut(6));
				lh.add(m_removeLocale);
				lv.add(lh);
				
				lang.add(lv, BorderLayout.NORTH);
				v.add(lang);
			}
			
			m_transPanel = new JPanel();
			m_transPanel.setLayout(new BorderLayout());
			m_transPanel.setBorder(new CompoundBorder(new TitledBorder(Res.getString(Res.TRANSLATION_TITLE_BORDER)), new EmptyBorder(6, 6, 6, 6)));
			
			m_nameTransPanel = new JPanel();
			{
				m_nameTransPanel.setLayout(new BorderLayout());
				
				Box tv = Box.createVerticalBox();
				Box h = Box.createHorizontalBox();
				h.add(dname);
				h.add(Box.createHorizontalGlue());
				tv.add(h);
				
				h = Box.createHorizontalBox();
				h.add(m_defaultName);
				tv.add(h);
				
				tv.add(Box.createVerticalStrut(6));
				
				h = Box.createHorizontalBox();
				h.add(lnameLabel);
				h.add(Box.createHorizontalGlue());
				tv.add(h);
				
				h = Box.createHorizontalBox();
				h.add(m_localizedName);
				tv.add(h);
				
				m_nameTransPanel.add(tv, BorderLayout.CENTER);
			}
			
			m_enumTablePanel = new JPanel();
			{
				m_enumTablePanel.setLayout(new BorderLayout());
				
				Box vert = Box.createVerticalBox();
				Box h = Box.createHorizontalBox();
				h.add(enames);
				h.add(Box.createHorizontalGlue());
				vert.add(h);

				JScrollPane sp = new JScrollPane(m_enumtable);
				// Sized for ten rows at 400 pixels wide; with a 16-pixel row height the viewport
				// asks for 160 pixels.
				sp.setPreferredSize(new Dimension(400, 10 * m_enumtable.getRowHeight()));
				// Matching the viewport to the table hides the area below the last row when there
				// are few values.
				sp.getViewport().setBackground(m_enumtable.getBackground());
				vert.add(sp);
				
				vert.add(Box.createVerticalStrut(6));

				Box bb = Box.createHorizontalBox();
				bb.add(Box.createHorizontalGlue());
                bb.add(m_edit);
				vert.add(bb);

				m_enumtable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent ev) {
						fixEnablement();
					}
				});
				m_enumTablePanel.add(vert, BorderLayout.CENTER);				
			}
			// Only the name panel is added here; rebuildUI decides whether the enum table panel
			// joins it.
			m_transPanel.add(m_nameTransPanel, BorderLayout.CENTER);
			
			setLayout(new BorderLayout());
			add(v, BorderLayout.NORTH);
			add(m_transPanel, BorderLayout.CENTER);
		}		
		setModel(new PropertyTranslationsModel());
		fixEnablement();
	}


	
	/**
	 * m_model is assigned before the first locale is selected, so localeChanged, if triggered by
	 * the selection, reads the new model; a null default name shows as empty.
	 */
	public void setModel(PropertyTranslationsModel model) {
		m_model = model;
		String name = m_model.getDefaultName();
		m_defaultName.setText(name != null ? name:EMPTY);
		Locale[] all = m_model.getLocales();
		m_locales.setLocales(all);
		if (all.length > 0)
			m_locales.setSelectedItem(all[0]);
		EnumeratedValue[] enums = m_model.getEnumValues();
		m_enumtable.setEnumValues(enums);
		rebuildUI();
	}



	public PropertyTranslationsModel getModel() {
		return m_model;
	}



	/**
	 * Replaces the name translations in the model and reloads the locale list, selecting the
	 * first; the enum table and panel layout are left as they are.
	 */
	public void setTranslationsDisplay(Translations translations) {
		m_model.setTranslationsDisplay(translations);
		m_defaultName.setText(m_model.getDefaultName());
		Locale[] all = m_model.getLocales();
		m_locales.setLocales(all);
		if (all.length > 0)
			m_locales.setSelectedItem(all[0]);
	}



	public Translations getTranslationsDisplay() {
		return m_model.getTranslationsDisplay();
	}



	/**
	 * The model receives the values first so the locale list is re-read after the change;
	 * rebuildUI then shows or hides the enum panel.
	 */
	public void setEnumValues(EnumeratedValue[] enums) {
		m_model.setEnumValues(enums);
		Locale[] all = m_model.getLocales();
		m_locales.setLocales(all);
		if (all.length > 0)
			m_locales.setSelectedItem(all[0]);
		m_enumtable.setEnumValues(enums);
		rebuildUI();
	}



	/**
	 * Returns null when the model has no enum values, which makes editTranslation do nothing.
	 */
	public Translations getTranslationsForCode(int code) {
		if (m_model.getEnumValues() != null)
			return m_enumtable.getTranslationsForCode(code);
		else
			return null;
	}



	/**
	 * With null enum values only the name panel is placed, without the 12-pixel gap.
	 */
	private void rebuildUI() {
		m_transPanel.removeAll();
		Box box = Box.createVerticalBox();
		box.add(m_nameTransPanel);
		if (m_model.getEnumValues() != null) {
			box.add(Box.createVerticalStrut(12));
			box.add(m_enumTablePanel);
		}
		m_transPanel.add(box, BorderLayout.CENTER);
	}



	/**
	 * Only the combo box list changes here; no model method is called, so a new locale reaches the
	 * model once a translation is entered for it.
	 */
	private void addLocale() {
		final LocalePicker picker = new LocalePicker();
		OkCancelDialog dlg = OkCancelDialog.create(this, Res.getString(Res.SELECT_LANGUAGE_TITLE), true);
		dlg.setInputValidator(new InputValidator() {
			public boolean isValidInput() {
				picker.getUserDefined();
				if (picker.isValidUserDefined()) {
					return true;
				} else {
					// On an invalid user-defined locale the error is shown and false is returned,
					// so the dialog does not accept the input.
					m_handler.handleMessage(null, Res.getString(Res.INVALID_LOCALE_ERROR_MSG), null, 0, 0, 0);
					return false;
				}
			}
		});
		dlg.addCenterPanel(picker);
		dlg.show();
		if (dlg.isOK()) {
			Locale[] newloc = picker.getSelectedLocales();
			if (newloc != null) {
				for (int i = 0; i < newloc.length; ++i)
					m_locales.addLocale(newloc[i]);
				// Selecting the first new locale moves the view to it, so its translations can be
				// entered at once.
				if (newloc.length > 0) {
					m_locales.setSelectedItem(newloc[0]);
				}
			}
		}
	}



	/**
	 * Does nothing without a selected locale; the combo entry and the model's translations are
	 * dropped only when the user answers OK.
	 */
	private void removeLocale() {
		Locale loc = m_locales.getSelectedLocale();
		if (loc != null) {
			ErrorHandlerOption[] opts = new ErrorHandlerOption[] {
				ErrorHandlerOption.OK,
				ErrorHandlerOption.CANCEL
			};
			
			ErrorHandlerOption ret = m_handler.handleMessage(null,
															 Res.formatKey(Res.REMOVE_TRANSLATIONS_QUESTION, new Object[] {
																 LocalePicker.localeDisplay(loc)
															 }),
															 opts,
															 1,
															 1, 0);
			if (ret == ErrorHandlerOption.OK) {
				m_locales.removeLocale(loc);
				//Removal from model happens here:
				m_model.removeFromTranslations(loc);
			}
		}
	}



	/**
	 * Needs both a selected locale and a code whose Translations exist. On OK, an empty text
	 * removes the locale from that code rather than storing an empty string: clearing a French
	 * entry deletes it, while typing a word stores it.
	 */
	private void editTranslation() {
		Locale loc = m_locales.getSelectedLocale();
		if (loc != null) {
			int code = m_enumtable.getSelectedEnumCode();
			Translations trans = getTranslationsForCode(code);
			if (trans != null) {
				String def = trans.getDefault();
				String value = trans.getTranslation(loc);
				if (value == null)
					value = EMPTY;

				JTextField textField = new JTextField(value);
				Dimension dim = textField.getPreferredSize();
				// Fixed width of 300 pixels, keeping the field's natural height.
				textField.setPreferredSize(new Dimension(300, dim.height));

				JPanel p = new JPanel();
				p.setLayout(new BorderLayout());

				Box all = Box.createVerticalBox();

				Box line = Box.createHorizontalBox();
				line.add(ButtonFactory.createLabel(Res.getActionInfo(Res.ENUM_CODE_LABEL_ACTION)));
				line.add(Box.createHorizontalStrut(6));
				line.add(new JLabel(Integer.toString(code)));
				line.add(Box.createHorizontalGlue());
				all.add(line);
				all.add(Box.createVerticalStrut(12));

				line = Box.createHorizontalBox();
				JLabel deflbl = new JLabel(Res.getString(Res.DEFAULT_DISPLAY_NAME_LABEL));
				line.add(deflbl);
				line.add(Box.createHorizontalGlue());
				all.add(line);
				all.add(Box.createVerticalStrut(6));
				line = Box.createHorizontalBox();
				JTextField tf = new JTextField();
				deflbl.setLabelFor(tf);
				tf.setText(def);
				tf.setEditable(false);
				line.add(tf);
				all.add(line);

				all.add(Box.createVerticalStrut(6));
				line = Box.createHorizontalBox();
				// The label uses Locale.toString, so French (France) appears as fr_FR.
				String localeName = loc.toString();
				JLabel translbl = ButtonFactory.createLabel(Res.getActionInfo(Res.TRANSLATED_TEXT_LABEL), new Object[] {
					localeName
				});
				line.add(translbl);
				line.add(Box.createHorizontalGlue());
				all.add(line);
				all.add(Box.createVerticalStrut(6));
				line = Box.createHorizontalBox();
				translbl.setLabelFor(textField);
				textField.setText(value);
				line.add(textField);
				all.add(line);

				p.add(all, BorderLayout.NORTH);

				OkCancelDialog dlg = OkCancelDialog.create(this, Res.getString(Res.TRANSLATE_ENUM_TITLE), true);
				dlg.addCenterPanel(p);
				dlg.pack();
				dlg.show();
				if (dlg.isOK()) {
					String newVal = textField.getText();
					if (newVal.length() == 0)
						trans.removeLocale(loc);
					else
						trans.setTranslation(loc, newVal);
					// The table is repainted because the translation was changed in place, not
					// through the table.
					m_enumtable.repaint();
				}
			}
		}
	}



	/**
	 * Add is always enabled. Remove needs a selected locale other than INVARIANT; with only
	 * INVARIANT selected, remove is off but the name field stays on. Edit needs locales and a
	 * selected enum code other than -1.
	 */
	private void fixEnablement() {
		boolean haveLocales = m_locales.getItemCount() > 0;
		m_addLocale.setEnabled(true);
		Locale l = m_locales.getSelectedLocale();
		// A null selection counts as invariant, which covers an empty combo.
		boolean isInvariant = l == null || l.equals(PropertyTranslationsModel.INVARIANT);
		m_removeLocale.setEnabled(!isInvariant && haveLocales);
		m_localizedName.setEnabled(haveLocales);
		boolean edit = haveLocales && m_enumtable != null && m_enumtable.getSelectedEnumCode() != -1;
		m_edit.setEnabled(edit);
	}



	/**
	 * m_nofire suppresses updateLocalizedName while setText loads the stored translation, so the
	 * loaded text is not written back; finally clears the flag even if a call throws.
	 */
	private void localeChanged(Locale locale) {
		try {
			m_nofire = true;
			m_defaultName.setText(m_model.getDefaultName());
			if (locale == null) {
				m_localizedName.setText(EMPTY);
				m_localizedName.setEnabled(false);
			} else
				m_localizedName.setText(m_model.getTranslatedName(locale));
			m_enumtable.setDisplayLocale(locale);
			fixEnablement();
		} finally {
			m_nofire = false;
		}
	}



	/**
	 * The default name is re-read after each edit so the read-only field shows what the model now
	 * reports.
	 */
	private void updateLocalizedName() {
		if (!m_nofire) {
			Locale loc = m_locales.getSelectedLocale();
			m_model.updateTranslatedName(loc, m_localizedName.getText());
			m_defaultName.setText(m_model.getDefaultName());
		}
	}



	/**
	 * Empty body; isValidInput calls it before accepting.
	 */
	public void finishEditing() {
	}



	public boolean isValidInput() {
		//No input validation is performed here; pending edits are finished first.
		finishEditing();
		return true;
	}

	/**
	 * Stays null only until the constructor's setModel call.
	 */
	private PropertyTranslationsModel m_model = null;
	private JTextField m_defaultName;
	private JTextField m_localizedName;
	private EnumTranslationTable m_enumtable;
	private LocaleComboBox m_locales;
	private JButton m_addLocale;
	private JButton m_removeLocale;
	private JButton m_edit;
	/**
	 * True only inside localeChanged.
	 */
	private boolean m_nofire = false;
	private JPanel m_transPanel;
	/**
	 * Holds the default and localized name fields; rebuildUI re-adds it on each call.
	 */
	private JPanel m_nameTransPanel;
	/**
	 * Holds the enum table and edit button; shown only when enum values exist.
	 */
	private JPanel m_enumTablePanel;
	/**
	 * Shows error messages and the removal confirmation, parented on this component.
	 */
	private ErrorHandler m_handler = new ErrorHandlerImpl(this);
}
