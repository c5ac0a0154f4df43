/*
 * Wraps the implementation package's stereo HTML writer in m_wrap, mirroring the interleaved
 * wrapper member for member. The static diff overloads (plain, with a context-line count or with a
 * DiffCompare) delegate to the implementation class and convert its DiffException into this
 * package's type. Its constructors adopt an existing implementation object for wrap or build a new
 * one from unwrapped inputs. The row-rendering overrides return the empty string.
 */
package com.caltalix.diff;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

public class HTMLStereoDiffWriter extends HTMLTableDiffWriter
{
	/**
	 * Hides the protected EMPTY inherited from HTMLDiffWriter within this class.
	 */
	private static final String EMPTY = "";

	/**
	 * The null-argument super constructor runs first; assigning m_wrap afterwards makes this
	 * wrapper refer to the given object.
	 */
	protected HTMLStereoDiffWriter(com.borland.cylavan.impl.diff.HTMLStereoDiffWriter wrapped) {
		super(null, null, (Writer)null);
		m_wrap = wrapped;
	}

	/**
	 * A null input maps to null. HTMLDiffWriter.wrap uses this for stereo implementation objects.
	 */
	public static HTMLStereoDiffWriter wrap(com.borland.cylavan.impl.diff.HTMLStereoDiffWriter writer) {
		return (writer == null ? null : new HTMLStereoDiffWriter(writer));
	}

	com.borland.cylavan.impl.diff.HTMLStereoDiffWriter unwrapStr() {
		return (com.borland.cylavan.impl.diff.HTMLStereoDiffWriter) m_wrap;
	}


	//
	//		Unstubbed methods
	//

	public static void diff(File sourceFile, File targetFile, File outputFile)
						throws FileNotFoundException, IOException, DiffException
	{
		// IO exceptions propagate as they are; only the implementation DiffException is rewrapped.
		try {
			com.borland.cylavan.impl.diff.HTMLStereoDiffWriter.diff(sourceFile, targetFile, outputFile);
		}
		catch (com.borland.cylavan.impl.diff.DiffException e) {
			throw DiffException.wrap(e);
		}
	}								

	public static void diff(File sourceFile, File targetFile, int contextLines, File outputFile)
						throws FileNotFoundException, IOException, DiffException
	{
		try {
			com.borland.cylavan.impl.diff.HTMLStereoDiffWriter.diff(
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
			// A null DiffCompare is passed as null; a non-null one is unwrapped first.
			com.borland.cylavan.impl.diff.HTMLStereoDiffWriter.diff(
							sourceFile, targetFile,
							(compare == null ? null : _PrivateMethods_.unwrapDiffCompare(compare)), outputFile);
		}
		catch (com.borland.cylavan.impl.diff.DiffException e) {
			throw DiffException.wrap(e);
		}
	}

	public HTMLStereoDiffWriter(ParsedCharSequence source, ParsedCharSequence target, File outputFile)
						throws IOException 
	{
		m_wrap = new com.borland.cylavan.impl.diff.HTMLStereoDiffWriter(
						 (source == null ? null : source.unwrap()),
						 (target == null ? null : target.unwrap()),
						  outputFile);
	}

	public HTMLStereoDiffWriter(ParsedCharSequence source, ParsedCharSequence target, BufferedWriter writer)
	{
		// Without the cast, overload resolution would choose this constructor again.
		this(source, target, (Writer) writer);
	}

	public HTMLStereoDiffWriter(ParsedCharSequence source, ParsedCharSequence target, Writer writer)
	{
		// Unlike the File constructor, this one unwraps source and target without a null test, so
		// both must be non-null.
		m_wrap = new com.borland.cylavan.impl.diff.HTMLStereoDiffWriter(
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
