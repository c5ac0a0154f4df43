/*
 * Defines the keyboard focus order for the merger. Ordering is delegated to a
 * MergeFocusTraversalPolicyComparator built from the same UI, while accept limits candidates to
 * FocusAware components that currently report mayHaveFocus. When a split pane is maximized, accept
 * also requires the component to lie inside the maximized pane. Each component returned by the
 * four traversal queries gets Ctrl+Tab (forward) or Ctrl+Shift+Tab (backward) added to its
 * traversal keys.
 */
package com.borland.dspspb.merger.mergecomponent.focus;

import com.borland.dspspb.merger.mergecomponent.DefaultMergerUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.KeyStroke;
import javax.swing.SortingFocusTraversalPolicy;

/**
 * This focus traversal policy is the focus traversal policy for the merger.
 * Only FocusAware components that may have focus and are visible in the
 * merger are accepted.
 * <p>
 * This focus traversal policy sub classes from SortingFocusTraversalPolicy
 * because there are certain relationships that are a direct function
 * of component order in the container that are better decided by the MergeFocusTraversalPolicyComparator.
 *
 */

public class
   MergeFocusTraversalPolicy
  extends
    SortingFocusTraversalPolicy
  {
  /**
   * Read on every accept call, so a change in maximization takes effect at the next traversal
   * without rebuilding the policy.
   */
  private DefaultMergerUI                _mergeUI;

  public
     MergeFocusTraversalPolicy(
               DefaultMergerUI                   mergeUI
             )
    {
    _mergeUI = mergeUI;
    // The comparator decides the order among accepted components; accept decides which components
    // take part.
    setComparator( new MergeFocusTraversalPolicyComparator( mergeUI ) );
    }

  protected boolean
      accept(
            Component                   aComponent
          )
    {
    // The inherited check runs first (the component must be visible, displayable, enabled and
    // focusable), so mayHaveFocus can only narrow that set, never widen it.
    if ( !super.accept( aComponent ) )
      {
      return false;
      }
    // Only FocusAware components that currently may have focus,
    // and that are visible in the merger, take part in traversal.
    if (
             aComponent instanceof FocusAware
          && ((FocusAware) aComponent).mayHaveFocus()
       )
      {
      if ( !isVisibleInMerger( aComponent ) )
        {
        return false;
        }
      return true;
      }
    
    // Components that do not implement FocusAware never take part in this traversal.
    return false;
    }

  private boolean
      isVisibleInMerger(
            Component                 component
          )
    {
    // With no maximized pane, every component counts as visible; otherwise the component must sit
    // in the maximized pane, either directly or through an ancestor.
    if (!_mergeUI.getMergerSplitPaneMaximizationModel().isMaximized())
      {
      return true;
      }
    return _mergeUI.isComponentOrAncestorAtPosition(
                          component,
                          _mergeUI.getMergerSplitPaneMaximizationModel().getMaximizedIndex()
                        );
    }

  public Component
      getComponentAfter(
            Container                   aContainer,
            Component                   aComponent
          )
    {
    // This is a forward step, so the forward key set of the component about to receive focus is
    // extended.
    Component result = super.getComponentAfter( aContainer, aComponent );

    if (result != null)
      {
      ensureCtrlTabTraversalEnabled( result, true );
      }

    return result;

    }

  public Component
      getComponentBefore(
            Container                   aContainer,
            Component                   aComponent
          )
    {
    Component result = super.getComponentBefore( aContainer, aComponent );

    if (result != null)
      {
      ensureCtrlTabTraversalEnabled( result, false );
      }

    return result;
    }

  public Component
      getLastComponent(
            Container                   aContainer
          )
    {
    // Reaching the last component means entering the container backwards, which is why the
    // backward key set is extended.
    Component result = super.getLastComponent( aContainer );

    if (result != null)
      {
      ensureCtrlTabTraversalEnabled( result, false );
      }
    
    return result;

    }

  public Component
      getFirstComponent(
            Container                   aContainer
          )
    {
    Component result = super.getFirstComponent( aContainer );

    if (result != null)
      {
      ensureCtrlTabTraversalEnabled( result, true );
      }
    
    return result;

    }
  
  private void
      ensureCtrlTabTraversalEnabled(
            Component                   c,
            boolean                     forward
          )
    {
    // The returned set is not changed in place; a new HashSet copy receives the extra key instead.
    Set  set = c.getFocusTraversalKeys(
                       forward
                       ? KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS
                       : KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS
                     );
    KeyStroke ctrlTabKs = forward
        ? KeyStroke.getKeyStroke( KeyEvent.VK_TAB, KeyEvent.CTRL_MASK )
        : KeyStroke.getKeyStroke( KeyEvent.VK_TAB, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK );
    // The set is replaced only when the key is missing, so repeated traversal onto the same
    // component adds nothing further.
    if (!set.contains( ctrlTabKs ))
      {
      Set newSet = new HashSet( set );
      newSet.add( ctrlTabKs );
      // Setting the keys on the component itself overrides any set it was inheriting from its
      // container or from the focus manager.
      c.setFocusTraversalKeys(
              forward
              ? KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS
              : KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
              newSet
            );
      }
    }

  }
