/*
 * Converts values between the public com.caltalix.cylavan wrapper types and the
 * com.borland.cylavan.impl objects they hold, in both directions. Interface-typed values such as
 * securables, containers, keywords, scopes and workstation options go through instanceof chains to
 * the static wrap or unwrap method of the matching concrete class. Array forms either build a new
 * array of the same length and convert element by element, or hand the whole array to the element
 * class. Each chain ends in Assert.internalError naming the unmatched class, followed by return
 * null. Every method is static and the class has no fields.
 */
package com.caltalix.cylavan;

import com.borland.cylavan.impl.util.FileBasedOptions;
import com.borland.cylavan.impl.util.WintelOptions;
import com.borland.cylavan.impl.viewcomparemerge.Scope;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;
import com.caltalix.util.WorkStationOptions;

/******************************************************************************/
/**
 * Not intended for use outside the com.caltalix.cylavan package.
 */
/******************************************************************************/

final public class _PrivateMethods_

{
  /****************************************************************************/
  /****************************************************************************/
  /**
    * No public constructor.
    */

  _PrivateMethods_()
  {
  }

  /****************************************************************************/
  /****************************************************************************/

  static com.borland.cylavan.impl.ISecurableObject unwrapSecurableObject(ISecurableObject arg)
  {
    // The checks run in the order Item, Project, PromotionState, View, so an object matching more
    // than one class takes the first branch. A null arg matches none of them and then throws
    // NullPointerException at arg.getClass() while the error message is built.
    if (arg instanceof Item)
      {
        return ((Item)arg).unwrapItm();
      }
    if (arg instanceof Project)
      {
        return ((Project)arg).unwrapPrjct();
      }
    if (arg instanceof PromotionState)
      {
        return ((com.borland.cylavan.impl.ISecurableObject)((PromotionState)arg).unwrap());
      }
    if (arg instanceof View)
      {
        return ((View)arg).unwrapVw();
      }
    // Reached for any securable class not listed above; if Assert.internalError returns, the
    // caller receives null.
    Assert.internalError("_PrivateMethods_.unwrapSecurableObject(" + arg.getClass().getName() + ")");
    return null;
  }

  /****************************************************************************/

  static ISecurableObject wrapSecurableObject(com.borland.cylavan.impl.ISecurableObject arg)
  {
    // Mirrors unwrapSecurableObject: each impl class, tested in the same order, is routed to the
    // static wrap of the public class with the same simple name.
    if (arg instanceof com.borland.cylavan.impl.Item)
      {
        return (Item.wrap((com.borland.cylavan.impl.Item)arg));
      }
    if (arg instanceof com.borland.cylavan.impl.Project)
      {
        return (Project.wrap((com.borland.cylavan.impl.Project)arg));
      }
    if (arg instanceof com.borland.cylavan.impl.PromotionState)
      {
        return (PromotionState.wrap((com.borland.cylavan.impl.PromotionState)arg));
      }
    if (arg instanceof com.borland.cylavan.impl.View)
      {
        return (View.wrap((com.borland.cylavan.impl.View)arg));
      }
    Assert.internalError("_PrivateMethods_.wrapSecurableObject(" + arg.getClass().getName() + ")");
    return null;
  }

  /****************************************************************************/
  /****************************************************************************/

  static com.borland.cylavan.impl.ISecurable unwrapSecurable(ISecurable arg)
  {
    // Securable objects are tested first and sent through unwrapSecurableObject, so the Filter and
    // QueryInfo branches apply only to securables that are not also securable objects.
    if (arg instanceof ISecurableObject)
      {
        return (unwrapSecurableObject((ISecurableObject)arg));
      }
    if (arg instanceof Filter)
      {
        return (((Filter)arg).unwrap());
      }
    // A public QueryInfo unwraps to an impl value, and wrapSecurable maps impl Query back to
    // QueryInfo, which keeps the two directions paired.
    if (arg instanceof QueryInfo)
      {
        return (((QueryInfo)arg).unwrap());
      }
    Assert.internalError("_PrivateMethods_.unwrapSecurable(" + arg.getClass().getName() + ")");
    return null;
  }

  /****************************************************************************/

  static ISecurable wrapSecurable(com.borland.cylavan.impl.ISecurable arg)
  {
    // The impl securable-object test comes first, so the impl Filter and Query branches apply only
    // to values outside that interface.
    if (arg instanceof com.borland.cylavan.impl.ISecurableObject)
      {
        return (wrapSecurableObject((com.borland.cylavan.impl.ISecurableObject)arg));
      }
    if (arg instanceof com.borland.cylavan.impl.Filter)
      {
        return (Filter.wrap((com.borland.cylavan.impl.Filter)arg));
      }
    if (arg instanceof com.borland.cylavan.impl.Query)
      {
        return (QueryInfo.wrap((com.borland.cylavan.impl.Query)arg));
      }
    Assert.internalError("_PrivateMethods_.wrapSecurable(" + arg.getClass().getName() + ")");
    return null;
  }

  /****************************************************************************/
  /****************************************************************************/
  // The returned value comes from either
  // View.unwrapVw()
  // Project.unwrapPrjct()
  // Folder.unwrapFldr()
  // Type.unwrap()
  //

  static com.borland.cylavan.impl.ISecurableContainer unwrapSecurableContainer(ISecurableContainer arg)
  {
    // The order is Folder, Project, Type, View, and wrapSecurableContainer handles the same four
    // classes, so any container accepted here can be wrapped back.
    if (arg instanceof Folder)
      {
        return (((Folder)arg).unwrapFldr());
      }
    if (arg instanceof Project)
      {
        return (((Project)arg).unwrapPrjct());
      }
    if (arg instanceof Type)
      {
        return (((Type)arg).unwrap());
      }
    if (arg instanceof View)
      {
        return (((View)arg).unwrapVw());
      }
    Assert.internalError("_PrivateMethods_.unwrapSecurableContainer(" + arg.getClass().getName() + ")");
    return null;
  }

  /****************************************************************************/
  // The input argument comes from either
  // View.unwrapVw()
  // Project.unwrapPrjct()
  // Folder.unwrapFldr()
  // Type.unwrap()
  //

  static ISecurableContainer wrapSecurableContainer(com.borland.cylavan.impl.ISecurableContainer arg)
  {
    // Each impl container class maps to the public class of the same simple name. A null arg or an
    // unknown class reaches the error branch.
    if (arg instanceof com.borland.cylavan.impl.Folder)
      {
        return (Folder.wrap((com.borland.cylavan.impl.Folder)arg));
      }
    if (arg instanceof com.borland.cylavan.impl.Project)
      {
        return (Project.wrap((com.borland.cylavan.impl.Project)arg));
      }
    if (arg instanceof com.borland.cylavan.impl.Type)
      {
        return (Type.wrap((com.borland.cylavan.impl.Type)arg));
      }
    if (arg instanceof com.borland.cylavan.impl.View)
      {
        return (View.wrap((com.borland.cylavan.impl.View)arg));
      }
    Assert.internalError("_PrivateMethods_.wrapSecurableContainer(" + arg.getClass().getName() + ")");
    return null;
  }

  /****************************************************************************/
  /****************************************************************************/

  static Keyword wrapKeyword(com.borland.cylavan.impl.Keyword arg)
  {
    // SimpleKeyword is the only keyword class handled. Any other Keyword class falls to the error
    // branch, and null throws NullPointerException there at getClass.
    if (arg instanceof com.borland.cylavan.impl.SimpleKeyword)
      {
        return (SimpleKeyword.wrap((com.borland.cylavan.impl.SimpleKeyword)arg));
      }
    Assert.internalError("_PrivateMethods_.wrapKeyword(" + arg.getClass().getName() + ")");
    return null;
  }

  /****************************************************************************/

  static Keyword[] wrapKeyword(com.borland.cylavan.impl.Keyword[] arg)
  {
    // The result has the same length and order as arg, and an empty array yields an empty array. A
    // null element throws NullPointerException inside wrapKeyword, and a null arg throws on
    // arg.length.
    Keyword[] array = new Keyword[arg.length];

    for (int i = 0; i < arg.length; i++)
      {
        array[i] = wrapKeyword(arg[i]);
      }
    return (array);
  }

  /****************************************************************************/

  static com.borland.cylavan.impl.Keyword unwrapKeyword(Keyword arg)
  {
    if (arg instanceof SimpleKeyword)
      {
        return (((SimpleKeyword)arg).unwrap());
      }
    Assert.internalError("_PrivateMethods_.unwrapKeyword(" + arg.getClass().getName() + ")");
    return null;
  }

  /****************************************************************************/

  static com.borland.cylavan.impl.Keyword[] unwrapKeyword(Keyword[] arg)
  {
    // Same shape as the wrapping overload: a new array of equal length, filled in index order
    // through unwrapKeyword.
    com.borland.cylavan.impl.Keyword[] array = new com.borland.cylavan.impl.Keyword[arg.length];

    for (int i = 0; i < arg.length; i++)
      {
        array[i] = unwrapKeyword(arg[i]);
      }
    return (array);
  }

  /****************************************************************************/
  /****************************************************************************/

  public static WorkStationOptions wrapWorkStationOptions(com.borland.cylavan.impl.util.WorkStationOptions arg)
  {
    // Only FileBasedOptions and WintelOptions are handled. Each maps to the com.caltalix.util
    // class of the same name.
    if (arg instanceof FileBasedOptions)
      {
        return (com.caltalix.util.FileBasedOptions.wrap((FileBasedOptions)arg));
      }
    if (arg instanceof WintelOptions)
      {
        return (com.caltalix.util.WintelOptions.wrap((WintelOptions)arg));
      }
    // Any other options class ends here. A null arg also lands here and throws
    // NullPointerException when getClass is called.
    Assert.internalError("_PrivateMethods_.wrapWorkStationOptions(" + arg.getClass().getName() + ")");
    return null;
  }

  /****************************************************************************/
  /****************************************************************************/

  public static com.borland.cylavan.impl.Items unwrapItems(final Items arg)
  {
    // Returns an adapter rather than a copy: size and getAt call through to arg on every access.
    // Later changes to arg show through, and an element is unwrapped only when it is asked for.
    return (new com.borland.cylavan.impl.Items()
      {
        public int size()
        {
          return (arg.size());
        }

        public com.borland.cylavan.impl.Item getAt(int index)
        {
          Item result;

          result = arg.getAt(index);
          // A null element from arg is passed on as null instead of calling unwrapItm on it.
          return (result != null ? result.unwrapItm() : null);
        }
      });
  }

  /****************************************************************************/
  /****************************************************************************/

  public static Object unwrap(Object arg)
  {
    // Only OLEDate and EnumeratedValue are unwrapped. Any other value, including null, is returned
    // as it is, so callers can pass values of any type.
    if (arg instanceof OLEDate)
      {
        return (((OLEDate)arg).unwrap());
      }
    if (arg instanceof EnumeratedValue)
      {
        return (((EnumeratedValue)arg).unwrap());
      }
    return (arg);
  }

  /****************************************************************************/

  public static Object wrap(Object arg)
  {
    // DateTime is tested before Date. A Date is first converted with toDateTime, so both kinds
    // come back as an OLEDate.
    if (arg instanceof com.borland.cylavan.impl.util.DateTime)
      {
        return (OLEDate.wrap((com.borland.cylavan.impl.util.DateTime)arg));
      }
    if (arg instanceof com.borland.cylavan.impl.util.Date)
      {
        return (OLEDate.wrap(((com.borland.cylavan.impl.util.Date)arg).toDateTime()));
      }
    if (arg instanceof com.borland.cylavan.impl.util.TimeSpan)
      {
        // A TimeSpan becomes a Double holding the hour count returned by toHours, rather than a
        // wrapper object.
        return (new Double(((com.borland.cylavan.impl.util.TimeSpan)arg).toHours()));
      }
    if (arg instanceof com.borland.cylavan.impl.EnumeratedValue)
      {
        return (EnumeratedValue.wrap((com.borland.cylavan.impl.EnumeratedValue)arg));
      }
    if (arg instanceof Long)
      {
        // Long values are converted by the impl toIntegerValue helper, called with null as its
        // first argument. The returned type is whatever that helper yields.
        return (com.borland.cylavan.impl._private_._PrivateMethods_.toIntegerValue(null, arg));
      }
    // Strings, other numbers, null and any unlisted type are returned unchanged.
    return (arg);
  }

  /****************************************************************************/
  /**
   * Returns a new ServerInfo object that describes the given server.
   * <p>
   * @param server - The desired Server object.
   * @return A new ServerInfo object that describes the server in question.
   */

  public static ServerInfo getServerInfo(Server server)
  {
    // Unwraps the server, asks the impl helper for its info, then wraps that result. A null server
    // throws NullPointerException at server.unwrap().
    return (ServerInfo.wrap(com.borland.cylavan.impl._private_.
      _PrivateMethods_.getServerInfo(server.unwrap())));
  }

  /****************************************************************************/
  /****************************************************************************/

  public static RuntimeException wrap(RuntimeException exception)
  {
    // Gives callers the same exception conversion that Workstation's methods apply in their catch
    // blocks.
    return (Server.wrap(exception));
  }

  /****************************************************************************/
  /****************************************************************************/

  public static Type[] wrap(com.borland.cylavan.impl.Type[] arg)
  {
    // The array overloads from here on that are one-line delegations leave length, null and
    // element handling to the element class's own static wrap or unwrap.
    return (Type.wrap(arg));
  }

  /****************************************************************************/

  public static com.borland.cylavan.impl.Type[] unwrap(Type[] arg)
  {
    com.borland.cylavan.impl.Type[] result;

    // A new array is filled in index order. A null element throws NullPointerException on
    // arg[i].unwrap(), and a null arg throws on arg.length.
    result = new com.borland.cylavan.impl.Type[arg.length];
    for (int i = 0; i < arg.length; i++)
      {
        result[i] = arg[i].unwrap();
      }
    return (result);
  }

  /****************************************************************************/
  /****************************************************************************/

  public static Label[] wrap(com.borland.cylavan.impl.Label[] arg)
  {
    return (Label.wrap(arg));
  }

  /****************************************************************************/
  /****************************************************************************/

  public static Item[] wrap(com.borland.cylavan.impl.Item[] arg)
  {
    return (Item.wrap(arg));
  }

  /****************************************************************************/

  public static com.borland.cylavan.impl.Item[] unwrap(Item[] arg)
  {
    return (Item.unwrap(arg));
  }

  /****************************************************************************/
  /****************************************************************************/

  public static com.borland.cylavan.impl.Folder unwrapFldr(Folder arg)
  {
    // Delegates to Folder.unwrapFldr. A null arg throws NullPointerException.
    return (arg.unwrapFldr());
  }

  /****************************************************************************/

  public static com.borland.cylavan.impl.Folder[] unwrapFldrs(Folder[] arg)
  {
    com.borland.cylavan.impl.Folder[] result;

    // A new array of equal length is filled in index order through unwrapFldr, so a null element
    // throws NullPointerException.
    result = new com.borland.cylavan.impl.Folder[arg.length];
    for (int i = 0; i < arg.length; i++)
      {
        result[i] = unwrapFldr(arg[i]);
      }
    return (result);
  }

  /****************************************************************************/
  /****************************************************************************/

  public static EnumeratedValue wrap(com.borland.cylavan.impl.EnumeratedValue arg)
  {
    return (EnumeratedValue.wrap(arg));
  }

  /****************************************************************************/
  /****************************************************************************/

  public static AclEntry[] wrap(com.borland.cylavan.impl.ACE[] arg)
  {
    // Impl ACE arrays come back as public AclEntry arrays, with the conversion done entirely by
    // AclEntry.wrap.
    return (AclEntry.wrap(arg));
  }

  /****************************************************************************/
  /****************************************************************************/

  public static Scope[] unwrapScopes(com.caltalix.cylavan.viewcomparemerge.Scope[] arg)
  {
    Scope[] result;

    // Each element goes through unwrap(Scope) below, so an unknown Scope subclass reaches that
    // method's error branch.
    result = new Scope[arg.length];
    for (int i = 0; i < arg.length; i++)
      {
        result[i] = unwrap(arg[i]);
      }
    return (result);
  }

  /****************************************************************************/

  public static Scope unwrap(com.caltalix.cylavan.viewcomparemerge.Scope arg)
  {
    // Seven public scope classes are tested in turn, and each branch returns the impl scope that
    // class holds. Because this is an else-if chain, only the first matching class is used.
    if (arg instanceof com.caltalix.cylavan.viewcomparemerge.AnyScope)
      {
        return (((com.caltalix.cylavan.viewcomparemerge.AnyScope)arg).unwrap());
      }
    else if (arg instanceof com.caltalix.cylavan.viewcomparemerge.EveryScope)
      {
        return (((com.caltalix.cylavan.viewcomparemerge.EveryScope)arg).unwrap());
      }
    else if (arg instanceof com.caltalix.cylavan.viewcomparemerge.FolderScope)
      {
        return (((com.caltalix.cylavan.viewcomparemerge.FolderScope)arg).unwrap());
      }
    else if (arg instanceof com.caltalix.cylavan.viewcomparemerge.ItemListScope)
      {
        return (((com.caltalix.cylavan.viewcomparemerge.ItemListScope)arg).unwrap());
      }
    else if (arg instanceof com.caltalix.cylavan.viewcomparemerge.ItemTypeScope)
      {
        return (((com.caltalix.cylavan.viewcomparemerge.ItemTypeScope)arg).unwrap());
      }
    else if (arg instanceof com.caltalix.cylavan.viewcomparemerge.ProcessItemScope)
      {
        return (((com.caltalix.cylavan.viewcomparemerge.ProcessItemScope)arg).unwrap());
      }
    else if (arg instanceof com.caltalix.cylavan.viewcomparemerge.RevisionLabelScope)
      {
        return (((com.caltalix.cylavan.viewcomparemerge.RevisionLabelScope)arg).unwrap());
      }
    else
      {
        // A null arg also lands here and throws NullPointerException at getClass. Otherwise null
        // is returned if internalError returns.
        Assert.internalError("_PrivateMethods_.unwrap(" + arg.getClass().getName() + ")");
      }
    return null;
  }

  /****************************************************************************/

  public static com.caltalix.cylavan.viewcomparemerge.Scope wrap(Scope arg)
  {
    // Mirrors unwrap(Scope) over the same seven classes, wrapping each impl scope in the public
    // class with the same simple name.
    if (arg instanceof com.borland.cylavan.impl.viewcomparemerge.AnyScope)
      {
        return (com.caltalix.cylavan.viewcomparemerge.AnyScope.wrap((com.borland.cylavan.impl.viewcomparemerge.AnyScope)arg));
      }
    else if (arg instanceof com.borland.cylavan.impl.viewcomparemerge.EveryScope)
      {
        return (com.caltalix.cylavan.viewcomparemerge.EveryScope.wrap((com.borland.cylavan.impl.viewcomparemerge.EveryScope)arg));
      }
    else if (arg instanceof com.borland.cylavan.impl.viewcomparemerge.FolderScope)
      {
        return (com.caltalix.cylavan.viewcomparemerge.FolderScope.wrap((com.borland.cylavan.impl.viewcomparemerge.FolderScope)arg));
      }
    else if (arg instanceof com.borland.cylavan.impl.viewcomparemerge.ItemListScope)
      {
        return (com.caltalix.cylavan.viewcomparemerge.ItemListScope.wrap((com.borland.cylavan.impl.viewcomparemerge.ItemListScope)arg));
      }
    else if (arg instanceof com.borland.cylavan.impl.viewcomparemerge.ItemTypeScope)
      {
        return (com.caltalix.cylavan.viewcomparemerge.ItemTypeScope.wrap((com.borland.cylavan.impl.viewcomparemerge.ItemTypeScope)arg));
      }
    else if (arg instanceof com.borland.cylavan.impl.viewcomparemerge.ProcessItemScope)
      {
        return (com.caltalix.cylavan.viewcomparemerge.ProcessItemScope.wrap((com.borland.cylavan.impl.viewcomparemerge.ProcessItemScope)arg));
      }
    else if (arg instanceof com.borland.cylavan.impl.viewcomparemerge.RevisionLabelScope)
      {
        return (com.caltalix.cylavan.viewcomparemerge.RevisionLabelScope.wrap((com.borland.cylavan.impl.viewcomparemerge.RevisionLabelScope)arg));
      }
    else
      {
        // An unlisted impl scope class ends here. A null arg throws NullPointerException at
        // getClass.
        Assert.internalError("_PrivateMethods_.wrap(" + arg.getClass().getName() + ")");
      }
    return null;
  }

  /****************************************************************************/
  /****************************************************************************/

  public static com.borland.cylavan.impl.Property[] unwrap(Property[] arg)
  {
    // Delegates the whole array conversion to Property.unwrap.
    return (Property.unwrap(arg));
  }

  /****************************************************************************/
  /****************************************************************************/
}

/******************************************************************************/
/******************************************************************************/
