/*
 * Adds type-to-search to a JTree. A key listener opens a SearchWindow on the first typed letter
 * and forwards that letter to it. A selection listener moves the popup's focus of user attention
 * to the new lead row while the popup is showing. The matcher and node-to-string converter kept
 * here are read when the popup is shown, and the separators are read as input and painting happen.
 * dispose() hides the popup and removes both listeners.
 */
package com.borland.dspspb.merger.util.ui.treesearch;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.TreePath;

public class TreeSearchAdapter
{
    private JTree                           _tree;
    private NodeValueToStringConverter      _valueToStringConverter;
    private Matcher                         _matcher;
    /**
     * Drawn after each non-current chain link in the popup.
     */
    private char                            _visualSeparator = '/';
    /**
     * Typed during a search, any of these characters calls moveIn; typed at the tree, they never
     * open the popup.
     */
    private String                          _inputSeparators = "/\\.";
    private SearchWindow                    _window;
    private TreeSelectionListener           _treeSelectionListener;
    private KeyListener                     _keyListener;
    private boolean                         _stickToSelection = false;


    
    public TreeSearchAdapter(JTree tree) 
    {
        super();
        if (tree == null) throw new NullPointerException();
        
        _tree = tree;
        // One window per adapter, reused for each search session.
        _window = new SearchWindow(this);
        
        installListeners();
    }
    

    public void dispose()
    {
        if (_window.isShowing())
            _window.hide();
        deinstallListeners();
        _valueToStringConverter = null;
        _matcher = null;
    }
    
    
    public JTree getTree() 
    {
        return _tree;
    }
    
    
    public void setMatcher(Matcher matcher) 
    {
        _matcher = matcher;
    }
    
    
    public Matcher getMatcher()
    {
        return _matcher;
    }
    

    public void setValueToStringConverter(NodeValueToStringConverter valueToStringConverter) 
    {
        _valueToStringConverter = valueToStringConverter;
    }
    
    
    public NodeValueToStringConverter getValueToStringConverter() 
    {
        return _valueToStringConverter;
    }
    

    public void setVisualSeparator(char visualSeparator) 
    {
        _visualSeparator = visualSeparator;
    }
    
    
    public char getVisualSeparator() 
    {
        return _visualSeparator;
    }
    
    
    /**
     * Rejects null and empty values, so at least one separator is always configured.
     */
    public void setInputSeparators(String inputSeparators) 
    {
        if (inputSeparators == null)
            throw new NullPointerException();
        if (inputSeparators.length() == 0)
            throw new IllegalArgumentException("input separators length is zero");
        _inputSeparators = inputSeparators;
    }
    
    
    public String getInputSeparators() 
    {
        return _inputSeparators;
    }
    
    
    public void setStickToSelection(boolean stickToSelection)
    {
        _stickToSelection = stickToSelection;
        if (_stickToSelection)
            _window.setStuckToFocusOfUserAttention(true);
        else 
            _window.setStuckToFocusOfUserAttention(false);
    }
    
    
    public boolean getStickToSelection()
    {
        return _stickToSelection;
    }
    
    

    private void treeSelectionChanged(TreePath selectionPath)
    {
        // Selection changes matter only while the popup is showing; a null new lead path clears
        // the focus of user attention.
        if (!_window.isShowing())
            return;

        if (selectionPath == null)
            _window.setFocusOfUserAttention(null);
        else 
            _window.setFocusOfUserAttention(getTreePathBounds(_tree, selectionPath));
    }


    /**
     * Pads the row bounds by 5 pixels on every side, so a row at (20, 40) of size 80x18 becomes
     * (15, 35) of size 90x28.
     */
    static Rectangle getTreePathBounds(JTree tree, TreePath treePath)
    {
        TreeUI ui = tree.getUI();
        Rectangle pathBounds = ui.getPathBounds(tree, treePath);
        pathBounds.grow(5, 5);
        return pathBounds;
    }
    
    
    private void treeKeyTyped(KeyEvent keyEvent)
    {
        // Returns early once the popup is showing, because its own listener handles typing from
        // then on. Empty models, separators and non-letters such as digits never open the popup.
        if (_window.isShowing())
            return;
        if (_tree.getModel() == null || _tree.getModel().getRoot() == null)
            return;
        char ch = keyEvent.getKeyChar();
        if (_inputSeparators.indexOf(ch) >= 0)
            return;
            
        if (!Character.isLetter(ch))
            return;
        
        // show() must come before processChar, which throws IllegalStateException when there is no
        // search chain.
        _window.show();

        if (_window.processChar(ch))
            keyEvent.consume();
    }

    
    private void installListeners()
    {
        _treeSelectionListener = new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e)
            {
                treeSelectionChanged(e.getNewLeadSelectionPath());
            }
        };
        _tree.addTreeSelectionListener(_treeSelectionListener);
        
        _keyListener = new KeyAdapter() {
            public void keyTyped(KeyEvent e)
            {
                treeKeyTyped(e);
            }
        };
        _tree.addKeyListener(_keyListener);
        
    }
    
    
    private void deinstallListeners()
    {
        // Removes the exact listener instances installed earlier, which is why they are kept in
        // fields.
        _tree.removeKeyListener(_keyListener);
        _tree.removeTreeSelectionListener(_treeSelectionListener);
        _keyListener = null;
        _treeSelectionListener = null;
    }
}
