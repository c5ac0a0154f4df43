/*
 * Adapts the main CylaVanFrame to the auto-refresh context: it answers questions about the
 * selected view window (view, type, folder, filter, query, scope) and runs refreshes on it. Every
 * lookup goes through the selected internal frame, and only a ViewInternalFrame that does not need
 * a reload counts, so without one the getters return null or false. queueRefresh records which
 * frame was selected and sets a flag. When the frame's glass pane is later hidden, that flag is
 * cleared and registered TaskListeners are notified only if the same frame is still selected.
 * Properties, status bar updates and task state are passed straight through to the frame.
 */
package com.borland.cylavan.gui.swing;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.AutoRefreshContext;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.TaskListener;
import com.borland.cylavan.gui.model.action.DefaultOperationLoggingContext;
import com.borland.cylavan.gui.model.action.IStatusControl;
import com.borland.cylavan.gui.model.action.Operation;
import com.borland.cylavan.gui.model.action.WindowComponentRefreshOp;
import com.borland.cylavan.gui.model.action.WindowFullRefreshOp;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.PropertyCollection;
import com.cylavan.Query;
import com.cylavan.Type;
import com.cylavan.View;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class CylaVanAutoRefresh
  implements AutoRefreshContext
{
  private Log m_logger = LogFactory.getLogger(CylaVanAutoRefresh.class);
  private CylaVanFrame m_frame = null;
  /**
   * Set only by queueRefresh and cleared only by the glass-pane hidden listener; isRefreshQueued
   * reports it as is.
   */
  private boolean m_isQueued = false;
  /**
   * Frame selected when the refresh was queued; compared by identity with the selected frame when
   * the glass pane hides, then reset to null.
   */
  private JInternalFrame m_activeFrame = null;
  private ErrorHandler m_handler = null;
  /**
   * TaskListener objects in registration order; addTaskListener does not check for duplicates, and
   * removeTaskListener removes only the first matching occurrence.
   */
  private Vector m_listeners;

  public CylaVanAutoRefresh(CylaVanFrame frame)
  {
    this.m_frame = frame;
    // One error handler, bound to the frame, is shared by every refresh operation started from
    // executeRefresh.
    this.m_handler = new ErrorHandlerImpl(frame);

    this.m_listeners = new Vector();
    // Completes a queued refresh on hide: if the user switched to another window after
    // queueRefresh, the flag is still cleared but no listener is notified.
    this.m_frame.addGlassPaneListener(new ComponentAdapter() {
      public void componentHidden(ComponentEvent e) {
        if (CylaVanAutoRefresh.this.m_isQueued) {
          CylaVanAutoRefresh.this.m_isQueued = false;
          JInternalFrame currentFrame = CylaVanAutoRefresh.this.m_frame.getSelectedFrame();
          if ((CylaVanAutoRefresh.this.m_activeFrame != null) && 
            (CylaVanAutoRefresh.this.m_activeFrame == currentFrame)) {
            CylaVanAutoRefresh.this.fireTaskCompleted();
          }
          CylaVanAutoRefresh.this.m_activeFrame = null;
        }
      }
    });
  }

  public CylaVanFrame getFrame() {
    return this.m_frame;
  }

  /**
   * Listeners run in registration order on the thread that delivers the hide event; one that
   * throws stops the ones after it.
   */
  private void fireTaskCompleted() {
    for (int i = 0; i < this.m_listeners.size(); i++) {
      TaskListener l = (TaskListener)this.m_listeners.elementAt(i);
      l.taskCompleted();
    }
  }

  /**
   * Any other selection, or no selection at all, yields null, which makes every public getter here
   * return null or false.
   */
  private ViewInternalFrame getViewInternalFrame() {
    JInternalFrame frame = this.m_frame.getSelectedFrame();
    if ((frame != null) && ((frame instanceof ViewInternalFrame)) && 
      (!((ViewInternalFrame) frame).needsReload()))
    {
      return (ViewInternalFrame)frame;
    }
    return null;
  }

  /**
   * Resolves the items pane for a type through the usable view window's ViewComponent; null when
   * the window, component or pane is missing.
   */
  private ItemsPane getComponentForType(Type type) {
    ViewInternalFrame viewInternalFrame = getViewInternalFrame();
    if (viewInternalFrame != null) {
      ViewComponent vc = viewInternalFrame.getViewComponent();
      if (vc != null) {
        return vc.getComponentForType(type);
      }
    }
    return null;
  }

  public void addTaskListener(TaskListener l)
  {
    this.m_listeners.addElement(l);
  }

  public void removeTaskListener(TaskListener l)
  {
    this.m_listeners.removeElement(l);
  }

  private DeltaDiffPanel getDeltaDiffPanel()
  {
    return this.m_frame.getDeltaDiffPanel();
  }

  private AnnotationPanel getAnnotationPanel() {
    return this.m_frame.getAnnotationPanel();
  }

  public ViewComponent getViewComponent() {
    ViewInternalFrame viewInternalFrame = getViewInternalFrame();
    if (viewInternalFrame != null) {
      ViewComponent vc = viewInternalFrame.getViewComponent();
      if (vc != null) {
        return vc;
      }
    }
    return null;
  }

  /**
   * Refreshes the selected view window, either its components only or the whole window, then
   * returns focus to the container that had it before.
   */
  public synchronized void executeRefresh(boolean componentRefresh)
  {
    boolean refreshComponent = componentRefresh;
    final ViewComponent viewComponent = getViewComponent();
    // Nothing runs when no usable view window is selected, whatever componentRefresh asks for.
    if (getViewInternalFrame() == null) {
      return;
    }
    DeltaDiffPanel diffPanel = getDeltaDiffPanel();
    AnnotationPanel annoPanel = getAnnotationPanel();
    // Focus is captured before the refresh, in fixed priority: diff panel, then annotation panel,
    // then view component, and the first non-null container wins.
    FocusContainer focused = null;
    if (diffPanel != null) {
      focused = diffPanel.focusedContainer();
    }
    if ((focused == null) && (annoPanel != null)) {
      focused = annoPanel.focusedContainer();
    }
    if ((focused == null) && (viewComponent != null)) {
      focused = viewComponent.focusedContainer();
    }
    Runnable runner = new Runnable() {
      public void run() {
        // The view component is looked up again when the runner executes, so a selection that
        // changed in between is the one refreshed.
        ViewComponent vc = CylaVanAutoRefresh.this.getViewComponent();
        if (vc != null) {
          CylaVanAutoRefresh.this.m_logger.debug("Executing refresh");
          IStatusControl tempControl = vc.getStatusControl();
          try {
            // The status control is detached so the refresh does not report through it; the
            // finally block restores the saved one even if performAction throws.
            vc.setStatusControl(null);
            Operation refreshOp = null;
            // A component refresh passes false to WindowComponentRefreshOp; otherwise the whole
            // window is refreshed.
            if (refreshComponent)
              refreshOp = new WindowComponentRefreshOp(false);
            else {
              refreshOp = new WindowFullRefreshOp();
            }
            refreshOp.performAction(CylaVanAutoRefresh.this.m_frame, 
              CylaVanAutoRefresh.this.m_handler, 
              new DefaultOperationLoggingContext());
          } finally {
            vc.setStatusControl(tempControl);
          }
        }
      }
    };
    UIUtil.runAlwaysNoFocus(this.m_frame, runner);
    // Focus is reset on the container captured earlier, after the runner has been handed to
    // UIUtil.
    if (focused != null)
      focused.resetFocus(true);
  }

  public View getCurrentView() {
    ViewInternalFrame viewInternalFrame = getViewInternalFrame();
    if (viewInternalFrame != null) {
      return viewInternalFrame.getView();
    }
    return null;
  }

  public Type getCurrentType() {
    ViewInternalFrame viewInternalFrame = getViewInternalFrame();
    if (viewInternalFrame != null) {
      ItemContainer comp = viewInternalFrame.getSelectedTypeViewer();
      if (comp != null) {
        return comp.getItemType();
      }
    }
    return null;
  }

  public Folder getFolderForType(Type type) {
    ItemsPane comp = getComponentForType(type);
    if (comp != null) {
      return comp.getCurrentFolder();
    }
    return null;
  }

  public Filter getFilterForType(Type type) {
    ItemsPane comp = getComponentForType(type);
    if (comp != null) {
      return comp.getCurrentFilter();
    }
    return null;
  }

  public Query getQueryForType(Type type) {
    ItemsPane comp = getComponentForType(type);
    if (comp != null) {
      return comp.getCurrentQuery();
    }
    return null;
  }

  public boolean isFullScopeForType(Type type) {
    ItemsPane comp = getComponentForType(type);
    if (comp != null) {
      return comp.isFullScope();
    }
    return false;
  }

  public void updateStatusBar()
  {
    this.m_frame.updateStatusBar();
  }

  /**
   * Marks the type's items pane to refresh on its next folder change instead of refreshing now; it
   * does nothing without a usable window, component or pane.
   */
  public synchronized void setDeferredRefresh(Type type)
  {
    ViewInternalFrame viewInternalFrame = getViewInternalFrame();
    if (viewInternalFrame != null) {
      ViewComponent vc = viewInternalFrame.getViewComponent();
      ItemsPane comp = null;
      if (vc != null) {
        comp = vc.getComponentForType(type);
      }
      if (comp != null)
        comp.forceRefreshOnSetFolder();
    }
  }

  public boolean isRunningTask()
  {
    return this.m_frame.isRunningTask();
  }

  public void runTask(Runnable runner)
  {
    // Runs the task later on the Swing event thread, not on the caller's thread.
    SwingUtilities.invokeLater(runner);
  }

  /**
   * Does not refresh by itself; the glass-pane listener from the constructor consumes the flag and
   * frame. A second call before that only overwrites the recorded frame.
   */
  public void queueRefresh() {
    this.m_activeFrame = this.m_frame.getSelectedFrame();
    this.m_isQueued = true;
  }

  public boolean isRefreshQueued()
  {
    return this.m_isQueued;
  }

  public PropertyCollection getProperties(Type typ)
  {
    return this.m_frame.getProperties(typ);
  }

  public void setProperties(Type typ, PropertyCollection pc)
  {
    this.m_frame.setProperties(typ, pc);
  }
}
