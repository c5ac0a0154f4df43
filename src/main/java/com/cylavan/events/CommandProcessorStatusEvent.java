/*
 * Lets a CommandProcessorListener answer the processor through two flags that start false and can
 * only be set true; the answer is read back through isSkipped and isCanceled. The file on disk and
 * its com.cylavan.File.Status are fixed at construction.
 */
package com.cylavan.events;

import com.cylavan.CommandProcessor;

import java.io.File;
import java.util.EventObject;

/**
 * Asks whether a file whose status blocks a check-in or check-out is forced, skipped, or ends the
 * command. A listener that does nothing forces it.
 */
public class CommandProcessorStatusEvent extends EventObject {

    private static final long serialVersionUID = 4533786102815262290L;

    /**
     * java.io.File, the local file, as opposed to the com.cylavan.File whose Status is held below.
     */
    private final File m_workingFile;
    private final com.cylavan.File.Status m_status;
    /**
     * Both flags can be set at once; the event does not rank them, so whoever reads them decides
     * which wins.
     */
    private boolean m_skip = false;
    private boolean m_cancel = false;

    CommandProcessorStatusEvent(CommandProcessor source, File workingFile, com.cylavan.File.Status status) {
        super(source);
        m_workingFile = workingFile;
        m_status = status;
    }

    public File getWorkingFileOnDisk() {
        return m_workingFile;
    }

    public com.cylavan.File.Status getStatus() {
        return m_status;
    }

    public void skip() {
        m_skip = true;
    }

    public void cancel() {
        m_cancel = true;
    }

    public boolean isSkipped() {
        return m_skip;
    }

    public boolean isCanceled() {
        return m_cancel;
    }
}
