package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;

import java.io.File;

/**
 * Abstract class defining a business operation - ie one that is not UI specific.
 * 
 */

public abstract class Operation implements ItemsOperation {
    /**
     * Outcome codes for a single operation. They are plain ints, distinct only within this group.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int SKIPPED = 2;

    /**
     * Assigned on every call of the three-argument performAction and kept afterwards. Subclasses
     * reach it only from within the two-argument performAction.
     */
    protected OperationLoggingContext m_context = null;

    /** All sub-classes must define an ID */
    @Override
    public abstract String getID();

    /**
     * Perform internal action.
     * @param ctx the source of this operation.
     * @param handler the callbacks used to interact with the user.
     * @param loggingContext the logging context, cannot be null.
     * This method:
     * <ol>
     * <li> Calls loggingContext.runOperation
     * <li> Performs the action
     * <li> Stops the operation and logs it
     * </ol>
     * <p>
     * Subclasses are required to implement actions and call the logging context when UI interaction is requested.
     * This ensures the performance statistics are updated correctly.
     * </p><pre><code>
     * performAction(ctx, handler) {
     *     ...code to do action...
     *     ...yes/no ui...
     *     m_context.yesNoMessage(...);
     *     ...code to do action...
     *     ...warning ui...
     *     m_context.showWarning(...);
     * }
     * </code></pre>
     * @see OperationLoggingContext
     */
    public void performAction(Object ctx, ErrorHandler handler, OperationLoggingContext loggingContext) {
        //
        // this method is used to collect operation performance statistics. Because the ui needs
        // to be shown, you can make use of the operation context:
        //
        //   - All methods that show ui should be called via the operation logging context.
        //
        m_context = loggingContext;
        // The handler is set before runOperation so that UI calls made through m_context during
        // the action use it.
        m_context.setErrorHandler(handler);
        m_context.runOperation();
        // There is no try/finally here. If the action throws, stopOperation and logOperation are
        // skipped and the statistics stay in their current state.
        performAction(ctx, handler);
        m_context.stopOperation();
        m_context.logOperation(getClass().getName(), OperationNames.getDisplayName(getID()));
    }

    /**
     * General internal use action executor
     */
    public abstract void performAction(Object ctx, ErrorHandler handler);

    /**
     * The progress dialog's handler while one is shown, else the given handler.
     */
    protected ErrorHandler getValidHandler(OperationControl progress, ErrorHandler defaultHandler)
    {
        if (progress != null && progress.getErrorHandler() != null)
        {
            return progress.getErrorHandler();
        }
        return defaultHandler;
    }

    /**
     * Determine whether this operation is possible based on information
     * within the context and current operation's state (selections)
     * Subclasses must override
     */
    public abstract boolean isEnabled(Object ctx, ErrorHandler handler);

    /**
     * Require UI subclasses to declare whether they require focus after performing action
     */
    public boolean keepFocus() {
        return false;
    }

    /**
     * Returns the first stored server whose host, port and connection type all match, or null if
     * none match or the list can't be read. Host comparison uses String.equals, so it is exact and
     * case-sensitive.
     */
    protected static ServerInfo findServerInfo(final String address, final int port, final int protocol) {
        ServerInfo[] servers = getServerInfoList();
        ServerInfo info = null;
        if (servers != null && servers.length > 0) {
            //Iterate until a match is found
            for (int i = 0; i < servers.length; i++) {
                ServerInfo s = servers[i];
                if (s.getHost().equals(address) && s.getPort() == port && s.getConnectionType() == protocol) {
                    info = s;
                    break;
                }
            }
        }
        return info;
    }

    /**
     * Reads the default file again on every call. Any Throwable while reading, including Errors,
     * gives null rather than propagating, so callers must handle null.
     */
    protected static ServerInfo[] getServerInfoList() {
        ServerInfoCollection list = null;
        try {
            File file = ServerInfoCollection.getDefaultFile();
            list = new ServerInfoCollection(file);
        } catch (Throwable t) {
            return null;
        }
        return (ServerInfo[]) list.toArray(new ServerInfo[0]);
    }
}
