/*
 * Runs a side-by-side text comparison and merge view over three text panes, each with a
 * line-number header, all built through a factory and placed inside the merger UI. Any line change
 * in a pane disables the actions and arms a 500 ms one-shot timer. When the timer fires, diff()
 * compares the panes' streamed text, and its callback turns the result into merge ranges in
 * updateDifferences, which then passes them to updateRanges on the event thread to refresh
 * actions, carets and scrolling. Auto merge and copy-all apply replace or delete actions to ranges
 * while recalculation is frozen through autoStartDiff. The scheduling flags and isStable are
 * shared between the timer, the callback and callers, and are guarded by the instance lock.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge;

import com.borland.dspspb.diff.DiffCallback;
import com.borland.dspspb.diff.Difference;
import com.borland.dspspb.diff.Differencer;
import com.borland.dspspb.diff.LinkedDifference;
import com.borland.dspspb.diff.engine.DiffChange;
import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.mergecomponent.DefaultMergeComponentUI;
import com.borland.dspspb.merger.mergecomponent.DifferencesProcessor;
import com.borland.dspspb.merger.mergecomponent.MergeComponent;
import com.borland.dspspb.merger.mergecomponent.MergeComponentFactory;
import com.borland.dspspb.merger.mergecomponent.MergeRange;
import com.borland.dspspb.merger.mergecomponent.MergerUI;
import com.borland.dspspb.merger.mergecomponent.action.FindActions;
import com.borland.dspspb.merger.mergecomponent.textmerge.actions.DeleteTextAction;
import com.borland.dspspb.merger.mergecomponent.textmerge.actions.DiffInDiffAction;
import com.borland.dspspb.merger.mergecomponent.textmerge.actions.EditActions;
import com.borland.dspspb.merger.mergecomponent.textmerge.actions.InvisibleCharactersAction;
import com.borland.dspspb.merger.mergecomponent.textmerge.actions.ReplaceTextAction;
import com.borland.dspspb.merger.mergecomponent.textmerge.actions.ShowMovedBlocksAction;
import com.borland.dspspb.merger.mergecomponent.textmerge.actions.TextActionManager;
import com.borland.dspspb.merger.mergecomponent.textmerge.actions.ToggleAdvancedMergeModeAction;
import com.borland.dspspb.merger.mergecomponent.textmerge.advancedmerge.AdvancedMergeModeSupport;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.MergeActionEventListener;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.TextChangeEvent;
import com.borland.dspspb.merger.mergecomponent.textmerge.event.TextChangeListener;
import com.borland.dspspb.merger.mergecomponent.textmerge.ranges.DefaultTextMergeRange;
import com.borland.dspspb.merger.mergecomponent.textmerge.ranges.InLineMergeRangePainter;
import com.borland.dspspb.merger.mergecomponent.textmerge.ranges.MergeRangesBuilder;
import com.borland.dspspb.merger.mergecomponent.textmerge.search.Searcher;
import com.borland.dspspb.merger.mergecomponent.textmerge.textarea.MergeTextArea;
import com.borland.dspspb.merger.mergecomponent.textmerge.undo.DefaultMergeUndoManager;
import com.borland.dspspb.merger.mergecomponent.textmerge.undo.MergeUndoManager;
import com.borland.dspspb.merger.mergecomponent.textmerge.util.CaretCoordinator;
import com.borland.dspspb.merger.mergecomponent.textmerge.util.ColorPreferences;
import com.borland.dspspb.merger.mergecomponent.textmerge.util.LineNumberRowHeader;
import com.borland.dspspb.merger.mergecomponent.textmerge.util.MergeUncoordinationSession;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.util.OSUtil;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.misc.ProgressObserver;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.EventListenerList;
import javax.swing.text.BadLocationException;

public class DefaultTextMergeUI extends DefaultMergeComponentUI implements TextMergeUI {
  /**
   * Config flag read in updateDifferences. When it is true, a range's in-line differences are
   * drawn by an InLineMergeRangePainter stored on the range. When it is false, they are added as
   * intervals to the pane's structure highlighter.
   */
  public static final Option.BooleanOption USE_OLD_DIFFINDIFF_PRESENTATION = new Option.BooleanOption("alternative-diff-in-diff-view", false);

  /**
   * Attribute key under which a merge range carries its LinkedDifference of in-line changes;
   * updateDifferences reads it back to decide whether a range needs in-line highlighting.
   */
  public static final String CHILD_DIFFERENCE = "child-difference";

  static {
    // If the reported runtime version starts with "1.4", the inherited newline-on-copy option is
    // given the value 1 instead of its default; a null version string leaves the option unchanged.
    String jre = OSUtil.getJREVersion();
    if (jre!= null && jre.startsWith("1.4")) {
      NEWLINE_MODE_OPTION_ON_COPY.replaceValue(new Integer(1));
    }
  }

  /**
   * Set by textChanged. The timer skips diff() while this is false, so arming the timer produces
   * no comparison until some pane has reported a line change.
   */
  private boolean textWasChangedAtLeastOnce = false;

  /**
   * Default factory: each of the three positions gets a MergeTextArea, and the row header receives
   * the text area passed in as the parameters object.
   */
  public DefaultTextMergeUI(int mergeType) {
    this(mergeType, new MergeComponentFactory() {
      public MergeComponent createMergeComponent(int tPos, Object parameters) { return new MergeTextArea(tPos); }
      public Component createRowHeaderView(int tPos, Object parameters) { return new LineNumberRowHeader((MergeTextArea)parameters); }
    });
  }

  /**
   * Three panes and headers are built for every merge type. They must exist before the objects
   * that take the arrays are created, and everything that reads _mergerUI must come after setup.
   */
  public DefaultTextMergeUI(int mergeType, MergeComponentFactory factory) {
    for (int i = 0; i < 3; i++) {
      _mergeTextAreas[i] = (MergeTextArea)factory.createMergeComponent(i, null);
      _mergeTextAreas[i].setDragEnabled(true);
      _mergeTextAreas[i].addTextChangeListener(_textChangeDetector);
      _lineNumberRowHeaders[i] = (LineNumberRowHeader)factory.createRowHeaderView(i, _mergeTextAreas[i]);
    }

    // Called for its side effect: it installs a TextDifferencesProcessor before setup runs.
    getDifferencesProcessor();

    setup(mergeType, factory);
    setLayout(new BorderLayout());
    add(_mergerUI.getUIComponent(), BorderLayout.CENTER);

    // Needs _mergerUI's selection model, so it must follow setup; the row headers share that same
    // model just below.
    _mergeRangeSelectionManager = new MergeRangeSelectionManager(_mergeTextAreas, _mergerUI.getMergeRangeSelectionModel());

    for (int i = 0; i < 3; i++)
      _lineNumberRowHeaders[i].setMergeRangeSelectionModel(_mergerUI.getMergeRangeSelectionModel());


    _textActionManager = new TextActionManager(_mergeTextAreas, _mergerUI, this);
    _caretCoordinator = new CaretCoordinator(_mergeTextAreas, getMergeType());

    _findActions = new FindActions(new Searcher(), _mergeTextAreas, ResourceHelper.getString("ui_i18n", "FindAction.findTextActionTooltipId", "Find specified text"));    
    _editActions = new EditActions(_mergeTextAreas);
    _mergeUndoManager = new DefaultMergeUndoManager(_mergeTextAreas);

    initColors();

    // The initial line-number visibility and font come from config; later edits to those keys are
    // applied by ConfigChangeListener.
    boolean showLineNumbers = showLineNumbers();
    setLineNumbersVisible(showLineNumbers);
    Font font = getFontFromConfig();
    setEditorFont(font);

    setFocusable(false);

    _diffInDiffAction = new DiffInDiffAction();
    _invisibleCharactersAction = new InvisibleCharactersAction();
    _showMovedBlocksAction = new ShowMovedBlocksAction(this);
    // Freeze toggle: selected means recalculation is frozen. actionPerformed passes the inverse of
    // the selection to autoStartDiff, and updateState writes !_autoStartDiff back into SelectedKey
    // so the check mark follows programmatic changes.
    _autoStartDiffAction = new AbstractMergeAction("freeze",
        ResourceHelper.getString("ui_i18n", "DefaultTextMergeUI.doNotSearchDifferencesActionNameId", "Freeze Differences Recalculation"),
        ResourceHelper.getString("ui_i18n", "DefaultTextMergeUI.doNotSearchDifferencesTooltipId", "Do not perform any recalculation of differences")) {
      public void actionPerformed(ActionEvent e) {
        boolean selected = ((Boolean)getValue("SelectedKey")).booleanValue();
        autoStartDiff(!selected);
      }

      public void updateState() {
        putValue("SelectedKey", new Boolean(!_autoStartDiff));
      }

      // Shown only when at least one merge component for the current type is editable; with every
      // pane read-only there is nothing to freeze, so the action is hidden.
      public boolean isVisible() {
        boolean visible = false;
        for (int i = 0; i < MergeComponentHelper.getMergeComponentCount(getMergeType()); i++) {
          visible |= getMergeComponent(i).isComponentEditable();
        }
        return visible;
      }
    };

    // Registers with the global config; dispose removes the same instance, which
    // getConfigChangeListener caches.
    ConfigAccess.getConfig().addConfigPropertyChangeListener(getConfigChangeListener());

    _advancedMergeModeSupport = new AdvancedMergeModeSupport(this);
    _toggleAdvancedMergeModeAction = new ToggleAdvancedMergeModeAction(this, _advancedMergeModeSupport);
    _autoMergeAction = new AutoMergeAction();
    _fullAutoMergeAction = new FullAutoMergeAction();
    // In two-way mode the advanced-merge and auto-merge actions are hidden; setMergeType shows
    // them again when the type becomes 3.
    if (getMergeType() == 2) {
      _toggleAdvancedMergeModeAction.setVisible(false);
      _autoMergeAction.setVisible(false);
      _fullAutoMergeAction.setVisible(false);
    }

    // Debounce timer. Each startDiff call while a diff is already scheduled restarts it, so a
    // burst of typing yields one diff 500 ms after the last change. The finally block clears
    // _diffSheduled even if diff() throws, so a later startDiff can schedule again. It takes the
    // instance lock because startDiff and autoStartDiff read and write this flag under it.
    _diffTimer = new Timer(500, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (_diffSheduled) {
          try {
            if (textWasChangedAtLeastOnce) {
              diff();
            }
          }
          finally {
            synchronized (DefaultTextMergeUI.this) {
              _diffSheduled = false;
            }
          }
        }
      }
    });
    // One-shot; re-armed only by startDiff or autoStartDiff.
    _diffTimer.setRepeats(false);

    // Needs the text areas, so it runs last.
    updateTabSize();
  }

  public MergeUndoManager getUndoManager() { return _mergeUndoManager; }

  public MergeComponent getMergeComponent(int tPos) { return getMergeTextComponent(tPos); }
  public MergeTextComponent getMergeTextComponent(int tPos) { return getMergeTextArea(tPos); }
  /**
   * Returns null once dispose has cleared the array; otherwise tPos must be 0, 1 or 2.
   */
  public MergeTextArea getMergeTextArea(int tPos) {
    if (_mergeTextAreas == null) return null;
    return _mergeTextAreas[tPos];
  }

  /**
   * Lazily creates the processor on first use, which the constructor triggers before setup.
   */
  public DifferencesProcessor getDifferencesProcessor() {
    if (_differencesProcessor == null) {
      setDifferencesProcessor(new TextDifferencesProcessor());
    }
    return _differencesProcessor;
  }
  public TextDifferencesProcessor getTextDifferencesProcessor() {
    return (TextDifferencesProcessor)getDifferencesProcessor();
  }
  /**
   * Only a TextDifferencesProcessor is passed on to the superclass; any other type is ignored,
   * which keeps the cast in getTextDifferencesProcessor valid.
   */
  public void setDifferencesProcessor(DifferencesProcessor differencesProcessor) {
    if (differencesProcessor instanceof TextDifferencesProcessor)
      super.setDifferencesProcessor(differencesProcessor);
  }
  /**
   * Consumed and reset to 0 by the next updateRanges. A value of 1 scrolls to the first range if
   * the first pair has ranges, 2 resets the vertical position, and 0 does not scroll.
   */
  public void scheduleScroll(int scrollTo) { _scrollTo = scrollTo; }

  /**
   * Tears down in dependency order. Listeners are removed from the text areas before those areas
   * are disposed, and the arrays are nulled so that getMergeTextArea and updateDifferences return
   * early from then on.
   */
  public void dispose() {    
    removeAll(); 

    _advancedMergeModeSupport.dispose();
    _toggleAdvancedMergeModeAction.dispose();

    _diffInDiffAction.dispose();
    _invisibleCharactersAction.dispose();
    _showMovedBlocksAction.dispose();

    _mergeUndoManager.dispose();
    _mergeUndoManager = null;

    _findActions.dispose();
    _findActions = null;

    _editActions.dispose();
    _editActions = null;

    _caretCoordinator.release();
    _caretCoordinator = null;

    if (_autoStartDiffAction != null) {
      _autoStartDiffAction.dispose();
      _autoStartDiffAction = null;
    }

    for (int i = 0; i < 3; i++) {
      _mergeTextAreas[i].removeTextChangeListener(_textChangeDetector);
      _mergeTextAreas[i].dispose();
      _lineNumberRowHeaders[i].dispose();
    }
    _mergeTextAreas = null;
    _lineNumberRowHeaders = null;

    _diffTimer.stop();

    _textActionManager.setActionsEnabled(false);
    _textActionManager.dispose();
    _textActionManager = null;

    _mergeRangeSelectionManager.release();

    // getConfigChangeListener returns the cached instance, so this removes exactly the listener
    // added in the constructor.
    ConfigAccess.getConfig().removeConfigPropertyChangeListener(getConfigChangeListener());

    super.dispose();
  }

  public Component getRowHeaderView(int tPos) { return _lineNumberRowHeaders[tPos]; }

  /**
   * Every line change in any pane goes through textChanged.
   */
  private TextChangeListener _textChangeDetector = new TextChangeListener() {
    public void linesChanged(TextChangeEvent e) {
      textChanged();
    }
  };

  /**
   * Actions and navigation stay disabled from the first edit until updateRanges re-enables them
   * after the next completed diff.
   */
  private void textChanged() {
    textWasChangedAtLeastOnce = true;
    _textActionManager.setActionsEnabled(false);

    _mergerUI.setNavigationActionsEnabled(false);
    startDiff();
  }

  /**
   * Copies the configured colors into the shared ColorPreferences used for painting;
   * ConfigChangeListener keeps them current afterwards.
   */
  private void initColors() {
    Config config = ConfigAccess.getConfig();
    ColorPreferences.setInsertedTextColor(config.getValue(MergerUI.INSERTED_COLOR));
    ColorPreferences.setDeletedTextColor(config.getValue(MergerUI.DELETED_COLOR));
    ColorPreferences.setConflictTextColor(config.getValue(MergerUI.CONFLICT_COLOR));
    ColorPreferences.setChangedTextColor(config.getValue(MergerUI.CHANGED_COLOR));
    ColorPreferences.setInlineChangeTextColor(config.getValue(INLINE_LEFT_CHANGES_COLOR), false);
    ColorPreferences.setInlineChangeTextColor(config.getValue(INLINE_RIGHT_CHANGES_COLOR), true);
    ColorPreferences.setMovedBlockTextColor(config.getValue(MOVED_BLOCK_COLOR));
    ColorPreferences.setMovedChangeTextColor(config.getValue(MOVED_CHANGES_COLOR));
    ColorPreferences.setMovedInsertTextColor(config.getValue(MOVED_INSERT_COLOR));
    ColorPreferences.setMadeChangeTextColor(config.getValue(MADE_CHANGE_COLOR));
  }

  /**
   * Returns false and changes nothing when the superclass rejects the type. Otherwise it re-labels
   * the panes, clears ranges by passing null, shows the advanced and auto-merge actions only for
   * type 3, rebuilds the text actions and schedules a diff. The null checks matter for any call
   * made while these fields are still unset.
   */
  public boolean setMergeType(int mergeType) {
    if (!super.setMergeType(mergeType)) return false;
    assignContextIds();
    if (_mergerUI != null)
      updateRanges((MergeRange[][][])null, null);
    if (_caretCoordinator != null)
      _caretCoordinator.setMergeType(_mergeType);
    if (_toggleAdvancedMergeModeAction != null)
      _toggleAdvancedMergeModeAction.setVisible(mergeType == 3);
    if (_autoMergeAction != null) {
      _autoMergeAction.setVisible(mergeType == 3);
      _fullAutoMergeAction.setVisible(mergeType == 3);
    }
    
    // Text actions are built for the current pane arrangement, so a new arrangement needs a new
    // manager.
    if (_textActionManager != null) {
      _textActionManager.dispose();
      _textActionManager = new TextActionManager(_mergeTextAreas, _mergerUI, this);      
    }

    if (_diffTimer != null) {
      startDiff();
    }

    return true;
  }
  /**
   * A layout change rebuilds the text actions and, once the timer exists, reschedules a diff so
   * ranges are attached to the new actions.
   */
  public boolean setHorizontalSplit(boolean set) {
    if (super.setHorizontalSplit(set)) {
       _textActionManager.dispose();
      _textActionManager = new TextActionManager(_mergeTextAreas, _mergerUI, this);
      if (_diffTimer != null) startDiff(false);
      return true;
    }

    return false;
  }

  public boolean isMixedSplitMode() {
    return _mergerUI.isMixedSplitMode();
  }
  /**
   * In three-way mode the superclass updates the UI itself. In two-way mode it is told not to, and
   * setMergeType(3) then performs the switch and all the related updates.
   */
  public boolean setMixedSplitMode(boolean set, boolean updateUI) {
    if (super.setMixedSplitMode(set, updateUI && getMergeType() == 3)) {
      if (updateUI) {
        if (getMergeType() == 2) {
          // setMergeType will do all other updates
          setMergeType(3);
        }
        else {
          _textActionManager.dispose();
          _textActionManager = new TextActionManager(_mergeTextAreas, _mergerUI, this);

          if (_diffTimer != null) startDiff(false);
        }
      }
      return true;
    }

    return false;
  }

  /**
   * Exchanges the contents of two panes together with their undo histories; focus is put back on
   * the previously focused component later.
   */
  public void swap(int tPos1, int tPos2) {
    if (getMergeUI() != null)
      getMergeUI().restoreFocusedComponentLater();
    MergeTextArea mergeTextArea1 = _mergeTextAreas[tPos1];
    MergeTextArea mergeTextArea2 = _mergeTextAreas[tPos2];
    mergeTextArea1.swap(mergeTextArea2);

    _mergeUndoManager.swapPositions(tPos1, tPos2);
  }

  /**
   * Expects at most three flags, one per pane index. The text actions are rebuilt only when at
   * least one pane's editability actually changed, for example {true, false, false} applied to
   * panes that are already in that state causes no rebuild.
   */
  public void setComponentsEditable(boolean[] set) {
    boolean changed = false;
    for (int i = 0; i < set.length; i++) {
      changed |= (_mergeTextAreas[i].isComponentEditable() != set[i]);
      _mergeTextAreas[i].setComponentEditable(set[i]);
    }

    if (changed) {
      replaceTextActions();
    }

    if (_autoMergeToLeftAction != null) {
      _autoMergeToLeftAction.updateState();
    }
    if (_autoMergeToRightAction != null) {
      _autoMergeToRightAction.updateState();
    }
  }

  private void replaceTextActions() {
    _textActionManager.dispose();
    _textActionManager = new TextActionManager(_mergeTextAreas, _mergerUI, this);
    if (_diffTimer != null) startDiff(false);
  }


  /**
   * Reads the tab size once and applies it to all three panes.
   */
  private void updateTabSize() {
    int tabSize = ConfigAccess.getConfig().getValue(TAB_SIZE_OPTION);
    for (int i = 0; i < _mergeTextAreas.length; i++) {
      MergeTextArea mergeTextArea = _mergeTextAreas[i];
      mergeTextArea.setTabSize(tabSize);
    }
  }

  /**
   * Pane 0 is always left and pane 2 always right. Pane 1 is labelled right in two-way mode and
   * base in three-way mode.
   */
  private void assignContextIds() {
    _mergeTextAreas[0].setContextId("textmerge.left");

    if (_mergeType == 2)
      _mergeTextAreas[1].setContextId("textmerge.right");
    else
      _mergeTextAreas[1].setContextId("textmerge.base");

    _mergeTextAreas[2].setContextId("textmerge.right");
  }

  public synchronized boolean isStable() { return isStable; }

  public synchronized void startDiff() { startDiff(true); }
  public synchronized void startDiff(boolean forceDiff) { startDiff(true, false); }
  /**
   * Marks the UI unstable and tells the processor whether cached results may be reused. Before the
   * timer exists, nothing is scheduled. If no diff is scheduled, auto mode arms the timer and
   * clears any pending request, while frozen mode only records a pending request. If a diff is
   * already scheduled, the timer is restarted, pushing the diff back another 500 ms.
   */
  public synchronized void startDiff(boolean forceDiff, boolean mandatory) {
    isStable = false;

    _differencesProcessor.useCachedResults(!forceDiff, mandatory);
    if (_diffTimer == null) return;
    if (!_diffSheduled) {
      if (_autoStartDiff){
        _diffSheduled = true;
        _diffPended = false;
        _diffTimer.restart();
      } else {
        _diffPended = true;
      }
    } else {
      _diffTimer.restart();
    }

  }
  /**
   * Returns whether a diff was scheduled, or pending after an edit, before the switch. Freezing
   * while scheduled cancels it (the timer will see false) and records it as pending. Unfreezing
   * with a pending request starts a diff. For example, edits made during copyAllRanges only set
   * _diffPended, and the closing autoStartDiff(true) turns them into one diff.
   */
  public synchronized boolean autoStartDiff(boolean set) {
    boolean wasSheduled = _diffSheduled || (_diffPended && textWasChangedAtLeastOnce);
    _autoStartDiff = set;
    _autoStartDiffAction.updateState();

    if (_diffSheduled) {
      _diffSheduled = _autoStartDiff;
      if (!_autoStartDiff) _diffPended = true;
    } else {
      if (_autoStartDiff && _diffPended) {
        startDiff();
      }
    }
    return wasSheduled;
  }

  /**
   * Refresh simply schedules a full recalculation through the debounce timer.
   */
  public void refresh() {
    startDiff();
  }

  /**
   * Runs on the timer's thread. It gets a progress observer, stops at once if it is already
   * cancelled, and reports progress between 60 and 90 while searching and 90 while building
   * ranges.
   */
  private void diff() {

    final ProgressObserver observer = setupObserver();
    if (observer != null && observer.isCancelled()) {
      observer.done();
      return;
    }

    DiffCallback _diffCallback = new DiffCallback() {
      // Cancellation only ends the observer. Any other failure shows the exception's class name
      // and marks the view stable. The resource reserve is released before the dialog and
      // allocated again afterwards.
      public void reportFail(Throwable e) {
        ResourceHelper.releaseReserve();
        if (observer != null) observer.done();
        if (!(e instanceof ProgressObserver.CancelledException)) {
          JOptionPane.showMessageDialog(null, ResourceHelper.getString("ui_i18n", "DefaultTextMergeUI.DiffFailedMsgId", "Sorry, diff failed.\n") + e.getClass().getName());
          isStable = true;
          ResourceHelper.allocateReserve();
        }
      }

      // A cancel between the search and this callback ends the observer and leaves the current
      // ranges untouched.
      public void reportChanges(LinkedDifference[] diffList) {
        if (observer != null && observer.isCancelled()) {
          observer.done();
          return;
        }

        report(diffList, false);
      }

      private void report(LinkedDifference[] diffList, boolean recursive) {
        if (!recursive && observer != null) {
          observer.setProgress(90);
          observer.setText(ResourceHelper.getString("ui_i18n", "DefaultTextMergeUI.constructingRangesProgressMessageId", "Constructing Ranges..."));
        }
        // checkAutoMerge runs only after the new ranges are installed, so an auto merge works on
        // fresh ranges. The finally block posts stability and observer completion to the event
        // thread even if range building throws.
        try {
          updateDifferences(diffList, observer);

          checkAutoMerge();
        }
        finally {
          if (observer != null) {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                synchronized(DefaultTextMergeUI.this) {
                  isStable = true;
                }
                observer.done();
              }
            });

          }
        }
      }
    };

    try {
      if (observer != null) {
        observer.setProgress(60, 90);
        observer.setText(ResourceHelper.getString("ui_i18n", "DefaultTextMergeUI.findingDiffsProgressMessageId", "Finding Differences..."));
      }

      TextDifferencesProcessor differencesProcessor = getTextDifferencesProcessor();
      // Passes the observer to the processor so it can report search progress and notice
      // cancellation.
      differencesProcessor.setOption(TextDifferencesProcessor.PROGRESS_OBSERVER, observer);

      switch (getMergeType()) {
        case 3:
        {
          // Conflicts are processed only when Full Auto Merge is selected.
          Boolean processConflicts = _fullAutoMergeAction != null && Boolean.TRUE.equals(_fullAutoMergeAction.getValue("SelectedKey")) ? Boolean.TRUE : Boolean.FALSE;
          differencesProcessor.setOption(Differencer.PROCESS_CONFLICTS, processConflicts);
          differencesProcessor.setOption("merge-triple-list", Boolean.FALSE);
          // Three-way mode compares left, base and right; two-way mode compares panes 0 and 1.
          // Other type values do nothing.
          differencesProcessor.findDifferences(_mergeTextAreas[0].getStreamedText(), _mergeTextAreas[1].getStreamedText(), _mergeTextAreas[2].getStreamedText(), _diffCallback, false);
        } break;
        case 2:
        {
          differencesProcessor.findDifferences(_mergeTextAreas[0].getStreamedText(), _mergeTextAreas[1].getStreamedText(), _diffCallback, false);
        } break;
        default:
      }
    } catch (Throwable e) {
      // Any throwable raised while setting options or starting the search goes to the same failure
      // path as an engine error.
      _diffCallback.reportFail(e);
    }
  }
  /**
   * If the component is not yet valid and pane 0 has never been painted, it schedules another diff
   * and returns. Otherwise it switches to a wait cursor, restoring the old cursor only if it
   * changed it. It then clears old highlights, builds per-pair range lists, draws in-line
   * differences and hands the ranges to updateRanges.
   */
  public void updateDifferences(Difference[] differences, ProgressObserver observer) {
    if (_mergeTextAreas == null) return;

    if (!isValid() && !(_mergeTextAreas[0].wasPaintedAtLeastOnce())) {
      startDiff(false);
      return;
    }

    if (observer != null && observer.isCancelled()) {
      observer.done();
      return;
    }
    Cursor cursor = null;
    try {
      cursor = getUIComponent().getCursor();
      // If a wait cursor is already showing, cursor is set to null so the finally block does not
      // restore it.
      if (!cursor.equals(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR))) {
        getUIComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      } else {
        cursor = null;
      }

      for (int i = 0; i < 3; i++) {
        MergeTextArea textArea = getMergeTextArea(i);
        if (textArea != null) {
          StructureHighlighter structureHighlighter = textArea.getStructureHighlighter();
          structureHighlighter.removeAllHighlights();
        }
      }

      // rangeLists[i][j] holds side j of the i-th difference list; the same lists also go to
      // advanced merge support.
      ArrayList[][] rangeLists = MergeRangesBuilder.process(differences, this);

      _advancedMergeModeSupport.updateDiffLists(rangeLists);

      // One entry per difference list. In three-way mode there are two lists, so ranges[0] covers
      // panes 0 and 1, and ranges[1] covers panes 1 and 2.
      MergeRange[][][] ranges = new MergeRange[differences.length][2][];
      for (int i = 0; i < differences.length; i++) {
        for (int j = 0; j < 2; j++) {
          int size = rangeLists[i][j].size();
          ranges[i][j] = (MergeRange[]) rangeLists[i][j].toArray(new MergeRange[size]);
        }
      }

      for (int rangeList = 0; rangeList < ranges.length; rangeList ++) {
        for (int pos = 0; pos < 2; pos ++) {
          // The pair index plus the side gives the pane. For example, rangeList 1 with pos 0 is
          // pane 1, and its opposite is pane 2.
          int tPos = rangeList + pos;
          int oppositeTPos = rangeList + (1 - pos);
          MergeTextArea ta = getMergeTextArea(tPos);
          MergeTextArea oppTa =  getMergeTextArea(oppositeTPos);
          Map highlightProperties = null;

          for (int range = 0; range < ranges[rangeList][pos].length; range++) {
            highlightProperties = null;

            TextMergeRange range_ = (TextMergeRange) ranges[rangeList][pos][range];
            // The opposite side is read at the same index, so the code relies on both side lists
            // of a pair being parallel.
            TextMergeRange oppose_ = (TextMergeRange) ranges[rangeList][1 - pos][range];
            LinkedDifference childDifference = (LinkedDifference) range_.getAttribute(CHILD_DIFFERENCE);

            if (childDifference != null) {
              // A cancel here returns without calling updateRanges; the cursor is still restored
              // in the finally block.
              if (observer != null && observer.isCancelled()) return;

              Offset.Interval[] intervals = Offset.getIntervals(childDifference, range_.getStartLine(), oppose_.getStartLine(), pos == 0, ta, oppTa);

              if (ConfigAccess.getConfig().getValue(USE_OLD_DIFFINDIFF_PRESENTATION)) {
                InLineMergeRangePainter painter = new InLineMergeRangePainter(ta, range_.getStartLine(), range_.getLineCount(),
                    intervals, pos, getMergeType() == 3);
                range_.putAttribute("merge_range_painter", painter);
              } else {

                StructureHighlighter structureHighlighter = ta.getStructureHighlighter();

                // One properties map, holding the side, is created for each range that has a child
                // difference and is shared by all its intervals.
                if (highlightProperties == null) {
                  highlightProperties = new HashMap();
                  highlightProperties.put("pos", new Integer(pos));
                }

                for (int k = 0; k < intervals.length; k++) {
                  Offset.Interval interval = intervals[k];
                  try {
                    // Intervals the highlighter rejects as bad locations or arguments are skipped,
                    // so the other intervals are still drawn.
                    structureHighlighter.addHighlight(interval, highlightProperties);
                  } catch (BadLocationException e) {
                  } catch (IllegalArgumentException ee) {
                  }
                }
              }
            }
          }
        }
      }
      updateRanges(ranges, observer);
    }
    finally {
      if (cursor != null) getUIComponent().setCursor(cursor);
    }
  }

  /**
   * Returns true if any pair has a non-empty first-side array; a null or empty range set counts as
   * no differences.
   */
  public boolean hasDifferences() {
    if (_ranges != null) {
      for (int i = 0; i < _ranges.length; i++) {
        if (_ranges[i] != null && _ranges[i].length > 0 && _ranges[i][0].length > 0)
          return true;
      }
    }
    return false;
  }

  /**
   * Stores the ranges and refreshes the auto-merge-to-side actions first. It then ignores an array
   * whose pair count is not the component count minus one (three panes need two pairs), while null
   * passes through and clears. Cancelling is disallowed from this point, and the rest of the work
   * is moved onto the event thread if needed.
   */
  public void updateRanges(final MergeRange[][][] ranges, final ProgressObserver observer) {
    _ranges = ranges;

    if (_autoMergeToRightAction != null)
      _autoMergeToRightAction.updateState();

    if (_autoMergeToLeftAction != null)
      _autoMergeToLeftAction.updateState();

    if (ranges != null && ranges.length != _mergeComponentCount - 1) return;

    if (observer != null) {
      if (observer.isCancelled()) {
        observer.done();
        return;
      }
      observer.cancelAllowed(false);
    }
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          updateRanges(ranges, observer);
        }
      });
      return;
    }

    _textActionManager.setActionsToRanges(ranges);

    // Vertical coordination is switched off during the update when a scroll is pending, so the
    // panes are not moved before the scroll step places them.
    if (_scrollTo != 0) _mergerUI.setVerticalCoordinationEnabled(false);
    _mergerUI.updateRanges(ranges);

    // update caret ranges with coordination off
    _caretCoordinator.setCoordinatingCarets(false);
    _caretCoordinator.updateRanges(ranges);

    // now caret coordination
    for (int i = 0; i < _mergeComponentCount; i++) {
      if (_mergeTextAreas[i].isFocusOwner()) {
        _mergeRangeSelectionManager.selectRangesOverCaret(_mergeTextAreas[i]);
        _caretCoordinator.coordinateCaretWith(i);
        break;
      }
    }

    _caretCoordinator.setCoordinatingCarets(true);

    _textActionManager.setActionsEnabled(true);
    _mergerUI.setNavigationActionsEnabled(true);

    // Scroll mode 1 needs at least one range in the first pair; mode 2 scrolls regardless.
    if ((_scrollTo == 1 && ranges != null && ranges[0] != null && ranges[0].length != 0) || _scrollTo == 2) {
      MergeTextArea area = null;
      Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
      if (focusOwner instanceof MergeTextArea) {
        area = (MergeTextArea) focusOwner;
      } else {
        // With no focused pane it uses the second-to-last pane: pane 1 in three-way mode, pane 0
        // in two-way mode.
        area = _mergeTextAreas[_mergeComponentCount - 2];
      }
      // Coordination is on during the scroll so all panes follow, then restored in the finally
      // block. After that it is enabled unconditionally and _scrollTo is reset.
      boolean oldVertCoord = _mergerUI.isVerticalCoordinationEnabled();
      _mergerUI.setVerticalCoordinationEnabled(true);
      try {
        area.setCaretPosition(0);

        if (_scrollTo == 2) {
          getMergeUI().resetVerticalPosition();
        } else {
          // scroll to the first range
          _textActionManager.getGotoNextRangeAction().actionPerformed(new ActionEvent(area, 0, "firstRange"));
        }
      } finally {
        _mergerUI.setVerticalCoordinationEnabled(oldVertCoord);
      }
    }
    _scrollTo = 0;
    _mergerUI.setVerticalCoordinationEnabled(true);
  }

  public AdvancedMergeModeSupport getAdvancedMergeModeSupport() {
    return _advancedMergeModeSupport;
  }

  /**
   * Builds the linked pair for one change. The opposite range is always created with position 1.
   * If tPos is 0, the source goes at index 0 and the opposite at index 1; otherwise the order is
   * reversed. For example, tPos 2 gives rs[0] at position 1 and rs[1] at pane 2. Both ranges share
   * the same array through setRanges.
   */
  public MergeRange[] createRanges(int tPos, int tStartLine, int tLineCount, int oppStartLine, int oppLineCount, int textRangeType) {
    int baseIndex = (tPos == 0) ? 1 : 0;
    int sourceIndex = (tPos == 0) ? 0 : 1;
    MergeRange[] rs = new MergeRange[2];
    DefaultTextMergeRange range = new DefaultTextMergeRange(1, oppStartLine, oppLineCount, textRangeType);
    rs[baseIndex] = range;
    range.setRanges(rs);

    range = new DefaultTextMergeRange(tPos, tStartLine, tLineCount, textRangeType);
    rs[sourceIndex] = range;
    range.setRanges(rs);

    return rs;
  }

  /**
   * Copies every range of pane from into pane to as one undoable update with recalculation frozen.
   * For each range it selects the range group and runs its ReplaceTextAction if it has one.
   * Otherwise it runs the DeleteTextAction of the target-side range. Range types other than merge,
   * insert and delete are skipped.
   */
  public void copyAllRanges(final int from, final int to) {
    final MergeRange[] ranges = _mergeTextAreas[from].getRanges();
    if (ranges == null) return;

    // A one-element array lets the anonymous listener read the loop index as it advances.
    final int[] currentIndex = new int[]{0};
    // The target text shifts as earlier ranges are copied. This listener keeps the start lines of
    // the not-yet-copied ranges (index above currentIndex) in step. MERGE and INSERT ranges are the only
    // ones adjusted. Example: a range at line 10, after 3 lines are inserted at line 5 (LINES_ADDED
    // event), moves to line 13. After 3 lines are removed there (LINES_REMOVED), it moves to line 7.
    TextChangeListener patcher = new TextChangeListener() {
      public void linesChanged(TextChangeEvent e) {
        for (int i = currentIndex[0] + 1; i < ranges.length; i++) {
          DefaultTextMergeRange range = (DefaultTextMergeRange) ranges[i].getRanges()[to];
          switch (range.getType()) {
            case TextMergeRange.RANGE_TYPE_MERGE: case TextMergeRange.RANGE_TYPE_INSERT:
            {
              int startLine = range.getStartLine();
              if (startLine >= e.getStartLine()) {
                if (e.getType() == TextChangeEvent.LINES_ADDED)
                  startLine += e.getLineCount();
                else if (e.getType() == TextChangeEvent.LINES_REMOVED)
                  startLine -= e.getLineCount();
                range.setStartLine(startLine);
              }
            }
          }
        }
      }
    };
    // The patcher is attached before the first copy and removed in the finally block, so it only
    // sees edits made by this loop.
    _mergeTextAreas[to].addTextChangeListener(patcher);
    _mergeTextAreas[to].beginUndoableUpdate();

    autoStartDiff(false);

    try {
      for (; currentIndex[0] < ranges.length; currentIndex[0]++) {
        TextMergeRange range = (TextMergeRange) ranges[currentIndex[0]];

        _mergerUI.getMergeRangeSelectionModel().setSelectedRanges(range.getRanges());

        copyRange:
        switch (range.getType()) {
          case TextMergeRange.RANGE_TYPE_MERGE: case TextMergeRange.RANGE_TYPE_INSERT: case TextMergeRange.RANGE_TYPE_DELETE:
          {
            Action[] actions = range.getActions();
            for (int j = 0; j < actions.length; j++) {
              Action action = actions[j];
              if (action instanceof ReplaceTextAction) {
                action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, ""));
                // replaced, so no delete is needed
                break copyRange;
              }
            }
            // No replace action was found, so the range group is indexed by the target pane to
            // find that side's delete action.
            range = (TextMergeRange) range.getRanges()[to];
            actions = range.getActions();
            for (int j = 0; j < actions.length; j++) {
              Action action = actions[j];
              if (action instanceof DeleteTextAction) {
                action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, ""));
                break;
              }
            }
          } break;
        }
      }
    }
    finally {
      // The finally block removes the listener, closes the undo group and resumes recalculation
      // even if an action throws; resuming runs any diff that was held back.
      _mergeTextAreas[to].removeTextChangeListener(patcher);
      _mergeTextAreas[to].endUndoableUpdate();
      autoStartDiff(true);
    }
  }

  /**
   * Wraps one range from pane 1 for auto merge. replace applies the change from the range's side
   * into pane 1, and merge links two replacers whose differences match each other.
   */
  private class AutoMergeRangesReplacer {
    private TextMergeRange _range;

    private AutoMergeRangesReplacer mirroredReplacer;

    public AutoMergeRangesReplacer(TextMergeRange range) {

      _range = range;
    }

    public int getType() { return _range.getType(); }
    public int getStartLine() { return _range.getStartLine(); }
    public int getLineCount() { return _range.getLineCount(); }

    /**
     * Picks index 0 of the group for a left-side range and index 1 otherwise, and does the same
     * for the mirrored replacer. Both are given to advanced merge support around the edit, and
     * afterAction runs in the finally block even if the action fails.
     */
    public void replace() {
      MergeRange[] rangesArray = _range.getRanges();
      TextMergeRange rangeToReplace = null;

      if (isLeft()) {
        rangeToReplace = (TextMergeRange)rangesArray[0];
      }
      else {
        rangeToReplace = (TextMergeRange)rangesArray[1];
      }
      TextMergeRange mirroredRange = null;
      if (mirroredReplacer != null) {
        MergeRange[] mirroredRanges = mirroredReplacer._range.getRanges();
        if (mirroredReplacer.isLeft()) {
          mirroredRange = (TextMergeRange)mirroredRanges[0];
        }
        else {
          mirroredRange = (TextMergeRange)mirroredRanges[1];
        }
      }

      try {
        _advancedMergeModeSupport.beforeAction(rangeToReplace, mirroredRange);

        Action[] actions = rangeToReplace.getActions();
        boolean replaceActionFound = false;
        for (int j = 0; j < actions.length; j++) {
          Action action = actions[j];
          if (action instanceof ReplaceTextAction) {
            _mergerUI.getMergeRangeSelectionModel().setSelectedRanges(rangesArray);
            action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, ""));
            replaceActionFound = true;
            break;
          }
        }
        if (!replaceActionFound) {
          // With no existing replace action, a new ReplaceTextAction is built from pane 0 for a
          // left-side range, else pane 2, with 1 as its second pane argument.
          Action newReplaceAction = new ReplaceTextAction((isLeft() ? 0: 2), 1, _textActionManager, false);
          _mergerUI.getMergeRangeSelectionModel().setSelectedRanges(rangesArray);
          newReplaceAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, ""));
        }
      } finally {
        _advancedMergeModeSupport.afterAction();
      }
    }

    /**
     * A range counts as left when the first range of its group lies in pane 0.
     */
    private boolean isLeft() {
      return _range.getRanges()[0].getRangePosition() == 0;
    }

    public String toString() {
      return _range.toString();
    }

    private DiffChange getDifference() {
      return _range.getDifference();
    }

    /**
     * Pairs two replacers when this difference's match is the other one's difference, compared by
     * identity. It returns the left one with its mirroredReplacer set to the right one, or null
     * when they do not match or either difference is null.
     */
    public AutoMergeRangesReplacer merge(AutoMergeRangesReplacer oppositeReplacer) {
      DiffChange d0 = getDifference();
      DiffChange d1 = oppositeReplacer.getDifference();

      if (d0 != null && d1 != null && d0.getMatching() == d1) {
        AutoMergeRangesReplacer leftReplacer = null;
        AutoMergeRangesReplacer rightReplacer = null;

        if (isLeft()) {
          leftReplacer = this;
          rightReplacer = oppositeReplacer;
        }
        else {
          leftReplacer = oppositeReplacer;
          rightReplacer = this;
        }

        leftReplacer.mirroredReplacer = rightReplacer;

        return leftReplacer;
      } else {
        return null;
      }
    }
  }

  /**
   * A null or TRUE selection sets the one-shot flag and schedules a diff, and checkAutoMerge
   * applies the merge when that diff completes. FALSE undoes all advanced-mode changes in pane 1
   * as one undoable update. The return value is whether a merge was requested.
   */
  private boolean autoMergeChanges(Boolean merge) {
    boolean doMerge = merge == null || merge.booleanValue();
    if (doMerge) {
      _autoMerge = true;
      startDiff();
    } else {
      _mergeTextAreas[1].beginUndoableUpdate();
      try {
        _advancedMergeModeSupport.undoAllChanges();
      }
      finally {
        _mergeTextAreas[1].endUndoableUpdate();
      }
    }

    return doMerge;
  }

  private class AutoMergeAction extends AbstractMergeAction {
    public AutoMergeAction() {
      super("auto_merge", ResourceHelper.getString("ui_i18n", "DefaultTextMergeUI.autoMergeActionNameId", "Nonconflicting Parts Auto Merge"),
            ResourceHelper.getString("ui_i18n", "DefaultTextMergeUI.autoMergeActionTooltipId", "Nonconflicting parts auto merge"));
    }

    /**
     * Selecting plain auto merge disables Full Auto Merge, and deselecting it enables Full Auto
     * Merge again, so only one can be turned on.
     */
    public void actionPerformed(ActionEvent e) {
      _fullAutoMergeAction.setEnabled(!autoMergeChanges((Boolean) getValue("SelectedKey")));
    }
  }

  private class FullAutoMergeAction extends AbstractMergeAction {
    public FullAutoMergeAction() {
      super("auto_merge_with_insertion", ResourceHelper.getString("ui_i18n", "DefaultTextMergeUI.autoMergeWithInsertionActionNameId", "Full Auto Merge"),
            ResourceHelper.getString("ui_i18n", "DefaultTextMergeUI.autoMergeWithInsertionActionTooltipId", "Full auto merge"));
    }

    /**
     * Mirror of AutoMergeAction: selecting Full Auto Merge disables plain auto merge.
     */
    public void actionPerformed(ActionEvent e) {
      _autoMergeAction.setEnabled(!autoMergeChanges((Boolean) getValue("SelectedKey")));
    }
  }

  /**
   * Called after each completed diff. It consumes the one-shot flag, reads whether Full Auto Merge
   * is selected and runs the merge on the event thread, directly if already there.
   */
  private void checkAutoMerge() {
    if (_autoMerge) {
       _autoMerge = false;

      Runnable runner = new Runnable() {
        public void run() {
          boolean full = _fullAutoMergeAction != null && Boolean.TRUE.equals(_fullAutoMergeAction.getValue("SelectedKey"));
          doAutoMerge(full);
        }
      };

      if (SwingUtilities.isEventDispatchThread()) {
        runner.run();
      } else {
        SwingUtilities.invokeLater(runner);
      }
    }
  }

  /**
   * Three-way mode only. It starts no diff; it sets the flag that the next completed diff
   * consumes. Full selects and enables Full Auto Merge and deselects and disables the plain
   * action; otherwise the reverse.
   */
  public void autoMerge(boolean full) {
    if (getMergeType() != 3) return;
    _autoMerge = true;
    if (_fullAutoMergeAction != null) {
      _fullAutoMergeAction.putValue("SelectedKey", full ? Boolean.TRUE : Boolean.FALSE);
      _fullAutoMergeAction.setEnabled(full);
    }
    if (_autoMergeAction != null) {
      _autoMergeAction.putValue("SelectedKey", full ? Boolean.FALSE : Boolean.TRUE);
      _autoMergeAction.setEnabled(!full);
    }
  }

  /**
   * Turns on advanced mode and collects the non-conflicting merge, insert and delete ranges of
   * pane 1. It then applies them as one undoable update while recalculation is frozen.
   */
  private void doAutoMerge(boolean full) {
    if (!_advancedMergeModeSupport.isAdvancedMergeMode()) _advancedMergeModeSupport.setEnabled(true);


    MergeRange[] ranges = _mergeTextAreas[1].getRanges();
    if (ranges == null) return;

    _mergeTextAreas[1].beginUndoableUpdate();
    try {
      ArrayList replacersList = new ArrayList(ranges.length);
      HashMap matchedDiffMap = new HashMap();

      for (int i = 0; i < ranges.length; i++) {
        TextMergeRange range = (TextMergeRange) ranges[i];
        if (!range.isConflict()) {
          switch (range.getType()) {
            case TextMergeRange.RANGE_TYPE_MERGE: case TextMergeRange.RANGE_TYPE_INSERT: case TextMergeRange.RANGE_TYPE_DELETE:
            {
              AutoMergeRangesReplacer replacer = new AutoMergeRangesReplacer(range);
              DiffChange diff = range.getDifference();
              if (diff != null) {
                DiffChange matching = diff.getMatching();
                if (matching != null) {
                  // The map is keyed by each replacer's own difference and searched by the
                  // matching one. For example, with A (dA matching dB) seen first, A is stored
                  // under dA. When B arrives, the lookup of dA finds A: if A is left, B is
                  // dropped; if B is left, A is removed and B is added. A null merge keeps both.
                  AutoMergeRangesReplacer other = (AutoMergeRangesReplacer) matchedDiffMap.get(matching);
                  if (other != null) {
                    AutoMergeRangesReplacer merged = replacer.merge(other);
                    if (merged == other) continue;
                    else if (merged == replacer) {
                      replacersList.remove(other);
                      matchedDiffMap.remove(matching);
                    }
                  } else {
                    matchedDiffMap.put(diff, replacer);
                  }
                }
              }
              replacersList.add(replacer);
            } break;
          }
        }
      }

      try {
        autoStartDiff(false);
        // Applied from the end of the list backwards; with ranges ordered top to bottom, each edit
        // then cannot shift the lines of ranges still waiting.
        for (int i = replacersList.size() - 1; i >= 0; i--) {
          AutoMergeRangesReplacer replacer = (AutoMergeRangesReplacer) replacersList.get(i);
          replacer.replace();
        }
      } finally {
        autoStartDiff(true);
      }
    }
    finally {
      _mergeTextAreas[1].endUndoableUpdate();
    }
  }

  /**
   * Holds the registered MergeActionEventListeners; the list is exposed so others can fire events
   * to them.
   */
  private EventListenerList _listenerList = new EventListenerList();
  public EventListenerList getMergeActionEventListenerList() { return _listenerList; }
  public void addMergeActionEventListener(MergeActionEventListener l) {
    _listenerList.add(MergeActionEventListener.class, l);
  }
  public void removeMergeActionEventListener(MergeActionEventListener l) {
    _listenerList.remove(MergeActionEventListener.class, l);
  }

  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
    // Before a key binding runs, the text actions refresh their state from the event's modifier
    // keys, so a binding sees the current modifier state.
    _textActionManager.updateActionsStateWithModifiers(e.getModifiers());
    return super.processKeyBinding(ks, e, condition, pressed);
  }

  private boolean showLineNumbers() {
    Config	config = ConfigAccess.getConfig();
    return ((Boolean)config.getValue(TextMergeUI.SHOW_LINE_NUMBERS)).booleanValue();
  }

  /**
   * Hides headers by giving them a zero preferred size; setting null restores their computed size.
   */
  private void setLineNumbersVisible(boolean visible) {
    Dimension nullDim = new Dimension(0,0);
    for (int i = 0; i < _lineNumberRowHeaders.length; i++) {
      _lineNumberRowHeaders[i].setPreferredSize(visible ? null : nullDim);
      _lineNumberRowHeaders[i].revalidate();
      _lineNumberRowHeaders[i].repaint();
    }
  }

  private Font getFontFromConfig() {
    Config	config = ConfigAccess.getConfig();
    return config.getValue(FONT);
  }

  /**
   * The same font goes to each pane and its row-header text, so line numbers stay aligned with the
   * text lines.
   */
  private void setEditorFont(Font font) {
    for (int i = 0; i < _mergeTextAreas.length; i++) {
      JTextArea jTextArea = _mergeTextAreas[i];

      // set font
      _lineNumberRowHeaders[i].getRowHeaderTextArea().setFont(font);
      jTextArea.setFont(font);

      // revalidate
      jTextArea.revalidate();
      _lineNumberRowHeaders[i].getRowHeaderTextArea().revalidate();

      // repaint
      jTextArea.repaint();
      _lineNumberRowHeaders[i].getRowHeaderTextArea().repaint();
    }
  }

  /**
   * Turns off vertical and caret coordination until the returned session is closed; close turns
   * both back on.
   */
  public MergeUncoordinationSession createMergeUncoordinationSession() {
    _mergerUI.setVerticalCoordinationEnabled(false);
    _caretCoordinator.setCoordinatingCarets(false);
    return new MergeUncoordinationSession() {
      public void close() {
        _mergerUI.setVerticalCoordinationEnabled(true);
        _caretCoordinator.setCoordinatingCarets(true);
      }
    };
  }

  /* listener */

  private ConfigPropertyChangeListener _configChangeListener;

  /**
   * Cached so the constructor and dispose work with the same instance.
   */
  private ConfigPropertyChangeListener getConfigChangeListener() {
    if (_configChangeListener == null)
      _configChangeListener = new ConfigChangeListener();
    return _configChangeListener;
  }

  private class ConfigChangeListener implements ConfigPropertyChangeListener {
    /**
     * Font changes apply the font and reschedule a diff. Line-number changes only toggle
     * visibility. Keys ending in "_color" update the matching color preference and redraw, as do
     * MergeRangePainter keys. Tab size updates the panes. Any other key goes to the processor,
     * which triggers a full recalculation only if it reports changed options.
     */
    public void configPropertyChanged(ConfigPropertyEvent e) {
      String	propKey = e.getPropertyKey();
      if(propKey == null)
        return;

      if (TextMergeUI.FONT.key().equals(propKey)) {
        // Guards against events arriving after dispose has nulled the arrays.
        if (_mergeTextAreas != null) {
          Font newFont = getFontFromConfig();
          setEditorFont(newFont);
          startDiff(false);
        }
      }
      else if (TextMergeUI.SHOW_LINE_NUMBERS.key().equals(propKey)) {
        if (_lineNumberRowHeaders != null ) {
          boolean visible = showLineNumbers();
          setLineNumbersVisible(visible);
        }
      }
      else if (e.getPropertyKey().endsWith("_color")) {
        // The event's key is read back as a color option, with black as the fallback when no value
        // is stored.
        Color color = ConfigAccess.getConfig().getValue(new Config.ColorOption(e.getPropertyKey(), Color.black));
        if (MergerUI.INSERTED_COLOR.key().equals(propKey)) {
          ColorPreferences.setInsertedTextColor(color);
        } else if (MergerUI.DELETED_COLOR.key().equals(propKey)) {
          ColorPreferences.setDeletedTextColor(color);
        } else if (MergerUI.UNCHANGED_COLOR.key().equals(propKey)) {
          ColorPreferences.setUnchangedTextColor(color);
        } else if (MergerUI.CHANGED_COLOR.key().equals(propKey)) {
          ColorPreferences.setChangedTextColor(color);
        } else if (TextMergeUI.INLINE_LEFT_CHANGES_COLOR.key().equals(propKey)) {
          ColorPreferences.setInlineChangeTextColor(color, false);
        } else if (TextMergeUI.INLINE_RIGHT_CHANGES_COLOR.key().equals(propKey)) {
          ColorPreferences.setInlineChangeTextColor(color, true);
        } else if (MergerUI.CONFLICT_COLOR.key().equals(propKey)) {
          ColorPreferences.setConflictTextColor(color);
        } else if (TextMergeUI.MOVED_BLOCK_COLOR.key().equals(propKey)) {
          ColorPreferences.setMovedBlockTextColor(color);
        } else if (TextMergeUI.MOVED_CHANGES_COLOR.key().equals(propKey)) {
          ColorPreferences.setMovedChangeTextColor(color);
        } else if (TextMergeUI.MOVED_INSERT_COLOR.key().equals(propKey)) {
          ColorPreferences.setMovedInsertTextColor(color);
        } else if (TextMergeUI.MADE_CHANGE_COLOR.key().equals(propKey)) {
          ColorPreferences.setMadeChangeTextColor(color);
        }

        startDiff(false);
      }
      else if (propKey.startsWith("MergeRangePainter")) {
        startDiff(false);
      }
      else if (TextMergeUI.TAB_SIZE_OPTION.key().equals(propKey)) {
        updateTabSize();
        startDiff(false);
      }
      else {
        _differencesProcessor.configPropertyChanged(e);
        if (_differencesProcessor.isOptionsChanged())
          startDiff();
      }
    }
  }

  /* private attributes */

  private MergeTextArea[] _mergeTextAreas = new MergeTextArea[3];
  private LineNumberRowHeader[] _lineNumberRowHeaders = new LineNumberRowHeader[3];

  /**
   * Cleared while recalculation is frozen; startDiff then records a pending request instead of
   * arming the timer.
   */
  private boolean _autoStartDiff = true;

  /**
   * An edit arrived while frozen; autoStartDiff(true) turns it into a scheduled diff.
   */
  private boolean _diffPended = false;
  /**
   * True from the moment the timer is armed until its handler finishes.
   */
  private boolean _diffSheduled = false;
  private Timer _diffTimer;
  // Not stable until the first comparison has ended, as in the tree merge UI: the files may still
  // be loading, and TextMerger.hasDifferences waits on this right after setting them.
  private boolean isStable = false;

  private MergeRangeSelectionManager _mergeRangeSelectionManager;

  /**
   * Scroll request read by the next updateRanges: 0 none, 1 first range, 2 reset position.
   */
  private int _scrollTo = 0;

  private DefaultMergeUndoManager _mergeUndoManager;

  private TextActionManager _textActionManager;
  private CaretCoordinator _caretCoordinator;

  private FindActions _findActions;
  private EditActions _editActions;

  private DiffInDiffAction _diffInDiffAction;
  private InvisibleCharactersAction _invisibleCharactersAction;
  private ShowMovedBlocksAction _showMovedBlocksAction;
  private AbstractMergeAction _autoStartDiffAction;

  private AdvancedMergeModeSupport _advancedMergeModeSupport;
  private ToggleAdvancedMergeModeAction _toggleAdvancedMergeModeAction;

  private AutoMergeAction _autoMergeAction;
  private FullAutoMergeAction _fullAutoMergeAction;
  private AbstractMergeAction _autoMergeToRightAction;
  private AbstractMergeAction _autoMergeToLeftAction;

  /**
   * Last ranges given to updateRanges, possibly null; read by hasDifferences.
   */
  private MergeRange[][][] _ranges;

  /**
   * One-shot request set by autoMerge or autoMergeChanges and cleared by checkAutoMerge after the
   * next diff.
   */
  private boolean _autoMerge;
}
