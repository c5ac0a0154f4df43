/*
 * Lets the user move the merger's split-pane dividers from the keyboard. On construction, one
 * selection action is built per divider: one action for a single split, two for two splits.
 * Running one of them starts a resize session on the matching JSplitPane. The session binds Escape
 * and Enter to stop, binds Tab to jump to the next divider, and on focus swaps in fixed-step arrow
 * actions; it puts the pane back as it was when disposed. The current session and the focus owner
 * saved before the first session are shared state, and stopResize hands focus back to that owner.
 */
package com.borland.dspspb.merger.mergecomponent.action;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.mergecomponent.DefaultMergerUI;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SelectSplitActions 
{

    private DefaultMergerUI _mergerUI;
    private SplitSelectionAction[] _splitSelectionAcitons;
    private SelectSplitAction _selectSplitAction;
    /**
     * Saved only when a session starts while none is running, so chained Tab sessions keep the
     * focus owner from before the first one.
     */
    private Component _focusOwner;
    private SplitPaneResizeSession _splitPaneResizeSession;
    
    public SelectSplitActions(DefaultMergerUI mergerUI) 
    {
        _mergerUI = mergerUI;
        registerSelectSplitActions();
    }

    
    /**
     * The split count may differ after a merge type change, so any running session is ended before
     * the action array is rebuilt to match getSplitCount.
     */
    public void mergeTypeChanged()
    {
        stopResize();
        unregisterSelectSplitActions();
        registerSelectSplitActions();
    }
    
    public void dispose()
    {
        stopResize();
        unregisterSelectSplitActions();
    }
    
    /**
     * Maps split count to actions: for 1, one action on pane 0; for 2, left on pane 0 and right on
     * pane 1. Any other count throws InternalError. Each label falls back to the given English
     * text when the resource bundle lacks the key.
     */
    private void registerSelectSplitActions() 
    {
        _selectSplitAction = new SelectSplitAction();
        
        if( _mergerUI.getSplitCount() == 1 ) {
            _splitSelectionAcitons = new SplitSelectionAction[1];
            _splitSelectionAcitons[0] = new SplitSelectionAction("select_one_split_id", 
                ResourceHelper.getString("ui_i18n", "SelectSplitActions.selectOneSplitActionNameId", "Move Splitter"), 
                0);
        } else if( _mergerUI.getSplitCount() == 2 ) { 
            _splitSelectionAcitons = new SplitSelectionAction[2];
            _splitSelectionAcitons[0] = new SplitSelectionAction("select_left_split_id", 
                ResourceHelper.getString("ui_i18n", "SelectSplitActions.selectLeftSplitActionId", "Move Left Splitter"), 
                0);
            _splitSelectionAcitons[1] = new SplitSelectionAction("select_right_split_id", 
                ResourceHelper.getString("ui_i18n", "SelectSplitActions.selectRightSplitActionId", "Move Right Splitter"), 
                1);
        } else {
            // internal error
            throw new InternalError("not implemented. Split pane count " + _mergerUI.getSplitCount() );
        }        
    }

    /**
     * Expects _splitSelectionAcitons to have been built by registerSelectSplitActions, which the
     * constructor does.
     */
    private void unregisterSelectSplitActions() 
    {
        for( int i=0;i<_splitSelectionAcitons.length;i++ )
        {
            _splitSelectionAcitons[i].dispose();
        }
        if( _selectSplitAction != null ) {
            _selectSplitAction.dispose();
        }
    }
    
    /**
     * Pixels the divider moves per arrow key press in the keyboard actions below.
     */
    private int getKeyboardMoveIncrement()
    {
        return 16;
    }

    
    /**
     * An index past the last pane wraps to 0, so Tab from pane 1 of two gives index 2 and goes
     * back to pane 0.
     */
    private void startResize( int splitPaneIndex )
    {
        if( splitPaneIndex >= _mergerUI.getSplitCount() ) {
            // todo: current splitpane index
            splitPaneIndex = 0;
        }
        
        // When switching panes, the old session is disposed without handing back focus, so the
        // originally saved owner is kept.
        if( _splitPaneResizeSession != null ) {
            _splitPaneResizeSession.dispose();
        } else {
            _focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        }
                
        // If the pane lacks a "startResize" action the session constructor throws and the
        // exception is ignored, so no new session begins.
        try {
            _splitPaneResizeSession = new SplitPaneResizeSession( _mergerUI.getSplitPane( splitPaneIndex ), splitPaneIndex );
        } catch ( Exception e ) {
        }
    }

    private void resizeNext()
    {
        // With a single split there is no other divider to move to, so Tab does nothing.
        if( _mergerUI.getSplitCount() < 2 ) return;
        
        if( _splitPaneResizeSession != null ) {
            startResize( _splitPaneResizeSession.getSplitPaneIndex() + 1 );
        }        
    }
    

    /**
     * Ends the session, then gives focus back to the component that held it before resizing, or
     * clears the global focus owner if none was saved.
     */
    private void stopResize()
    {
        if( _splitPaneResizeSession == null ) return;
        
        _splitPaneResizeSession.dispose();
        _splitPaneResizeSession = null;

        if( _focusOwner == null ) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
        } else {
            _focusOwner.requestFocus();
            _focusOwner = null;
        }
    }
    
    
    private class SelectSplitAction extends AbstractMergeAction 
    {
        
        public SelectSplitAction()  
        {
            super( "select_split_id", ResourceHelper.getString("ui_i18n", "SelectSplitActions.selectSplitActionNameId", "Move Splitter"), 
                null, null );
        }
        
        /**
         * Picks the divider next to the focused component: positions 0 and 1 give divider 0, and
         * position 2 gives divider 1. With one split, position 2 gives 1, which is out of range
         * and falls back to 0.
         */
        public void actionPerformed(ActionEvent e)
        {
            int splitterIndex = 0;
            int focusedComponentPosition = _mergerUI.getFocusedComponentPosition();
                
            if( focusedComponentPosition > 1 ) {
                splitterIndex = focusedComponentPosition - 1; 
            }
            
            if( splitterIndex >= _splitSelectionAcitons.length ) {
                // right now, we use the left divider
                splitterIndex = 0;
            }
            
            _splitSelectionAcitons[splitterIndex].actionPerformed( e );
        }
        
    }
    
    /**
     * Bound to one fixed pane index, which it passes to startResize.
     */
    private class SplitSelectionAction extends AbstractMergeAction
    {
        private int _splitPaneIndex;
        
        public SplitSelectionAction( String actionId, String actionName, int splitPaneIndex ) 
        {
            super(actionId, actionName, null, null);
            _splitPaneIndex = splitPaneIndex;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            SelectSplitActions.this.startResize( _splitPaneIndex );
        }
    }
    
    
    /**
     * Moves the divider left or up by 16 pixels, clamped at 0, so a divider at 10 goes to max(0,
     * -6) = 0. The event source must be a JSplitPane using BasicSplitPaneUI, or the casts fail.
     */
    class KeyboardUpLeftAction extends AbstractAction 
    {
      public void actionPerformed(ActionEvent ev) 
      {
        JSplitPane splitPane = (JSplitPane)ev.getSource();
        BasicSplitPaneUI ui = (BasicSplitPaneUI)splitPane.getUI();
        splitPane.setDividerLocation(Math.max(0, ui.getDividerLocation(splitPane)  
              - getKeyboardMoveIncrement() ));
      }
    }
    
    /**
     * Moves the divider right or down by 16 pixels; no upper bound is applied here.
     */
    class KeyboardDownRightAction extends AbstractAction 
    {
      public void actionPerformed(ActionEvent ev) 
      {
        JSplitPane splitPane = (JSplitPane)ev.getSource();
        BasicSplitPaneUI ui = (BasicSplitPaneUI)splitPane.getUI();
        splitPane.setDividerLocation(ui.getDividerLocation(splitPane)
            + getKeyboardMoveIncrement());
      }
    }
    
    
    /**
     * Changes the pane's key bindings, actions, focusability and traversal keys for one resize,
     * saving the originals so dispose can put them back.
     */
    private class SplitPaneResizeSession implements FocusListener {

        // store action of style
        private Action _incrementActionNeg;
        private Action _incrementActionPos;
        private boolean _focusable;
        /**
         * Null when the pane had no traversal keys of its own, so dispose passes null back and the
         * pane again inherits them.
         */
        private Set _forwardTraversalKeys;
        
        private JSplitPane _splitPane;
        private int _splitPaneIndex;
        
        private final KeyStroke CANCEL_STROKE_1 
            = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        private final KeyStroke CANCEL_STROKE_2 
            = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        private final KeyStroke NEXT_STROKE 
            = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
        
        public SplitPaneResizeSession( JSplitPane splitPane, int splitPaneIndex ) throws Exception 
        {
            _splitPane = splitPane;
            _splitPaneIndex = splitPaneIndex;
            
            String aName = "startResize";
    
            // get start action entry
            final Action startResizeAction = _splitPane.getActionMap().get( aName );
            
            // failed to locate action entry
            if( startResizeAction == null ) {
                // A plain Exception tells startResize that this pane cannot be resized from the
                // keyboard.
                throw new Exception();
            }
    
            _incrementActionNeg = _splitPane.getActionMap().get( "negativeIncrement" );
            _incrementActionPos = _splitPane.getActionMap().get( "positiveIncrement" );
   
            // register cancel - escape or enter key
            ActionListener cancelActionListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    SelectSplitActions.this.stopResize();
                }
            };
            
            _splitPane.registerKeyboardAction( cancelActionListener, CANCEL_STROKE_1, JComponent.WHEN_FOCUSED );
            _splitPane.registerKeyboardAction( cancelActionListener, CANCEL_STROKE_2, JComponent.WHEN_FOCUSED );
    
            // Clear the focus traversal keys - This prevents the Tab key being passed off to the focus manager.
            _forwardTraversalKeys = _splitPane.areFocusTraversalKeysSet( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS )
                ? _splitPane.getFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS ) : null;
            // An empty set stops Tab from moving focus, so it reaches the NEXT_STROKE binding
            // instead.
            _splitPane.setFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, new HashSet() );
    
            // register next - tab key
            ActionListener nextActionListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    SelectSplitActions.this.resizeNext();
                }
            };
    
            _splitPane.registerKeyboardAction( nextActionListener, NEXT_STROKE, JComponent.WHEN_FOCUSED );
            
            // focus
            _focusable = _splitPane.isFocusable();
            // The pane must be able to hold focus for its WHEN_FOCUSED bindings and the focus
            // listener to work.
            _splitPane.setFocusable( true );
            _splitPane.addFocusListener( this );
            
            // Deferred to a later event so that all bindings and the focus listener are in place
            // before the pane's own startResize action runs.
            SwingUtilities.invokeLater( new Runnable() {
                public void run()
                {
                    startResizeAction.actionPerformed( new ActionEvent( _splitPane, ActionEvent.ACTION_PERFORMED, "startResize" ) );
                }
            } );     
        }
        
        public int getSplitPaneIndex()
        {
            return _splitPaneIndex;
        }
        
        /**
         * Undoes the constructor's changes; it also puts back the increment actions saved at
         * construction, replacing the ones focusGained installed.
         */
        public void dispose()
        {
            // remove focus listener
            _splitPane.removeFocusListener( this );

            // unregister stoke
            _splitPane.unregisterKeyboardAction( CANCEL_STROKE_1);            
            _splitPane.unregisterKeyboardAction( CANCEL_STROKE_2);            
            _splitPane.unregisterKeyboardAction( NEXT_STROKE);
            
            _splitPane.getActionMap().put( "negativeIncrement", _incrementActionNeg );
            _splitPane.getActionMap().put( "positiveIncrement", _incrementActionPos );
            
            _splitPane.setFocusable( _focusable );
            _splitPane.setFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, _forwardTraversalKeys );
        }
        
        
        // focus listener
        
        public void focusGained(FocusEvent e)
        {
            // take over navigation of the divider
            _splitPane.getActionMap().put( "negativeIncrement", new KeyboardUpLeftAction() );
            // The replacements move the divider in fixed 16-pixel steps; the pane's original
            // actions return on dispose.
            _splitPane.getActionMap().put( "positiveIncrement", new KeyboardDownRightAction() );
        }
        
        /**
         * Leaving the pane ends the session; dispose removes this listener before stopResize moves
         * focus elsewhere.
         */
        public void focusLost(FocusEvent e)
        {
            stopResize();
        }
        
    }
    
}
