/*
 * Wraps an implementation file result so callers see this package's types, with each method
 * delegating to the wrapped object and passing runtime exceptions through Server.wrap. The static
 * wrap first hands known result kinds to AddResult.wrap, CheckInResult.wrap or
 * CheckOutResult.wrap, and otherwise builds a plain wrapper.
 */
package com.caltalix.cylavan;

/**
 * For internal use
 ***/
public class FileResult
{
    /**
     * @netjava.off
     */
    protected com.borland.cylavan.impl.FileResult m_wrap = null;

    /**
     * @netjava.off
     */
    public com.borland.cylavan.impl.FileResult unwrap()
    {
        return m_wrap;
    }

    /**
     * @netjava.off
     */
    protected FileResult(com.borland.cylavan.impl.FileResult fileResult)
    {
        m_wrap = fileResult;
    }

    /**
     * @netjava.off
     */
    public static FileResult wrap(com.borland.cylavan.impl.FileResult fileResult)
    {
        try
        {
            // These type checks must run before the generic wrapper is built, or a specific result
            // would lose its own wrapper.
            if (fileResult instanceof com.borland.cylavan.impl.AddResult)
                return AddResult.wrap((com.borland.cylavan.impl.AddResult)fileResult);
            if (fileResult instanceof com.borland.cylavan.impl.CheckInResult)
                return CheckInResult.wrap((com.borland.cylavan.impl.CheckInResult)fileResult);
            if (fileResult instanceof com.borland.cylavan.impl.CheckOutResult)
                return CheckOutResult.wrap((com.borland.cylavan.impl.CheckOutResult)fileResult);

            // A null input fails every instanceof test above, so it reaches this line and is
            // returned as null.
            return fileResult == null ? null : new FileResult(fileResult);
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public /**get*/ Keyword[] getKeywords()
    {
        try
        {
            return _PrivateMethods_.wrapKeyword(unwrap().getKeywords());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public /**get set*/ boolean equals(Object obj)
    {
        try
        {
            // Null or any non-FileResult gives false; otherwise equality is that of the wrapped
            // objects, matching hashCode below.
            return !(obj instanceof FileResult) ? false : unwrap().equals(((FileResult)obj).unwrap());
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }

    public /**get set*/ int hashCode()
    {
        try
        {
            return unwrap().hashCode();
        }
        catch (RuntimeException ex)
        {
            throw Server.wrap(ex);
        }
    }
}
