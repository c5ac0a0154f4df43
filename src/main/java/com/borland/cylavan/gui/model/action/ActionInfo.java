package com.borland.cylavan.gui.model.action;

/**
 * Holds an action's label and tooltip; the label may contain a mnemonic marker, parsed by
 * MnemonicText.
 */
public class ActionInfo {
   public ActionInfo( String text, String tooltip ) {
      m_rawtext = text;
      m_tooltip = tooltip;
      m_mnemonic = new MnemonicText( text );
      // An empty tooltip is stored as null, so getToolTip never returns "" and "" equals null in
      // equals.
      if(( m_tooltip != null ) && ( m_tooltip.length() == 0 )) {
         m_tooltip = null;
      }
   }
   
   /**
    * Returns a String containing the text as originally given,
    * including any mnemonic marker.
    */
   public String getText() {
      return m_rawtext;
   }
   
   /**
    * Returns a String containing the text suitable for use
    * in a display element (Menu, ToolItem, etc).
    */
   public String getDisplayText() {
      return m_mnemonic.getText();
   }
   
   /**
    * Returns the mnemonic character.
    */
   public char getMnemonic() {
      return m_mnemonic.getMnemonic();
   }
   
   /**
    * Returns the index of the mnemonic in text.
    */
   public int getMnemonicIndex() {
      return m_mnemonic.getMnemonicIndex();
   }

   public String getToolTip() {
      return m_tooltip;
   }
   
//-------------------------------------------------------------
// Object interface
//-------------------------------------------------------------
   
   public String toString() {
      StringBuffer b = new StringBuffer();
      b.append( "ActionInfo[" );
      b.append( "rawtext=\"" + m_rawtext + "\", tt=\"" + m_tooltip +"\"" );
      b.append( "]" );
      return b.toString();
   }
   
   /**
    * Null-tolerant helpers for hashCode and equals.
    */
   private int ohash( Object o ) {
      return o != null ? o.hashCode() : 0;
   }
   
   private boolean oeq( Object a, Object b ) {
      if( a == null ) {
         return b == null;
      }
      else if( b == null ) {
         return false;
      }
      else {
         return a.equals(b);
      }
   }
   
   /**
    * Uses only the raw text and tooltip; the mnemonic is derived from the text, so it needs no
    * separate part.
    */
   public int hashCode() {
      return ohash( m_rawtext ) + ohash( m_tooltip );
   }
   
   public boolean equals( Object o ) {
      if( o == null ) return false;
      if( !(o instanceof ActionInfo) ) return false;
      ActionInfo other = (ActionInfo)o;
      return oeq( m_rawtext, other.m_rawtext ) &&
             oeq( m_tooltip, other.m_tooltip );
   }

//-------------------------------------------------------------
// Data members
//-------------------------------------------------------------

   private String        m_rawtext  = null;
   private MnemonicText  m_mnemonic = null;
   private String        m_tooltip  = null;
}
