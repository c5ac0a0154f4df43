package com.borland.cylavan.gui.model.action;

/**
 * Class that parses an mnemonic text string (same as that used in Swing)
 * into a string that prepared for display, and information about the
 * mnemonic character and its position in the display string (if any).
 * <p>
 * For example...
 * <pre>
 *		MnemonicText mti = new MnemonicText("&JProperty");
 *		String dispText = mti.getText();
 *		char mnemonic = mti.getMnemonic();
 *		int posinDispText = mti.getMnemonicIndex();
 *
 *		// should be "JProperty"
 *		System.out.println("Text=\"" + dispText + "\"");
 *
 *		// should be 'J'
 *		System.out.println("Mnemonic=\"" + mnemonic + "\"");
 *
 *		// should be 0
 *		System.out.println("Pos=\"" + posinDispText + "\"");
 * </pre>
 * <p>
 * Instances of this class are immutable and thread safe.
 * <p>
 */
public class MnemonicText
{

	private String m_rawtext    = null;
	private String m_displayText = null;
	private char   m_mnemonic   = '\0';
	private int    m_mnemonicIndex = -1;

	private MnemonicText()
	{
	}

	/**
	 *	Constructs a new MnemonicText object, the specified
	 *  text is parsed immediately and the resultant information
	 *  is cached.
	 */
	public MnemonicText(String text)
	{
		// A null text throws NullPointerException when it is parsed.
		m_rawtext = text;
		cacheInfo();
	}

	/**
	 * Returns the text that would be displayed on screen (mnemonic ampersands removed).
	 */
	public String getText()
	{
		return m_displayText;
	}

	/**
	 * If the {@link #getText() display text} has a mnemonic defined
	 * this method returns the character of the mnemonic.
	 *
	 * <p>If no mnemonic is defined in the display text (that is
	 * {@literal '\0'} is the return value) then the return value
	 * of {@link #getMnemonicIndex} should be {@literal -1}.
	 *
	 * @return the character of the mnemonic
	 */
	public char getMnemonic()
	{
		return m_mnemonic;
	}

	/**
	 * If the {@link #getText() display text} has a mnemonic defined
	 * this method returns the index where it appears.
	 * <p>If no mnemonic is defined in the display text then the
	 * return value should be {@literal -1}.
	 * @return the index where the mnemonic appears in the
	 *   <code>text</code>.
	 */
	public int getMnemonicIndex()
	{
		return m_mnemonicIndex;
	}

	@Override
	public String toString()
	{
		StringBuffer b = new StringBuffer();
		b.append("MnemonicText[");
		b.append( "rawtext=\"" + m_rawtext + "\"" +
				  ", text=\"" + m_displayText + "\"" +
				  " mnemonic=" + m_mnemonic +
				  " index=" + m_mnemonicIndex );

		b.append("]");
		return b.toString();
	}

	/**
	 * "&&" gives a literal '&', and "&x" marks x. Only the first mnemonic is kept, and a trailing
	 * lone '&' is dropped. "Save && &Exit" gives text "Save & Exit" with mnemonic 'E' at index 7.
	 */
	private void cacheInfo()
	{
		final StringBuffer b = new StringBuffer();
		final int len = m_rawtext.length();
		char last = '\0';
		char ch = '\0';
		m_mnemonic = '\0';
		m_mnemonicIndex = -1;

		// we encounter ampersands we disregard them as they delinate
		// the mnemonic character. If the ampersand is preceeded by
		// another ampersand (in this case 'last' is also an ampersand)
		// then this is considered to be one normal ampersand.
		int pos=0;
		for(int i=0; i<len; i++)
		{
			ch = m_rawtext.charAt(i);
			if ( ch == '&' )
			{
				if (last == '&')
				{
					// this is just an ampersand.
					b.append(ch);
					pos++;
					// consumed as a literal, so it does not mark the next char
					ch = '\0';
				}
			}
			else
			{
				// this isn't an ampersand. If the previous char
				// was an ampersand, then this char is the mnemonic
				if (last == '&')
				{
					// this char is a mnemonic, but only one can be
					// defined.
					if (m_mnemonicIndex < 0)
					{
						m_mnemonic = ch;
						// pos counts display characters, so the index ignores the removed
						// ampersands.
						m_mnemonicIndex = pos;
					}
					b.append(ch);
					pos++;
				}
				else
				{
					// just a character as far as we are concerned.
					b.append(ch);
					pos++;
				}
			}
			// After a literal "&&", ch is '\0', so in "&&&x" the third '&' starts a new marker:
			// the text is "&x" and the mnemonic is 'x' at index 1.
			last = ch;
		}
		m_displayText = b.toString();
	}
}
