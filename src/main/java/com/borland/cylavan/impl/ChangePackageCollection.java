/*
 * Holds ChangePackage objects, either bound to a view and the ChangePackage type or as a
 * free-standing list built from single packages, arrays or other collections. Filter methods wrap
 * the collection to select active, committed or own-responsibility packages. getChangeCache
 * combines the caches of each member's change list: populate and refresh group live change lists
 * by view and send one populate command per view, while other lists are handled package by
 * package. The ChangePackage class object is loaded reflectively on first construction and kept in
 * a static field.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.FilteredChangePackageCollection;
import com.borland.cylavan.impl._private_.IdentityKey;
import com.borland.cylavan.impl._private_.LiveChangeCollection;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class ChangePackageCollection extends ViewMemberCollection {

  /**
   * Assigned by whichever constructor runs first and shared by all instances afterwards.
   */
  static Class changePackageClass;

  ChangePackageCollection(View view) {
    super(view, view.getServer().typeForName("ChangePackage"), changePackageClass == null ? (changePackageClass = loadClass("com.borland.cylavan.impl.ChangePackage")) : changePackageClass);
  }

  public ChangePackageCollection() {
    super(changePackageClass == null ? (changePackageClass = loadClass("com.borland.cylavan.impl.ChangePackage")) : changePackageClass);
  }

  public ChangePackageCollection(ChangePackage cp) {
    this();
    add(cp);
  }

  public ChangePackageCollection(ChangePackageCollection collection) {
    this();
    addAll(collection);
  }

  public ChangePackageCollection(ChangePackage[] changePackages) {
    this();
    addAll(changePackages);
  }

  /**
   * Each filter wraps this collection and tests every package with isMyChangePackage.
   */
  public ChangePackageCollection getActive() {
    return new FilteredChangePackageCollection(this) {
      protected boolean isMyChangePackage(ChangePackage cp) { return cp.isActive(); }
    };
  }

  public ChangePackageCollection getCommitted() {
    return new FilteredChangePackageCollection(this) {
      protected boolean isMyChangePackage(ChangePackage cp) { return cp.isCommitted(); }
    };
  }

  public ChangePackageCollection getMyResponsibility() {
    return new FilteredChangePackageCollection(this) {
      protected boolean isMyChangePackage(ChangePackage cp) { return cp.isMyResponsibility(); }
    };
  }

  /**
   * Returns a new service on each call; every method iterates over the members at the time it is
   * called.
   */
  public CacheService getChangeCache() {
    return new CacheService() {
      public void populate(Property[] properties) { refreshChanges(properties, true); }
      public boolean areElementsPopulated() {
          for (Iterator it = iterator(); it.hasNext();) {
              ChangePackage cp = (ChangePackage) it.next();
              // Reports populated only if every member's change cache does, so an empty collection
              // counts as populated.
              if ( !( ((CacheService)cp.getChanges().getCache()).areElementsPopulated() ) ) {
                  return false;
              }
          }
          return true;
      }
      public boolean isPopulated(Property[] properties) {
          // Always reports false, whatever properties are given.
          return false;
      }
      public boolean isRefreshRequired(Property[] properties) {
          for (Iterator it = iterator(); it.hasNext();) {
              ChangePackage cp = (ChangePackage) it.next();
              if (cp.getChanges().getCache().isRefreshRequired(properties)) {
                  return true;
              }
          }
          return false;
      }
      public void refresh(Property[] properties) { refreshChanges(properties, false); }
      // Discarded here simply means the collection has no members.
      public boolean isDiscarded() { return isEmpty(); }
      public void discard() {
          for (ChangePackage cp : (Iterable<ChangePackage>) ChangePackageCollection.this) {
              ChangeCollection cc = cp.getChanges();
              cc.getCache().discard();
          }
      }

    // The no-argument forms pass a null property array to the array forms.
    @Override
    public boolean isPopulated() {
      return isPopulated(null);
    }

    @Override
    public boolean isRefreshRequired() {
      return isRefreshRequired(null);
    }

    @Override
    public void populate() {
      populate(null);
    }

    @Override
    public void refresh() {
      refresh(null);
    }

    };
  }

  // Go through all the change packages in this collection and group the ones in
  // the same view together.  Then for each group, run one populate command
  // for the view.
  private void refreshChanges(Property[] properties, boolean populate) {

    // Maps an IdentityKey for each package's view to a collection of that view's packages that
    // still need loading.
    Hashtable viewTable = new Hashtable();

    // First group all the change packages in a view together
    for (ChangePackage cp : (Iterable<ChangePackage>) ChangePackageCollection.this) {


        ChangeCollection changes = cp.getChanges();
        CacheService svc = (CacheService) changes.getCache();
        // Live lists are skipped when already populated (populate) or not needing a refresh
        // (refresh); any other list is populated or refreshed directly.
        if (changes instanceof LiveChangeCollection) {
            // For live change collections, add the change package to the
            // corresponding view group instead of populating it directly.
            if (populate) {
              if (svc.areElementsPopulated()) {
                continue;
              }
            } else {
              if ( !(svc.isRefreshRequired(properties)) ) {
                continue;
              }
            }
            IdentityKey key = new IdentityKey(cp.getView());
            ChangePackageCollection cpc = (ChangePackageCollection) viewTable.get(key);
            if (cpc == null) {
                // inflate the collection for the view
                cpc = new ChangePackageCollection();
                viewTable.put(key, cpc);
            }
            cpc.add(cp);
        } else if (populate) {
            svc.populate(properties);
        } else {
            svc.refresh(properties);
        }
    }

    // Now for each view, populate all of its grouped change packages with one command.
    for (Enumeration en=viewTable.elements(); en.hasMoreElements();) {
        ChangePackageCollection group = (ChangePackageCollection) en.nextElement();
        if (group.size() > 0) {

            // All packages in a group share the view object used as the key, so the first member's
            // view stands for the whole group.
            View v = ((ChangePackage) group.get(0)).getView();
            CommandMacro cmd = LiveChangeCollection.getPopulateCommand(v, group);

            Server srv = v.getServer();
            // Runs one populate command per view, using that view's session and the component ID
            // of ChangeCollection.
            cmd.execute(srv.useConnection(), srv.getSession().getID(), srv.getViewSession(v).getID(), ChangeCollection.getComponentID(srv));
        }
    }
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so the
   * constructors that call this need no throws clause.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
