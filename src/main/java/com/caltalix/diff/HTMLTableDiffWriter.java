package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 *  HTMLTableDiffWriter handles the HTML part related to table structure.
 */
public abstract class HTMLTableDiffWriter extends HTMLDiffWriter {
  /**
   * Package-private and takes no inputs or output, so only classes in this package can create an
   * instance this way.
   */
  HTMLTableDiffWriter() {
  }

  
//============================[ unchangedLines ]
	public void unchangedLines(int lineNumberA, int lineNumberB, int count) throws IOException {
            // Any subclass that is not an HTMLInterleavedDiffWriter is cast to
            // HTMLStereoDiffWriter, so a third kind of subclass reaching this method would throw
            // ClassCastException. The call goes to the unwrapped object, not back to this one.
            if (this instanceof HTMLInterleavedDiffWriter) ((HTMLInterleavedDiffWriter) this).unwrapNtrLvd().unchangedLines(lineNumberA,lineNumberB,count);
              else                                         ((HTMLStereoDiffWriter)       this).unwrapStr       ().unchangedLines(lineNumberA,lineNumberB,count);
	}
    
//============================[ insertLines ]
	public void  insertLines(int lineNumberA, int lineNumberB, int count) throws IOException {
            // Same dispatch as unchangedLines; both line numbers and the count are forwarded
            // unchanged.
            if (this instanceof HTMLInterleavedDiffWriter) ((HTMLInterleavedDiffWriter) this).unwrapNtrLvd().insertLines(lineNumberA,lineNumberB,count);
              else                                         ((HTMLStereoDiffWriter)       this).unwrapStr       ().insertLines(lineNumberA,lineNumberB,count);
	}
    
//============================[ deleteLines ]
	public void  deleteLines(int lineNumberA, int lineNumberB, int count) throws IOException {
            if (this instanceof HTMLInterleavedDiffWriter) ((HTMLInterleavedDiffWriter) this).unwrapNtrLvd().deleteLines(lineNumberA,lineNumberB,count);
              else                                         ((HTMLStereoDiffWriter)       this).unwrapStr       ().deleteLines(lineNumberA,lineNumberB,count);
	}
    
//============================[ replaceLines ]
	public void replaceLines(int lineNumberA, int lineNumberB, int countA, int countB) throws IOException {
            // Takes two counts because a replaced block may differ in length on each side, for
            // example 3 lines of A replaced by 5 lines of B.
            if (this instanceof HTMLInterleavedDiffWriter) ((HTMLInterleavedDiffWriter) this).unwrapNtrLvd().replaceLines(lineNumberA,lineNumberB,countA,countB);
              else                                         ((HTMLStereoDiffWriter)       this).unwrapStr       ().replaceLines(lineNumberA,lineNumberB,countA,countB);
	}



  /**
   * Creates a diff output handler for a given pair of input sequences,
   * writing to the given file.
   *
   * @param str1 One of the two input text streams.
   * @param str2 Other of the two input text streams.
   * @param htmFile The file to write to.
   */
  protected HTMLTableDiffWriter(ParsedCharSequence str1, ParsedCharSequence str2, File htmFile) throws IOException {
    // Any IOException here comes from the superclass constructor that takes the file.
    super(str1, str2, htmFile);
  }  

  /**
   * Creates a diff output handler for a given pair of input sequences,
   * writing to the given BufferedWriter.
   *
   * @param str1 One of the two input text streams.
   * @param str2 Other of the two input text streams.
   * @param writer A BufferedWriter into which the diff will be written.
   */
  protected HTMLTableDiffWriter(ParsedCharSequence str1,ParsedCharSequence str2, BufferedWriter writer) {
    // The cast selects the Writer overload; without it the call would resolve to this same
    // constructor and not compile.
    this(str1,str2,(Writer)writer);
  }

  /**
   * Creates a diff output handler for a given pair of input sequences,
   * writing to the given Writer.
   *
   * @param str1 One of the two input text streams.
   * @param str2 Other of the two input text streams.
   * @param writer A Writer into which the diff will be written.
   */
  protected HTMLTableDiffWriter(ParsedCharSequence str1, ParsedCharSequence str2, Writer writer) {
	super(str1, str2, writer);
  }



  /**
   * Row markup each concrete writer must supply; the methods after these have defaults that write
   * or return nothing.
   */
  protected abstract String getRowHeaderHTML();
  protected abstract String getRowFooterHTML();
  protected abstract String getRowBorderHTML();
  protected abstract String getHTMLRowLineSame();
  protected abstract String getHTMLRowLineAdded();
  protected abstract String getHTMLRowLineDeleted();
  protected abstract String getHTMLRowLineReplaced();
  protected abstract String getHTMLRowEllipsis();
  /**
   * Returns an empty string, so no line-number text appears unless a subclass overrides it.
   */
  protected String getHTMLRowLine_LineNumbers(String LineNumbers) {return "";}
  protected abstract String getLeftReplaceText(IntralineDiff id) throws IOException;
  protected abstract String getRightReplaceText(IntralineDiff id) throws IOException;

  /**
   * Writes nothing here; ellipsis rows appear only from subclasses that override it.
   */
  protected void writeEllipsis() throws IOException {
  }

  protected String makeLineNumber(int iLineNumber) {
	return "";
  }
  
  /**
   * The change-type symbols default to empty strings, so no marker is produced for any of the four
   * change types unless a subclass overrides them.
   */
  protected String getFormattedUnchangedSymbol() {
    return "";
  }
  protected String getFormattedAddedSymbol() {
    return "";
  }
  protected String getFormattedDeletedSymbol() {
    return "";
  }
  protected String getFormattedReplacedSymbol() {
    return "";
  }
 
  
  /**
   * The header, file-name row, style and footer hooks all write nothing at this level.
   */
  protected void writeClassHeader() throws IOException {

  }

    protected void     writeFileNameRow(boolean bNames) throws IOException {

    }

  protected void writeClassStyles() throws IOException {

  }

  protected void writeClassFooter() throws IOException {

  }

  /**
   * Does nothing here; a subclass that needs per-line output for unchanged lines must override it.
   */
  protected void doUnchangedLine(int llineNumberA, int llineNumberB) throws IOException {

		}

/**
 * Each CSS_ value is built from its CLASSNAME_ partner, e.g. CSS_HEADING is class="HD"; change
 * only the CLASSNAME_ value to keep each pair in step.
 */
protected static final String CLASSNAME_HEADING="HD",  CSS_HEADING="class=\""+CLASSNAME_HEADING+"\"";
protected static final String CLASSNAME_CELL_HEADING="CHD",  CSS_CELL_HEADING="class=\""+CLASSNAME_CELL_HEADING+"\"";
protected static final String CLASSNAME_CELL_HEADING2="CH2",  CSS_CELL_HEADING2="class=\""+CLASSNAME_CELL_HEADING2+"\"";
protected static final String CLASSNAME_CELL_FILE_NAME="CFN", CSS_CELL_FILE_NAME="class=\""+CLASSNAME_CELL_FILE_NAME+"\"";
protected static final String CLASSNAME_CELL_FILE_NAME2="CF2", CSS_CELL_FILE_NAME2="class=\""+CLASSNAME_CELL_FILE_NAME2+"\"";
protected static final String CLASSNAME_CELL_NAV="CNV",  CSS_CELL_NAV="class=\""+CLASSNAME_CELL_NAV+"\"";
protected static final String CLASSNAME_CELL_NAVHD="CNVD",  CSS_CELL_NAVHD="class=\""+CLASSNAME_CELL_NAVHD+"\"";
protected static final String CLASSNAME_CELL_CHGTYPHD="CCHD",  CSS_CELL_CHGTYPHD="class=\""+CLASSNAME_CELL_CHGTYPHD+"\"";
protected static final String CLASSNAME_CELL_CHGTYP_UNCHANGED="CTU",  CSS_CELL_CHGTYP_UNCHANGED="class=\""+CLASSNAME_CELL_CHGTYP_UNCHANGED+"\"";
protected static final String CLASSNAME_CELL_CHGTYP_ADDED="CTA",  CSS_CELL_CHGTYP_ADDED="class=\""+CLASSNAME_CELL_CHGTYP_ADDED+"\"";
protected static final String CLASSNAME_CELL_CHGTYP_DELETED="CTD",  CSS_CELL_CHGTYP_DELETED="class=\""+CLASSNAME_CELL_CHGTYP_DELETED+"\"";
protected static final String CLASSNAME_CELL_CHGTYP_REPLACED="CTR",  CSS_CELL_CHGTYP_REPLACED="class=\""+CLASSNAME_CELL_CHGTYP_REPLACED+"\"";
protected static final String CLASSNAME_CELL_LINE_NUMBERS="CLN",  CSS_CELL_LINE_NUMBERS="class=\""+CLASSNAME_CELL_LINE_NUMBERS+"\"";
protected static final String CLASSNAME_CELL_LINE_NUMBERSD="CLND",  CSS_CELL_LINE_NUMBERSD="class=\""+CLASSNAME_CELL_LINE_NUMBERSD+"\"";
protected static final String CLASSNAME_CELL_LINE_NUMBERS2="CL2",  CSS_CELL_LINE_NUMBERS2="class=\""+CLASSNAME_CELL_LINE_NUMBERS2+"\"";
protected static final String CLASSNAME_CELL_LINE_NUMBERS2D="CL2D",  CSS_CELL_LINE_NUMBERS2D="class=\""+CLASSNAME_CELL_LINE_NUMBERS2D+"\"";
protected static final String CLASSNAME_CELL_UNCHANGED="CSM",  CSS_CELL_UNCHANGED="class=\""+CLASSNAME_CELL_UNCHANGED+"\"";
protected static final String CLASSNAME_CELL_ADDED="CAD",  CSS_CELL_ADDED="class=\""+CLASSNAME_CELL_ADDED+"\"";
protected static final String CLASSNAME_CELL_DELETED="CDL",  CSS_CELL_DELETED="class=\""+CLASSNAME_CELL_DELETED+"\"";
protected static final String CLASSNAME_CELL_REPLACED="CRL",  CSS_CELL_REPLACED="class=\""+CLASSNAME_CELL_REPLACED+"\"";
protected static final String CLASSNAME_CELL_PHANTOM="CPH",  CSS_CELL_PHANTOM="class=\""+CLASSNAME_CELL_PHANTOM+"\"";
protected static final String CLASSNAME_CELL_BOR="CBR",  CSS_CELL_BOR="class=\""+CLASSNAME_CELL_BOR+"\"";
/**
 * This attribute and the three line-level ones below are literals with no CLASSNAME_ partner.
 */
protected static final String CSS_SOURCE_TABLE="class=\"difftabl\"";

protected static final String CSS_LINE_ADD="class=\"add\"";
protected static final String CSS_LINE_DEL="class=\"del\"";
protected static final String CSS_LINE_REPL="class=\"rep\"";

private static final String EMPTY="";
}
