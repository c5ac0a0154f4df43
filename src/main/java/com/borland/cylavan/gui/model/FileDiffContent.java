package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.DiffFileReference;

import java.io.File;

/**
 * This class holds the parameters of a file comparison.
 */
public class FileDiffContent
{
    /**
     * Both sides keep the same three settings. setSource or setTarget replaces a side's file,
     * encoding and title in one call.
     */
    private File m_srcFile;
    private File m_tgtFile;
    private String m_srcEncoding;
    private String m_tgtEncoding;
    private String m_srcTitle;
    private String m_tgtTitle;
    /**
     * The references are set apart from the files and never derived from them, so either pair can
     * be set while the other stays null.
     */
    private DiffFileReference m_srcDiffFileReference;
    private DiffFileReference m_tgtDiffFileReference;

    /**
     * Constructs a new FileDiffContent.
     */
    public FileDiffContent()
    {
        // Every field starts null, so a getter called before its setter returns null.
        m_srcFile = null;
        m_tgtFile = null;
        m_srcEncoding = null;
        m_tgtEncoding = null;
        m_srcTitle = null;
        m_tgtTitle = null;
        m_srcDiffFileReference = null;
        m_tgtDiffFileReference = null;
    }

    /**
     * Used to specify the source and target file references of the
     * file comparison.
     *
     * @param srcDiffFileReference the reference to the source file
     * @param tgtDiffFileReference the reference to the target file
     */
    public void setDiffFileReferences(DiffFileReference srcDiffFileReference,
                                      DiffFileReference tgtDiffFileReference)
    {
        // Both references are replaced together. To keep one side, pass its current value back in.
        m_srcDiffFileReference = srcDiffFileReference;
        m_tgtDiffFileReference = tgtDiffFileReference;
    }

    /**
     * Returns the reference to the source file.
     *
     * @return the reference to the source file
     */
    public DiffFileReference getSrcDiffFileReference()
    {
        return m_srcDiffFileReference;
    }

    /**
     * Returns the reference to the target file.
     *
     * @return the reference to the target file
     */
    public DiffFileReference getTgtDiffFileReference()
    {
        return m_tgtDiffFileReference;
    }

    /**
     * Specifies the source side of the file comparison.
     *
     * @param src the file to be used as the source of the comparison
     * @param srcEncoding the encoding of the source file
     * @param srcTitle the title of the source window
     */
    public void setSource(File src, String srcEncoding, String srcTitle)
    {
        // Null arguments are stored as given. Nothing here checks that the file exists or that the
        // encoding is valid.
        m_srcFile = src;
        m_srcEncoding = srcEncoding;
        m_srcTitle = srcTitle;
    }

    /**
     * Specifies the target side of the file comparison.
     *
     * @param tgt the file to be used as the target of the comparison
     * @param tgtEncoding the encoding of the target file
     * @param tgtTitle the title of the target window
     */
    public void setTarget(File tgt, String tgtEncoding, String tgtTitle)
    {
        m_tgtFile = tgt;
        m_tgtEncoding = tgtEncoding;
        m_tgtTitle = tgtTitle;
    }

    /**
     * Returns the source file.
     *
     * @return the source file
     */
    public File getSourceFile()
    {
        return m_srcFile;
    }

    /**
     * Returns the target file.
     *
     * @return the target file
     */
    public File getTargetFile()
    {
        return m_tgtFile;
    }

    /**
     * Returns the encoding of the source file.
     *
     * @return the source file encoding
     */
    public String getSourceEncoding()
    {
        return m_srcEncoding;
    }

    /**
     * Returns the encoding of the target file.
     *
     * @return the target file encoding
     */
    public String getTargetEncoding()
    {
        return m_tgtEncoding;
    }

    /**
     * Returns the title of the source window.
     *
     * @return the title of the source window
     */
    public String getSourceTitle()
    {
        return m_srcTitle;
    }

    /**
     * Returns the title of the target window.
     *
     * @return the title of the target window
     */
    public String getTargetTitle()
    {
        return m_tgtTitle;
    }
}
