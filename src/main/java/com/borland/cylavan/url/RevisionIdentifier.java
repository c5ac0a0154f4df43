/*
 * Describes one way of naming a revision: by label, promotion state, date, version number or
 * dot-notation string. Each constructor fills one kind's field, and the is...Based tests report
 * which field is set. The ID flag only has effect for label and promotion-state identifiers.
 */
package com.borland.cylavan.url;

import com.cylavan.Label;
import com.cylavan.PromotionState;
import com.borland.cylavan.impl.util.DateTime;

/**
 * Holds a revision state specification.
 */
public class RevisionIdentifier
{
  public RevisionIdentifier(Label label, boolean useID) {
    m_label = label;
    m_useID = useID;
  }

  public RevisionIdentifier(PromotionState state, boolean useID) {
    m_state = state;
    m_useID = useID;
  }

  public RevisionIdentifier(DateTime date) {
    m_date = date;
    m_useID = false;
  }

  /**
   * Passing -1 leaves the identifier unset, because -1 is the "no version" value that
   * isVersionBased checks for.
   */
  public RevisionIdentifier(int version) {
    m_version = version;
    m_useID = false;
  }

  public RevisionIdentifier(String dotNotation) {
    m_dotNotation = dotNotation;
    m_useID = false;
  }

  public boolean isLabelBased() {
    return m_label != null;
  }

  public boolean isPromotionBased() {
    return m_state != null;
  }

  public boolean isDateBased() {
    return m_date != null;
  }

  public boolean isVersionBased() {
    return m_version != -1;
  }

  public boolean isDotNotationBased() {
    return m_dotNotation != null;
  }

  public Label getLabel() {
    return m_label;
  }

  public PromotionState getPromotionState() {
    return m_state;
  }

  public DateTime getDate() {
    return m_date;
  }

  public int getVersion() {
    return m_version;
  }

  public String getDotNotation() {
    return m_dotNotation;
  }

  /**
   * Returns false for date, version and dot-notation identifiers, whatever m_useID holds.
   */
  public boolean useID() {
    return (isLabelBased() || isPromotionBased()) ? m_useID : false;
  }

  /**
   * Ignored unless label- or promotion-based, so setID(true) on a date identifier still leaves
   * useID() false.
   */
  public void setID(boolean val) {
    if (isLabelBased() || isPromotionBased()) {
      m_useID = val;
    }
  }

  private Label    m_label = null;
  private PromotionState m_state = null;
  private DateTime m_date = null;
  private boolean  m_useID = false;
  private String   m_dotNotation = null;
  private int      m_version = -1;
}
