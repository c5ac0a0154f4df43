/*
 * Computes MD5 values for a file. computeSyncMD5 hashes the file through the MD5 object.
 * computeCompareMD5 hashes a stream that can ignore line endings or whitespace and closes it even
 * if hashing fails. Each returns the long from its helper.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Sender;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Assists in obtaining an MD5 value for a file.
 */
public final class FileStream
{
	public static long computeSyncMD5(java.io.File f, MD5 md5) throws IOException
	{
		return md5.computeFileMD5(f);
	}

	public static long computeCompareMD5(java.io.File f, boolean ignoreEOL, boolean ignoreWS, MD5 md5) throws IOException
	{
		InputStream is = null;
		long ret = 0;
		
		try
		{
			is = Sender.streamForCompareMD5(f, ignoreEOL, ignoreWS);
			ret = StreamUtils.eatStream(is, 1024, md5);
		}
		finally
		{
			if (is != null)
				is.close();
		}
		
		return ret;
	}
}
