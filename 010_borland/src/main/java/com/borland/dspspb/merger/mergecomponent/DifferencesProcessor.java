/*
 * Holds comparison options and the state of the last diff run: whether options changed since then,
 * whether cached results may be reused, and whether differences were found. diffDone clears the
 * per-run flags and records the result that hasDifferences reports. Config property changes are
 * ignored by default.
 */
package com.borland.dspspb.merger.mergecomponent;

import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.util.helpers.MapHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class DifferencesProcessor implements
  ConfigPropertyChangeListener
{
  protected Map _options = new HashMap();
  protected boolean _optionsChanged = false;
  /**
   * Null means no request has been made for the current run; diffDone resets it to null.
   */
  protected Boolean _useCachedResults = null;
  /**
   * Once set to true by useCachedResults, later calls are ignored until diffDone clears it.
   */
  private boolean _ignoreNextCalls = false;

  /**
   * Null until the first diffDone.
   */
  private Boolean _hasDifferences = null;

//----------------------------------------------------------------------------

  public Map getOptions() {
    return _options;
  }

  public void setOption(Object key, Object value) {
    MapHelper.putObject(_options, key, value);
  }

  public void setOptionsChanged() {
    _optionsChanged = true;
  }

  public boolean isOptionsChanged() {
    return _optionsChanged;
  }

//----------------------------------------------------------------------------

  public void useCachedResults(boolean use, boolean ignoreOtherCall) {
    if(!_ignoreNextCalls) {
      _ignoreNextCalls = ignoreOtherCall;

      // Once true, it stays true until diffDone. For example, use=true then use=false leaves it
      // true, while false then true ends at true.
      if(_useCachedResults == null || !_useCachedResults) {
        _useCachedResults = new Boolean(use);
      }
    }
  }

//----------------------------------------------------------------------------

  protected void diffDone(boolean hasDifferences) {
    _optionsChanged = false;
    _useCachedResults = null;
    _ignoreNextCalls = false;

    _hasDifferences = new Boolean(hasDifferences);
  }

//----------------------------------------------------------------------------

  public boolean hasDifferences() throws IllegalStateException {
    // Calling before any diff has finished throws.
    if(_hasDifferences == null)
      throw new IllegalStateException();

    return _hasDifferences.booleanValue();
  }

//----------------------------------------------------------------------------

  public void configPropertyChanged(ConfigPropertyEvent e) {}
}
