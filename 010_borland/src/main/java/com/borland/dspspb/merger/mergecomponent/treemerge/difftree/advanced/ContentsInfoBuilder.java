/*
 * Builds a per-tree index of every non-main root of a diff tree, so that components can later be
 * matched by name and leaf files by content. Options are read from the global config once, in the
 * constructor. buildAllContainers then walks each tree depth-first, recording component ids and
 * scanning leaf contents into a ContentsInfo while giving each subtree an equal share of the
 * progress range. The ContentInspector it creates is shared by every ContentsInfo, so the query
 * methods depend on a finished build. The main root's slot is skipped and stays null.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.difftree.advanced;

import com.borland.dspspb.diff.engine.rangediff.strategy.sufftree.MultiStringContainer;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.util.DiffTreeComponentHelper;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ArrayHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * it builds the info
 * on basis of diff tree
 * recursively with progress updating
 */

public class ContentsInfoBuilder {

    public static final Option.BooleanOption IGNORE_FILENAMES = new Option.BooleanOption("ignore_filenames", true);
    public static final Option.BooleanOption IGNORE_FOLDERNAMES = new Option.BooleanOption("ignore_foldernames", true);
    public static final Option.BooleanOption RESCAN_SAMENAMED_FILES = new Option.BooleanOption("rescan_samenamed_files", true);
    public static final Option.IntegerOption FILE_LINES_LIMIT = new Option.IntegerOption("file_lines_limit", 5000);
    /**
     * Given as a whole percentage; collectOptions turns it into a fraction before use.
     */
    public static final Option.IntegerOption APPROXIMITY_RATE = new Option.IntegerOption("approximity_rate", 50);

    
    public boolean ignoreFilenames;
    public boolean ignoreFoldernames;
    public boolean rescanSamenamedFiles;
    public int fileLinesLimit;
    public double approximityRate;
    
    private DiffTreeComponentSystem system;
    /**
     * Indexed like the root array passed to buildAllContainers; the main index holds null, and a
     * null root gets an empty ContentsInfo.
     */
    public ContentsInfo[] contentsInfo;
    private ContentInspector contentInspector;
    
    /**
     * class holds data about folders and files present in component tree
     */
    public class ContentsInfo {
        // directories names to the list of corresponding components
        private Map foldersNamesMap = new HashMap();
        // similarly with files
        private Map fileNamesMap = new HashMap();
        // holds info about files where components are leafs
        private MultiStringContainer filesContentContainer;

        {
            // Instance initializer reading the outer approximityRate, so options must already be
            // collected when a ContentsInfo is created.
            filesContentContainer = new MultiStringContainer(approximityRate);
        }

        /**
         * Groups components by id, with separate maps for leaves and folders; duplicate ids are
         * appended in visit order rather than replaced.
         */
        private void storeComponentName(DiffTreeComponent component) {
            Map namesMap = component.isLeaf() ? fileNamesMap : foldersNamesMap;
            String name = component.getComponentId();
            List list = (List)namesMap.get(name);
            if( list == null ) {
                list = new ArrayList();
                namesMap.put(name, list);
            }
            list.add(component);
        }
        
        /**
         * returns all stored components of the same name and kind (file or folder)
         * as the supplied one, or null if there are none
         */
        public DiffTreeComponent[] getSameNamedComponents(DiffTreeComponent component) {
            if( component != null ) {
                Map namesMap = component.isLeaf() ? fileNamesMap : foldersNamesMap;
                List list = (List)namesMap.get(component.getComponentId());
                if( list != null ) {
                    return (DiffTreeComponent[])ArrayHelper.toArray(list, DiffTreeComponent.class);
                }
            }
            return null;
        }
        
        /**
         * Only leaves are scanned; an IOException is printed and that file is simply left out of
         * the container.
         */
        private void scanContent(DiffTreeComponent component) {
            if( component.isLeaf() ) {
                try {
                    contentInspector.scanContent(component, filesContentContainer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        /**
         * @param component component whose similar files are to be found
         * @return sorted results for files with similar contents,
         *   or null if the component is null or cannot be read
         */
        public MultiStringContainer.ComparingResult[] findSimilarFiles(DiffTreeComponent component) {
            if( component != null ) {
                try {
                    // The query component is scanned afresh and matched against the container,
                    // which must already have been built by buildAllContainers.
                    List allFiles = filesContentContainer.searchApproximate(contentInspector.scanContent(component));
                    ArrayList refinedFiles = new ArrayList();// files with similar contents
                    for( int i = 0; i < allFiles.size(); i++ ) {
                        DiffTreeComponent similairComponent = (DiffTreeComponent)((MultiStringContainer.ComparingResult)allFiles.get(i)).value;
                        // Unless file names are ignored, only results whose component compares
                        // equal to the query component are kept.
                        if( ignoreFilenames || similairComponent.compareTo(component) == 0 ) {
                                refinedFiles.add(allFiles.get(i));
                        }
                    }
                    // Orders by the natural ordering of ComparingResult.
                    Collections.sort(refinedFiles);
                    return
                        (MultiStringContainer.ComparingResult[])ArrayHelper.toArray(refinedFiles, MultiStringContainer.ComparingResult.class);
                } catch (IOException e) {
                    // A read failure falls through to the null return below.
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public ContentsInfoBuilder(DiffTreeComponentSystem system) {
        this.system = system;
            // Must run before any ContentsInfo exists, because their initializer reads
            // approximityRate.
            collectOptions();
    }
    
    private void collectOptions() {
        Config config = ConfigAccess.getConfig();
        ignoreFilenames = config.getValue(IGNORE_FILENAMES);
        ignoreFoldernames = config.getValue(IGNORE_FOLDERNAMES);
        rescanSamenamedFiles = config.getValue(RESCAN_SAMENAMED_FILES);
        fileLinesLimit = config.getValue(FILE_LINES_LIMIT);
        // Dividing by 100.0 keeps the fraction: 50 gives 0.5, where integer division would give 0.
        approximityRate = config.getValue(APPROXIMITY_RATE) / 100.0;
    }

    /**
     * main call to build all the containers required for subsequent acceleration
     *  of comparing process
     * after this method finished work, all info is in 'contentsInfo' field
     *
     * @param updater receives the progress
     * @param progressStart  progress value to start with
     * @param progressLimit progress value reached when
     *  the process finishes
     */
    public void buildAllContainers(DiffTreeComponent[] rootComponents, DiffTree.ProgressUpdater updater,
        double progressStart, double progressLimit)
    {
        // A fresh inspector per build, carrying the current line limit.
        contentInspector = new ContentInspector(fileLinesLimit);
        int componentsCount = rootComponents.length;
        contentsInfo = new ContentsInfo[componentsCount];
        double progressValue = 0;
        // The span is shared among the non-main roots only; e.g. start 0, limit 1 and 3 roots give
        // a factor of 0.5, so the two non-main roots end at 0.5 and 1.0.
        double progressFactor = (progressLimit - progressStart) / (componentsCount - 1);
        double prevProgressValue = progressStart;
        for( int i = 0, progress = 1; i < componentsCount; i++) {
            // The progress counter is not advanced for the main root, so the remaining steps stay
            // contiguous.
            if( i == DiffTreeComponentHelper.getMainComponentIndex(componentsCount) ) {
                continue;//this is main
            }
            progressValue = progressStart + progressFactor * (progress++);
            contentsInfo[i] = new ContentsInfo();
            if( rootComponents[i] != null ) {
                buildContentContainer(contentsInfo[i], rootComponents, i, updater, prevProgressValue, progressValue);
                // Built only after the whole tree has been scanned, so every leaf is in it before
                // any search.
                contentsInfo[i].filesContentContainer.build();
            }
            prevProgressValue = progressValue;
        }
        updater.setValue(progressLimit);
    }
    
    /**
     * Preorder walk: the node is recorded and scanned, then each child gets an equal slice of this
     * node's progress range, e.g. 0.2 to 0.6 with 4 children gives slices of 0.1.
     */
    private void buildContentContainer(ContentsInfo contentsInfo, DiffTreeComponent[] parentComponents, int parentIndex,
        DiffTree.ProgressUpdater updater, double progressStart, double progressLimit)
    {
        DiffTreeComponent component = parentComponents[parentIndex];
        contentsInfo.storeComponentName(component);
        contentsInfo.scanContent(component);
        DiffTreeComponent children[] = system.getChildren(parentComponents, parentIndex);
        int childrenCount = children.length;
        // A leaf closes its whole range at once.
        if( childrenCount == 0 ) {
            updater.setValue(progressLimit);
            return;
        }
        double progressValue = 0; 
        double progressFactor = (progressLimit - progressStart) / childrenCount;
        double prevProgressValue = progressStart;
        for( int i = 0; i < childrenCount; i++) {
            progressValue = progressStart + progressFactor * (i + 1);
            buildContentContainer(contentsInfo, children, i, updater, prevProgressValue, progressValue);
            prevProgressValue = progressValue;
        }
        updater.setValue(progressLimit);
    }
}
