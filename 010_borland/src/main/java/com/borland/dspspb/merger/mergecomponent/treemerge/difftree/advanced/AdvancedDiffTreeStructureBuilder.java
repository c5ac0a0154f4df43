/*
 * Builds the merge tree as the superclass does, then links main-tree nodes to similar items found
 * elsewhere in the other trees. While the structure is built, every diff node stores per non-main
 * tree a list of candidate SingleComponentNodes: similar or same-named files for main files and
 * empty folders, and folders grouped from the children's candidates for other folders.
 * components2nodes maps each component to its diff node, so the final makeCrossLinks pass can turn
 * the chosen candidates into paired, weighted CrossLinks.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.difftree.advanced;

import com.borland.dspspb.diff.engine.rangediff.strategy.sufftree.MultiStringContainer;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode.DiffComponentState;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode.DiffComponentState.CrossLink;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.alternative.AlternativeDiffTreeStructureBuilder;
import com.borland.dspspb.util.helpers.ArrayHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides function for merge tree building. Allows reorganization.
 * 
 */
public class AdvancedDiffTreeStructureBuilder extends AlternativeDiffTreeStructureBuilder {
    
    /**
     * Maps every non-null tree component of a built node to that DiffTreeNode; makeCrossLinks
     * reads it to find the far end of each link.
     */
    private Map components2nodes = new HashMap();
    
    public AdvancedDiffTreeStructureBuilder() {
        super();
    }
    
    /**
     * Builds merge tree. Diff tree structure is initially “empty” - contains only nodes(without diff state) that
     * mirrors three merged filesystem trees.
     * 
     * @param rootComponents root components of merged trees
     * @param updater calback for progress status updates
     */
    public DiffTreeNode buildTree(DiffTreeComponent[] rootComponents, DiffTreeComponentSystem system, DiffTree.ProgressUpdater updater, double progressStart, double progressLimit) {
        // The caller's limit is replaced by 0.9, so from progressStart 0.0 the content scan runs
        // from 0.09 to 0.63 and structure building from 0.63 to 0.765.
        progressLimit = 0.9;
        init(rootComponents, system);

        DiffTreeNode rootNode = new DiffTreeNode(rootComponents);
        double progressPt0 = progressStart + (progressLimit - progressStart)*0.1;
        double progressPt1 = progressStart + (progressLimit - progressStart)*0.7;
        double progressPt2 = progressStart + (progressLimit - progressStart)*0.85;
        // Containers are built first because buildTreeStructure queries contentsInfo for similar
        // and same-named files.
        contentsInfoBuilder.buildAllContainers(rootComponents, updater, progressPt0, progressPt1);
        if (rootComponents[mainComponentIndex]!=null) {
            buildTreeStructure(rootNode, system, updater, progressPt1, progressPt2);
            // Per non-main tree, the root's candidate with the shortest full name is chosen, the
            // earlier one on ties; with no candidates the tree's root component is wrapped
            // instead.
            SingleComponentNode fewNodes[][] = (SingleComponentNode[][])rootNode.getUserObject();
            SingleComponentNode nodes[] = new SingleComponentNode[componentsCount];
            for (int i=0; i<componentsCount; i++) {
                if (i==mainComponentIndex) continue;
                if (fewNodes[i].length==0) {
                    nodes[i] = new SingleComponentNode(rootComponents[i], 0);
                } else {
                    SingleComponentNode bestNode = fewNodes[i][0];
                    for (int j=1; j<fewNodes[i].length; j++) {
                        if (fewNodes[i][j].component.getFullName().length() < bestNode.component.getFullName().length()) {
                            bestNode = fewNodes[i][j];
                        }
                    }
                    nodes[i] = bestNode;
                }
            }
            makeCrossLinks(rootNode, nodes, true);
        } else {
            // With no main root, the bare root node is returned with no structure or links and
            // progress is set to the limit.
            updater.setValue(progressLimit);
        }
        return rootNode;
    }
    
    protected void buildTreeStructure(DiffTreeNode parentNode, DiffTreeComponentSystem system, DiffTree.ProgressUpdater updater, double progressStart, double progressLimit) {
        // After the superclass builds this node, its components are registered and its candidates
        // are stored as the user object, an array indexed by tree whose main slot stays null.
        super.buildTreeStructure(parentNode, system, updater, progressStart, progressLimit);
        for (int i=0; i<componentsCount; i++) {
            if (parentNode.getTreeComponent(i)!=null)
                components2nodes.put(parentNode.getTreeComponent(i), parentNode);
        }
        DiffTreeComponent mainComponent = parentNode.getTreeComponent(mainComponentIndex);
        if (mainComponent==null) return;
        DiffTreeNode children[] = parentNode.getChildren(mainComponentIndex);
        // No main children: a main file or empty main folder is matched directly against each
        // other tree.
        if (ArrayHelper.isEmpty(children)) {
            SingleComponentNode nodes[][] = new SingleComponentNode[componentsCount][];
            for (int i=0; i<componentsCount; i++) {
                if (i==mainComponentIndex) continue;
                DiffTreeComponent components[] = null;
                if (mainComponent.isLeaf()) {
                    // For a main file, content-similar files come first, each given the mean of
                    // leftMatch and rightMatch, e.g. 0.8 and 0.6 give 0.7.
                    MultiStringContainer.ComparingResult result[] = contentsInfoBuilder.contentsInfo[i].findSimilarFiles(mainComponent);
                    if (!ArrayHelper.isEmpty(result)) {
                        nodes[i] = new SingleComponentNode[result.length];
                        for (int j=0; j<result.length; j++) {
                            nodes[i][j] = new SingleComponentNode((DiffTreeComponent)result[j].value, 1, (result[j].leftMatch+result[j].rightMatch)/2.0F);                            
                        }
                        parentNode.setUserObject(nodes);
                        continue;
                    } else if (contentsInfoBuilder.rescanSamenamedFiles) {
                        components = contentsInfoBuilder.contentsInfo[i].getSameNamedComponents(mainComponent);
                    }                    
                } else {
                    components = contentsInfoBuilder.contentsInfo[i].getSameNamedComponents(mainComponent);
                }
                if (components==null)
                    components = new DiffTreeComponent[0];
                nodes[i] = new SingleComponentNode[components.length];
                for (int j=0; j<components.length; j++) {
                    nodes[i][j] = new SingleComponentNode(components[j], 1); 
                }
                // The same array is set on every pass, so after the loop the user object holds the
                // candidates of all trees.
                parentNode.setUserObject(nodes);
            }
        } else {
            SingleComponentNode parents[][] = findSuitableFolders(mainComponent, children);
            parentNode.setUserObject(parents);
        }
    }
    
    /**
     * For each non-main tree, groups the candidates of this folder's main children by their parent
     * folder in that tree, giving one candidate folder per distinct parent. Each candidate folder
     * has one slot per main child in the order of children, which makeCrossLinks walks in
     * parallel. Children must already hold their candidates as user objects.
     */
    private SingleComponentNode[][] findSuitableFolders(DiffTreeComponent mainParent, DiffTreeNode[] children) {
        SingleComponentNode parents[][] = new SingleComponentNode[componentsCount][];
        for (int i=0; i<componentsCount; i++) {
            if (i==mainComponentIndex) continue;
            HashMap map = new HashMap();
            for (int j=0; j<children.length; j++) {
                DiffTreeComponent mainChildren = children[j].getTreeComponent(mainComponentIndex);
                SingleComponentNode childNodes[][] = (SingleComponentNode[][])children[j].getUserObject();
                for (int k=0; childNodes!=null && k<childNodes[i].length; k++) {
                    SingleComponentNode brother = childNodes[i][k];
                    // Candidates that are the tree's root component are skipped before their
                    // parent is asked for.
                    if (!brother.getComponent().equals(rootComponents[i])) {
                        try {
                            DiffTreeComponent parentComponent = system.getParent(brother.getComponent());
                            boolean isRoot = parentComponent.equals(rootComponents[i]);
                            // A parent is accepted when folder names are ignored, when it is the
                            // tree root, or when its component id equals the main folder's.
                            if (contentsInfoBuilder.ignoreFoldernames || isRoot || (mainParent.getComponentId().equals(parentComponent.getComponentId()))) {
                                SingleComponentNode parent = (SingleComponentNode)map.get(parentComponent);
                                // On first sight of a parent, each slot l gets child l's
                                // highest-weight candidate, the earliest on ties, or an empty node
                                // when child l has none; every prefilled file adds 1 to
                                // similarityWeight.
                                if (parent==null) {
                                    parent = new SingleComponentNode(parentComponent, 0);
                                    parent.setChildCount(children.length);
                                    for (int l=0; l<children.length; l++) {                                    
                                        SingleComponentNode nodes[][] = (SingleComponentNode[][])children[l].getUserObject();
                                        if (ArrayHelper.isEmpty(nodes) || ArrayHelper.isEmpty(nodes[i])) {
                                            parent.insert(new SingleComponentNode(null, 0), l);                                        
                                        } else {
                                            int t = 0;                                    
                                            for (int m=1; m<nodes[i].length; m++)
                                                if (nodes[i][m].getWeight()>nodes[i][t].getWeight())
                                                    t = m;
                                            parent.insert(nodes[i][t], l);
                                            if ((nodes[i][t].getComponent()).isLeaf())
                                                parent.similarityWeight += 1.0F;
                                        }
                                    }
                                    map.put(parentComponent, parent);
                                }
                                // The brother takes slot j when the current child is foreign to
                                // this parent, weighs less, or weighs the same and
                                // isComponentBetter prefers the brother for the main child.
                                SingleComponentNode oldChild = parent.getChildAt(j);
                                
                                if (oldChild.component != brother.component) {
                                    if ((oldChild.isForeign(parent)) ||
                                        (oldChild.getWeight()<brother.getWeight()) ||
                                        ((oldChild.getWeight()==brother.getWeight()) &&
                                         isComponentBetter(brother.getComponent(), oldChild.getComponent(), mainChildren))) {
                                        parent.replace(brother, j);
                                        brother.setParent(parent);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            parents[i] = (SingleComponentNode[])ArrayHelper.toArray(map.values(), SingleComponentNode.class);
        }
        return parents;
    }
    
    /**
     * Depth first, child i of currentNode in the main tree is paired with slot i of each tree's
     * candidate, as findSuitableFolders filled it; then each candidate of currentNode becomes a
     * pair of cross-links.
     */
    private void makeCrossLinks(DiffTreeNode currentNode, SingleComponentNode nodes[], boolean isRoot) {
        DiffTreeNode childNodes[] = currentNode.getChildren(mainComponentIndex);
        SingleComponentNode kids[] = new SingleComponentNode[componentsCount];
        for (int i=0; i<childNodes.length; i++) {
            for (int j=0; j<componentsCount; j++) {
                if (j==mainComponentIndex || nodes[j]==null) continue;                
                if (nodes[j].getChildCount()>0)
                    kids[j] = nodes[j].getChildAt(i);
            }
            makeCrossLinks(childNodes[i], kids, false);
        }
        for (int j=0; j<componentsCount; j++) {
            if (j==mainComponentIndex || nodes[j]==null) continue;                
            DiffTreeComponent component = nodes[j].getComponent();
            if (component==null) continue;
            DiffTreeNode node = (DiffTreeNode)components2nodes.get(component);
            // No link when the candidate is the component this same diff node already holds for
            // tree j.
            if (node==currentNode && component.compareTo(currentNode.getTreeComponent(j))==0) continue;
            float similarity = nodes[j].getWeight();
            if (!currentNode.isLeaf()) {
                int children = currentNode.getChildCount(mainComponentIndex);
                // A folder needs weight per main child of at least approximityRate: weight 3 over
                // 4 children gives 0.75, skipped at a rate of 0.8.
                if (children!=0 && similarity/children < contentsInfoBuilder.approximityRate) continue;                
            }
            // One Factor object serves both directions, so a change to its value is seen from
            // either end.
            CrossLink.Factor factor =  new CrossLink.Factor();
            factor.value = similarity;
            CrossLink crossLink = new CrossLink();
            crossLink.node = node;
            crossLink.factor = factor;
            // The link is appended to the main state's list for tree j, and setCrossLinks is given
            // the index of that new last entry.
            DiffComponentState state = currentNode.getComponentsState()[mainComponentIndex];
            CrossLink[] links = state.getCrossLinks(j);
            links = (CrossLink[])ArrayHelper.add(links, crossLink);
            state.setCrossLinks(links, j, links.length-1);
            // The mirror link goes into the found node's tree-j state, pointing back to
            // currentNode under the main index.
            crossLink = new CrossLink();
            crossLink.node = currentNode;
            crossLink.factor = factor;
            state = node.getComponentsState()[j];
            links = state.getCrossLinks(mainComponentIndex);
            links = (CrossLink[])ArrayHelper.add(links, crossLink);
            state.setCrossLinks(links, mainComponentIndex, links.length-1);
        }
    }

}
