/*
 * Carries the old and the new ViewMember of a live-view update, with the non-null one as
 * EventObject source. The instance toString picks the same member the constructor chose and hands
 * it to the static toString. That method builds a label from the member's type display name and
 * either its primary descriptor's display value or its ViewMemberID.
 */
package com.cylavan.events;

import com.cylavan.Property;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.util.EventObject;

/**
 * Identifies a view member that was added, removed, or changed.
 * This object is passed to an event handler when a live view
 * updates.
 */
public final class ViewMemberUpdateEvent extends EventObject
{
  private static final long serialVersionUID = 6634792570864460348L;

  ////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////
  //
  // data members

  private transient ViewMember m_oldViewMember = null;
  /**
   * Both fields are transient, so after serialization both getters return null.
   */
  private transient ViewMember m_newViewMember = null;

  ////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////
  //
  // constructors/finalizers

  public ViewMemberUpdateEvent(ViewMember oldVM, ViewMember newVM)
  {
    // EventObject rejects a null source, so at least one of the two members must be non-null.
    super(newVM != null ? newVM : oldVM);
    m_oldViewMember = oldVM;
    m_newViewMember = newVM;
  }

  ////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////
  //
  // public methods

  /**
   * Gets the updated view member.
   */
  public ViewMember getNewViewMember() { return m_newViewMember; }

  /**
   * Gets the original view member.
   */
  public ViewMember getOldViewMember() { return m_oldViewMember; }

  ////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////
  //
  // overridden default methods

  /**
   * Returns a simple way to describe a ViewMemberUpdateEvent.  In general,
   * it identifies, the view member(s) affected by the change.
   */
  public String toString()
  {
    ViewMember vm = getNewViewMember();
    if (vm == null)
      vm = getOldViewMember();
    return toString("ViewMemberUpdateEvent", vm);
  }

  static String toString(String eventName, ViewMember vm)
  {
    // vm must be non-null. When called from toString it always is, because the constructor
    // requires at least one member.
    Type type = vm.getType();
    // desc starts as the ID fallback and is replaced only if every step of the try block succeeds.
    String desc = "ViewMemberID=" + vm.getVMID();
    try
    {
      Property ppdesc[] = new Property[] { type.getPrimaryDescriptor() };
      // Any failure here, such as a type with no descriptors, is caught. The description then
      // falls back to the ViewMemberID text.
      Property desc0 = ppdesc[0];
      // A null display value is concatenated as the text null inside the quotes.
      String value = vm.getDisplayValue(desc0);
      // A member whose primary value is Alpha gives "Alpha" here instead of the ViewMemberID text.
      desc = "\"" + value + "\"";
    } catch (RuntimeException e) {
    } catch (Exception e) {
    }
    StringBuffer buf = new StringBuffer();
    buf.append(eventName);
    buf.append("(");
    // getDisplayName is called outside the try, so a failure there propagates out of toString.
    buf.append(type.getDisplayName());
    buf.append(", ");
    buf.append(desc);
    buf.append(")");
    // For eventName ViewMemberUpdateEvent, a type displayed as Issue and value Alpha, the result
    // is ViewMemberUpdateEvent(Issue, "Alpha").
    return buf.toString();
  }

}
