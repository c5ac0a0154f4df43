/*
 * Wraps one impl Options object and exposes its compare/merge settings. Every getter and setter
 * forwards to the object held in m_wrap. Wrapper arguments (Type, Property, DifferenceType,
 * MatchState, MergeAction) are turned into impl objects with unwrap(), and a null argument is
 * passed on as null. Impl results come back wrapped: Options, ActionOverride arrays and Property
 * arrays. Instances come from wrap, the no-argument constructor, the copy constructor or
 * getWorkstationDefault. Only wrap and the public constructors send RuntimeExceptions through
 * _PrivateMethods_.wrap; the forwarding methods let impl exceptions reach the caller unchanged.
 */
package com.caltalix.cylavan.viewcomparemerge;

import com.caltalix.cylavan.Property;
import com.caltalix.cylavan.Type;
import com.caltalix.cylavan._PrivateMethods_;

import java.io.IOException;

public class Options {
   /**
    * The impl object that every accessor forwards to; it is protected so subclasses can set it.
    * Accessors call methods on unwrap(), so this field must be non-null before any of them runs,
    * which wrap and both public constructors guarantee.
    */
   protected com.borland.cylavan.impl.viewcomparemerge.Options m_wrap = null;
   /**
    * Provides access to the underlying wrapped object.
    *
    * @return The wrapper object
    */
   public com.borland.cylavan.impl.viewcomparemerge.Options unwrap ()
   {
       // Returns the held reference itself, so any change made through it is seen by this wrapper
       // too.
       return m_wrap;
   }
   /**
    * Takes the given impl object as is, without copying; wrap never calls this with null.
    */
   protected Options( com.borland.cylavan.impl.viewcomparemerge.Options wrap )
   {
       m_wrap = wrap;
   }
   public static Options wrap( com.borland.cylavan.impl.viewcomparemerge.Options wrap )
   {
       try
       {
          // A null impl object gives null, not a wrapper holding null, so a null from the impl
          // layer stays null here.
          return ((wrap == null) ? null : new Options( wrap));
       }
       catch (java.lang.RuntimeException ex)
       {
           // A RuntimeException raised while building the wrapper is swapped for whatever
           // _PrivateMethods_.wrap returns for it, and that is thrown instead.
           throw _PrivateMethods_.wrap(ex);
       }
        
   }
       
   static Options[] wrap( com.borland.cylavan.impl.viewcomparemerge.Options[] in )
   {
       // A null array gives an empty array, not null, so callers can loop over the result without
       // a null check.
       if ( in == null )
          return new Options[0];
       Options[] wrappers = new Options[in.length];
       // Null entries stay in place as nulls, because wrap(null) returns null; for example [a,
       // null] gives a two-element array whose second slot is null.
       for (int i = 0; i < in.length; ++i )
        wrappers[i] = wrap(in[i]);
       return wrappers;
   }
   /*Start Wrapper Code*/
   /**Constructors */
    public Options()
    {
       try
       {
          // Builds a fresh impl Options with the impl's default settings.
          m_wrap = new com.borland.cylavan.impl.viewcomparemerge.Options (
          );
       }
       catch (java.lang.RuntimeException ex)
       {
           throw _PrivateMethods_.wrap(ex);
       }
    }

    public Options( final Options source)
    {
       try
       {
          // The conditional has the static type of impl Options, so the impl copy constructor is
          // chosen even when source is null, and it receives that null.
          m_wrap = new com.borland.cylavan.impl.viewcomparemerge.Options ( 
          ((source == null) ? null : source.unwrap()));
       }
       catch (java.lang.RuntimeException ex)
       {
           throw _PrivateMethods_.wrap(ex);
       }
    }

     /**Method: getWorkstationDefault */
    public static  Options getWorkstationDefault()
    {
      // This call is not inside a try block, so impl exceptions pass through untranslated; a null
      // impl default becomes null here through wrap.
      return Options.wrap(com.borland.cylavan.impl.viewcomparemerge.Options.getWorkstationDefault());
    }

     /**Method: setWorkstationDefault */
    public void setWorkstationDefault()
                          throws IOException
    {
          // Any IOException from the impl layer reaches the caller unchanged.
          unwrap().setWorkstationDefault();
    }

     /**Method: setMatchFilesByFileName */
    public  void setMatchFilesByFileName(final boolean matchByFileName)
    {
          // This method and the boolean getter/setter pairs below it forward the flag directly,
          // with no conversion and no exception translation.
          unwrap().setMatchFilesByFileName(matchByFileName);
    }

     /**Method: getMatchFilesByFileName */
    public boolean getMatchFilesByFileName()
    {
       return unwrap().getMatchFilesByFileName();
    }

     /**Method: setTreatFileNamesAsCaseSensitive */
    public  void setTreatFileNamesAsCaseSensitive(final boolean caseSensitive)
    {
          unwrap().setTreatFileNamesAsCaseSensitive(caseSensitive);
    }

     /**Method: getTreatFileNamesAsCaseSensitive */
    public boolean getTreatFileNamesAsCaseSensitive()
    {
       return unwrap().getTreatFileNamesAsCaseSensitive();
    }

     /**Method: setIgnoreMergePoints */
    public  void setIgnoreMergePoints(final boolean ignoreMergePoints)
    {
          unwrap().setIgnoreMergePoints(ignoreMergePoints);
    }

     /**Method: getIgnoreMergePoints */
    public boolean getIgnoreMergePoints()
    {
       return unwrap().getIgnoreMergePoints();
    }

     /**Method: setAutoMergeFiles */
    public  void setAutoMergeFiles(final boolean autoMergeFiles)
    {
          unwrap().setAutoMergeFiles(autoMergeFiles);
    }

     /**Method: getAutoMergeFiles */
    public boolean getAutoMergeFiles()
    {
       return unwrap().getAutoMergeFiles();
    }

     /**Method: setAutoMergeProperties */
    public  void setAutoMergeProperties(final boolean autoMergeProperties)
    {
          unwrap().setAutoMergeProperties(autoMergeProperties);
    }

     /**Method: getAutoMergeProperties */
    public boolean getAutoMergeProperties()
    {
       return unwrap().getAutoMergeProperties();
    }

     /**Method: setBreakLocksAutomatically */
    public  void setBreakLocksAutomatically(final boolean breakLocksAutomatically)
    {
          unwrap().setBreakLocksAutomatically(breakLocksAutomatically);
    }

     /**Method: getBreakLocksAutomatically */
    public boolean getBreakLocksAutomatically()
    {
       return unwrap().getBreakLocksAutomatically();
    }

     /**Method: setLockSourceForDifference */
    public  void setLockSourceForDifference(final boolean lockSourceForDifference)
    {
          unwrap().setLockSourceForDifference(lockSourceForDifference);
    }

     /**Method: getLockSourceForDifference */
    public boolean getLockSourceForDifference()
    {
       return unwrap().getLockSourceForDifference();
    }

     /**Method: setLockTargetForDifference */
    public  void setLockTargetForDifference(final boolean lockTargetForDifference)
    {
          unwrap().setLockTargetForDifference(lockTargetForDifference);
    }

     /**Method: getLockTargetForDifference */
    public boolean getLockTargetForDifference()
    {
       return unwrap().getLockTargetForDifference();
    }

     /**Method: setFixFloatingChildShares */
    public  void setFixFloatingChildShares(final boolean fixFloatingChildShares)
    {
          unwrap().setFixFloatingChildShares(fixFloatingChildShares);
    }

     /**Method: getFixFloatingChildShares */
    public boolean getFixFloatingChildShares()
    {
       return unwrap().getFixFloatingChildShares();
    }

     /**Method: setVerboseDifferences */
    public  void setVerboseDifferences(  final Type type,  final boolean displayVerbose)
    {
          // The verbose flag is kept per Type; a null type is passed to the impl as a null impl
          // Type.
          unwrap().setVerboseDifferences(((type == null) ? null : type.unwrap()), displayVerbose);
    }

     /**Method: getVerboseDifferences */
    public boolean getVerboseDifferences(final Type type)
    {
       return unwrap().getVerboseDifferences(((type == null) ? null : type.unwrap()));
    }

     /**Method: getTransactionsEnabled */
    public boolean getTransactionsEnabled()
    {
       return unwrap().getTransactionsEnabled();
    }

     /**Method: setTransactionsEnabled */
    public  void setTransactionsEnabled(final boolean enableTransactions)
    {
          unwrap().setTransactionsEnabled(enableTransactions);
    }

     /**Method: getVerboseProcessLinks */
    public boolean getVerboseProcessLinks()
    {
       return unwrap().getVerboseProcessLinks();
    }

     /**Method: setVerboseProcessLinks */
    public  void setVerboseProcessLinks(final boolean displayVerbose)
    {
          unwrap().setVerboseProcessLinks(displayVerbose);
    }

     /**Method: getCheckTargetFoldersForFloatingShares */
    public boolean getCheckTargetFoldersForFloatingShares()
    {
       return unwrap().getCheckTargetFoldersForFloatingShares();
    }

     /**Method: setCheckTargetFoldersForFloatingShares */
    public  void setCheckTargetFoldersForFloatingShares(final boolean checkFolders)
    {
          unwrap().setCheckTargetFoldersForFloatingShares(checkFolders);
    }

     /**Method: getActionOverrides */
    public ActionOverride[] getActionOverrides()
    {
      // The impl array is converted by ActionOverride.wrap, so the caller receives wrapper
      // objects, not impl ones.
      return ActionOverride.wrap(unwrap().getActionOverrides());
    }

     /**Method: setDefaultAction */
    public  void setDefaultAction( final DifferenceType diffType,  final MergeAction action)
    {
          // Even when diffType is null, the conditional's static type is the impl DifferenceType,
          // so the impl's DifferenceType overload is the one called.
          unwrap().setDefaultAction(((diffType == null) ? null : diffType.unwrap()),
            ((action == null) ? null : action.unwrap()));
    }

     /**Method: setDefaultAction */
    public  void setDefaultAction( final MatchState state,  final MergeAction action)
    {
          // In the same way, a null state still selects the impl's MatchState overload, because
          // the conditional is typed as the impl MatchState.
          unwrap().setDefaultAction(((state == null) ? null : state.unwrap()),
            ((action == null) ? null : action.unwrap()));
    }

     /**Method: getProperty */
    public String getProperty(final String key)
    {
       return unwrap().getProperty(key);
    }

     /**Method: setProperty */
    public  Object setProperty( final String key,  final String value)
    {
        // Returns exactly what the impl setProperty returns, without wrapping it.
        return unwrap().setProperty(key, value);
    }

     /**Method: getPropertyNames */
    public String[] getPropertyNames()
    {
       return unwrap().getPropertyNames();
    }

    /**
     * Converts an impl Property array and, unlike the Options array version, leaves out entries
     * instead of keeping null slots.
     */
    static Property[] wrap( com.borland.cylavan.impl.Property[] in )
    {
       // A null input gives an empty array, never null.
       if ( in == null )
          return new Property[0];
       java.util.Vector temp = new java.util.Vector();
       for (int i = 0; i < in.length; ++i )
       {
          Property wrapper = Property.wrap(in[i]);
          // Any entry for which Property.wrap returns null is dropped, so three inputs with one
          // such entry produce a two-element array.
          if ( wrapper != null)
            temp.addElement(wrapper);
       }
       // The array is sized after filtering so that it holds no trailing nulls.
       Property[] wrappers = new Property[temp.size()];
       temp.copyInto(wrappers);
       return wrappers;
    }

     /**Method: getExcludablePropertiesForMerge */
    public static Property[]  getExcludablePropertiesForMerge(final Type ofType)
    {
      // Static: it needs no instance. Because the argument is an impl Property array, Options.wrap
      // resolves to the Property-array overload above.
      return Options.wrap(com.borland.cylavan.impl.viewcomparemerge.Options.getExcludablePropertiesForMerge(((ofType == null) ? null : ofType.unwrap())));
    }

     /**Method: getPropertiesExcludedForMerge */
    public Property[] getPropertiesExcludedForMerge()
    {
      // Sends the impl's excluded properties through the same null-filtering conversion as
      // getExcludablePropertiesForMerge.
      return Options.wrap(unwrap().getPropertiesExcludedForMerge());
    }

     /**Method: excludePropertyFromMerge */
    public  void excludePropertyFromMerge( final Property p)
    {
          // A null p is passed on as a null impl Property; excludePropertyFromMerge,
          // isExcludedFromMerge and setExcludePropertyFromMerge all use this same unwrapping.
          unwrap().excludePropertyFromMerge(((p == null) ? null : p.unwrap()));
    }

     /**Method: isExcludedFromMerge */
    public boolean isExcludedFromMerge( final Property p)
    {
       return unwrap().isExcludedFromMerge(((p == null) ? null : p.unwrap()));
    }

     /**Method: setExcludePropertyFromMerge */
    public  void setExcludePropertyFromMerge( final Property p,  final boolean exclude)
    {
          unwrap().setExcludePropertyFromMerge(((p == null) ? null : p.unwrap()), exclude);
    }

    /*End Wrapper Code*/
}
