/*
 * Keeps the merger's option pages in a parent/child registry keyed by page id, holds a free-form
 * option map, and shows the options dialog. A page whose parent id is already known is attached to
 * that parent and joins registeredPagesList. A page whose parent is unknown waits in
 * pagesWithNoParentList until checkPagesWithNoParents adopts it when the parent registers.
 * getOptionPagesAsTreeModel turns the registered wrappers into a Swing tree ordered by descending
 * weight. showOptionDialog rebuilds every page by reflection if the debug flag changed during the
 * previous dialog.
 */
package com.borland.dspspb.merger.options;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.options.optionPages.ColorSchemeOptionPage;
import com.borland.dspspb.merger.options.optionPages.DiffInLinesOptionPage;
import com.borland.dspspb.merger.options.optionPages.FileComparisonOptionPage;
import com.borland.dspspb.merger.options.optionPages.FolderColorSchemeOptionPage;
import com.borland.dspspb.merger.options.optionPages.FolderComparisonOptionPage;
import com.borland.dspspb.merger.options.optionPages.GeneralOptionPage;
import com.borland.dspspb.merger.options.optionPages.InnerSettingsPage;
import com.borland.dspspb.merger.options.optionPages.PatternsOptionPage;
import com.borland.dspspb.merger.options.optionPages.SmartComparisonPage;
import com.borland.dspspb.merger.options.optionPages.SmartFolderComparisonOptionPage;
import com.borland.dspspb.merger.report.option.ReportTransformersOptionPage;
import com.borland.dspspb.merger.util.HelpDisplayProvider;
import com.borland.dspspb.util.helpers.Debug;
import com.borland.dspspb.util.helpers.MapHelper;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Default implementation of the OptionManagerAccess
 */


public class DefaultOptionManager
        extends OptionManagerAccess
        implements OptionManager
{


    /**
     * Holds root wrappers and attached children; getPages and the tree are built only from this
     * list.
     */
    private List registeredPagesList = new ArrayList();
    /**
     * Wrappers whose parent id matched no known page at registration; their pages are missing from
     * getPages until adopted.
     */
    private List pagesWithNoParentList = new ArrayList();
    /**
     * showOptionDialog reads HELP_DISPLAY_PROVIDER and FLUSH_OPTIONS_ON_DIALOG_CLOSE from this
     * map.
     */
    private Map options = new HashMap();

    public DefaultOptionManager()
    {
        // A new manager starts with the built-in pages already registered.
        init();
    }

    public void setOption(Object key, Object value)
    {
        options.put(key, value);
    }

    public Object getOption(Object key)
    {
        return options.get(key);
    }


    /**
     * Set when Debug.DEBUG changed while the last dialog was open; the next call then recreates
     * the pages so the debug-only page is added or dropped.
     */
    boolean reinitRequired = false;
    public void showOptionDialog(Component parent)
    {
        ConfigAccess.getConfig().sync();

        if (reinitRequired) {
            //re-init:
            // first instantiate new pages
            ArrayList createdPages = new ArrayList();
            // Records whether an InnerSettingsPage was recreated, so one is added below only when
            // debug is on and none was copied.
            boolean additionalPagesHandled = false;
            OptionPage[] pages = getPages();
            for (int i = 0; i < pages.length; i++) {
                OptionPage page = pages[i];


                if (page instanceof InnerSettingsPage) {
                    // With debug off the inner settings page is dropped instead of recreated.
                    if (!Debug.isOn()) {
                        continue;
                    }
                    additionalPagesHandled = true;
                }

                OptionPage newPage = null;
                //1. try just empty constructor
                try {
                    // A null parameter array selects the public no-argument constructor. Pages
                    // without one fall back to the OptionManager constructor, and pages with
                    // neither are left out of the new set.
                    Constructor constructor1 = page.getClass().getConstructor(null);
                    newPage = (OptionPage)constructor1.newInstance(null);
                } catch (Exception e) {
                    //2. try constructor with OptionManager
                    try {
                        Constructor constructor2 = page.getClass().getConstructor(new Class[]{OptionManager.class});
                        newPage = (OptionPage)constructor2.newInstance(new Object[]{this});
                    } catch (Exception ee) {
                        continue;
                    }
                }


                if (newPage != null) {
                    createdPages.add(newPage);
                }
            }

            //dispose resources of old pages
            dispose();

            //set all new pages 
            Iterator i = createdPages.iterator();
            // This runs after dispose emptied both lists, so ids of new pages cannot match old
            // wrappers. A child re-registered before its parent waits as an orphan until the
            // parent arrives.
            while (i.hasNext()) {
                OptionPage page = (OptionPage)i.next();
                registerPage(page);
            }

            if (Debug.isOn() && !additionalPagesHandled) {
                OptionPage innerSettinsPage = new InnerSettingsPage(this);
                registerPage(innerSettinsPage);
            }
        }


        // Snapshot of the debug flag, compared after the dialog returns.
        boolean debugMode = Debug.DEBUG;

        HelpDisplayProvider helpProvider = (HelpDisplayProvider)MapHelper.getObject(options, OptionManager.HELP_DISPLAY_PROVIDER, HelpDisplayProvider.class);

        boolean saveRequired = OptionDialog.showOptionDialog(parent, this, helpProvider);

        reinitRequired = debugMode != Debug.DEBUG;

        // Flushing needs both a true dialog result and FLUSH_OPTIONS_ON_DIALOG_CLOSE, which counts
        // as false when absent.
        if (saveRequired && MapHelper.getBoolean(options, OptionManager.FLUSH_OPTIONS_ON_DIALOG_CLOSE, false)) {
            ConfigAccess.getConfig().flushConfigToStorage();
        }
    }

    /**
     * Order matters only for parent lookup: a page naming a later parent waits as an orphan. The
     * inner settings page is added only in debug mode. Two report transformer pages are
     * registered, built with true and with false.
     */
    public void init()
    {
        registerPage(new FileComparisonOptionPage(this));
        registerPage(new PatternsOptionPage());
        // inner settings (debug) panel
        if (Debug.isOn()) {
            OptionPage innerSettinsPage = new InnerSettingsPage(this);
            registerPage(innerSettinsPage);
        }

        registerPage(new ColorSchemeOptionPage());

        registerPage(new DiffInLinesOptionPage());
        //
        // Smart Comparison settings
        //
        {
            SmartComparisonPage smartComparisonPage = new SmartComparisonPage(this);
            registerPage(smartComparisonPage);
        }
        registerPage(new FolderComparisonOptionPage());
        registerPage(new FolderColorSchemeOptionPage());

        registerPage(new SmartFolderComparisonOptionPage());

        registerPage(new GeneralOptionPage());
        registerPage(new ReportTransformersOptionPage(true));

        registerPage(new ReportTransformersOptionPage(false));
    }

    /**
     * Unregisters each registered page, then clears both lists, so waiting orphans are discarded
     * too. The manager stays empty until init or registerPage is called again.
     */
    public void dispose()
    {
        OptionPage[] pages = getPages();
        for (int i = 0; i < pages.length; i++) {
            OptionPage page = pages[i];
            unregisterPage(page);
        }

        registeredPagesList.clear();
        pagesWithNoParentList.clear();
    }
    /**
     * Throws IllegalStateException for a null id. A parent id found in either list attaches the
     * page and puts it in registeredPagesList; an unknown parent makes it an orphan. Duplicate ids
     * are not checked, and lookups return the first match.
     */
    public void registerPage(OptionPage page) {
        if (page.getId() == null) {
            throw new IllegalStateException("Page should have non null id");
        }
        OptionPageWrapper pageWrapper = null;
        String parentPageId = page.getParentPage();
        if (parentPageId == null) {
            pageWrapper = new OptionPageWrapper(page, null);
            registeredPagesList.add(pageWrapper);
        } else {
            OptionPageWrapper parentPageWrapper = getPageWrapperById(parentPageId);
            pageWrapper = new OptionPageWrapper(page, parentPageWrapper);
            if (parentPageWrapper == null) {
                pagesWithNoParentList.add(pageWrapper);
            } else {
                parentPageWrapper.addChildPageWrapper(pageWrapper);
                registeredPagesList.add(pageWrapper);
            }
        }
        // Runs for root, attached and orphan pages alike, so children waiting for this id are
        // adopted at once.
        checkPagesWithNoParents(pageWrapper);
    }    public void unregisterPage(OptionPage page) {

        // Only a page in registeredPagesList is removed; a page that is only waiting as an orphan
        // is left as is. Its direct children lose their parent and move to pagesWithNoParentList,
        // so registering the parent again adopts them. Grandchildren stay registered under their
        // own parents.
        OptionPageWrapper pageWrapper = getPageWrapperById(page.getId());
        if(pageWrapper == null){
        return;
    }
        if (registeredPagesList.contains(pageWrapper)){
        registeredPagesList.remove(pageWrapper);
        OptionPageWrapper[] parentPageWrappers =  pageWrapper.getChildPages();
        for(int i=0; i<parentPageWrappers.length; i++){
              //form pagesWithNoParents list
          parentPageWrappers[i].setParentPageWrapper(null);
          registeredPagesList.remove(parentPageWrappers[i]);
          pagesWithNoParentList.add(parentPageWrappers[i]);
        }
    }

    }

    /**
     * Pages come in registeredPagesList order, orphans excluded.
     */
    public OptionPage[] getPages() {
        OptionPage[] pages = new OptionPage[registeredPagesList.size()];
        for (int i = 0; i < registeredPagesList.size(); i++) {
            OptionPageWrapper pageWrapper = (OptionPageWrapper)registeredPagesList.get(i)                ;
            pages[i] = pageWrapper.getPage();
        }

        return pages;
    }

    OptionPageWrapper[] getRegisteredPageWrappers() {
        return (OptionPageWrapper[])
                registeredPagesList.toArray(new OptionPageWrapper[registeredPagesList.size()]);
    }

    /**
     * Iterates over a copy because matching orphans are removed from pagesWithNoParentList inside
     * the loop. Every orphan's parent id is non-null, since only pages with a parent id ever go on
     * that list.
     */
    private void checkPagesWithNoParents(OptionPageWrapper pageWrapper) {
        String pageId = pageWrapper.getPage().getId();
        List _pagesWithNoParentList = new ArrayList(pagesWithNoParentList);
        for(int i=0; i<_pagesWithNoParentList.size(); i++){
            OptionPageWrapper noParentPageWrapper = (OptionPageWrapper)_pagesWithNoParentList.get(i);
            if (noParentPageWrapper.getPage().getParentPage().equals(pageId)) {
                pageWrapper.addChildPageWrapper(noParentPageWrapper);
                noParentPageWrapper.setParentPageWrapper(pageWrapper);
                registeredPagesList.add(noParentPageWrapper);
                pagesWithNoParentList.remove(noParentPageWrapper);
            }
        }
    }
    /**
     * Searches registered wrappers first, then orphans, and returns null when no id matches.
     */
    private OptionPageWrapper getPageWrapperById(String id) {
        for (int i = 0; i < registeredPagesList.size(); i++) {
            OptionPageWrapper pageWrapper = (OptionPageWrapper)registeredPagesList.get(i);
            if (pageWrapper.getPage().getId().equals(id))
                return pageWrapper;
        }

        for (int i = 0; i < pagesWithNoParentList.size(); i++) {
            OptionPageWrapper pageWrapper = (OptionPageWrapper)pagesWithNoParentList.get(i);
            if (pageWrapper.getPage().getId().equals(id))
                return pageWrapper;
        }

        return null;
    }

    /**
     * Links a page to its parent and child wrappers; the tree model is built from these links.
     */
    class OptionPageWrapper implements Comparable {
        private OptionPage page;
        private OptionPageWrapper parentPage;
        private List childPageList = new ArrayList();
        public OptionPageWrapper(OptionPage page, OptionPageWrapper parentPage) {
            this.page = page;
            this.parentPage = parentPage;
        }

        public OptionPage getPage() {
            return page;
        }
        public void setParentPageWrapper(OptionPageWrapper parentPageWrapper){
           parentPage = parentPageWrapper;

        }
        public OptionPageWrapper getParentPageWrapper() {
            return parentPage;
        }

        public void addChildPageWrapper(OptionPageWrapper page) {
            childPageList.add(page);
        }

        public void removeChildPageWrapper(OptionPageWrapper page) {
            childPageList.remove(page);
        }
        public OptionPageWrapper[] getChildPages() {
            return (OptionPageWrapper[])
                    childPageList.toArray(new OptionPageWrapper[childPageList.size()]);
        }
        /**
         * Defers to whichever page is Comparable, otherwise compares names. The tree sorts with
         * OptionPagesComparator instead, so this ordering does not shape it.
         */
        public int compareTo(Object o) {
            if(!(o instanceof OptionPageWrapper)){
                throw new IllegalArgumentException();
            }

            if (getPage() instanceof java.lang.Comparable) {
                return ((java.lang.Comparable)getPage()).compareTo(((OptionPageWrapper)o).getPage());
        }
            if (((OptionPageWrapper)o).getPage() instanceof java.lang.Comparable) {
                OptionPage page = ((OptionPageWrapper)o).getPage();
                return ((java.lang.Comparable)page).compareTo(getPage());
            }
            String thisPageName = getPage().getName();
            String otherPageName = ((OptionPageWrapper)o).getPage().getName();
            return thisPageName.compareTo(otherPageName);
        }
    }    private static Comparator comparator = new OptionPagesComparator();

    /**
     * Wrappers with no parent become top-level nodes, sorted by weight, and the method then
     * recurses through the child links. Orphans are not in registeredPagesList and so never
     * appear. The root node has no user object.
     */
    public TreeModel getOptionPagesAsTreeModel()
    {
        OptionPageWrapper[] pageWrappers = getRegisteredPageWrappers();
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();

        List rootPageWrappers = new ArrayList();

        for(int i=0; i<pageWrappers.length; i++){
            if(pageWrappers[i].getParentPageWrapper() == null){
                rootPageWrappers.add(pageWrappers[i]);
            }
        }
        Collections.sort(rootPageWrappers, comparator);

        for(int i=0; i<rootPageWrappers.size(); i++){
            OptionPageWrapper pageWrapper = (OptionPageWrapper)rootPageWrappers.get(i);
            DefaultMutableTreeNode node = new DefaultMutableTreeNode();
            node.setUserObject(pageWrapper.getPage());
            rootNode.add(node);
            processChildNodes(node, pageWrapper);
        }

        return new DefaultTreeModel(rootNode);
    }

    private void processChildNodes(DefaultMutableTreeNode node, OptionPageWrapper pageWrapper) {
        OptionPageWrapper[] childWrappers = pageWrapper.getChildPages();
        // Sorts the array returned by getChildPages, so the wrapper's own child list keeps
        // insertion order.
        Arrays.sort(childWrappers, comparator);

        for(int i=0; i<childWrappers.length; i++){
            DefaultMutableTreeNode childNode = new DefaultMutableTreeNode();
            childNode.setUserObject(childWrappers[i].getPage());
            node.add(childNode);
            processChildNodes(childNode, childWrappers[i]);
        }
    }


    private static class OptionPagesComparator implements Comparator {
        public int compare(Object o1, Object o2) {

            OptionPageWrapper w1 = (OptionPageWrapper)o1;
            OptionPageWrapper w2 = (OptionPageWrapper)o2;

            // Higher weight sorts first: weights 5 for o1 and 2 for o2 give 2 - 5 = -3, so o1
            // precedes o2.
            return w2.getPage().getWeight() - w1.getPage().getWeight();
        }
    }

}
