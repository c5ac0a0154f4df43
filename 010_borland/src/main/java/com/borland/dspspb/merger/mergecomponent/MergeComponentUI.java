/*
 * Defines the top-level merge view. It is a container of positioned panes that knows its merge
 * type and split orientation and can be disposed. It exposes its Swing component, its MergerUI, a
 * differences processor and a progress observer provider. The string constants are plain action
 * IDs.
 */
package com.borland.dspspb.merger.mergecomponent;

import com.borland.dspspb.merger.MergeType;
import com.borland.dspspb.merger.SplitOrientationAware;
import com.borland.dspspb.merger.util.Disposable;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.misc.ProgressObserverProvider;

import java.awt.Component;

public interface MergeComponentUI extends MergeComponentContainer,
  MergeType.TypeAware,
  SplitOrientationAware,
  Disposable
{
  public static final String FIND_ACTION_ID = "find_id";
  public static final String FIND_NEXT_ACTION_ID = "find_next_id";
  public static final String FIND_PREV_ACTION_ID = "find_prev_id";
  public static final String UNDO_ACTION_ID = "undo_id";
  public static final String REDO_ACTION_ID = "redo_id";
  public static final String EXIT_ACTION_ID = "exit_id";
  public static final String REFRESH_ACTION_ID = "refresh_id";
  public static final String SYNC_REFRESH_ACTION_ID = "sync_refresh";

  /**
   * Read by DefaultMergeComponentUI when each instance is constructed; the declared default is
   * false.
   */
  public static final Option.BooleanOption DARKEN_IF_NO_EDITABLE = new Option.BooleanOption("darken-if-not-editable", false);

  public boolean isDarkenIfNotEditable();

  public Component getUIComponent();

  public MergerUI getMergeUI();

  public DifferencesProcessor getDifferencesProcessor();

  public void setDifferencesProcessor(DifferencesProcessor differencesProcessor);

  public void setProgressObserverProvider(ProgressObserverProvider observerProvider);

  public boolean isStable();

  public void refresh();

  void swap(int pos1, int pos2);

  public void setComponentsEditable(boolean[] editable);
}
