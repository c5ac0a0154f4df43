/*
 * JTextField whose document is a LengthControlDocument made by createDefaultModel. The casts in
 * the (MaxChars, cols) constructor and in setMaxLength depend on this, since JTextField builds its
 * document through that method while the superclass constructor runs.
 */
package com.borland.cylavan.admintool.gui;

import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.Keymap;

public class StTextField 	extends JTextField
{
	private static Keymap m_keymap = null;

	public StTextField()
	{
		super();
		setKeyMap();
	}	
	public StTextField(	String text)
	{
		super( text );
		setKeyMap();
	}
	public StTextField(	int cols)
	{
		super( cols );
		setKeyMap();
	}
	public StTextField( String text, int cols )
	{
		super(text, cols);
		setKeyMap();
	}
	public StTextField(	int MaxChars, int cols)
	{
		super( cols );
		((LengthControlDocument)getDocument()).setMaxLength( MaxChars );
		setKeyMap();
	}	
	public void setMaxLength( int MaxChars )
	{
		((LengthControlDocument)getDocument()).setMaxLength( MaxChars );
	}
	protected Document createDefaultModel()
	{
		return new LengthControlDocument();
	}
	private void setKeyMap()
	{
	}

}
