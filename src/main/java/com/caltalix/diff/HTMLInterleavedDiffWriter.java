/*
 * Wraps the implementation package's interleaved HTML writer, keeping it in m_wrap in the same way
 * as the base wrapper. The static diff overloads run a complete diff from files, either plain,
 * with a context-line count or with a DiffCompare, and convert the implementation DiffException
 * into this package's type. Constructors either adopt an existing implementation object for wrap
 * or build a new one from unwrapped ParsedCharSequence inputs. The row-rendering overrides at the
 * end return the empty string.
 */
package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

public class HTMLInterleavedDiffWriter extends HTMLTableDiffWriter
{
	/**
	 * Being private, it hides the protected EMPTY inherited from HTMLDiffWriter within this class.
	 */
	private static final String EMPTY = "";

	/**
	 * The super constructor runs first with null inputs; m_wrap is then overwritten, so the
	 * wrapper ends up pointing at the passed-in instance.
	 */
	protected HTMLInterleavedDiffWriter(com.borland.cylavan.impl.diff.HTMLInterleavedDiffWriter wrapped) {
		super(null, null, (Writer)null);
		m_wrap = wrapped;
	}

	/**
	 * A null input gives a null result. HTMLDiffWriter.wrap calls this when it detects an
	 * interleaved implementation object.
	 */
	public static HTMLInterleavedDiffWriter wrap(com.borland.cylavan.impl.diff.HTMLInterleavedDiffWriter writer) {
		return (writer == null ? null : new HTMLInterleavedDiffWriter(writer));
	}

	/**
	 * Succeeds only when m_wrap holds the interleaved implementation type.
	 */
	com.borland.cylavan.impl.diff.HTMLInterleavedDiffWriter unwrapNtrLvd() {
		return (com.borland.cylavan.impl.diff.HTMLInterleavedDiffWriter) m_wrap;
	}


	//
	//		Unstubbed methods
	//

	public static void diff(File sourceFile, File targetFile, File outputFile)
						throws FileNotFoundException, IOException, DiffException
	{
		try {
			com.borland.cylavan.impl.diff.HTMLInterleavedDiffWriter.diff(sourceFile, targetFile, outputFile);
		}
		catch (com.borland.cylavan.impl.diff.DiffException e) {
			throw DiffException.wrap(e);
		}
	}								

	public static void diff(File sourceFile, File targetFile, int contextLines, File outputFile)
						throws FileNotFoundException, IOException, DiffException
	{
		try {
			com.borland.cylavan.impl.diff.HTMLInterleavedDiffWriter.diff(
							sourceFile, targetFile, contextLines, outputFile);
		}
		catch (com.borland.cylavan.impl.diff.DiffException e) {
			throw DiffException.wrap(e);
		}
	}

	public static void diff(File sourceFile, File targetFile, DiffCompare compare, File outputFile)
						throws FileNotFoundException, IOException, DiffException
	{
		try {
			// A null comparator stays null; otherwise _PrivateMethods_.unwrapDiffCompare converts
			// it to the implementation type before the call.
			com.borland.cylavan.impl.diff.HTMLInterleavedDiffWriter.diff(
							sourceFile, targetFile,
							(compare == null ? null : _PrivateMethods_.unwrapDiffCompare(compare)), outputFile);
		}
		catch (com.borland.cylavan.impl.diff.DiffException e) {
			throw DiffException.wrap(e);
		}
	}

	public HTMLInterleavedDiffWriter(ParsedCharSequence source, ParsedCharSequence target, File outputFile)
						throws IOException 
	{
		m_wrap = new com.borland.cylavan.impl.diff.HTMLInterleavedDiffWriter(
						 (source == null ? null : source.unwrap()),
						 (target == null ? null : target.unwrap()),
						  outputFile);
	}

	public HTMLInterleavedDiffWriter(ParsedCharSequence source, ParsedCharSequence target,
									 BufferedWriter writer)
	{
		// The cast picks the Writer overload and avoids the constructor calling itself.
		this(source, target, (Writer) writer);
	}

	public HTMLInterleavedDiffWriter(ParsedCharSequence source, ParsedCharSequence target, Writer writer)
	{
		// Source and target must be non-null here, since unwrap is called on them directly.
		m_wrap = new com.borland.cylavan.impl.diff.HTMLInterleavedDiffWriter(
						 source.unwrap(), target.unwrap(), writer);
	}


	//
	//		Stubbed methods
	//

	protected String getRowHeaderHTML()
	{ return EMPTY; }

	protected String getRowFooterHTML()
	{ return EMPTY; }

	protected String getRowBorderHTML()
	{ return EMPTY; }

	// row - normal lines
	protected String getHTMLRowLineSame()
	{ return EMPTY; }

	// row - added lines
	protected String getHTMLRowLineAdded()
	{ return EMPTY; }

	// row - deleted lines
	protected String getHTMLRowLineDeleted()
	{ return EMPTY; }

	// row - replaced lines
	protected String getHTMLRowLineReplaced()
	{ return EMPTY; }

	protected String getLeftReplaceText(IntralineDiff intraline) throws IOException
	{ return EMPTY; }

	protected String getRightReplaceText(IntralineDiff intraline) throws IOException
	{ return EMPTY; }
				
	protected String getHTMLRowEllipsis()
	{ return EMPTY; }

}
