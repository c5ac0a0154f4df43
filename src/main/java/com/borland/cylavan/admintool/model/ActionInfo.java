/*
 * Holds the label text and tooltip for a button or menu item. The display text, mnemonic character
 * and mnemonic index all come from a MnemonicText built from the raw text. Equality and hashing
 * use only the raw text and the tooltip, since the mnemonic values follow from the text.
 */
package com.borland.cylavan.admintool.model;

/**
 * Information used by buttons and menu items
 */
public class ActionInfo
{
    private String m_rawtext = null;
    private MnemonicText m_mnemonic = null;
    private String m_tooltip = null;

    public ActionInfo( String text, String tooltip )
    {
        m_rawtext = text;
        m_tooltip = tooltip;

        m_mnemonic = new MnemonicText( text );

        // An empty tooltip is stored as null, so getToolTip returns null and equals treats an
        // empty tooltip and a null tooltip as the same.
        if( ( m_tooltip != null ) && ( m_tooltip.length() == 0 ) )
            m_tooltip = null;
    }

    public String getText()
    {
        return m_rawtext;
    }

    public String getDisplayText()
    {
        return m_mnemonic.getText();
    }

    public char getMnemonic()
    {
        return m_mnemonic.getMnemonic();
    }

    public int getMnemonicIndex()
    {
        return m_mnemonic.getMnemonicIndex();
    }

    public String getToolTip()
    {
        return m_tooltip;
    }

    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append( "ActionInfo[" );
        b.append( "rawtext=\"" +
                  m_rawtext + "\", tt=\"" +
                  m_tooltip + "\"" );
        b.append( "]" );
        return b.toString();
    }

    private int ohash( Object o )
    {
        return ( o == null ) ? 0 : o.hashCode();
    }

    private boolean oeq( Object a, Object b )
    {
        if( a == null )
        {
            if( b == null )
                return true;
            else
                return false;
        }
        else
        {
            if( b == null )
                return false;
            else
                return a.equals( b );
        }
    }

    public int hashCode()
    {
        // A null field counts as 0, which agrees with oeq treating two nulls as equal.
        return ohash( m_rawtext ) + ohash( m_tooltip );
    }

    public boolean equals( Object o )
    {
        if( o == null )
            return false;
        if( !( o instanceof ActionInfo ) )
            return false;
        ActionInfo other = (ActionInfo)o;
        return oeq( this.m_rawtext, other.m_rawtext ) &&
               oeq( this.m_tooltip, other.m_tooltip );
    }
}
