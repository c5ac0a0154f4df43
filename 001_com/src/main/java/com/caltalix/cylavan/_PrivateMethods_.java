/*
 * Converts between this package's public wrapper objects and the implementation objects in
 * com.borland.cylavan.impl, in either direction. Each typed dispatcher tests the argument's
 * runtime type with an instanceof chain and hands it to that wrapper class's own wrap or unwrap
 * method. The securable dispatchers reuse the securable-object ones for their first case.
 * Unrecognized types are reported through Assert.internalError and yield null, while the generic
 * wrap and unwrap pass unknown values through untouched. The class keeps no state, so calls may
 * happen in any order.
 */
package com.caltalix.cylavan;

import com.borland.cylavan.impl.Query;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;
import com.caltalix.util.WorkStationOptions;

/**
 * The purpose of this class is to provide a centralized place where
 * SOM internals that are used extensively can be more privatized.
 */

public final class _PrivateMethods_
{
    /**
     * Package-private, and every method is static, so no instance is ever needed; this only stops
     * code outside the package from creating one.
     */
    _PrivateMethods_()
    {}


    // Dispatchers to get at stuff that's ONLY used inside utility methods

    /**
     * Returns a SOM ISecurableObject, given a SOM-wrapped version of an
     * possible party.
     */

    static com.borland.cylavan.impl.ISecurableObject unwrapSecurableObject(ISecurableObject party)
    {
        // Project is tested here and also in unwrapSecurableContainer, so the same Project can be
        // unwrapped through either interface.
        if(party instanceof Item)
            return ((Item)party).unwrapItm();
        else if(party instanceof Project)
            return ((Project)party).unwrapPrjct();
        else if(party instanceof PromotionState)
            return (com.borland.cylavan.impl.ISecurableObject)((PromotionState)party).unwrap();
        else if(party instanceof View)
            return ((View)party).unwrapVw();
        // A null party passes no instanceof test and reaches this line, where getClass() throws
        // NullPointerException before anything is reported.
        Assert.internalError("_PrivateMethods_.unwrapSecurableObject(" + party.getClass().getName() + ")");
        // Reached only if internalError returns; the caller then receives null instead of an
        // implementation object.
        return null;
    }


    static ISecurableObject wrapSecurableObject(com.borland.cylavan.impl.ISecurableObject party)
    {
        // The order of tests mirrors unwrapSecurableObject, so a wrapped object unwraps back
        // through the matching case.
        if(party instanceof com.borland.cylavan.impl.Item)
            return Item.wrap((com.borland.cylavan.impl.Item)party);
        else if(party instanceof com.borland.cylavan.impl.Project)
            return Project.wrap((com.borland.cylavan.impl.Project)party);
        else if(party instanceof com.borland.cylavan.impl.PromotionState)
            return PromotionState.wrap((com.borland.cylavan.impl.PromotionState)party);
        else if(party instanceof com.borland.cylavan.impl.View)
            return View.wrap((com.borland.cylavan.impl.View)party);
        Assert.internalError("_PrivateMethods_.wrapSecurableObject(" + party.getClass().getName() + ")");
        return null;
    }


    static com.borland.cylavan.impl.ISecurable unwrapSecurable(ISecurable secbl)
    {
        // Securable objects are tested first and handed to unwrapSecurableObject, so Item,
        // Project, PromotionState and View use the same mapping as there; Filter and QueryInfo are
        // handled directly.
        if(secbl instanceof ISecurableObject)
            return unwrapSecurableObject((ISecurableObject)secbl);
        else if(secbl instanceof Filter)
            return ((Filter)secbl).unwrap();
        else if(secbl instanceof QueryInfo)
            return ((QueryInfo)secbl).unwrap();
        Assert.internalError("_PrivateMethods_.unwrapSecurable(" + secbl.getClass().getName() + ")");
        return null;
    }


    static ISecurable wrapSecurable(com.borland.cylavan.impl.ISecurable secbl)
    {
        // An impl Query is wrapped as a QueryInfo, the counterpart of the QueryInfo case in
        // unwrapSecurable.
        if(secbl instanceof com.borland.cylavan.impl.ISecurableObject)
            return wrapSecurableObject((com.borland.cylavan.impl.ISecurableObject)secbl);
        else if(secbl instanceof com.borland.cylavan.impl.Filter)
            return Filter.wrap((com.borland.cylavan.impl.Filter)secbl);
        else if(secbl instanceof Query)
            return QueryInfo.wrap((Query)secbl);
        Assert.internalError("_PrivateMethods_.wrapSecurable(" + secbl.getClass().getName() + ")");
        return null;
    }


    static com.borland.cylavan.impl.ISecurableContainer unwrapSecurableContainer(ISecurableContainer ctnr)
    {
        // Folder, Project, Type and View are the four container kinds recognized; Project here
        // uses the same unwrapPrjct call as the securable-object path.
        if(ctnr instanceof Folder)
            return ((Folder)ctnr).unwrapFldr();
        else if(ctnr instanceof Project)
            return ((Project)ctnr).unwrapPrjct();
        else if(ctnr instanceof Type)
            return ((Type)ctnr).unwrap();
        else if(ctnr instanceof View)
            return ((View)ctnr).unwrapVw();
        Assert.internalError("_PrivateMethods_.unwrapSecurableContainer(" + ctnr.getClass().getName() + ")");
        return null;
    }


    static ISecurableContainer wrapSecurableContainer(com.borland.cylavan.impl.ISecurableContainer ctnr)
    {
        if(ctnr instanceof com.borland.cylavan.impl.Folder)
            return Folder.wrap((com.borland.cylavan.impl.Folder)ctnr);
        else if(ctnr instanceof com.borland.cylavan.impl.Project)
            return Project.wrap((com.borland.cylavan.impl.Project)ctnr);
        else if(ctnr instanceof com.borland.cylavan.impl.Type)
            return Type.wrap((com.borland.cylavan.impl.Type)ctnr);
        else if(ctnr instanceof com.borland.cylavan.impl.View)
            return View.wrap((com.borland.cylavan.impl.View)ctnr);
        Assert.internalError("_PrivateMethods_.wrapSecurableContainer(" + ctnr.getClass().getName() + ")");
        return null;
    }

    static Keyword wrapKeyword( com.borland.cylavan.impl.Keyword keyword )
    {
        // SimpleKeyword is the only keyword kind recognized, so any other impl Keyword ends in
        // internalError.
        if ( keyword instanceof com.borland.cylavan.impl.SimpleKeyword )
            return SimpleKeyword.wrap((com.borland.cylavan.impl.SimpleKeyword)keyword);
        Assert.internalError("_PrivateMethods_.wrapKeyword(" + keyword.getClass().getName() + ")");
        return null;
    }

    /**
     * Builds a new array of the same length and order; an empty input gives an empty array, and a
     * null element fails at getClass() inside wrapKeyword.
     */
    static Keyword[] wrapKeyword( com.borland.cylavan.impl.Keyword[] keywords )
    {
        Keyword[] res = new Keyword[keywords.length];
        for(int i=0; i<keywords.length; i++)
            res[i] = wrapKeyword(keywords[i]);
        return res;
    }

    static com.borland.cylavan.impl.Keyword unwrapKeyword( Keyword keyword )
    {
        if ( keyword instanceof SimpleKeyword )
            return ((SimpleKeyword)keyword).unwrap();
        Assert.internalError("_PrivateMethods_.unwrapKeyword(" + keyword.getClass().getName() + ")");
        return null;
    }

    /**
     * The reverse of the array wrapKeyword: same length and order, each element unwrapped on its
     * own.
     */
    static com.borland.cylavan.impl.Keyword[] unwrapKeyword( Keyword[] keywords )
    {
        com.borland.cylavan.impl.Keyword[] res =
            new com.borland.cylavan.impl.Keyword[keywords.length];

        for(int i=0; i<keywords.length; i++)
            res[i] = unwrapKeyword(keywords[i]);
        return res;
    }

    /**
     * Public, unlike most dispatchers here, so code outside this package can wrap workstation
     * options; only the file-based and Wintel kinds are recognized.
     */
    public static WorkStationOptions wrapWorkStationOptions(com.borland.cylavan.impl.util.WorkStationOptions winfo)
    {
        if(winfo instanceof com.borland.cylavan.impl.util.FileBasedOptions)
            return com.caltalix.util.FileBasedOptions.wrap((com.borland.cylavan.impl.util.FileBasedOptions)winfo);
        else if(winfo instanceof com.borland.cylavan.impl.util.WintelOptions)
            return com.caltalix.util.WintelOptions.wrap((com.borland.cylavan.impl.util.WintelOptions)winfo);
        Assert.internalError("_PrivateMethods_.wrapWorkStationOptions(" + winfo.getClass().getName() + ")");
        return null;
    }

    static com.borland.cylavan.impl.Items unwrapItems(Items items)
    {
        // ItemList is the only Items implementation this dispatcher recognizes.
        if(items instanceof ItemList)
            return ((ItemList)items).unwrap();
        Assert.internalError("_PrivateMethods_.unwrapItems(" + items.getClass().getName() + ")");
        return null;
    }

    /**
     * Returns a SOM object, given a SOM-wrapped version of an
     * object which contains a SOM.
     */

    static Object unwrap(Object obj)
    {
        // Only OLEDate and EnumeratedValue are unwrapped; anything else, including a Double that
        // wrap made from a TimeSpan, comes back unchanged.
        if(obj instanceof OLEDate)
            return ((OLEDate)obj).unwrap();
        else if(obj instanceof EnumeratedValue)
            return ((EnumeratedValue)obj).unwrap();
        return obj;
    }


    static Object wrap(Object obj)
    {
        // A plain Date is first converted with toDateTime so both date kinds end up as OLEDate,
        // and a TimeSpan becomes its length in hours as a Double.
        if(obj instanceof DateTime)
            return OLEDate.wrap((DateTime)obj);
        else if(obj instanceof com.borland.cylavan.impl.util.Date)
            return OLEDate.wrap(((com.borland.cylavan.impl.util.Date)obj).toDateTime());
        else if(obj instanceof TimeSpan)
            return new Double(((TimeSpan)obj).toHours());
        else if(obj instanceof com.borland.cylavan.impl.EnumeratedValue)
            return EnumeratedValue.wrap((com.borland.cylavan.impl.EnumeratedValue)obj);
        // Longs are handed back as integer values.
        else if(obj instanceof Long)
            return com.borland.cylavan.impl._private_._PrivateMethods_.toIntegerValue( null, obj );
        // Values of any other type, including null, are returned as they are.
        return obj;
    }


    /**
     * Returns the wrapped ServerInfo of the given Server.
     */

    public static ServerInfo getServerInfo(Server s)
    {
        // Unwraps the Server, asks the implementation-side helper for its server info, and wraps
        // the result; a null Server throws NullPointerException at s.unwrap().
        return ServerInfo.wrap(com.borland.cylavan.impl._private_._PrivateMethods_.getServerInfo(s.unwrap()));
    }
}
