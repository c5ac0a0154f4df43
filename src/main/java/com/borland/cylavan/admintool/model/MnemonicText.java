/*
 * Strips ampersand markers from a label and keeps the first marked character as the mnemonic,
 * along with its index in the stripped text. A doubled ampersand adds one literal ampersand.
 * Parsing runs once in the constructor, and the getters return the cached results.
 */
package com.borland.cylavan.admintool.model;

/**
 * The <CODE>MnemonicText</CODE> class parses the ampersand character from 
 * the given text and supports retrieving the mnemonic from the text.
 * 
 */ 
public class MnemonicText {
	private String m_rawtext = null;
	private String m_displayText = null;
	private char m_mnemonic = 0;
	private int  m_mnemonicIndex = -1;
	
	/**
	 * Keeps every instance built from a text, so the fields are always filled by cacheInfo.
	 */
	private MnemonicText() {
	}
	
	public MnemonicText(String text) {
		m_rawtext = text;
		cacheInfo();
	}
	
	public String getText() {
		return m_displayText;
	}
	
	public char getMnemonic() {
		return m_mnemonic;
	}
	
	public int getMnemonicIndex() {
		return m_mnemonicIndex;
	}
	
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("MnemonicText[");
		b.append("rawtext=\"" + m_rawtext + "\", " + "text=\"" + m_displayText + "\"" + " mnemonic=" + m_mnemonic + " index=" + m_mnemonicIndex);
		b.append("]");
		return b.toString();
	}
	
	private void cacheInfo() {
		StringBuffer b = new StringBuffer();
	
		// The text must be non-null, since length() is called on it directly.
		int len = m_rawtext.length();
		char last = 0;
		char ch = 0;
		m_mnemonic = 0;
		m_mnemonicIndex = -1;
		
		int pos=0;
		// For "Save &As" the ampersand is dropped and 'A' follows it at stripped position 5, so
		// the result is display "Save As", mnemonic 'A', index 5. A trailing ampersand is dropped
		// and sets no mnemonic.
		for (int i=0; i < len; i++) {
			ch = m_rawtext.charAt(i);
			
			if (ch == '&') {
				if (last == '&') {
					b.append(ch);
					pos++;
				}
			}
			else {
				if (last == '&') {
					// Only the first marked character becomes the mnemonic. Later marked
					// characters are still shown but ignored.
					if (m_mnemonicIndex < 0) {
						m_mnemonic = ch;
						m_mnemonicIndex = pos;
					}
					b.append(ch);
					pos++;
				}
				else {
					b.append(ch);
					pos++;
				}
			}
			
			last = ch;
		}
		
		m_displayText = b.toString();
	}	
}
