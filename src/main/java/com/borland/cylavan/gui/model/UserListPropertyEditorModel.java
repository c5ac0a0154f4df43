/*
 * Combo editor model for a user-list property: the possible values are the codes of the active
 * users on the property's server, and each value is shown as that user's display name.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.ObjectArrayProperty;
import com.cylavan.Property;
import com.cylavan.User;

public class UserListPropertyEditorModel extends ComboPropertyEditorModel
{
  private static final String PROP_NOT_ENUM_EXCEPTION = "property is not of type User List: ";

  private ObjectArrayProperty m_prop;

  /**
   * No property is set here, so setProperty must run before the value methods, which read m_prop.
   */
  public UserListPropertyEditorModel()
  { // allow for anchor use
    super();
  }

  public UserListPropertyEditorModel(Property prop, int[] disableValues)
  {
    super(disableValues,true);
    setProperty(prop);
  }

  private void validate(Property prop)
  {
    if (SDKTypeUtils.isUserListProperty(prop) == false)
      throw new IllegalArgumentException(PROP_NOT_ENUM_EXCEPTION + prop.getName());
  }

  public void setProperty(Property prop)
  {
    validate(prop);
    m_prop = (ObjectArrayProperty)prop;
  }

  public Property getProperty()
  {
    return m_prop;
  }

  public int[] getAllPossibleValues()
  {
    int[] ret;
    User[] allValues;

    allValues = m_prop.getServer().getActiveUsers();
    ret = SDKTypeUtils.getCodes(allValues);

    return ret;
  }

  public IconInfo getValueIcon(int enumValue)
  {
    return null;
  }

  /**
   * value is a user ID, and the user is looked up on the property's server.
   */
  protected String getValueDisplay(int value)
  {
    User user = m_prop.getServer().findUser(value);
    return user.getDisplayName();
  }

}
