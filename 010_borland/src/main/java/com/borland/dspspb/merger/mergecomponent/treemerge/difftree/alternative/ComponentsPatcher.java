/*
 * Rewrites a diff tree so that a component found at several places is held by one node and shown
 * as a cross-link elsewhere. Each instance watches one component index (position) and maps each
 * component to its state, its chosen node and the similarity score it won with. The add methods
 * take nodes and return the node to use in their place, or null from addSingleComponent. Competing
 * placements are ranked by similarity factor, and each loser is replaced in its parent by a single
 * node with that component cleared. In three-way mode the patcher at the remaining index is told
 * about replaced nodes, so its map keeps pointing at live nodes.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.difftree.alternative;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.difftree.DiffTreeNode;

import java.util.HashMap;

/**
 *
 * Восстанавливает древовидную структуру. Работает поузлово: проверяет, встречается ли компонента
 * в других местах дерева, и при необходимости заменяет узлы на cross-link узлы.
 */
public class ComponentsPatcher {

  /**
   * Per-component record: state is one of the constants below, node is the tree node now holding
   * the component, and similarityFactor is the score it won with (zero when none was given).
   */
  protected static class ComponentInfo {
    public int state;
    public float similarityFactor;
    public DiffTreeNode node;

    public ComponentInfo(int state) {
      this.state = state;
    }

    public ComponentInfo(int state, DiffTreeNode node) {
      this.state = state;
      this.node = node;
    }

    public ComponentInfo(int state, DiffTreeNode node, float similarityFactor) {
      this.state = state;
      this.node = node;
      this.similarityFactor = similarityFactor;
    }
  }

  /** Информация об узлах, хранимая по компоненте */
  protected HashMap map = new HashMap();
  protected int mainComponentIndex;
  protected int componentsCount;
  protected int position;
  protected int thirdPosition;
  /**
   * Patchers indexed by component position and shared by all instances; in three-way mode the one
   * at thirdPosition is notified when a node is replaced.
   */
  protected ComponentsPatcher[] allPatchers;

  /**
   * Map states: a single node is recorded, a cross-link or straight node holding the component is
   * pending, or a node was saved by prepareComponentLinks.
   */
  protected final int SINGLE_EXISTS = 0;
  protected final int CROSS_LINK_ARMED = 1;
  protected final int STRAIGHT_LINK_ARMED = 2;
  protected final int COMPONENT_LINK = 3;

  /**
   * Bias towards straight placement: a cross-link displaces a straight node only above twice its
   * factor, while a straight node displaces a cross-link once twice its own factor is larger.
   */
  protected final int PRESERVE_KOEFF = 2;

  /** Конструктор, который работает только с 2Мя или 3Мя листингами */
  public ComponentsPatcher(int mainComponentIndex, int componentsCount, int position, ComponentsPatcher[] patchers) {
    this.mainComponentIndex = mainComponentIndex;
    this.componentsCount = componentsCount;
    this.position = position;
    this.allPatchers = patchers;

    // Index that is neither main nor position; e.g. main 1 and position 0 give 3 - 1 - 0 = 2. It
    // stays 0 with two components.
    if (componentsCount == 3)
      this.thirdPosition = 3 - mainComponentIndex - position;
  }

  /** Принимает обычный узел и проверяет, не надо ли его сделать cross-link'ом */
  public DiffTreeNode addSingleComponent(DiffTreeNode node, DiffTreeComponent component) {
    try {
      // The previous entry is read before it is overwritten, so every call leaves the component
      // recorded as SINGLE_EXISTS for this node.
      ComponentInfo info = (ComponentInfo)map.get(component);
      map.put(component, new ComponentInfo(SINGLE_EXISTS, node));

      if (info == null)
        return node;

      // A cross-link node claimed the component earlier: a plain node built from its components
      // becomes a new node cross-linked at main (and third), and the old node's children are split
      // between the two.
      if (info.state == CROSS_LINK_ARMED) {
        // Создаем не crosslink'ую ноду
        DiffTreeNode node2 = new DiffTreeNode(info.node.getTreeComponents());
        CrossLinkDiffTreeNode crossLinkNode;

        // И crosslink'ую к ней
        if (this.componentsCount == 2)
          crossLinkNode = new CrossLinkDiffTreeNode(node2, mainComponentIndex);
        else
          crossLinkNode = new CrossLinkDiffTreeNode(node2, mainComponentIndex, thirdPosition);

        CrossLinkDiffTreeNode mainNode = (CrossLinkDiffTreeNode)info.node;
        // mainNode is both source and center; divideKids detaches its children first, so re-adding
        // some of them to it works.
        divideKids(mainNode, mainNode, crossLinkNode);

        // А новое значение пусть развивается дальше
        return crossLinkNode;
      }
      else if (info.state == STRAIGHT_LINK_ARMED) // Кому-то нужно ставить straightlink
        return null;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Also reached when the previous entry was SINGLE_EXISTS or COMPONENT_LINK, and after an
    // exception.
    return null;
  }

  /** Регистрирует cross-link узел; менее подходящий из конкурирующих узлов становится одиночным */
  public DiffTreeNode addCrossLinkedComponent(CrossLinkDiffTreeNode node, float similarityFactor) {
    try {
      // The component at this patcher's index keys the entry; the first node for it is kept as
      // CROSS_LINK_ARMED.
      DiffTreeComponent component = node.getTreeComponent(position);
      ComponentInfo info = (ComponentInfo)map.get(component);

      if (info == null) {
        map.put(component, new ComponentInfo(CROSS_LINK_ARMED, node, similarityFactor));

        return node;
      }
      else if (info.state == CROSS_LINK_ARMED || info.state == STRAIGHT_LINK_ARMED) {
        // The newcomer beats a cross-link with any strictly higher factor but a straight node only
        // above twice its factor; e.g. straight 0.3 and new cross-link 0.5: 0.5 > 0.6 fails, so
        // the new node is replaced by a single node and that replacement is returned.
        if ((info.state == CROSS_LINK_ARMED && similarityFactor > info.similarityFactor) ||
            (info.state == STRAIGHT_LINK_ARMED &&
             similarityFactor > info.similarityFactor * PRESERVE_KOEFF)) {

          // The losing node is swapped in its parent for a single node before the entry is
          // replaced.
          rearrangeSingle(info.node);
          map.put(component, new ComponentInfo(CROSS_LINK_ARMED, node, similarityFactor));

          return node;
        }
        return rearrangeSingle(node);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // An entry in SINGLE_EXISTS or COMPONENT_LINK state leaves the node as it is.
    return node;
  }

  /**
   * Mirror of addCrossLinkedComponent for a node that holds the component directly: the first
   * occurrence is kept as STRAIGHT_LINK_ARMED, and a later one competes with the recorded node by
   * factor.
   */
  public DiffTreeNode addStraightLinkedComponent(DiffTreeNode node, float similarityFactor) {
    try {
      DiffTreeComponent component = node.getTreeComponent(position);
      ComponentInfo info = (ComponentInfo)map.get(component);

      if (info == null) {
        map.put(component, new ComponentInfo(STRAIGHT_LINK_ARMED, node, similarityFactor));

        return node;
      }
      else if (info.state == CROSS_LINK_ARMED || info.state == STRAIGHT_LINK_ARMED) {
        // Straight against straight needs a strictly higher factor; straight against a cross-link
        // wins once twice its factor exceeds the other. E.g. cross-link 0.5 and straight 0.3 give
        // 0.6 > 0.5, so the straight node wins.
        boolean shouldRearrange = (info.state == STRAIGHT_LINK_ARMED && similarityFactor >
                                        info.similarityFactor) ||
                                  (info.state == CROSS_LINK_ARMED &&
                                   similarityFactor * PRESERVE_KOEFF > info.similarityFactor);
        // A node without a parent always takes the entry, because rearrangeSingle reads the parent
        // to replace the node.
        if (shouldRearrange || node.getParent() == null) {

          rearrangeSingle(info.node);
          map.put(component, new ComponentInfo(STRAIGHT_LINK_ARMED, node, similarityFactor));
          return node;
        }
        return rearrangeSingle(node);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return node;
  }

  /** Запоминает узел для последующей установки связей между компонентами */
  public void prepareComponentLinks(CrossLinkDiffTreeNode node) {
    DiffTreeComponent component = node.getTreeComponent(position);
    // Overwrites any earlier entry; generateComponentLinks finds the node here, so all prepare
    // calls for a set of nodes must come first.
    map.put(component, new ComponentInfo(COMPONENT_LINK, node));
  }

  /**
   * Links a cross-link node to the node saved by prepareComponentLinks for the same component, or
   * turns it into a single node if none was saved. The node becomes its own main node, so
   * getCrossLinkedNode on it resolves position to the saved node, and a saved cross-link node
   * resolves through it too.
   */
  public void generateComponentLinks(CrossLinkDiffTreeNode node) {
    DiffTreeComponent component = node.getTreeComponent(position);
    ComponentInfo info = (ComponentInfo)map.get(component);

    if (info == null || info.state != COMPONENT_LINK) {
      rearrangeSingle(node);
      return;
    }

    node.setMainComponentNode(node);
    node.setComponentNode(position, info.node);

    if (info.node instanceof CrossLinkDiffTreeNode)
      ((CrossLinkDiffTreeNode)info.node).setMainComponentNode(node);
  }

  /**
   * Replaces oldNode with its single version at the same child index; oldNode must have a parent.
   */
  private DiffTreeNode rearrangeSingle(DiffTreeNode oldNode) {
    DiffTreeNode parent = (DiffTreeNode)oldNode.getParent();
    int index = parent.getIndex(oldNode);
    parent.remove(index);

    DiffTreeNode newNode = makeSingleNode(oldNode);
    parent.insert(newNode, index);

    return newNode;
  }

  /**
   * Builds a node with the same components except the one at position, which is cleared. With
   * three components, a cross-link at thirdPosition is kept by wrapping. All of oldNode's children
   * are detached and reattached through makeCrossLinkNode.
   */
  private DiffTreeNode makeSingleNode(DiffTreeNode oldNode) {
    DiffTreeComponent[] components = new DiffTreeComponent[componentsCount];
    for (int i = 0; i < componentsCount; i++)
      components[i] = oldNode.getTreeComponent(i);
    components[position] = null;

    DiffTreeNode node = new DiffTreeNode(components);
    if (componentsCount == 3 && oldNode instanceof CrossLinkDiffTreeNode &&
        ((CrossLinkDiffTreeNode)oldNode).isCrossLinkedComponent(thirdPosition))
      node = new CrossLinkDiffTreeNode(node, thirdPosition);

    // По-любому к нам должны прибиться все остальные бастарды
    DiffTreeNode[] kids = getAllKids(oldNode);
    for (int i = 0; i < kids.length; i++)
      makeCrossLinkNode(node, kids[i]);

    if (componentsCount == 3)   // Уведомляем остальные патчеры об изменениях
      allPatchers[thirdPosition].notifyRefreshed(oldNode, node);

    return node;
  }

  /**
   * Attaches childNode under parentNode, wrapping it as a cross-link at position unless it has no
   * component there or already is one, and recurses into its children. A wrapped child's component
   * must be recorded as STRAIGHT_LINK_ARMED; the entry is switched to CROSS_LINK_ARMED at the new
   * node, otherwise the RuntimeException is thrown. The add methods catch and print it, but
   * generateComponentLinks passes it on.
   */
  private void makeCrossLinkNode(DiffTreeNode parentNode, DiffTreeNode childNode) {
    if (childNode.getTreeComponent(position) == null || (childNode instanceof CrossLinkDiffTreeNode &&
        ((CrossLinkDiffTreeNode)childNode).isCrossLinkedComponent(position)))
      parentNode.add(childNode);
    else {
      CrossLinkDiffTreeNode node = new CrossLinkDiffTreeNode(childNode, position);

      // Переносим детей в новый узел
      DiffTreeNode[] kids = getAllKids(childNode);
      for (int i = 0; i < kids.length; i++)
        makeCrossLinkNode(node, kids[i]);
      parentNode.add(node);

      if (componentsCount == 3)   // Уведомляем остальные патчеры об изменениях
        allPatchers[thirdPosition].notifyRefreshed(childNode, node);

      DiffTreeComponent component = childNode.getTreeComponent(position);
      ComponentInfo info = (ComponentInfo)map.get(component);

      if (info != null && info.state == STRAIGHT_LINK_ARMED) {
        info.state = CROSS_LINK_ARMED;
        info.node = node;
      }
      else
        throw new RuntimeException("Assert failed");
    }
  }

  /**
   * Splits the detached children of nodeWithKids between centerNode and sideNode according to
   * which of the main and position components each child really holds.
   */
  private void divideKids(DiffTreeNode nodeWithKids, CrossLinkDiffTreeNode centerNode, CrossLinkDiffTreeNode sideNode) {
    DiffTreeNode[] kids = getAllKids(nodeWithKids);

    for (int i = 0; i < kids.length; i++) {
      // The arrays are fresh for each child because the cross-link nodes made below keep the array
      // they are given. The center copy flags position; the side copy flags main and, with three
      // components, the third.
      boolean[] centerFlags = new boolean[componentsCount];
      boolean[] sideFlags = new boolean[componentsCount];
      sideFlags[mainComponentIndex] = centerFlags[position] = true;
      if (componentsCount == 3)
        sideFlags[thirdPosition] = true;

      CrossLinkDiffTreeNode centerKid = null, sideKid = null;

      // Разбираем все возможные случаи расположения головастика относительно пары линий головастиков,
      // попутно распределяем его по соответствующим линиями
      boolean holeInMain = kids[i].getTreeComponent(mainComponentIndex) == null ||
                           (kids[i] instanceof CrossLinkDiffTreeNode &&
                            ((CrossLinkDiffTreeNode)kids[i]).isCrossLinkedComponent(mainComponentIndex));
      boolean holeInSide = kids[i].getTreeComponent(position) == null ||
                           (kids[i] instanceof CrossLinkDiffTreeNode &&
                            ((CrossLinkDiffTreeNode)kids[i]).isCrossLinkedComponent(position));

      // A child holding both components goes to both trees as two cross-link copies, which are
      // then filled by recursion; one holding only one component goes unchanged to that tree.
      if (!holeInMain) {
        if (kids[i].getTreeComponent(position) != null && !holeInSide) {
          // Головастик есть в обеих линиях - в центральной линии помечаем его как crosslink
           centerKid = new CrossLinkDiffTreeNode(kids[i], centerFlags);
           centerNode.add(centerKid);
        }
        else
          centerNode.add(kids[i]);
      }

      // Same for side
      if (!holeInSide) {
        if (kids[i].getTreeComponent(mainComponentIndex) != null && !holeInMain) {
          sideKid = new CrossLinkDiffTreeNode(kids[i], sideFlags);
          sideNode.add(sideKid);
        }
        else
          sideNode.add(kids[i]);
      }

      // Рекурсируем
      if (centerKid != null && sideKid != null)
        divideKids(kids[i], centerKid, sideKid);
    }
  }

  /**
   * Snapshots the children in order and detaches them all from node, so callers can reattach them
   * elsewhere.
   */
  private DiffTreeNode[] getAllKids(DiffTreeNode node) {
    int childs = node.getChildCount();
    DiffTreeNode[] kids = new DiffTreeNode[childs];

    for (int i = 0; i < childs; i++)
      kids[i] = (DiffTreeNode)node.getChildAt(i);
    node.removeAllChildren();

    return kids;
  }

  /**
   * Called on another patcher's instance; it repoints that patcher's entry to the replacement only
   * when the replaced node was the one recorded.
   */
  private void notifyRefreshed(DiffTreeNode oldNode, DiffTreeNode newNode) {
    // Обновляем запись компоненты, если она указывала на старый узел. Пустые компоненты пропускаем
    if (newNode.getTreeComponent(position) == null)
      return;

    DiffTreeComponent component = newNode.getTreeComponent(position);
    ComponentInfo info = (ComponentInfo)map.get(component);
    if (info != null && info.node == oldNode)
      info.node = newNode;
  }

}
