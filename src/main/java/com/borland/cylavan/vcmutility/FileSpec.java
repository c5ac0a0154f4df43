package com.borland.cylavan.vcmutility;

class FileSpec
{
    private final String m_pathName;
    /**
     * -1 means recurse through all levels, 0 means this folder only, and n means n levels below.
     */
    private final int m_depth;

    /**
     * Returns true if this FileSpec represents all files in the entire View.
     *
     * @return true if this FileSpec represents all files in the entire View.
     */
    boolean isAllFiles()
    {
        return m_pathName.equals("/*") && // The pathName must be "/*"
                m_depth == -1; // The recursion depth must be 'all'
    }

    /**
     * Constructs a FileSpec which represents all files in the entire View.
     */
    FileSpec()
    {
        m_pathName = "/*";
        m_depth = -1;
    }

    FileSpec(String pathName, int depth)
    {
        assert pathName != null && pathName.length() > 0;
        assert pathName.charAt(0) == '/';
        assert depth >= -1;

        m_pathName = pathName;
        m_depth = depth;
    }

    int getDepth()
    {
        return m_depth;
    }

    String getPathName()
    {
        return m_pathName;
    }

    public String toString()
    {
        if (isAllFiles())
            return "ALL";

        StringBuilder buff = new StringBuilder(
                "\"" + m_pathName + "\"");

        if (m_depth == -1)
            buff.append(" +all");
        else if (m_depth > 0)
            buff.append(" +" + m_depth);

        return buff.toString();
    }
}
