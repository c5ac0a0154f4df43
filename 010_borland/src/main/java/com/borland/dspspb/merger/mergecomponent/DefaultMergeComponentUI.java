/*
 * Provides a Swing panel base for merge views. It holds the merge type, the MergerUI built for
 * that type, the component factory, a lazily created differences processor and a progress observer
 * provider. Subclasses call setup, which stores the factory, checks and records the merge type,
 * then asks the shared MergerUIFactory for a MergerUI bound to this panel. Most split and mode
 * methods then delegate to that MergerUI. The split and dispose methods need setup to have run and
 * dispose not yet to have run, because they use _mergerUI directly.
 */
package com.borland.dspspb.merger.mergecomponent;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.util.misc.ProgressObserver;
import com.borland.dspspb.util.misc.ProgressObserverProvider;

import java.awt.Component;

import javax.swing.JPanel;

public abstract class DefaultMergeComponentUI extends JPanel implements MergeComponentUI {
  /**
   * -1 means no type has been set yet; getMergeType throws while it stays -1, and setMergeType
   * accepts only 2 or 3.
   */
  protected int _mergeType = -1;
  /**
   * Derived from the type by MergeComponentHelper each time setMergeType changes the type.
   */
  protected int _mergeComponentCount;

  protected MergerUI _mergerUI;
  protected MergeComponentFactory _factory;
  protected DifferencesProcessor _differencesProcessor;

  protected ProgressObserverProvider _observerProvider;

  /**
   * Read once from the shared config when the panel is constructed; the option's declared default
   * is false.
   */
  public boolean _dakenIfNotEditable = ConfigAccess.getConfig().getValue(DARKEN_IF_NO_EDITABLE);

//----------------------------------------------------------------------------

  protected DefaultMergeComponentUI() {}

//----------------------------------------------------------------------------

  protected final boolean isSetuped() {
    // True once setup has created the MergerUI, and false again after dispose clears it.
    return _mergerUI != null;
  }

//----------------------------------------------------------------------------

  protected void setup(int mergeType, MergeComponentFactory factory) {
    // The factory is stored before the type check, so it stays set even if an invalid type makes
    // setup throw.
    _factory = factory;
    
    // Runs while _mergerUI is still null, so it only checks and stores the type and does not
    // notify any MergerUI.
    setMergeType(mergeType);

    // The MergerUI is created with the type already stored, so it starts in step with this panel.
    _mergerUI = MergerUIFactory.getInstance().createMergerUI(this, mergeType);
  }

//----------------------------------------------------------------------------

  public boolean isDarkenIfNotEditable() {
    return _dakenIfNotEditable;
  }

//----------------------------------------------------------------------------

  public Component getUIComponent() {
    return this;
  }

//----------------------------------------------------------------------------

  public MergerUI getMergeUI() {
    return _mergerUI;
  }

//----------------------------------------------------------------------------

  public void setProgressObserverProvider(ProgressObserverProvider observerProvider) {
    _observerProvider = observerProvider;
  }

  protected ProgressObserver setupObserver() {
    // Returns null when no provider is set, so callers must accept a null observer.
    if(_observerProvider != null) return _observerProvider.getProgressObserver(true);
    return null;
  }

//----------------------------------------------------------------------------

  public abstract MergeComponent getMergeComponent(int position);

//----------------------------------------------------------------------------

  public DifferencesProcessor getDifferencesProcessor() {
    // Lazily creates an empty anonymous processor so callers never get null here; its
    // hasDifferences throws until diffDone has been called on it.
    if(_differencesProcessor == null)
      _differencesProcessor = new DifferencesProcessor() {};

    return _differencesProcessor;
  }

//----------------------------------------------------------------------------

  public void setDifferencesProcessor(DifferencesProcessor differencesProcessor) {
    // Passing null makes the next getDifferencesProcessor call create a fresh default processor.
    _differencesProcessor = differencesProcessor;
  }

//----------------------------------------------------------------------------

  public abstract void refresh();

//----------------------------------------------------------------------------

  public Component getRowHeaderView(int position) {
    // Default: no row header for any position.
    return null;
  }

//----------------------------------------------------------------------------

  public int getMergeType() {
    // Guards against reading the type before setMergeType has stored a valid one.
    if(_mergeType == -1) throw new IllegalStateException("Invalid merge type " + _mergeType);
    return _mergeType;
  }

//----------------------------------------------------------------------------

  public boolean setMergeType(int mergeType) {
    // Requested even when the type is unchanged, because it comes before the early return.
    if(_mergerUI != null) _mergerUI.restoreFocusedComponentLater();

    // Setting the current type again returns false and skips validation.
    if(_mergeType == mergeType) return false;

    // Only 2 and 3 pass. For example, 4 throws IllegalArgumentException and leaves the stored type
    // and count unchanged.
    switch(mergeType) {
      case 2:
      case 3:
        break;
      default:
        throw new IllegalArgumentException("Invalid merge type " + mergeType);
    }

    _mergeType = mergeType;

    _mergeComponentCount = MergeComponentHelper.getMergeComponentCount(_mergeType);

    // Skipped during setup, because the MergerUI does not exist yet at that point.
    if(_mergerUI != null) _mergerUI.setMergeType(mergeType);

    return true;
  }

//----------------------------------------------------------------------------

  public boolean isHorizontalSplit() {
    // Requires setup: a null _mergerUI throws NullPointerException.
    return _mergerUI.isHorizontalSplit();
  }

  public boolean setHorizontalSplit(boolean set) {
    // Returns true only when the orientation actually changes. If the view is already horizontal
    // and set is true, the result is false and the MergerUI is not called.
    if(isHorizontalSplit() != set) {
      if(_mergerUI != null) _mergerUI.restoreFocusedComponentLater();
      _mergerUI.setHorizontalSplit(set);
      return true;
    }

    return false;
  }

//----------------------------------------------------------------------------

  public boolean isMixedSplitMode() {
    return _mergerUI.isMixedSplitMode();
  }

//----------------------------------------------------------------------------

  public boolean setMixedSplitMode(boolean set, boolean updateUI) {
    if(isMixedSplitMode() != set) {
      if(_mergerUI != null) _mergerUI.restoreFocusedComponentLater();

      // With updateUI on a type-2 merge, the MergerUI changes mode without its own UI update.
      // Turning the mode on then switches to type 3, and setMergeType passes that type to the
      // MergerUI. Turning it off keeps type 2.
      if(updateUI && _mergeType == 2) {
        _mergerUI.setMixedSplitMode(set, false);
        if(set) setMergeType(3);
        return true;
      }

      // For type 3, or when updateUI is false, the MergerUI handles both the mode change and the
      // update flag itself.
      _mergerUI.setMixedSplitMode(set, updateUI);
      return true;
    }

    return false;
  }

//----------------------------------------------------------------------------

  public void setComponentsEditable(boolean[] editable) {
    // do nothing
  }

//----------------------------------------------------------------------------

  public void dispose() {
    // Clearing the processor means a later getDifferencesProcessor builds a new empty one. Dispose
    // must follow setup and run at most once, since it dereferences _mergerUI and then nulls it.
    _differencesProcessor = null;
    _mergerUI.dispose();
    _mergerUI = null;
  }
}
