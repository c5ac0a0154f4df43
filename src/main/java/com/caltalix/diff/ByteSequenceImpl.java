package com.caltalix.diff;

/**
 * Implementation byte sequence that delegates to a public {@link ByteSequence}.
 */
class ByteSequenceImpl implements com.borland.cylavan.impl.diff.ByteSequence {

	private ByteSequence m_proxy = null;

	/**
	 * The proxy is held by reference. A null proxy fails only when a method is called.
	 */
	public ByteSequenceImpl(ByteSequence proxy) {
		m_proxy = proxy;
	}

	/** Return byte value at the index. */
	public byte byteAt(int index) {
		return m_proxy.byteAt(index);
	}

	/** Return number of bytes in the sequence. */
	public int getLength() {
		// The implementation's getLength() maps onto the public length(). Each call reads through
		// the proxy.
		return m_proxy.length();
	}

}
