/*
 * Hosts a search page inside a view component through a wrapper around a JavaFX panel.
 * onComponentSetCurrent cancels and disposes any previous wrapper, then builds a new one from the
 * options, the view's server and the current bounds. Resize events pass new bounds to whichever
 * wrapper is current. dispose cancels loading and releases the wrapper.
 */
package com.borland.cylavan.gui;

import com.borland.search.SearchWrapper;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.view.IconInfo;
import com.borland.cylavan.gui.view.ToolbarIcons;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javafx.embed.swing.JFXPanel;

public class SearchComponent extends ViewComponent {

    private SearchWrapper searchWrapper;

    /**
     * Each call replaces the content with a new wrapper and adds one more resize listener.
     */
    public void onComponentSetCurrent(String options) {
        if(searchWrapper != null) {
            searchWrapper.cancelWebEngineLoadWorker();
            searchWrapper.dispose();
        }
        // Removing all children drops the old wrapper from the panel before the new one is added.
        removeAll();
        searchWrapper = new SearchWrapper(new JFXPanel());
        // The scene is sized from the bounds at this moment; later size changes arrive only
        // through the resize listeners.
        searchWrapper.createScene(options, getView().getServer(), getBounds());
        this.add(searchWrapper);
        addResizeListener(this);
    }

    private void addResizeListener(SearchComponent sc) {
        sc.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Reads the field when the event fires, so every listener resizes the current
                // wrapper.
                searchWrapper.resizeWebContent(sc.getBounds());
            }
        });
    }

    @Override
    protected void onViewSet(String options) {

    }

    @Override
    public String getID() {
        return "Search";
    }

    @Override
    public IconInfo getToolbarIcon() {
        return ToolbarIcons.getOpenSearchIcon();
    }

    @Override
    public ActionInfo getActionInfo() {
        return new ActionInfo("SEARCH_PERSPECTIVE_ACTION", "Show Search Perspective");
    }

    @Override
    public FocusContainer focusedContainer() {
        // No focus container is offered, and both focus checks below report false.
        return null;
    }

    @Override
    public boolean isFocusableContainer() {
        return false;
    }

    @Override
    public boolean isFocusedContainer() {
        return false;
    }

    @Override
    public void resetFocus(boolean focusState) {

    }

    @Override
    public void dispose() {
        // The wrapper is null until onComponentSetCurrent has run.
        if(searchWrapper != null) {
            searchWrapper.cancelWebEngineLoadWorker();
            searchWrapper.dispose();
        }
    }
}
