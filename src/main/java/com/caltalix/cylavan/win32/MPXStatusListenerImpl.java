/*
 * Forwards MPX status events, online, offline, enabled, disabled and exception, to static native
 * methods, passing each the int stored when the listener was made. Every callback first calls
 * ensureLibrary, so the native library is loaded by the first status event.
 */
package com.caltalix.cylavan.win32;

import com.caltalix.cylavan.MPXStatusEvent;
import com.caltalix.cylavan.MPXStatusListener;

class MPXStatusListenerImpl implements MPXStatusListener {

	/**
	 * Stays false until a load succeeds, so a failed load is retried on the next event.
	 */
	private static boolean m_bIsLoaded = false;
	int m_cp = 0;

	public MPXStatusListenerImpl(int cp) {
		m_cp = cp;
	}

	@Override
	public void online(MPXStatusEvent mpxstatusevent) {
		ensureLibrary();
		online(m_cp, mpxstatusevent);
	}

	@Override
	public void offline(MPXStatusEvent mpxstatusevent) {
		ensureLibrary();
		offline(m_cp, mpxstatusevent);
	}

	@Override
	public void enabled(MPXStatusEvent mpxstatusevent) {
		ensureLibrary();
		enabled(m_cp, mpxstatusevent);
	}

	@Override
	public void exception(MPXStatusEvent mpxstatusevent) {
		ensureLibrary();
		exception(m_cp, mpxstatusevent);
	}

	@Override
	public void disabled(MPXStatusEvent mpxstatusevent) {
		ensureLibrary();
		disabled(m_cp, mpxstatusevent);
	}

	/**
	 * The UnsatisfiedLinkError is replaced by a RuntimeException carrying its message, so callers
	 * see an unchecked exception.
	 */
	private static void ensureLibrary() {
		if (!m_bIsLoaded) {
			try {
				System.loadLibrary("StarTeamSDK110");
				m_bIsLoaded = true;
			} catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
				throw new RuntimeException(unsatisfiedlinkerror.getMessage());
			}
		}
	}

	private static native void online(int cp, MPXStatusEvent mpxstatusevent);

	private static native void offline(int cp, MPXStatusEvent mpxstatusevent);

	private static native void enabled(int cp, MPXStatusEvent mpxstatusevent);

	private static native void exception(int cp, MPXStatusEvent mpxstatusevent);

	private static native void disabled(int cp, MPXStatusEvent mpxstatusevent);
}
