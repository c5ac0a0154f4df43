package com.borland.dspspb.diff.engine.rangediff;

import com.borland.dspspb.util.Sequence;

/**
 * Content splitter interface providing cursor position keep/restore.
 * For certain input sources we can't do rewinds but  position keep/restore
 * can work fine.
 */
public interface KeepableContentSplitter extends ContentSplitter, Sequence {

}
