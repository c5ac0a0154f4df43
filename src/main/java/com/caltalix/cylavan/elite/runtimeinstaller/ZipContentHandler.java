/*
 * Reads an install image packaged as a zip archive that must hold exactly one top-level directory
 * entry, and exposes its entries as SourceContent objects. The constructor first checks the
 * archive with verify, which opens and closes its own ZipFile, then reopens the file and records
 * the top-level directory name with findRoot. getSourceContent looks entries up by their full
 * archive name, while iterator walks every entry except the root and reports paths with the root
 * prefix removed. All content objects read through the one shared ZipFile, so they must not be
 * used after close.
 */
package com.caltalix.cylavan.elite.runtimeinstaller;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A SourceContentHandler that handles Zip archives.
 */
public class ZipContentHandler implements SourceContentHandler
{
    /**
     * Separator used to split zip entry names and returned to callers by getPathSeparator.
     */
    protected static final String PATH_SEPARATOR = "/";

    protected final ZipFile m_zip;
    /**
     * Name of the top-level directory entry including its trailing slash, e.g. "image/", taken
     * from the archive that verify has just accepted.
     */
    protected final String m_root;

    public ZipContentHandler( File file ) throws IOException, InvalidInstallImageException
    {
        // Checking before opening m_zip means a rejected file never leaves a ZipFile held by this
        // object.
        if ( !verify( file ) )
            throw new InvalidInstallImageException( file.getAbsolutePath() + " is not a valid install image." );

        m_zip = new ZipFile( file );
        m_root = findRoot( m_zip );
    }

    /**
     * Locates the zip file's root directory. If none is found returns null.
     *
     * @param zip the zip file
     * @return the path relative to the root of zip file to the root directory of the installation image,
     *         or null if none
     */
    protected static String findRoot( ZipFile zip )
    {
        String root = null;
        Enumeration entries = zip.entries();
        while ( entries.hasMoreElements() )
        {
            ZipEntry entry = (ZipEntry) entries.nextElement();

            // An entry is top-level when its only slash is the trailing one: "image/" qualifies,
            // but "image/lib/" does not (first slash at 5, length-1 is 9); if several qualify, the
            // last one wins.
            if ( entry.isDirectory() && entry.getName().indexOf( PATH_SEPARATOR ) == entry.getName().length() - 1 )
                root = entry.getName();
        }

        return root;
    }

    /**
     * Verifies that the given file is a valid install image. In Java terms, verifies that the
     * given file is a ZipFile and that it contains a unique root directory. If so, returns true.
     *
     * @param file the file to verify
     * @return true if the given file is a valid install image, false otherwise
     * @throws IOException if there is a problem accessing the given file
     */
    protected static boolean verify( File file ) throws IOException
    {
        ZipFile zip = new ZipFile( file );
        try
        {
            Enumeration entries = zip.entries();

            boolean foundRoot = false;
            boolean secondRootFound = false;
            while ( entries.hasMoreElements() )
            {
                ZipEntry entry = (ZipEntry) entries.nextElement();

                // Only directory entries count, so an archive without explicit directory entries
                // is rejected, and top-level files are not checked at all.
                if ( !entry.isDirectory() )
                    continue;

                boolean isRoot = entry.getName().indexOf( PATH_SEPARATOR ) == entry.getName().length() - 1;
                // Trace: the first top-level directory sets foundRoot; a second one sets
                // secondRootFound and stops the loop, so the method returns false.
                secondRootFound = isRoot && foundRoot;
                if ( secondRootFound )
                    break;
                else if ( !foundRoot )
                    foundRoot = isRoot;
            }

            return foundRoot && !secondRootFound;
        }
        finally
        {
            // Closed whatever the outcome; the constructor opens its own ZipFile afterwards.
            zip.close();
        }
    }


    public SourceContent getSourceContent( String path ) throws IOException
    {
        // getEntry needs the full archive name including the root prefix, e.g. "image/lib/a.jar",
        // not the root-relative form that getPath returns; an unknown name yields null.
        ZipEntry entry = m_zip.getEntry( path );
        return entry != null ? new ZipSourceContent( entry ) : null;
    }

    public void close() throws IOException
    {
        m_zip.close();
    }


    public SourceContentIterator iterator() throws IOException
    {
        final Enumeration entries = m_zip.entries();

        return new SourceContentIterator()
        {
            ZipEntry next = null;

            {
                // Instance initializer primes next so hasNext answers correctly before the first
                // call to next().
                moveNext();
            }

            protected void moveNext()
            {
                if ( entries.hasMoreElements() )
                {
                    next = (ZipEntry) entries.nextElement();
                    // Skips the root directory entry itself; skipping a single entry is enough
                    // because verify admits only one top-level directory.
                    if ( m_root.equals( next.getName() ) )
                        if ( entries.hasMoreElements() )
                            next = (ZipEntry) entries.nextElement();
                        else
                            next = null;
                }
                else
                    next = null;
            }

            public boolean hasNext() throws IOException
            {
                return next != null;
            }

            public SourceContent next() throws IOException
            {
                if ( next == null )
                    throw new NoSuchElementException();

                SourceContent ret = new ZipSourceContent( next );
                // Advancing after building the result keeps next one entry ahead, so hasNext needs
                // no lookahead of its own.
                moveNext();

                return ret;
            }
        };
    }

    public class ZipSourceContent implements SourceContent
    {
        protected final ZipEntry m_entry;
        protected final String m_name;

        public ZipSourceContent( ZipEntry entry )
        {
            m_entry = entry;

            String path = entry.getName();
            // The trailing slash is stripped before taking the last segment: "image/lib/" gives
            // "lib", "image/lib/a.jar" gives "a.jar", and a name without slashes is kept whole.
            int index = path.indexOf( PATH_SEPARATOR );
            if ( index == -1 )
                m_name = path;
            else
            {
                if ( path.endsWith( PATH_SEPARATOR ) )
                    path = path.substring( 0, path.length() - PATH_SEPARATOR.length() );
                m_name = path.substring( path.lastIndexOf( PATH_SEPARATOR ) + 1 );
            }
        }

        public String getName()
        {
            return m_name;
        }

        public String getPath()
        {
            String name = m_entry.getName();
            // Drops the root prefix, so "image/lib/a.jar" becomes "lib/a.jar"; names outside the
            // root come back unchanged.
            return name.startsWith( m_root ) ? name.substring( m_root.length() ) : name;
        }

        public String getPathSeparator()
        {
            return PATH_SEPARATOR;
        }

        public boolean isDirectory()
        {
            return m_entry.isDirectory();
        }

        public InputStream getContents() throws IOException
        {
            // Each call opens a new stream on the shared ZipFile; the caller must close it, and it
            // cannot be opened once the handler is closed.
            return m_zip.getInputStream( m_entry );
        }

        public String toString()
        {
            return getPath();
        }
    }


    /**
     * Prints the root-relative path of every entry in a fixed local archive, using toString.
     */
    public static void main( String[] args ) throws Exception
    {
        ZipContentHandler h = new ZipContentHandler( new File( "/home/user/work/build.output/distribution-postable/unknown/StarFlow Extensions.zip" ) );
        SourceContentIterator iter = h.iterator();
        while ( iter.hasNext() )
        {
            SourceContent sc = iter.next();
            System.out.println( sc );
        }
    }
}
