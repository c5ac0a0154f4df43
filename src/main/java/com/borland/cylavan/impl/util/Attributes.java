package com.borland.cylavan.impl.util;

/**
 * small struct class to mirror the java.io.File class.
 */
public class Attributes
{
    public long creationTime = -1;
    public long lastModifiedTime = -1;
    public long size = -1;
    public long lastAccessTime = -1;
    public boolean isDirectory = false;
    public String fileName;
}
