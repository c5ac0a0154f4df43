package com.borland.dspspb.diff.engine.rangediff;

import com.borland.dspspb.util.Sequence;

/**
 * Random access content interface.
 */
public interface RandomAccessedContent extends Sequence {
}
