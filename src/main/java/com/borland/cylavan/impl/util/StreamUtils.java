/*
 * Copies bytes from an input stream to an optional output stream. Every overload ends in the
 * five-argument bufferedTransfer, which reads in chunks and can also feed an MD5 digest and a
 * Listener that may stop the copy early. eatStream passes no output, so the data is only counted
 * and optionally hashed.
 */
package com.borland.cylavan.impl.util;

import com.borland.cylavan.impl._private_.util.MD5Impl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
	public static File copy (File source, String targetDirectory) throws IOException {
		return copy(source, targetDirectory, source.getName());
	}

	/**
	 * Creates or overwrites the file targetName inside targetDirectory with the source's content.
	 */
	public static File copy (File source, String targetDirectory, String targetName) throws IOException {
		InputStream fis = new FileInputStream(source);
		File copy = new File(targetDirectory, targetName);
		OutputStream fos = new FileOutputStream(copy);
		// The transfer flushes its buffered wrapper before returning, so closing fos afterwards
		// loses no data.
		bufferedTransfer(fis, fos, 4096);
		fis.close();
		fos.close();
		return copy;
	}

	public static long bufferedTransfer (InputStream in, OutputStream out, int bufferSize) throws IOException {
		return bufferedTransfer(in, out, bufferSize, null);
	}

	public static long eatStream (InputStream in, int bufferSize) throws IOException {
		return bufferedTransfer(in, null, bufferSize, null);
	}

	public static long eatStream (InputStream in, int bufferSize, MD5 checksum) throws IOException {
		return bufferedTransfer(in, null, bufferSize, checksum);
	}

	public static long bufferedTransfer (InputStream in, OutputStream out, int bufferSize, MD5 checksum) throws IOException {
		return bufferedTransfer(in, out, bufferSize, checksum, null);
	}

	public static long bufferedTransfer (
			InputStream in, OutputStream out, int bufferSize, MD5 checksum, Listener listener)
		throws IOException {
		MD5Impl md5 = null;
		if (checksum != null)
			md5 = new MD5Impl();
		long totalBytes = 0;
		InputStream bis;
		OutputStream bos = null;
		// Non-positive sizes fall back to 2048, so eatStream(in, 0) reads in 2048-byte chunks.
		if (bufferSize <= 0)
			bufferSize = 2048;
		bis = new BufferedInputStream(in, bufferSize);
		if (out != null)
			bos = new BufferedOutputStream(out, bufferSize);
		byte[] buffer = new byte[bufferSize];
		int bytesRead = 0;
		if (md5 != null)
			md5.reset();
		// The loop ends only on -1; a zero-byte read adds nothing and loops again.
		while (bytesRead != -1) {
			bytesRead = bis.read(buffer, 0, bufferSize);
			if (bytesRead != -1) {
				totalBytes += bytesRead;
				if (bos != null)
					bos.write(buffer, 0, bytesRead);
				if (md5 != null)
					md5.update(buffer, 0, bytesRead);
				if (listener != null) {
					// A false reply returns the running total at once, skipping the flush and the
					// checksum step below.
					if (!listener.bytesTransferred(bytesRead))
						return totalBytes;
				}
			}
		}
		if (bos != null)
			bos.flush();
		// md5 is non-null here because it was created exactly when checksum was.
		if (checksum != null)
			checksum.setData(md5.digest());
		return totalBytes;
	}

	/**
	* Notified after each chunk; returning false stops the transfer.
	**/
	public interface Listener {
		/**
		 * count is the size of the chunk just read, not the running total.
		 */
		boolean bytesTransferred (int count);
	}
}
