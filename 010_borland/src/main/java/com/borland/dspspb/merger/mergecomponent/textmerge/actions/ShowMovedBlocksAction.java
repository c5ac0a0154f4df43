/*
 * Toggle action that shows or hides moved blocks in the text merge view. Its selected state starts
 * from SHOW_MOVED_BLOCKS and is written back there. The action is visible only while the
 * Differencer moved-block search option is on. A config listener keeps that in step until dispose
 * removes it.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.actions;

import com.borland.dspspb.diff.Differencer;
import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextMergeUI;
import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.event.ActionEvent;

public class ShowMovedBlocksAction extends AbstractMergeAction {
  TextMergeUI _mergeUI;
  ConfigPropertyChangeListener configPropertyChangeListener;

  public ShowMovedBlocksAction(TextMergeUI mergeUI) {
    super(
        "show_moved_blocks",
        ResourceHelper.getString("ui_i18n",
            "ShowMovedBlocksAction.showMovedBlocksActionNameId",
            "Show swapped blocks"),
        ResourceHelper.getString("ui_i18n",
            "ShowMovedBlocksAction.showMovedBlocksActionNameId",
            "Show swapped blocks"), null,
        Icons.loadIcon("cross2.gif")
    );

    _mergeUI = mergeUI;
    // SelectedKey holds the toggle state.
    putValue("SelectedKey", new Boolean(ConfigAccess.getConfig().getValue(TextMergeUI.SHOW_MOVED_BLOCKS)));

    updateState();

    configPropertyChangeListener = new ConfigPropertyChangeListener() {
      public void configPropertyChanged(ConfigPropertyEvent e) {
        // Prefix match, so any property whose key begins with the search option's key triggers an
        // update.
        if (e.getPropertyKey().startsWith(Differencer.SEARCH_MOVED_BLOCKS.key()))
          updateState();
      }
    };
    
    ConfigAccess.getConfig().addConfigPropertyChangeListener(configPropertyChangeListener);
  }

  public void actionPerformed(ActionEvent e) {
    boolean selected = ((Boolean) getValue("SelectedKey")).booleanValue();
    // Stores the toggle state in config before the view refreshes.
    ConfigAccess.getConfig().setValue(TextMergeUI.SHOW_MOVED_BLOCKS, selected);
    // Asks the differences processor to use cached results before the view is refreshed.
    _mergeUI.getDifferencesProcessor().useCachedResults(true, true);
    _mergeUI.refresh();

  }

  public void updateState() {
    boolean visible = ConfigAccess.getConfig().getValue(Differencer.SEARCH_MOVED_BLOCKS);
    setVisible(visible);
  }

  public void dispose() {
    ConfigAccess.getConfig().removeConfigPropertyChangeListener(configPropertyChangeListener);
  }
}
