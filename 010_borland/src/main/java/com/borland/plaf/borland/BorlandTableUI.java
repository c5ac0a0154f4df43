package com.borland.plaf.borland;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

public class BorlandTableUI extends BasicTableUI {

    public BorlandTableUI() {
	super();
    }

    public static ComponentUI createUI(JComponent c) {
	return new BorlandTableUI();
    }

    /**
     * Wraps the basic listener: key presses go to BorlandKeyUtil, while key-typed events still
     * reach the basic listener.
     */
    protected KeyListener createKeyListener() {
	return new MyKeyAdapter(table, super.createKeyListener());
    }

    /**
     * Pressed and released events are never forwarded to the wrapped listener. Only keyTyped is.
     */
    public class MyKeyAdapter implements KeyListener
    {
	private KeyListener keyListener;
	private JTable table;

	public MyKeyAdapter(JTable table, KeyListener keyListener)
	{
	    this.table = table;
	    this.keyListener = keyListener;
	}

	/**
	 * Invoked when a key has been pressed.
	 * See the class description for {@link KeyEvent} for a definition of
	 * a key pressed event.
	 */
	public void keyPressed(KeyEvent e)
	{
	    // While a cell editor is active, pressed keys are left to the editor and BorlandKeyUtil is
	    // not called.
	    if(table.isEditing())
		return;
	    else
		BorlandKeyUtil.processKey(e, table);
	}

	/**
	 * Invoked when a key has been released.
	 * See the class description for {@link KeyEvent} for a definition of
	 * a key released event.
	 */
	public void keyReleased(KeyEvent e)
	{
	}

	/**
	 * Invoked when a key has been typed.
	 * See the class description for {@link KeyEvent} for a definition of
	 * a key typed event.
	 */
	public void keyTyped(KeyEvent e)
	{
	    // fallthrough to default table key behavior
	    if(keyListener != null)
		keyListener.keyTyped(e);
	}
    }
} // BorlandTableUI
