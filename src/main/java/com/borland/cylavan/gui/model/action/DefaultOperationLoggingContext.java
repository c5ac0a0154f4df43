/*
 * Routes each ended or failed server command to the most recently registered logging context whose
 * operation is running or paused. Contexts join a static stack through registerForServerCommands
 * and leave through unregisterForServerCommands, and delivery and stack changes both hold m_sync.
 * Each instance starts with new statistics and the default logger.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.CylaVanLogger;
import com.cylavan.NetMonitor;
import com.cylavan.events.ServerCommandEvent;
import com.cylavan.events.ServerCommandListener;

import java.util.Stack;

/**
 * Default Operation Logging implementation.
 * Responsible for gathering statistics and publishing the results
 */

public class DefaultOperationLoggingContext extends OperationLoggingContext {
    /**
     * Shared by all instances; the top holds the latest registered context.
     */
    private static Stack m_eventStack = new Stack();
    private static Object m_sync = new Object();
    
    static {
        // Registered once at class load; start events are ignored, so only finished or failed
        // commands reach a context.
        NetMonitor.addServerCommandListener(new ServerCommandListener() {
            public void start(ServerCommandEvent e) { }
            public void end(ServerCommandEvent e) { delegateEvent(e); }
            public void error(ServerCommandEvent e) { delegateEvent(e); }
        });
    }

    private static void delegateEvent(ServerCommandEvent e) {
        synchronized (m_sync) {
            // Scans from the top of the stack, the most recently registered context. Only the
            // first running or paused context gets the event.
            for (int i=m_eventStack.size()-1; i>=0; i--) {
                OperationLoggingContext ctx = (OperationLoggingContext) m_eventStack.elementAt(i);
                if (ctx.isOperationRunning() || ctx.isOperationPaused()) {
                    ctx.addServerCommand(e);
                    break;
                }
            }
        }
    }

    /**
     * Default constructor for DefaultOperationLoggingContext.
     */
    public DefaultOperationLoggingContext() {
      super( new OperationStatistics(), CylaVanLogger.getDefaultLogger());
    }
    
    public void registerForServerCommands() {
        // The check outside the lock skips locking when already registered; the repeat under the
        // lock prevents a double push.
        if (!m_eventStack.contains(this))
        synchronized (m_sync) {
          if (!m_eventStack.contains(this))
            m_eventStack.push(this);
        }
    }
    
    public void unregisterForServerCommands() {
        if (m_eventStack.contains(this))
        synchronized (m_sync) {
          if (m_eventStack.contains(this))
            m_eventStack.removeElement(this);
        }
    }
}
