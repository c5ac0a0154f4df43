/*
 * Collects XSL report transformers from two sources: classpath resources that come with the
 * program and ".rt" files in a "report_transformers" folder under the configuration root. Each
 * call to loadXSLReportTransformers builds a fresh list, with resource transformers first and
 * folder files after them, and skips any entry that fails to load. Adding a transformer writes it
 * to a file named after the transformer, and removing one deletes that file. lastChange reports
 * the newest modification time among the folder's files. A single shared instance is reached
 * through getInstance.
 */
package com.borland.dspspb.merger.report;

import com.borland.dspspb.merger.util.FileRootsUtil;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public class XSLReportTransformersRegistry
{
    /**
     * Returns the one instance created when the class is initialised.
     */
    public static XSLReportTransformersRegistry getInstance()
    {
        return __instance;
    }
    
    /**
     * The constructor is private, so the static field holds the only instance.
     */
    private XSLReportTransformersRegistry()
    {
        
    }
    
    public List loadXSLReportTransformers()
    {
        List transformers = new ArrayList();
        // The call order sets the list order: built-in transformers always come before the user
        // files.
        loadResourceTransformers(transformers);
        loadConfigReportTransformers(transformers);
        return transformers;
    }
    
    private void loadResourceTransformers(List reportTransformers)
    {
        for (int i = 0; i < RESOURCE_TRANSFORMERS.length; i++)
        {
            String resName = RESOURCE_TRANSFORMERS[i];
            // Paths start with "/", so getResource resolves them from the classpath root. A
            // missing resource gives null and is skipped without a message.
            URL resURL = XSLReportTransformersRegistry.class.getResource(resName);
            if (resURL != null)
            {
                InputStream is = null;
                try
                {
                    is = resURL.openStream();
                    // The flag is true here and false for folder files. Its meaning is defined in
                    // XSLReportTransformer.
                    XSLReportTransformer transformer = new XSLReportTransformer(
                        is,
                        true
                    );
                    reportTransformers.add(transformer);
                }
                catch (Throwable e)
                {
                    // Any Throwable drops only this one transformer, and the loop goes on with the
                    // next resource path.
                    e.printStackTrace();
                }
                finally
                {
                    // is stays null if openStream threw, so there is nothing to close.
                    if (is != null)
                    {
                        try
                        {
                            is.close();
                        }
                        catch (IOException e)
                        {
                        }
                    }
                }
            }
        }
    }
    
    private void loadConfigReportTransformers(List reportTransformers)
    {
        File[] reportFiles = getReportFiles();
        // A missing folder gives null and an empty folder gives an empty array; in both cases the
        // list is left unchanged.
        if (reportFiles == null || reportFiles.length == 0)
        {
            return;
        }
        for (int i = 0; i < reportFiles.length; i++)
        {
            InputStream is = null;
            
            try
            {
                is = new FileInputStream(reportFiles[i]);
                XSLReportTransformer transformer = new XSLReportTransformer(
                    is,
                    false
                );
                reportTransformers.add(transformer);
            } 
            catch (Exception e)
            {
                // A file that cannot be opened or parsed is skipped, so one bad file does not stop
                // the rest from loading.
                e.printStackTrace();
            } 
            finally
            {
                if (is != null)
                {
                    try
                    {
                        is.close();
                    } catch (IOException e)
                    {
                    }
                }
            }
        }
    }
    
    private File[] getReportFiles()
    {
        File reportsRoot = getReportsRoot();
        // Returns null rather than an empty array; both callers test for null and for length zero.
        if (!reportsRoot.exists() || !reportsRoot.isDirectory())
        {
            return null;
        }
        // The suffix test is case-sensitive, so "a.RT" is ignored. listFiles also returns null on
        // an I/O error, and callers treat that as "no files".
        File[] reportFiles = reportsRoot.listFiles(
            new FilenameFilter()
            {
                public boolean accept(File dir, String name)
                {
                    return name.endsWith(".rt");
                }
            }
        );
        return reportFiles;
    }
    
    private File getReportsRoot()
    {
        return new File(
            FileRootsUtil.getDeltaIIConfigurationRoot(),
            "report_transformers"
        );
    }
    
    /**
     * Writes the transformer to <root>/<name>.rt and replaces any file with the same name.
     * saveReport's exceptions reach the caller after the stream is closed.
     */
    public void addXSLReportTransformer(XSLReportTransformer transformer) throws IOException, TransformerException, ParserConfigurationException
    {
        File reportsRoot = getReportsRoot();
        if (!reportsRoot.exists())
        {
            // The result of mkdirs is not checked here; the isDirectory test below covers both a
            // failed creation and a plain file at that path.
            reportsRoot.mkdirs();
        }
        if (!reportsRoot.isDirectory())
        {
            String pattern = ResourceHelper.getString(
                "ui_i18n",
                "XSLReportTransformerRegistry.cannot_create_folder.exceptionMessage",
                "Cannot create folder {0}"
            );
            throw new IOException(MessageFormat.format(pattern, new Object[] {reportsRoot}));
        }
        File transformerFile = getTransformerFile(transformer);
        
        OutputStream os = null;
        try
        {
            os = new FileOutputStream(transformerFile);
            transformer.saveReport(os);
        } finally
        {
            if (os != null)
            {
                try
                {
                    os.close();
                } 
                catch (IOException e)
                {
                }
            }
        }
    }
    
    /**
     * Does nothing if no file with the transformer's name exists.
     */
    public void removeXSLReportTransformer(XSLReportTransformer transformer)
    {
        File transformerFile = getTransformerFile(transformer);
        if (transformerFile.exists())
        {
            transformerFile.delete();
        }
    }

    private File getTransformerFile(XSLReportTransformer transformer)
    {
        // The name is used unchanged as the file name, so transformers that share a name also
        // share one file.
        return new File(getReportsRoot(), transformer.getName() + ".rt");
    }
    
    private static final XSLReportTransformersRegistry __instance = new XSLReportTransformersRegistry();

    /**
     * Paths of the built-in transformers. Each is looked up under its own key in "ui_i18n", with
     * the shown path as the default argument. This field is initialised after __instance, which is
     * harmless because the constructor does not read it.
     */
    private static final String[] RESOURCE_TRANSFORMERS = 
            new String[]
                {
                    ResourceHelper.getString(
                        "ui_i18n", 
                        "XSLReportTransformersRegistry.PrintTextMergeTransformer",
                        "/transformers/Print_text_merge_transformer.rt"
                    ),
                    ResourceHelper.getString(
                        "ui_i18n", 
                        "XSLReportTransformersRegistry.DiffTransformer",
                        "/transformers/diff.rt"
                    ),
                    ResourceHelper.getString(
                        "ui_i18n", 
                        "XSLReportTransformersRegistry.PrintTreeMergeTransformer",
                        "/transformers/Print_tree_merge_transformer.rt"
                    ),
                    ResourceHelper.getString(
                            "ui_i18n", 
                            "XSLReportTransformersRegistry.GeneratePathFileStructureTransformer",
                            "/transformers/Generate_patch_file_structure.rt"
                        ),
                };

    /**
     * Gives the newest modification time of the ".rt" files, or Date(0) when there are none. For
     * example, files stamped 1000 and 5000 ms give Date(5000). Built-in resources are not counted.
     */
    public Date lastChange()
    {
        File[] reportFiles = getReportFiles();
        if (reportFiles == null || reportFiles.length == 0)
        {
            return new Date(0);
        }
        
        // Starting from 0 also covers lastModified returning 0 for a file that vanished after it
        // was listed.
        long lastModified = 0;
        for (int i = 0; i < reportFiles.length; i++)
        {
            File reportFile = reportFiles[i];
            lastModified = Math.max(lastModified, reportFile.lastModified());
        }
        return new Date(lastModified);
    }
    
}
