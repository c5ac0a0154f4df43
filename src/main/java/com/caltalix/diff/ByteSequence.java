/*
 * Declares read access to a run of bytes by index, plus its length.
 */
package com.caltalix.diff;

/**
 * A sequence of bytes that BinaryCompare compares; the public counterpart of
 * com.borland.cylavan.impl.diff.ByteSequence.
 */
public interface ByteSequence
{
	byte byteAt(int index);

	int length();
}
