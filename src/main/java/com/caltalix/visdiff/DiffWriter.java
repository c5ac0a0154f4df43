/*
 * Fills two side-by-side DiffedDocuments from a diff's callbacks, appending the source file's
 * lines to one document and the target's to the other. Before it writes, it tags each row with a
 * line type: "same", "miss", "add", "del" or "repl". Where one side has no matching line, that
 * side gets a bare newline, so both documents keep equal row counts and stay aligned. Callback
 * line numbers are 1-based and are turned into 0-based getLine indexes. All text passes through
 * writeDoc, which appends at the end of the document.
 */
package com.caltalix.visdiff;

import com.caltalix.diff.EditListWriter;
import com.caltalix.diff.ParsedCharSequence;

import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * An EditListWriter which writes the GUI document, for viewing
 * 
 */

class DiffWriter extends EditListWriter
  {
    private int m_tabs = 0;
    private DiffedDocument m_sourceDoc = null;
    private DiffedDocument m_targetDoc = null;
    private ParsedCharSequence m_source = null;
    private ParsedCharSequence m_target = null;
    private boolean m_diffsOnly = false;
    private boolean m_trouble = false;
    DiffWriter() {}
    private static final String EOL = "\n"; 
    private int m_anchornum = 0;
    
    // if diffsOnly is false, then show same lines as well
    public DiffWriter(DiffedDocument sourceDoc, DiffedDocument targetDoc, int tabs, 
                      ParsedCharSequence source, ParsedCharSequence target,
                      boolean diffsOnly)
      {
        this();
        m_sourceDoc = sourceDoc;
        m_targetDoc = targetDoc;
        m_tabs = tabs;
        m_source = source;
        m_target = target;
        m_diffsOnly = diffsOnly;
      }

    public void start() throws IOException
      {
        setDocumentLineType(m_sourceDoc,"same");
        setDocumentLineType(m_targetDoc,"same");
      }
    public void finish() throws IOException
      {
        // do nothing        
      }
    public void unchangedLines(
    int fromStart, int toStart, int number) throws IOException
      {
        // With diffsOnly set, unchanged lines are skipped entirely, so neither document shows
        // them.
        if (m_diffsOnly)
          return;
        for (int i=0; i<number; i++)
          {
            setDocumentLineType(m_sourceDoc,"same");
            setDocumentLineType(m_targetDoc,"same");
            // Start positions are 1-based: fromStart=5 with i=0 reads getLine(4).
            outputLine(m_sourceDoc,m_source.getLine(fromStart+i-1));   
            outputLine(m_targetDoc,m_target.getLine(toStart+i-1));  
          }
      }
    public void insertLines(
    int fromStart, int toStart, int number) throws IOException
      {
        for (int i=0; i<number; i++)
          {
            setDocumentLineType(m_sourceDoc,"miss");
            // An empty "miss" row on the source side pairs with the added target row, so later
            // rows stay level.
            writeDoc(m_sourceDoc,EOL);                    
            setDocumentLineType(m_targetDoc,"add");
            outputLine(m_targetDoc,m_target.getLine(toStart+i-1));
          }            
      }
    public void deleteLines(
    int fromStart, int toStart, int number) throws IOException
      {
        for (int i=0; i<number; i++)
          {       
            setDocumentLineType(m_sourceDoc,"del"); 
            outputLine(m_sourceDoc,m_source.getLine(fromStart+i-1));
            setDocumentLineType(m_targetDoc,"miss");
            writeDoc(m_targetDoc, EOL);            
          }
      }
    public void replaceLines(
    int fromStart, int fromNumber, int toStart, int toNumber) throws IOException
      {        
        int i;
        // The type is set once before both loops, so the padding rows are also tagged "repl".
        setDocumentLineType(m_sourceDoc,"repl");           
        for (i=0; i<fromNumber; i++)
          {
            outputLine(m_sourceDoc,m_source.getLine(fromStart+i-1)); 
          }
        // Pads the shorter side: fromNumber=2, toNumber=5 writes 2 source lines and then 3 empty
        // ones. The target's padding loop then has an empty range.
        for (i=fromNumber; i<toNumber; i++)
          {
            writeDoc(m_sourceDoc,EOL);          
          }
        setDocumentLineType(m_targetDoc,"repl");         
        for (i=0; i<toNumber; i++)
          {
            outputLine(m_targetDoc,m_target.getLine(toStart+i-1));
          } 
        for (i=toNumber; i<fromNumber; i++)
          {
            writeDoc(m_targetDoc,EOL);          
          }           
      }
    private void outputLine(Document doc, com.caltalix.diff.CharSequence line) throws IOException
      {
        // Trailing CR/LF characters are stripped so that exactly one "\n" ends each row, whether
        // the line ended in "\r\n", "\n" or nothing.
        int length = lengthNoEOL(line);        
        StringBuffer sbuf = new StringBuffer(length + 2);
        for (int i=0; i<length; i++)
          {
            sbuf.append(line.charAt(i));
          }
        sbuf.append(EOL);
        writeDoc(doc,sbuf.toString());                
      }
    private int lengthNoEOL(com.caltalix.diff.CharSequence line)
      {
        // Scans backward for the last character that is not CR or LF. For "ab\r\n" it stops at i=1
        // and returns 2.
        int i=line.length()-1;
        for (i=line.length()-1; i>=0; i--)
          {
            char c = line.charAt(i);
            if (c!='\r' && c!='\n')
              return i+1;
          }
        // Reached only when the line is empty or all CR/LF; i is then -1, so the length is 0.
        return i+1;
      }
    private void setDocumentLineType(DiffedDocument doc, String linetype)
      {
        doc.setLineType(linetype);
      }     
    private void writeDoc(Document doc,char c) throws IOException
      {
        char[] cstr = new char[1];
        cstr[0] = c;
        writeDoc(doc,new String(cstr));
      }
    private void writeDoc(Document doc, String str) throws IOException
      {
        try
          {
            // Inserting at getLength() appends, so rows appear in callback order.
            doc.insertString(doc.getLength(),str,null);
          }
        catch (javax.swing.text.BadLocationException ble)
          {
            // Callers see only an IOException; the bad offset from the original exception is not
            // carried over.
            throw new IOException("BadLocationException");
          }
      }            
  }
