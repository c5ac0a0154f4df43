/*
 * Presents a directory tree on the local file system as SourceContent entries whose paths are
 * relative to the root given at construction. iterator() walks the whole tree once, when it is
 * called, into a list of depth-first entries, with each directory listed before its descendants.
 * getSourceContent resolves one relative path under the same root. close() has nothing to release,
 * but each stream returned by getContents() belongs to the caller.
 */
package com.caltalix.cylavan.elite.runtimeinstaller;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

public class FileSystemContentHandler implements SourceContentHandler
{
    protected final File m_root;

    /**
     * Inner, not static, because getPath() needs the enclosing handler's root.
     */
    public class FSSourceContent implements SourceContent
    {
        protected final File m_file;

        public FSSourceContent(final File file)
        {
            m_file = file;
        }

        public String getName()
        {
            return(m_file.getName());
        }

        /**
         * Path of the file relative to the root directory.
         */
        public String getPath()
        {
            // Example: root "/a/b" and file "/a/b/c/d.txt" give length 4 + 1 = 5, so the result is
            // "c/d.txt". The file must lie under the root for this to hold.
            final String rootPath = m_root.getAbsolutePath();
            final int length = rootPath.length() +
                (rootPath.endsWith(File.separator)? 0: 1);
            return(m_file.getAbsolutePath().substring(length));
        }

        public String getPathSeparator()
        {
            return(File.separator);
        }

        public boolean isDirectory()
        {
            return(m_file.isDirectory());
        }

        public InputStream getContents()
            throws IOException
        {
            InputStream ret;

            if (m_file.isDirectory())
            {
                ret = null;     // There are no contents for a directory
            }
            else
            {
                // The caller must close this stream.
                ret = new BufferedInputStream(new FileInputStream(m_file));
            }
            return(ret);
        }

        public String toString()
        {
            return(getPath());
        }
    }

    public FileSystemContentHandler(final File dir)
    {
        m_root = dir;
    }

    public SourceContent getSourceContent(final String directoryPath)
    {
        final File file = new File(m_root, directoryPath);
        SourceContent content;

        if (file.exists())
        {
            // The path may name a file or a directory, since only existence is checked.
            content = new FSSourceContent(file);
        }
        else
        {
            content = null;
        }
        return(content);
    }

    public void close()
        throws IOException
    {
        // Do nothing
    }

    public SourceContentIterator iterator()
    {
        final Vector v = new Vector();

        // Takes a snapshot of the tree, so later changes on disk are not seen by the returned
        // iterator.
        collectFiles(m_root, v);

        final Iterator iter = v.iterator();

        return(new SourceContentIterator()
               {
                   public boolean hasNext()
                   {
                       return(iter.hasNext());
                   }

                   public SourceContent next()
                   {
                       return((SourceContent)iter.next());
                   }
               });
    }

    /**
     *
     * Recursively walk the file-system starting from dir adding
     * corresponding SourceContent objects for each File/Directory.
     */
    protected void collectFiles(final File dir, final Vector collector)
    {
        final String[] children = dir.list();

        for (int i = 0; i < children.length; i++)
        {
            final File child = new File(dir, children[i]);

            // Adds the entry before recursing, so a folder always precedes its contents. Sibling
            // order follows File.list(), which guarantees none.
            collector.add(new FSSourceContent(child));
            if (child.isDirectory())
            {
                collectFiles(child, collector);
            }
        }
    }

    public static void main(final String[] args)
        throws IOException
    {
        final FileSystemContentHandler h =
            new FileSystemContentHandler(new File(
                "/home/jdoe/work/build.output/distribution/Server"));
        SourceContentIterator iter;

        for (iter = h.iterator(); iter.hasNext(); )
        {
            // Prints each entry's path relative to the root.
            System.out.println(iter.next());
        }
    }
}
