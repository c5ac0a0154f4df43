package com.borland.dspspb.diff.engine.treediff;

import com.borland.dspspb.diff.LinkedDifference;

/**
 * <p>Description: Interface TreeStructureSource describes abstract someone tree like structure
 * </p>
 */

public interface TreeStructureSource {

  // define quality codes for Nodes
  public static final int EQUALITY_CODE = 1;
  /**
   * Values returned by CompareResult.getValue(); TreeDifferencer switches on them.
   */
  public static final int SIMILAIRITY_CODE = -1;
  public static final int DIFFERENCY_CODE = 0;

  public static class CompareResult extends com.borland.dspspb.util.Enum {
    /**
     * Private, so the constants below are the only instances and comparing results by reference is
     * reliable.
     */
    private CompareResult(int _value) {
      super(_value);
    }
  }

  public static final CompareResult EQUAL = new CompareResult(EQUALITY_CODE);
  public static final CompareResult SIMILAIR = new CompareResult(SIMILAIRITY_CODE);
  public static final CompareResult DIFFERENT = new CompareResult(DIFFERENCY_CODE);
  /**
   * DIFFERENT, DIFFERENT_LOWER and DIFFERENT_HIGHER share code 0, so only a reference comparison
   * tells them apart; LOWER and HIGHER matter only for ascending or descending sets.
   */
  public static final CompareResult DIFFERENT_LOWER = new CompareResult(DIFFERENCY_CODE);
  public static final CompareResult DIFFERENT_HIGHER = new CompareResult(DIFFERENCY_CODE);

  // orderings comprise in the DiffSet
  public static class Ordering extends com.borland.dspspb.util.Enum {
    private Ordering(int _value) {
      super(_value);
    }
  }

  public static final Ordering NO_ORDER = new Ordering(0);
  /**
   * Any value other than NO_ORDER makes TreeDifferencer match in sequence; ORDER_AS_IS gets no
   * early stop from LOWER or HIGHER results.
   */
  public static final Ordering ORDER_AS_IS = new Ordering(1);
  public static final Ordering ASCENDING_ORDER = new Ordering(2);
  public static final Ordering DESCENDING_ORDER = new Ordering(3);

  /**
   * Interface DiffSet is abstraction for tree nodes with common parent
   */
  public interface DiffSet {

    /**
     * Size of leaf node collection
     * @param _rightSide boolean : reference to wich side of DiffSet the result pertain
     * @return int : seze of the collection
     */
    public int size(boolean _rightSide);

    /**
     * Method compare returns Equal and Similair codes instead of zero
     * This codes are defined as public constants in outer TreeStructureSource
     * Comparision result may be by finction of structural similarity, data type, contents, order etc.
     * Depend on tree type and way it applied
     * @param _leftIdx int : left offset in Diffset reffering nodes are compared
     * @param _rightIdx int : right offset in Diffset reffering nodes are compared
     * @return CompareResult : EQUAL if nodes are equivalent, DIFFERENT in other way
     */
    public CompareResult compare(int _leftIdx, int _rightIdx);

    /**
     * Governs how TreeDifferencer scans the right side and when it emits insertions.
     */
    public Ordering getOrdering();

  }

  /**
   * Method getChildren construct a DiffSet collection for given node
   * @param _parentSet DiffSet : DiffSet to begather subvalues from (if any), may be ommited if not necessarry
   * @param _startIndex int : identifier of the node
   * @param _length int : may depend on data type of the interface realization
   * @return DiffSet : collection of subnode-values
   */
  public DiffSet getChildren(DiffSet _parentSet, int _startIndex, int _length);

  /**
   * Method acceptDiff is used to reflect two child nodes differences, thay should be visualy marked ot merged into results if any etc.
   * @param _parentSet DiffSet :DiffSet represents parent for specified child nodes ans may be ommited if not necessarry
   * @param _leftIndex int : left nodes offset
   * @param _rightIndex int : right nodes offset
   * @param _diff LinkedDifference : difference(by type) between the notify nodes
   */
  public void acceptDiff(DiffSet _parentSet, int _leftIndex, int _rightIndex, LinkedDifference _diff);

}
