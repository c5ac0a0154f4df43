/*
 * Shows a text file in an editable text area inside a nested dialog and writes it back to the same
 * file on Save. setFile reads the file with a named encoding and records both the file and the
 * encoding, which doSave and doEncoding then use. A document listener sets a dirty flag on the
 * first edit, which also switches the title to the modified form. Closing by menu, Escape or
 * setVisible(false) goes through doExit, which asks Yes/No/Cancel while there are unsaved edits.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.utility.EncodingChooser;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.borland.cylavan.impl.util.Encoding;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A simple editor suitable for editing text files.
 */
public class SimpleFileEditor extends NestedDialog
{
	static final private String EMPTY_STRING = "";
	private ErrorHandler m_handler;
	private JTextArea m_text;
	private JLabel m_encodingLine;
	private File m_currentFile = null;
	private String m_encoding = null;
	private Action m_saveAction;
	private Action m_exitAction;
	private Action m_encodingAction;
	/**
	 * True from the first edit after a load or save until the next successful load or save;
	 * markDirty and markClean only act when this flag actually flips.
	 */
	private boolean m_dirty = false;
	/**
	 * Kept as a field so removeSaveMenu can drop its first item later.
	 */
	private JMenu menu;

	public SimpleFileEditor()
	{
		init();
	}

	public SimpleFileEditor(NestedDialog dialog, boolean modal)
	{
		super(dialog, EMPTY_STRING, modal);
		init();
	}

	private void init()
	{
		// Reports failures from the encoding and save actions, and asks the unsaved-changes
		// question in doExit.
		m_handler = new ErrorHandlerImpl(this);
		m_text = new JTextArea(30, 80);
		m_encodingAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					doEncoding();
				}
				catch (Throwable t)
				{
					// Catches everything so a failed reread in the chosen encoding reaches the
					// handler instead of escaping the menu action.
					SimpleFileEditor.this.m_handler.handleError(null, null, t, null, null, 0, 0, 1);
				}
			}
		};

		m_saveAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				doSave();
			}
		};

		m_exitAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		};

		// Escape runs the same action as the Exit item, so it gets the same unsaved-changes check.
		setEscapeAction(m_exitAction);

		JMenuBar menubar = new JMenuBar();
		menu = ButtonFactory.createMenu(Res.getActionInfo(Res.FILE_EDITOR_FILE_MENU_ACTION), null);
		JMenuItem save = ButtonFactory.createMenuItem(Res.getActionInfo(Res.FILE_EDITOR_SAVE_MENU_ACTION), null, m_saveAction);
		JMenuItem encoding = ButtonFactory.createMenuItem(Res.getActionInfo(Res.FILE_EDITOR_ENCODING_MENU_ACTION), null, m_encodingAction);
		JMenuItem exit = ButtonFactory.createMenuItem(Res.getActionInfo(Res.FILE_EDITOR_EXIT_MENU_ACTION), null, m_exitAction);

		// Save must be added first, because removeSaveMenu removes index 0.
		menu.add(save);
		menu.add(encoding);
		menu.add(exit);

		menubar.add(menu);

		setJMenuBar(menubar);

		m_encodingLine = new JLabel();
		m_encodingLine.setBorder(new BevelBorder(BevelBorder.LOWERED));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(m_text), BorderLayout.CENTER);
		getContentPane().add(m_encodingLine, BorderLayout.SOUTH);

		// The setText call in setFile fires these events too, which is why setFile calls markClean
		// afterwards.
		m_text.getDocument().addDocumentListener(new DocumentListener()
			{
				public void changedUpdate(DocumentEvent e)
				{
					markDirty();
				}
				public void insertUpdate(DocumentEvent e)
				{
					markDirty();
				}
				public void removeUpdate(DocumentEvent e)
				{
					markDirty();
				}
			});
	}
	
	/**
	 * Relies on Save being item 0, as added in init.
	 */
	public void removeSaveMenu()
	{
		menu.remove(0);
	}

	/**
	 * With no file loaded, only the flag changes. Otherwise the title uses the modified format
	 * with the canonical path, or with the bare name if resolving the path fails.
	 */
	private void markDirty()
	{
		if (!m_dirty)
		{
			m_dirty = true;
			if (m_currentFile != null)
			{
				try
				{
					setTitle(Res.formatKey(Res.FILE_NAME_MODIFIED_TITLE,
											 new Object[] { m_currentFile.getCanonicalPath()}));
				}
				catch (IOException ioe)
				{
					setTitle(Res.formatKey(Res.FILE_NAME_MODIFIED_TITLE,
											 new Object[] { m_currentFile.getName()}));
				}
			}
		}
	}

	/**
	 * Restores the plain path title that setFile sets, using the same fallback to the bare file
	 * name.
	 */
	private void markClean()
	{
		if (m_dirty)
		{
			m_dirty = false;
			if (m_currentFile != null)
			{
				try
				{
					setTitle(m_currentFile.getCanonicalPath());
				}
				catch (IOException ioe)
				{
					setTitle(m_currentFile.getName());
				}
			}
		}
	}

	/**
	 * Sets the file whose text will be edited.
	 */
	public void setFile(File file, String encoding)
		throws IOException
	{
		boolean canShowText = true;
		String newText;

		try
		{
			// The title is set before reading. If getFileText throws, the title already names the
			// new file while the text, m_currentFile and m_encoding keep their old values.
			setTitle(file.getCanonicalPath());
		}
		catch (IOException ioe)
		{
			setTitle(file.getName());
		}

		m_dirty = false;
		if (canShowText)
		{
			newText = getFileText(file, encoding);
			m_currentFile = file;
			m_encoding = encoding;
			m_text.setText(newText);
			// With a null encoding the status line keeps its previous message.
			if (encoding != null)
				m_encodingLine.setText(Res.formatKey(Res.SIMPLE_EDITOR_FILE_ENCODING_MSG,
													 new Object[] { encoding }));
		}
		else
			m_text.setText(EMPTY_STRING);
		// Replacing the text has just marked the editor dirty through the listener; this makes a
		// freshly loaded file count as unchanged.
		markClean();
		// Moves the caret to the start so the view opens at the top of the text rather than at its
		// end.
		m_text.setCaretPosition(0);

	}

	static private String getFileText(File file, String encoding)
		throws IOException
	{
		// The file length only sizes the buffer. Bytes decode to fewer or equal chars, so the
		// buffer rarely grows.
		int len = (int)file.length();
		StringBuffer buff = new StringBuffer(len);
		Reader rdr = null;
		try
		{
			rdr = new InputStreamReader(new BufferedInputStream(new FileInputStream(file)), encoding);
			// Reads one decoded UTF-16 char at a time until read returns -1; the finally block
			// closes the reader even when decoding fails partway.
			for(int ch=rdr.read(); ch!=-1; ch=rdr.read())
				buff.append((char)ch);
			return buff.toString();
		}
		finally
		{
			if (rdr != null)
				rdr.close();
		}

	}

	private void doSave()
	{
		UIUtil.runAlways(this,
							new Runnable()
							{
								public void run()
								{
									// With no file loaded, Save does nothing.
									if (m_currentFile != null)
									{
										try
										{
											// Writes in the encoding of the last load or the last
											// encoding choice. FileOutputStream truncates the
											// existing file first.
											Writer writer = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(m_currentFile)), m_encoding);
											writer.write(m_text.getText());
											// Closing flushes the buffered bytes. Because
											// markClean comes only after a successful close, a
											// failed write leaves the editor dirty and sends the
											// error to the handler.
											writer.close();
											markClean();
										}
										catch (Exception e)
										{
											m_handler.handleError(null, null, e, null, null, 0, 0, 1);
										}
									}
								}
							});
	}

	/**
	 * Hiding an already hidden dialog returns at once, so no prompt appears. Otherwise the dialog
	 * hides only when doExit agrees. Showing always passes straight through.
	 */
	public void setVisible(boolean value)
	{
		if (!value)
		{
			if (!isVisible())
				return;
			if (doExit())
				super.setVisible(value);
		}
		else
			super.setVisible(value);
	}
	
	private boolean doExit()
	{
		String filename;
		ErrorHandlerOption resp;

		// Prompts only for unsaved edits to a loaded file; in every other case the dialog may
		// close.
		if (m_dirty && m_currentFile != null)
		{
			filename = m_currentFile.getName();
			try
			{
				filename = m_currentFile.getCanonicalPath();
			}
			catch (IOException ioe)
			{
				filename = m_currentFile.getName();
			}

			resp = m_handler.handleMessage(null,
								Res.formatKey(Res.TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG,
											  new Object[]
												{filename}),
							  					new ErrorHandlerOption[]
												  {
												  ErrorHandlerOption.YES,
												  ErrorHandlerOption.NO,
												  ErrorHandlerOption.CANCEL
												  },
												0,
												JOptionPane.WARNING_MESSAGE,
												0);
			// Yes saves and closes, No discards the edits and closes, and Cancel or any other
			// answer keeps the editor open.
			if (resp == ErrorHandlerOption.YES)
			{
				doSave();
				return true;
			}
			if (resp == ErrorHandlerOption.NO)
				return true;
			return false;
		}
		return true;
	}

	/**
	 * The chooser starts at the default CylaVan encoding, not the current one. On OK, the file is
	 * reread from disk in the chosen encoding, replacing unsaved edits. It is then marked dirty so
	 * closing offers to save in that encoding.
	 */
	private void doEncoding() throws IOException
	{
		EncodingChooser box = new EncodingChooser();
		box.setEncodings(Encoding.getSupportedEncodings());
		box.setSelectedEncoding(Encoding.getDefaultCylaVanEncoding());
		int resp = JOptionPane.showConfirmDialog(UIUtil.findOptionParent(this),
											 box,
											 Res.getString(Res.FILE_EDITOR_ENCODING_TITLE),
											 JOptionPane.OK_CANCEL_OPTION,
											 JOptionPane.QUESTION_MESSAGE);
		if (resp == JOptionPane.OK_OPTION)
		{
			Encoding enc = box.getSelectedEncoding();
			// If no encoding is selected, the file and text stay unchanged.
			if (enc != null)
			{
				String encoding = enc.getPlatformName();
				// setFile ends by marking the editor clean, so markDirty has to come after it.
				setFile(m_currentFile, encoding);
				markDirty();
			}
		}

	}


}
