package com.borland.dspspb.merger.mergecomponent.treemerge.difftree.alternative;

import com.borland.dspspb.diff.engine.rangediff.strategy.sufftree.MultiStringContainer;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DefaultDiffTreeStructureBuilder;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTree;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.advanced.ContentsInfoBuilder;
import com.borland.dspspb.merger.mergecomponent.treemerge.filetree.FileDiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.util.DiffTreeComponentHelper;
import com.borland.dspspb.util.helpers.ArrayHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

public class AlternativeDiffTreeStructureBuilder extends DefaultDiffTreeStructureBuilder {

  protected int mainComponentIndex;
  protected int componentsCount;
  protected ComponentsPatcher[] componentPatchers;

  protected DiffTreeComponent[] rootComponents;
  protected DiffTreeComponentSystem system;
  protected ContentsInfoBuilder contentsInfoBuilder;

  protected void init(DiffTreeComponent[] rootComponents, DiffTreeComponentSystem system) {
    contentsInfoBuilder = new ContentsInfoBuilder(system);
    this.rootComponents = rootComponents;
    this.system = system;
    componentsCount = rootComponents.length;
    mainComponentIndex = DiffTreeComponentHelper.getMainComponentIndex(componentsCount);
  }

  @Override
  public boolean needsRebuild(String propertyName) {
    // Only these four settings require a rebuild. A null property name throws
    // NullPointerException.
    return propertyName.equals(ContentsInfoBuilder.IGNORE_FILENAMES.key()) ||
           propertyName.equals(ContentsInfoBuilder.IGNORE_FOLDERNAMES.key()) ||
           propertyName.equals(ContentsInfoBuilder.RESCAN_SAMENAMED_FILES.key()) ||
           propertyName.equals(ContentsInfoBuilder.APPROXIMITY_RATE.key());
  }

  @Override
  public DiffTreeNode buildTree(DiffTreeComponent[] rootComponents, DiffTreeComponentSystem system,
                                DiffTree.ProgressUpdater updater, double progressStart, double progressLimit) {
    init(rootComponents, system);
    progressLimit = 0.9;
    DiffTreeNode rootNode = new DiffTreeNode(rootComponents);

    // With progressStart 0 and the limit of 0.9 set above, the checkpoints are 0.09, 0.63 and
    // 0.765. Container building runs from the first to the second, and structure building from the
    // second to the third.
    double progressPt0 = progressStart + (progressLimit - progressStart) * 0.1;
    double progressPt1 = progressStart + (progressLimit - progressStart) * 0.7;
    double progressPt2 = progressStart + (progressLimit - progressStart) * 0.85;
    contentsInfoBuilder.buildAllContainers(rootComponents, updater, progressPt0, progressPt1);
    //create patchers
    componentPatchers = new ComponentsPatcher[componentsCount];
    for (int i = 0; i < componentsCount; i++) {
      componentPatchers[i] = new ComponentsPatcher(mainComponentIndex, componentsCount, i, componentPatchers);
    }

    // Without a main root, the returned node has the root components and no children.
    if (rootComponents[mainComponentIndex] != null) {
      SingleComponentNode[][] fewNodes = buildTreeStructure(rootComponents, mainComponentIndex, updater, progressPt1, progressPt2);
      //choose one node of many for each non-main component
      SingleComponentNode[] nodes = new SingleComponentNode[componentsCount];
      for (int i = 0; i < componentsCount; i++) {
        if (i != mainComponentIndex) {
          if (fewNodes[i].length == 0) {
            // With no candidates, the root itself is used with weight 0. It has no children, so
            // mergeTree gives every child of this component a null-component placeholder.
            nodes[i] = new SingleComponentNode(rootComponents[i], 0f);
          } else {
            SingleComponentNode bestNode = fewNodes[i][0];
            for (int j = 1; j < fewNodes[i].length; j++) {
              // The candidate with the shortest full name wins, and on equal lengths the earliest
              // one is kept.
              if (fewNodes[i][j].component.getFullName().length() < bestNode.component.getFullName().length()) {
                bestNode = fewNodes[i][j];
              }
            }
            nodes[i] = bestNode;
          }
        }
      }
      //build tree
      rootNode = mergeTree(rootComponents, mainComponentIndex, nodes, true);
      //add yet unprocessed single components
      for (int i = 0; i < componentsCount; i++) {
        if (i != mainComponentIndex && rootComponents[i] != null) {
          componentPatchers[i].addStraightLinkedComponent(rootNode, nodes[i].similarityWeight);
        }
      }
      // The order matters: foreign-only items are added first, then links are prepared over the
      // whole tree, and only then are they generated.
      traverseNonmainComponents(rootNode);
      //calculate opposites in different tree components
      prepareComponentLinks(rootNode);
      //build opposites in tree components
      generateComponentLinks(rootNode);
      updater.setValue(progressLimit);
      return rootNode;
    } else {
      updater.setValue(progressLimit);
      return rootNode;
    }
  }

  /**
   * Dumps nodes to standard output.
   * For analysis purposes only.
   *
   * @param nodes - array of SingleComponentNode (structure of tree)
   */
  protected void dump(SingleComponentNode[][] nodes) {
    for (int i = 0; i < componentsCount; i++) {
      if (i != mainComponentIndex) {
        System.out.println("NODES: " + i);
        for (int j = 0; j < nodes[i].length; j++) {
          System.out.println(nodes[i][j] + " -- ");
        }
      }
    }
    //Main recursive dump
    for (int i = 0; i < componentsCount; i++) {
      if (i != mainComponentIndex) {
        for (int j = 0; j < nodes[i].length; j++) {
          dumpOpposite("", nodes[i][j]);
        }
      }
    }
  }

  /**
   * Used by dump method.
   *
   * @param prefix - prefix to print
   * @param node   - single node to dump
   */
  protected void dumpOpposite(String prefix, SingleComponentNode node) {
    System.out.println(prefix + " SCN: " + node.getChildCount() + ":" +
                       (node.getComponent() != null ? node.getComponent().getFullName() : "null"));
    for (int i = 0; i < node.getChildCount(); i++) {
      SingleComponentNode child = node.getChildAt(i);
      dumpOpposite(prefix + "     ", child);
    }
  }

  /**
   * Method finds REFERENCE solution in TreeFilesOld for the main component (ie.local file).
   *
   * @param parentComponents  jet-parent single component
   * @param parentIndex       index of the jet-parent
   * @param updater           progress updater
   * @param progressStart     progress value at start
   * @param progressLimit     progress value at end
   * @return for each non-main component array of its SingleComponentNodes that is potential (next-)best-choice
   *         reference part solution for the tree related to the main component
   */
  private SingleComponentNode[][] buildTreeStructure(DiffTreeComponent[] parentComponents, int parentIndex, DiffTree.ProgressUpdater updater, double progressStart, double progressLimit) {
    DiffTreeComponent parentComponent = parentComponents[parentIndex];
    DiffTreeComponent[] children = system.getChildren(parentComponents, parentIndex);
    // Children are sorted here and again in mergeTree, so slot j of every foreign parent built in
    // findSuitableFolders matches the j-th sorted main child; sorting only one side would pair
    // unrelated nodes.
    Arrays.sort(children);
    int childrenCount = children.length;
    // At a node with no children, candidates are found directly. Files are matched by content
    // similarity (falling back to same-named files when rescanning is on) and get weight 1.
    // Childless folders are matched by name and get weight 0.
    if (childrenCount == 0) {
      SingleComponentNode[][] nodes = new SingleComponentNode[componentsCount][];
      for (int i = 0; i < componentsCount; i++) {
        if (i != mainComponentIndex) {
          DiffTreeComponent[] components = null;
          if (parentComponent.isLeaf()) {
            MultiStringContainer.ComparingResult[] result = contentsInfoBuilder.contentsInfo[i].findSimilarFiles(parentComponent);
            if (result != null) {
              components = new DiffTreeComponent[result.length];
              for (int j = 0; j < result.length; j++) {
                MultiStringContainer.ComparingResult comparingResult = result[j];
                components[j] = (DiffTreeComponent)comparingResult.value;
              }
            }
            if ((components == null || components.length == 0) && contentsInfoBuilder.rescanSamenamedFiles) {
              components = contentsInfoBuilder.contentsInfo[i].getSameNamedComponents(parentComponent);
            }
          } else {
            components = contentsInfoBuilder.contentsInfo[i].getSameNamedComponents(parentComponent);
          }

          // Every non-main slot ends up as an array, possibly empty, never null. The main slot
          // stays null.
          if (components == null) {
            components = new DiffTreeComponent[0];
          }
          nodes[i] = new SingleComponentNode[components.length];
          for (int j = 0; j < components.length; j++) {
            nodes[i][j] = new SingleComponentNode(components[j], parentComponent.isLeaf() ? 1f : 0f);
          }
        }
      }
      updater.setValue(progressLimit);
      return nodes;
    }
    double progressValue = 0;
    // Each child gets an equal share of the progress span. With 4 children between 0.63 and 0.765,
    // each advances by 0.03375.
    double progressFactor = (progressLimit - progressStart) / childrenCount;
    double prevProgressValue = progressStart;
    SingleComponentNode[][][] childNodes = new SingleComponentNode[childrenCount][][];
    for (int i = 0; i < childrenCount; i++) {
      progressValue = progressStart + progressFactor * (i + 1);
      childNodes[i] = buildTreeStructure(children, i, updater, prevProgressValue, progressValue);
      prevProgressValue = progressValue;
    }
    updater.setValue(progressLimit);
    return findSuitableFolders(parentComponent, childNodes, children, childrenCount);
  }

  /**
   * This method try to find best foldername for all related subfolders.
   * Because of that best foldername means containing the best filenames (and not cross-linked) this method returns
   * names that are worse for non filenodes. Note that all filenodes are fully related (see above).
   *
   * @param mainParent  main folder's parent single component node
   * @param childNodes  list of lists of single component nodes.
   *                    Each element in list corresponds to the substituted in mainParent children (or aka filenodes)
   * @param mainChildren  list of main children
   * @param childrenCount main childrens' count (equal to list length)
   * @return for each non-main component array of its SingleComponentNodes that is potential (next-)best-choice
   *         reference part solution for the tree related to the components
   */
  private SingleComponentNode[][] findSuitableFolders(DiffTreeComponent mainParent, SingleComponentNode[][][] childNodes, DiffTreeComponent[] mainChildren, int childrenCount) {
    //general algorithm: 1. folders near to filenodes TO its parents
    //                   2. find best for each related folder list of related foldernames
    SingleComponentNode[][] parents = new SingleComponentNode[componentsCount][];
    for (int i = 0; i < componentsCount; i++) {
      if (i != mainComponentIndex) {
        HashMap map = new HashMap();
        for (int j = 0; j < childrenCount; j++) {
          for (int k = 0; k < childNodes[j][i].length; k++) {    // k - index of foreign filenode or folder that is child of foreign component
            SingleComponentNode brother = childNodes[j][i][k];
            // A candidate that is the foreign root itself has no usable parent and is skipped.
            if (!brother.getComponent().equals(rootComponents[i])) {
              try {
                DiffTreeComponent parentComponent = system.getParent(brother.getComponent());
                boolean isRoot = parentComponent.equals(rootComponents[i]);

                // A foreign folder becomes a parent candidate only if folder names are ignored, if
                // it is the foreign root, or if its component id equals the main parent's.
                if (contentsInfoBuilder.ignoreFoldernames ||    //do not consider folder names if flag is set
                    isRoot ||                                   //foreign root Folder could be found in any (related)component
                    mainParent.getComponentId().equals(parentComponent.getComponentId())) { //    or main root folder takes part with its name
                  SingleComponentNode parent = (SingleComponentNode)map.get(parentComponent);
                  // A new parent gets one slot per main child, holding that slot's highest-weight
                  // candidate (the first one on ties) or a null-component placeholder. These
                  // prefilled children get no parent, so isForeign reports them as foreign and any
                  // later brother replaces them.
                  if (parent == null) {
                    parent = new SingleComponentNode(parentComponent, 0f);
                    parent.setChildCount(childrenCount);
                    for (int l = 0; l < childrenCount; l++) {
                      if (childNodes[l][i].length > 0) {
                        int best = 0;
                        for (int m = 1; m < childNodes[l][i].length; m++) {
                          if (childNodes[l][i][m].similarityWeight > childNodes[l][i][best].similarityWeight) {
                            best = m;
                          }
                        }
                        parent.insert(childNodes[l][i][best], l);
                      } else {
                        parent.insert(new SingleComponentNode(null, 0f), l);
                      }
                    }
                    map.put(parentComponent, parent);    //set parent to main parent not to secondary one
                  }
                  SingleComponentNode oldChild = parent.getChildAt(j);
                  if (oldChild.component != null) {    //may be still null value
                    if (oldChild.isForeign(parent) ||    //this value has wrong parent node
                        oldChild.similarityWeight < brother.similarityWeight ||     // this value not best in class
                        oldChild.similarityWeight == brother.similarityWeight && isComponentBetter(brother.getComponent(), oldChild.getComponent(), mainChildren[j])
                        ) {
                      //TO-OPT: traverse up while difference(childNodes[j]) / weight(branch) less then .1
                      parent.replace(brother, j);
                      // The parent's weight counts only brothers attached through replace. A
                      // prefilled child was never added, so its weight is subtracted only when it
                      // really belonged to this parent.
                      parent.similarityWeight += brother.similarityWeight;
                      if (!oldChild.isForeign(parent)) {
                        parent.similarityWeight -= oldChild.similarityWeight;
                      }
                      // setParent throws if the brother is already attached to another parent
                      // folder. The catch below prints that exception and goes on with the next
                      // candidate, after the replace and weight change above have already been
                      // applied.
                      brother.setParent(parent);
                    }
                  } else {
                    parent.replace(brother, j);
                    parent.similarityWeight += brother.similarityWeight;
                    brother.setParent(parent);
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
        // One node per distinct foreign parent folder, keyed by component equality. HashMap gives
        // no defined order, so callers must not rely on the order of the candidates.
        parents[i] = (SingleComponentNode[])ArrayHelper.toArray(map.values(), SingleComponentNode.class);
      }
    }
    return parents;
  }

  /**
   * This method actually merges separate components into multi-component DiffTreeNode.
   * For this it uses strict match of filenames, but not match of foldernames.
   *
   * @param parentComponents  main folder's parent single component node
   * @param parentIndex       index of parent in parentComponents array
   * @param nodes             list of the best-choice solution
   *                          (see filenodes and folders explanation)
   * @param isRoot if used for root node structure building
   * @return DiffTreeNode built from all (children and foreign) components
   */
  private DiffTreeNode mergeTree(DiffTreeComponent[] parentComponents, int parentIndex, SingleComponentNode[] nodes, boolean isRoot) {
    DiffTreeComponent[] children = system.getChildren(parentComponents, parentIndex);
    Arrays.sort(children);
    int childrenCount = children.length;

    DiffTreeNode[] childNodes = new DiffTreeNode[childrenCount];
    // The main column of kids stays null. Only non-main slots are filled and read.
    SingleComponentNode[][] kids = new SingleComponentNode[childrenCount][componentsCount];
    for (int i = 0; i < childrenCount; i++) {
      for (int j = 0; j < componentsCount; j++) {
        if (j != mainComponentIndex) {
          if (nodes[j].getChildCount() > 0) {
            // Slot i is valid only because findSuitableFolders gave each foreign parent exactly
            // one child per sorted main child, in the same order.
            kids[i][j] = nodes[j].getChildAt(i);
          } else {
            kids[i][j] = new SingleComponentNode(null, 0f);
          }
        }
      }
      //Recursive children build call
      childNodes[i] = mergeTree(children, i, kids[i], false);
    }


    //prepare tree children components
    DiffTreeComponent[] components = new DiffTreeComponent[componentsCount];
    components[mainComponentIndex] = parentComponents[parentIndex];

    for (int i = 0; i < componentsCount; i++) {
      if (i != mainComponentIndex) {
        // At the top level a new FileDiffTreeComponent is built from the candidate's file. This
        // requires the candidate to be a FileDiffTreeComponent, or the cast fails.
        if (isRoot) {
          //Do not use components from topmost level (root components)
          //because all non-leaf components could be false positive
          if (nodes[i].component != null) {
            components[i] = new FileDiffTreeComponent(((FileDiffTreeComponent)nodes[i].getComponent()).getFile(), true);
          }
        } else {
          components[i] = nodes[i].getComponent();
        }
      }
    }
    DiffTreeNode node = new DiffTreeNode(components);
    buildNodeStructure(node, childNodes, kids);

    return node;
  }

  /**
   * This method builds immediate (or one-level only) DiffTre structure from the nodes that should be children (of the same parent).
   * After that as subtest local patching process takes place.
   * See also ComponentsPatcher subclass for more details.
   *
   * @param parentNode  parentNode to build related children of DiffTree structure
   * @param childNodes  an array of children that nodes structure related in macro-level only
   * @param kidsSingleNodes related single component nodes for analysis
   */
  private void buildNodeStructure(DiffTreeNode parentNode, DiffTreeNode[] childNodes, SingleComponentNode[][] kidsSingleNodes) {
    for (int i = 0; i < childNodes.length; i++) {
      DiffTreeNode childNode = childNodes[i];
      //cross-links replacement (foreign-component items can be catched somewhere else only)
      boolean[] flags = getCrossLinkFlags(childNode, parentNode);
      childNode = CrossLinkDiffTreeNode.examineCrossLinks(childNode, flags);

      parentNode.add(childNode);
      //ADD all more-fewer cross-linked components here
      for (int j = 0; j < componentsCount; j++) {
        // Each patcher may return a replacement node, and the next component's patcher works on
        // that returned node.
        if (j != mainComponentIndex && childNode.getTreeComponent(j) != null) {
          if (flags[j]) { //item fully cross-linked
            childNode = componentPatchers[j].addCrossLinkedComponent((CrossLinkDiffTreeNode)childNode, kidsSingleNodes[i][j].similarityWeight);
          } else { //for merge
            childNode = componentPatchers[j].addStraightLinkedComponent(childNode, kidsSingleNodes[i][j].similarityWeight);
          }
        }
      }
    }
  }

  /**
   * Build extra items nodes in foreign components tree structure
   *
   * @param parentNode node that contains several components
   */
  private void traverseNonmainComponents(DiffTreeNode parentNode) {
    DiffTreeComponent[] components = parentNode.getTreeComponents();
    DiffTreeComponent[][] kids = new DiffTreeComponent[componentsCount][];
    for (int i = 0; i < componentsCount; i++) {
      if (components[i] != null) {
        // Children are read before the recursion below, so foreign items added to deeper nodes do
        // not change this level's lists.
        kids[i] = system.getChildren(components, i);
        Arrays.sort(kids[i]);
      }
    }
    //Add single components nodes below the children of this parentNode
    for (int i = 0; i < parentNode.getChildCount(); i++) {
      traverseNonmainComponents((DiffTreeNode)parentNode.getChildAt(i));
    }
    //Add foreign items to this node
    for (int i = 0; i < componentsCount; i++) {
      if (i != mainComponentIndex && kids[i] != null) {
        for (int j = 0; j < kids[i].length; j++) {
          //U WAY ADD MULTIPLE OCCURENCES OF A NODE. That should be avoided
          if (parentNode instanceof CrossLinkDiffTreeNode && ((CrossLinkDiffTreeNode)parentNode).isCrossLinkedComponent(i)) {
            continue;
          }
          addSingleComponent(i, kids[i][j], parentNode);
        }
      }
    }
  }

  /**
   * Build tree links for nodes list.
   *
   * @param parentNode  node that contains several components and build links between them
   * @see CrossLinkDiffTreeNode
   */
  protected void prepareComponentLinks(DiffTreeNode parentNode) {
    for (int i = 0; i < parentNode.getChildCount(); i++) {
      DiffTreeNode kid = (DiffTreeNode)parentNode.getChildAt(i);
      if (kid instanceof CrossLinkDiffTreeNode) {
        CrossLinkDiffTreeNode crossLinknode = (CrossLinkDiffTreeNode)kid;
        for (int j = 0; j < componentsCount; j++) {
          // A component through which this node is itself cross-linked gets no link preparation.
          if (j != mainComponentIndex && crossLinknode.getTreeComponent(j) != null && !crossLinknode.isCrossLinkedComponent(j)) {
            componentPatchers[j].prepareComponentLinks(crossLinknode);
          }
        }
      }
      prepareComponentLinks(kid);
    }
  }

  /**
   * Synchronize links in nodes list built structure.
   *
   * @param parentNode  node that contains several components and build links between them
   * @see CrossLinkDiffTreeNode
   */
  protected void generateComponentLinks(DiffTreeNode parentNode) {
    for (int i = 0; i < parentNode.getChildCount(); i++) {
      DiffTreeNode kid = (DiffTreeNode)parentNode.getChildAt(i);
      if (kid instanceof CrossLinkDiffTreeNode) {
        CrossLinkDiffTreeNode crossLinknode = (CrossLinkDiffTreeNode)kid;
        if (crossLinknode.isCrossLinkedComponent(mainComponentIndex)) {
          continue;
        }
        for (int j = 0; j < componentsCount; j++) {
          if (j != mainComponentIndex && crossLinknode.getTreeComponent(j) != null) {
            componentPatchers[j].generateComponentLinks(crossLinknode);
          }
        }
      }
      // A node cross-linked in the main component is skipped together with its whole subtree,
      // because the continue above also bypasses this recursive call.
      generateComponentLinks(kid);
    }
  }

  private boolean[] getCrossLinkFlags(DiffTreeNode node, DiffTreeNode parentNode) {
    boolean[] flags = new boolean[componentsCount];
    flags[mainComponentIndex] = false;
    for (int i = 0; i < componentsCount; i++) {
      if (i != mainComponentIndex) {
        DiffTreeComponent component = node.getTreeComponent(i);
        // A component is flagged when its real parent differs from the parent node's component in
        // the same slot. A null component or one without a parent is never flagged, and the main
        // component is always false.
        flags[i] = component != null && system.getParent(component) != null && !system.getParent(component).equals(parentNode.getTreeComponent(i));
      }
    }
    return flags;
  }

  /**
   * This method adds single component that could not took part in related components
   * and consequently can not take part in DiffTree structure
   * @see CrossLinkDiffTreeNode
   *
   * @param position in related component array
   * @param childComponent component to add
   * @param parentNode parent for that component should be added (as branch or single item)
   */
  private void addSingleComponent(int position, DiffTreeComponent childComponent, DiffTreeNode parentNode) {
    DiffTreeComponent[] components = new DiffTreeComponent[componentsCount];
    components[position] = childComponent;
    DiffTreeNode node = new DiffTreeNode(components);
    DiffTreeNode whatToAdd = componentPatchers[position].addSingleComponent(node, childComponent);
    // When the patcher returns null, neither the component nor its subtree is added.
    if (whatToAdd != null) {
      parentNode.add(whatToAdd);
      buildSingleComponentStructure(position, whatToAdd);
    }
  }


  /**
   * Recursively adds the whole subtree of a foreign-only component below the node, in sorted
   * order.
   */
  private void buildSingleComponentStructure(int position, DiffTreeNode parentNode) {
    DiffTreeComponent[] kids = system.getChildren(parentNode.getTreeComponents(), position);
    Arrays.sort(kids);
    for (int i = 0; i < kids.length; i++) {
      addSingleComponent(position, kids[i], parentNode);
    }
  }

  /**
   * TODO: use better approach to cutting the difference!!
   * Checks whether component1 is closer to the originalComponent, than component2 by name
   * should be thinking about the trees but not about the names string
   *
   * @param component1  single component node 1
   * @param component2  single component node 2
   * @param originalComponent main single component node for compruntrol
   * @return true if component1 is closer to the originalComponent than component2
   */
  public boolean isComponentBetter(DiffTreeComponent component1, DiffTreeComponent component2, DiffTreeComponent originalComponent) {
    String name1 = component1.getFullName();
    String name2 = component2.getFullName();
    String name = originalComponent.getFullName();
    int length1 = name1.length();
    int length2 = name2.length();
    int length = name.length();
    // Names are compared from the end. For the original "src/a/Foo.java", component1
    // "x/a/Foo.java" matches 11 trailing characters and component2 "y/b/Foo.java" only 9, so the
    // result is true. Equal shared suffixes give false.
    for (int index = 1; index <= length; index++) {
      // If name1 runs out first, or both run out at the same index, the result is false. If only
      // name2 runs out, the result is true.
      if (index > length1) {
        return false;
      }
      if (index > length2) {
        return true;
      }
      if (name1.charAt(length1 - index) != name.charAt(length - index)) {
        return false;
      }
      if (name2.charAt(length2 - index) != name.charAt(length - index)) {
        return true;
      }
    }
    return false;
  }

  protected static class SingleComponentNode {
    public DiffTreeComponent component;
    public SingleComponentNode parent;
    public float similarityWeight;
    public float similarityFactor;
    private boolean isLeaf;

    /**
     * Nodes made with the three-argument constructor are leaves and report similarityFactor. All
     * others report similarityWeight.
     */
    public float getWeight() {
      if (isLeaf) {
        return similarityFactor;
      } else {
        return similarityWeight;
      }
    }

    private Vector children = new Vector();

    public SingleComponentNode(DiffTreeComponent component, float similarityWeight) {
      this(component, similarityWeight, 0f, false);
    }

    public SingleComponentNode(DiffTreeComponent component, float similarityWeight, float similarityFactor) {
      this(component, similarityWeight, similarityFactor, true);
    }

    public SingleComponentNode(DiffTreeComponent component, float similarityWeight, float similarityFactor, boolean isLeaf) {
      this.component = component;
      this.similarityWeight = similarityWeight;
      this.similarityFactor = similarityFactor;
      this.isLeaf = isLeaf;
    }


    public void setParent(SingleComponentNode parent) {
      if (this.parent != null) {
        // A node may be attached to one parent only.
        throw new RuntimeException("Parent already set");
      }
      this.parent = parent;
    }

    public DiffTreeComponent getComponent() {
      return component;
    }


    public int getChildCount() {
      return children.size();
    }

    public void setChildCount(int count) {
      // This only reserves capacity and leaves the size at zero, so children must then be inserted
      // at indexes 0, 1, 2 and so on in order before getChildAt or replace can reach them.
      children.ensureCapacity(count);
    }

    public SingleComponentNode getChildAt(int index) {
      return (SingleComponentNode)children.get(index);
    }

    public void insert(SingleComponentNode child, int index) {
      children.insertElementAt(child, index);
    }

    public void replace(SingleComponentNode newChild, int index) {
      children.set(index, newChild);
    }

    /**
     * A node with no parent set is always foreign. Otherwise the two parents are compared by their
     * components.
     */
    public boolean isForeign(SingleComponentNode parent) {
      if (this.parent == null) {
        return true;
      }
      return !this.parent.component.equals(parent.component);
    }

    @Override
    public String toString() {
      return component != null ? component.getFullName() : "NULL";
    }


  }
}
