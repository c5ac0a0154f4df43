/*
 * Lays out splitCount+1 child components in a chain of nested Splitter panes, one per divider,
 * where each splitter after the first sits in the right side of its predecessor (or the left side
 * in mix mode, where splitter 0 alone is created with vertical split). Components and divider
 * widgets are kept in index-keyed maps so rebuildSplitters can tear down the chain and recreate it
 * whenever the split count or orientation changes, then reattach everything. A maximization model
 * drives MaximizationHandler, which collapses dividers to show one component and later restores
 * the saved sizes and locations. Divider locations are given as absolute offsets and converted per
 * splitter, and calls made off the event thread are deferred through DividerLocationWorker until
 * the next validation.
 */
package com.borland.dspspb.merger.mergecomponent.splitpane;

import com.borland.dspspb.merger.SplitOrientationAware;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Merger split component panel. Contains several panels which can be splitted
 * by splitter. It can be of type:
 * <li> Horizontal split mode: splitters are horizontal.
 * <li> Vertical split mode: splitters are vertical.
 * <li> Mix split mode: splitters are mix, left/right are vertical; main divider is
 *                      horizontal.
 * <p>
 * Maximization: can contain maximized/restored model.
 */
public class MergerSplitPane extends JPanel implements SplitOrientationAware {
  /**
   * Number of splitters; at least 1 once constructed, since setSplitCount rejects smaller values,
   * and component indexes run from 0 to _splitCount inclusive.
   */
  private int _splitCount = 0;
  /**
   * Component index (Integer) to component; kept across rebuilds so rebuildSplitters can reattach
   * each component to the new splitters.
   */
  private HashMap _components = new HashMap();
  /**
   * Splitter index (Integer) to custom divider widget, reapplied to the fresh splitters on every
   * rebuild.
   */
  private HashMap _dividers = new HashMap();
  /**
   * Splitters in nesting order: index 0 is the outermost one, the only one added directly to this
   * panel.
   */
  protected ArrayList _splitters = new ArrayList();
  private SplitPaneDragSupport _dragSupport = new SplitPaneDragSupport();
  private MergerSplitPaneMaximizationModelImpl _maximizationModel = new MergerSplitPaneMaximizationModelImpl();
  private MaximizationHandler _maximizationHandler = new MaximizationHandler();
  private boolean _isHorizontalSplit;
  private boolean _isMixSplit;
  private DividerLocationWorker _dividerLocationWorker = new DividerLocationWorker();
  
  /**
   * The listener is attached after setSplitCount, so the change event fired by the model's first
   * count update reaches no handler.
   */
  public MergerSplitPane(int splitCount, boolean isHorizontalSplit, boolean mixedSplit) {
    setLayout(new BorderLayout());
    _isHorizontalSplit = isHorizontalSplit;
    _isMixSplit = mixedSplit;    
    
    setSplitCount(splitCount);
    
    _maximizationModel.addChangeListener(_maximizationHandler);
  }
  
  public int getSplitCount() {
    return _splitCount;
  }
  
  /**
   * An unchanged count does nothing; otherwise the model's allowed maximized range is updated to
   * the new count and every splitter is rebuilt.
   */
  public void setSplitCount(int newSplitCount) {
    if(newSplitCount < 1) {
      throw new IllegalArgumentException("Split count is invalid " + newSplitCount);
    }

    if(_splitCount == newSplitCount) {
      return;
    }
    
    _splitCount = newSplitCount;    
    _maximizationModel.setSplitPaneComponentCount(_splitCount);
    rebuildSplitters();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isMixedSplitMode() {
    return _isMixSplit;
  }

  /**
   * {@inheritDoc}
   */
  public boolean setMixedSplitMode(boolean set, boolean updateUI) {
    // With a single splitter, mix mode does not change the layout, so the flag is only stored,
    // without a rebuild; the result tells whether the flag changed.
    if(_isMixSplit == set) {
      return false;
    }
    
    _isMixSplit = set;
    
    if(_splitCount > 1) {
      rebuildSplitters();
    }
    return true;
  }
  
  /**
   * Mix mode only matters with two or more splitters, since it treats splitter 0 differently from
   * the rest.
   */
  protected boolean isMixModeActive() {
    return _isMixSplit && _splitCount > 1;
  }
  
  /**
   * In active mix mode splitter 0 gets vertical split and all others horizontal split; otherwise
   * every splitter follows _isHorizontalSplit.
   */
  protected boolean isHorizontalSplitter(int splitter) {
    if(isMixModeActive()) {
      return splitter != 0;
    }
    return _isHorizontalSplit;
  }
  
  /**
   * In active mix mode, component 1 (the one placed alone on the right of splitter 0) reports
   * false and every other component true.
   */
  protected boolean isHorizontalSplit(int component) {
    if(isMixModeActive()) {
      return component != 1;
    }
    return _isHorizontalSplit;
  }
  
  protected boolean isHorizontalDivider(int divider) {
    if(isMixModeActive()) {
      return divider != 0;
    }
    return _isHorizontalSplit;
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean isHorizontalSplit() {
    return _isHorizontalSplit;
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean setHorizontalSplit(boolean set) {
    if(_isHorizontalSplit == set)
      return false;
    
    _isHorizontalSplit = set;
    // In active mix mode the orientations do not depend on this flag, so no rebuild is needed; the
    // new value takes effect once mix mode is off.
    if(!isMixModeActive()) {
      rebuildSplitters();
    }
    return true;
  }
  
  /**
   * Detaches all components and divider widgets and forgets them; afterwards the pane holds no
   * splitters until a later rebuild.
   */
  public void dispose() {
    clearSplitters();
    removeAll();
    _components.clear();
    _dividers.clear();
  }
  
  /**
   * Splitters are created and chained first, because translateComponentIndex looks them up in
   * _splitters; components are placed next, and the outermost splitter is added to this panel
   * last.
   */
  private void rebuildSplitters() {
    clearSplitters();
    removeAll();
    
    _splitters.clear();
    
    Splitter prev = null;
    Splitter splitter = null;
    for (int i = 0; i < _splitCount; i++) {
      splitter = new Splitter(isHorizontalSplitter(i)?JSplitPane.HORIZONTAL_SPLIT:JSplitPane.VERTICAL_SPLIT);
      
      _splitters.add(splitter);
      
      // Widgets registered through setDividerComponent replace the default contents of the new
      // splitter's divider.
      Component divider = (Component)_dividers.get(new Integer(i));
      if(divider != null) {
          Container splitterDivider = splitter.getDivider();
          splitterDivider.removeAll();
          splitterDivider.add(divider, BorderLayout.CENTER);
      }
      
      _dragSupport.register(splitter);
      
      // Non-mix: each splitter becomes the right side of the previous one. Mix: it becomes the
      // left side, so with 2 splitters the top of splitter 0 holds splitter 1 and its bottom holds
      // component 1.
      if(prev != null) {
        prev.add(splitter, isMixModeActive()?JSplitPane.LEFT:JSplitPane.RIGHT);
      }
      prev = splitter;
    }
    
    if(_splitters.size() > 0) {
      if(_components != null) {
          // first add the components
          for (Iterator i = _components.keySet().iterator(); i.hasNext();) {
              Integer componentIndex = (Integer)i.next();
              // Indexes above _splitCount can remain from a larger earlier count; they are skipped
              // here but stay in the map.
              if(componentIndex.intValue() > _splitCount) {
                  continue;
              }
              Component component = (Component)_components.get(componentIndex);              
              IndexInfo info = translateComponentIndex(componentIndex.intValue());
              info._splitter.add(component, info._constraint);
          }
      }
      
      // then add the outermost splitter
      Splitter main = (Splitter)_splitters.get(0);
      add(main, BorderLayout.CENTER);
    }
  }
  
  /**
   * Unhooks drag support and empties both sides and the divider of every old splitter, so the
   * components can be re-parented into the new chain.
   */
  private void clearSplitters() {
    for (Iterator i = _splitters.iterator(); i.hasNext();) {
      Splitter splitter = (Splitter)i.next();
      _dragSupport.unregister(splitter);
      splitter.setLeftComponent(null);
      splitter.setRightComponent(null);
      splitter.getDivider().removeAll();
    }
    _splitters.clear();
  }
  
  /**
   * Matches by identity and removes only the first entry holding c; nothing happens if c is not
   * registered.
   */
  public void removeSplitComponent(Component c) {
      for (Iterator iter = _components.entrySet().iterator(); iter.hasNext();) {
          Map.Entry entry = (Map.Entry)iter.next();
          if(entry.getValue() == c) {
              Integer componentIndex = (Integer)entry.getKey();
              removeSplitComponent(componentIndex.intValue());
              return;
          }
      }
  }
  
  /**
   * Throws for an index outside 0.._splitCount; an empty slot leaves the splitter and the map
   * untouched.
   */
  public void removeSplitComponent(int componentIndex) {
    IndexInfo info = translateComponentIndex(componentIndex);
    Splitter splitter = info.getSplitter();
    Component currentComponent = info.getCurrentComponent();
    if(currentComponent != null) {
        splitter.remove(currentComponent);
        _components.remove(new Integer(componentIndex));
    }

  }
  
  public int getSplitComponentCount() {
      return _components.size();
  }
  
  /**
   * Adding the same instance at the same index is a no-op, and null clears the slot; the old
   * component is taken out of the splitter after the new one is added.
   */
  public void addSplitComponent(Component component, int index) {
    Integer key = new Integer(index);
    Component oldComponent = (Component)_components.get(key);
    if(oldComponent == component) {
      return;
    }
    
    IndexInfo info = translateComponentIndex(index);
    Splitter splitter = info.getSplitter();
    String constraints = info.getConstraint();
    if(component != null) {
        splitter.add(component, constraints);
        _components.put(key, component);
    }
    else {
        _components.remove(key);
    }
    
    if(oldComponent != null) {
        splitter.remove(oldComponent);
    }
  }
  
  /**
   * Index follows the _splitters order; an index out of range throws from the list.
   */
  public JSplitPane getSplitPane(int index) {
    return (JSplitPane)_splitters.get(index);
  }
  
  /**
   * The widget is remembered in _dividers so it survives rebuilds; null only empties the divider.
   */
  public void setDividerComponent(Component dividerComponent, int index) {
      if(index < 0 || index >= _splitCount) {
          throw new IllegalArgumentException("Invalid divider index:" + index + "; splitCount=" + _splitCount);
      }
      
      Integer key = new Integer(index);
    
      Splitter splitter = (Splitter)_splitters.get(index);
      Container divider = splitter.getDivider();
      
      _dividers.remove(key);
      divider.removeAll();
      if(dividerComponent != null) {
          divider.add(dividerComponent, BorderLayout.CENTER);
          _dividers.put(key, dividerComponent);
      }
  }
  
  public void setDividerSize(int newSize, int divider) {
      if(divider < 0 || divider >= _splitCount) {
          throw new IllegalArgumentException("Invalid divider: " + divider + "; Split Count = " + _splitCount);
      }

      Splitter splitter = (Splitter)_splitters.get(divider);
      splitter.setDividerSize(newSize);
  }
  
  /**
   * Each layout validation gives DividerLocationWorker a chance to apply locations that were
   * deferred.
   */
  protected void validateTree() {
    super.validateTree();
    _dividerLocationWorker.splitPaneValidated();
  }
  
  /**
   * Locations are absolute offsets, but each nested splitter measures from the end of the previous
   * divider, so a shift is subtracted. Example: [100, 250, 400] with divider size 5 sets splitter
   * 0 to 100, splitter 1 to 145 (250-105) and splitter 2 to 145 (400-255). Ignored while a
   * component is maximized, so the layout saved for restoring is not overwritten.
   */
  public void setDividerLocations(int[] dividerLocations) {
    if(dividerLocations.length != _splitCount) {
      throw new IllegalArgumentException("Invalid divider locations length " + dividerLocations.length + ". Split count " + _splitCount);
    }
    if(_maximizationModel.isMaximized()) {
      return;
    }

    // Off the event dispatch thread the array is only stored, and the worker applies it later.
    if(!_dividerLocationWorker.canSetDividerLocationInstantly()) {
      _dividerLocationWorker.setDividerLocatons(dividerLocations);
      return;
    }

    
    int splitterShift = 0;
    // Stops the worker from rescheduling itself for validations that these setDividerLocation
    // calls trigger.
    _dividerLocationWorker.setTempIgnoreValidations(true);
    try {
      for (int i = 0; i < _splitCount; i++) {
        Splitter splitter = (Splitter)_splitters.get(i);
        int dividerLocation = dividerLocations[i] - splitterShift;
        splitter.setDividerLocation(dividerLocation);
        
        // In mix mode the vertical-split splitter 0 does not advance the shift; only
        // horizontal-split splitters do.
        if(!isMixModeActive() || isHorizontalSplitter(i)) {
          splitterShift = dividerLocations[i] + splitter.getDividerSize();
        }
      }
    }
    finally {
      _dividerLocationWorker.setTempIgnoreValidations(false);
    }
  }
  
  /** 
   * Returns maximization model 
   * @return maximization model
   */
  public MergerSplitPaneMaximizationModel getMergerSplitPaneMaximizationModel() {
    return _maximizationModel;
  }

  /**
   * Maps a component index to its splitter, its side and its current occupant. Non-mix: index i <
   * _splitCount is the left of splitter i, and index _splitCount is the right of the last
   * splitter. Mix with 2 splitters: index 0 is the left of splitter 1, index 1 the right of
   * splitter 0, and index 2 the right of splitter 1.
   */
  private IndexInfo translateComponentIndex(int componentIndex) {
    if(0 <= componentIndex && componentIndex < _splitCount) {
      Splitter splitter = (Splitter)_splitters.get(isMixModeActive()?(componentIndex == 1?0: componentIndex+1):componentIndex);
      String constraint = isMixModeActive() && componentIndex == 1?JSplitPane.RIGHT:JSplitPane.LEFT;
      Component currentComponent = (isMixModeActive() && componentIndex == 1)?splitter.getRightComponent():splitter.getLeftComponent();
      return new IndexInfo(splitter, constraint, currentComponent);
    }
    else if(componentIndex == _splitCount) {
      Splitter splitter = (Splitter)_splitters.get(componentIndex-1);
      String constraint =  JSplitPane.RIGHT;
      Component currentComponent = splitter.getRightComponent();
      return new IndexInfo(splitter, constraint, currentComponent);
    }
    throw new IllegalArgumentException("Invalid component index " + componentIndex + "; splitCount=" + _splitCount);
  }
  
  /**
   * Demo: three splitters hold four panels, each with a toggle that maximizes its own index or
   * clears maximization.
   */
  public static void main(String[] args) {
    MergerSplitPane splitPane = new MergerSplitPane(3, true, false);
    for (int i = 0; i < 4; i++) {

      class TestSplitComponent extends JPanel implements ActionListener {
        private MergerSplitPane _splitPane;
        private JToggleButton _maxButton = new JToggleButton("max");
        private int _index;
        public TestSplitComponent(MergerSplitPane splitPane, int index) {
          _splitPane = splitPane;
          _index = index;
          setLayout(new BorderLayout());
          JTextArea textArea = new JTextArea("Sample");
          add(textArea, BorderLayout.CENTER);
          add(_maxButton, BorderLayout.NORTH);
          _maxButton.addActionListener(this);
        }
        public void actionPerformed(ActionEvent e) {
          if(_maxButton.isSelected()) {
            _maxButton.setText("min");
            _splitPane.getMergerSplitPaneMaximizationModel().setMaximizedIndex(_index);
          }
          else {
            _maxButton.setText("max");
            _splitPane.getMergerSplitPaneMaximizationModel().clearMaximization();
          }
        }
      }
      splitPane.addSplitComponent(new TestSplitComponent(splitPane, i), i);
    }
    JFrame frame = new JFrame();
    frame.setSize(800,600);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    frame.getContentPane().add(splitPane);
    frame.show();
  }
  
  /**
   * Result of translateComponentIndex: target splitter, JSplitPane side constraint and the
   * component now on that side.
   */
  private static class IndexInfo {
    private Splitter _splitter;
    private String _constraint;
    private Component _currentComponent;
    public IndexInfo(Splitter splitter, String constraint, Component currentComponent) {
      _splitter = splitter;
      _constraint = constraint;
      _currentComponent = currentComponent;
    }
    public Splitter getSplitter() {
      return _splitter;
    }
    public String getConstraint() {
      return _constraint;
    }
    public Component getCurrentComponent() {
      return _currentComponent;
    }
  }
  
  /**
   * Handles every model change: a cleared index restores the saved layout, and a set index
   * collapses the dividers around that component.
   */
  private class MaximizationHandler implements ChangeListener {
    private int[] _dividerSizes = null;
    private int[] _dividerLocations = null;
    public void stateChanged(ChangeEvent e) {
      if(!_maximizationModel.isMaximized()) {
        restoreMaximizationState();
      }
      else {
        componentMaximized(_maximizationModel.getMaximizedIndex());
      }
    }
    
    private void componentMaximized(int index) {
      // Layout is saved only on the first maximization, so switching from one maximized component
      // to another still restores the layout from before maximization.
      if(_dividerSizes == null) {
        saveMaximizationState();
      }
      for (int i = 0; i < _splitCount; i++) {
        Splitter splitter = (Splitter)_splitters.get(i);
        splitter.setDividerSize(0);
        // The maximized index's splitter pushes its divider to the far end and all others go to 0.
        // Non-mix example with 3 splitters: index 1 gives s0=0, which hides component 0, and
        // s1=max, so component 1 fills the rest; index 3 sets all to 0, so only the last component
        // shows.
        splitter.setDividerLocation(index == i? Integer.MAX_VALUE:0);
      }
    }
    
    private void restoreMaximizationState() {
      // Nothing was saved, for example when a count change fired the model without a prior
      // maximization, so there is nothing to restore.
      if(_dividerSizes == null) {
        return;
      }
      for (int i = 0; i < _splitCount; i++) {
        Splitter splitter = (Splitter)_splitters.get(i);
        splitter.setDividerSize(_dividerSizes[i]);
        splitter.setDividerLocation(_dividerLocations[i]);
      }
      // Clearing the arrays lets the next maximization save a fresh layout.
      _dividerSizes = null;
      _dividerLocations = null;
    }
    
    private void saveMaximizationState() {
      _dividerSizes = new int[_splitCount];
      _dividerLocations = new int[_splitCount];
      for (int i = 0; i < _splitCount; i++) {
        Splitter splitter = (Splitter)_splitters.get(i);
        _dividerSizes[i] = splitter.getDividerSize() ;
        _dividerLocations[i] = splitter.getDividerLocation();
      }
    }
  }
  
  /**
   * Defers setDividerLocations to the event thread after a validation; only the latest stored
   * array is applied, so repeated calls made before it runs are coalesced.
   */
  private class DividerLocationWorker implements Runnable {
    private boolean _isWorking = false;
    private int[] _dividerLocations;
    private boolean _tempIgnoreValidations;
    
    /**
     * Locations are set immediately only on the event dispatch thread.
     */
    public boolean canSetDividerLocationInstantly() {
      if(!SwingUtilities.isEventDispatchThread()) {
        return false;
      }
      return true;
    }
    
    /**
     * Stores the latest locations and, if no run is pending, schedules one: through invokeLater
     * from other threads, or through a revalidate on the event thread, whose validateTree then
     * calls splitPaneValidated.
     */
    private synchronized void setDividerLocatons(int[] dividerLocations) {
      _dividerLocations = dividerLocations;
      if(!_isWorking) {
        if(!SwingUtilities.isEventDispatchThread()) {
          SwingUtilities.invokeLater(this);
        }
        else {
          MergerSplitPane.this.revalidate();
        }
        _isWorking = true;
      }
    }
    
    /**
     * Reschedules the run after each validation while work is pending, except for validations
     * caused by the pane's own location updates.
     */
    public void splitPaneValidated() {
      if(_isWorking && !_tempIgnoreValidations) {
        SwingUtilities.invokeLater(this);
      }
    }
    
    public void setTempIgnoreValidations(boolean ignore) {
      _tempIgnoreValidations = ignore;
    }

    /**
     * Runs on the event thread through invokeLater, so setDividerLocations applies the stored
     * array immediately.
     */
    public synchronized void run() {
      _isWorking = false;
      setDividerLocations(_dividerLocations);
    }
  }
}
