/*
 * Shows the text of a local file in a read-only scrolling area, decoded with an encoding the
 * caller gives, and names that encoding in a label below it. setFile reads the whole file first
 * and only then updates the text, the stored file, the encoding and the label.
 */
package com.borland.cylavan.gui;

import java.awt.BorderLayout;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class FileViewerComponent extends JPanel {
	private final static String EMPTY_STRING = ""; //$NON-NLS-1$

	private JTextArea m_text;
	private JLabel m_encodingLine;
	
    private File m_currentFile = null;
    private String m_encoding = null;

    private Action m_saveAction;
    private Action m_exitAction;
    private Action m_encodingAction;
    private boolean m_dirty = false;
    private JMenu menu;

	public FileViewerComponent() {
		init();
	}

	private void init() {
		m_text = new JTextArea(30, 80);
		m_text.setEditable(false);
		
        m_encodingLine = new JLabel();
        m_encodingLine.setBorder(new BevelBorder(BevelBorder.LOWERED));
       
        setLayout(new BorderLayout());
        add(new JScrollPane(m_text), BorderLayout.CENTER);
        add(m_encodingLine, BorderLayout.SOUTH);
	}
	
	public void setFile(File file, String encoding) throws IOException {
		// Reading happens before any field changes, so an IOException leaves the previous file and
		// text on display.
		String newText = getFileText(file, encoding);

        m_currentFile = file;
        m_encoding = encoding;

		m_text.setText(newText);
        m_dirty = false;

		m_encodingLine.setText(Res.formatKey(Res.SIMPLE_EDITOR_FILE_ENCODING_MSG, new Object[] { encoding }));
	}

    /**
     * The buffer capacity comes from the byte length, so multi-byte encodings need less. The
     * reader is closed in finally even when reading fails.
     */
    private static String getFileText(File file, String encoding) throws IOException {
        int len = (int)file.length();
        StringBuffer buff = new StringBuffer(len);
        Reader rdr = null;
        try {
            rdr = new InputStreamReader(new BufferedInputStream(new FileInputStream(file)), encoding);
            for (int ch = rdr.read(); ch != -1; ch = rdr.read())
                buff.append((char)ch);
            return buff.toString();
        } finally {
            if (rdr != null)
                rdr.close();
        }
    }
}
