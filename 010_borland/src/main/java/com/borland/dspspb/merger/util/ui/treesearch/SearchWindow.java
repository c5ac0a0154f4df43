/*
 * Shows a small popup over a JTree that displays and edits a path-like search typed by the user.
 * show() creates a chain of SearchComponent objects and hide() disposes it. Key events on the
 * popup are routed into that chain: characters go through pushChar, input separators call moveIn,
 * Up and Down call moveUp and moveDown, and Left and Right collapse or expand the selected tree
 * row. Sizing and painting rebuild a SearchComponentRenderers list from the chain on every call,
 * using fonts shared through FontInfo. They lay the pieces out right to left so the newest text
 * stays visible when space runs short. processChar, backspace, up and down throw
 * IllegalStateException unless show() has run and hide() has not.
 */
package com.borland.dspspb.merger.util.ui.treesearch;

import com.borland.dspspb.merger.util.ui.popupwindow.PopupWindow;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class SearchWindow extends PopupWindow 
{

    /**
     * Keys looked up in the enclosing JScrollPane's action map by scrollUP and scrollDown; if the
     * pane has no action under these names, the scroll requests do nothing.
     */
    private static final String            SCROLL_UP_ACTION_NAME   = "unitScrollUp";
    private static final String            SCROLL_DOWN_ACTION_NAME = "unitScrollDown";


    /**
     * Head of the search chain, non-null only between show() and hide(); getPreferredSize falls
     * back to the insets alone while it is null.
     */
    private SearchComponent                 _rootSearchComponent;
    private TreeSearchAdapter               _adapter;
    /**
     * Created once per window and shared by every renderer built for sizing and painting.
     */
    private FontInfo                        _fontInfo;

    
    public SearchWindow(TreeSearchAdapter adapter) 
    {
        super(adapter.getTree(), new Insets(5, 5, 5, 5), 0, true);
        _adapter = adapter;
        _fontInfo = new FontInfo(this);

        // The popup must be focusable to receive the key events below, and losing focus hides it.
        setFocusable(true);
        setBorder(BorderFactory.createLineBorder(new Color(0x7F7F7F)));
        setBackground(new Color(0xFFFFE0));
        
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e)
            {
                // Plain navigation keys act only when Shift, Ctrl, Alt, Meta and AltGr are all
                // released, so for example Shift+Left is left to other listeners.
                boolean noModifiers = (e.getModifiersEx() & 
                    (KeyEvent.SHIFT_DOWN_MASK| KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK | KeyEvent.META_DOWN_MASK
                        | KeyEvent.ALT_GRAPH_DOWN_MASK)) == 0;
                if (noModifiers) {
                    switch (e.getKeyCode()) {
                        // Escape and Enter both close the popup through hide(), which disposes the
                        // search chain and returns focus to the tree.
                        case KeyEvent.VK_ESCAPE : hide(); e.consume(); break;
                        case KeyEvent.VK_LEFT : collapseSelectedPath(); e.consume(); break;
                        case KeyEvent.VK_RIGHT : expandSelectedPath(); e.consume(); break;
                        case KeyEvent.VK_UP : up(); e.consume(); break;
                        case KeyEvent.VK_DOWN : down(); e.consume(); break;
                        case KeyEvent.VK_BACK_SPACE : backspace(); e.consume(); break;
                        case KeyEvent.VK_ENTER : hide(); e.consume(); break;
                    }
                }
                // Ctrl must be the only modifier held; Ctrl+Up and Ctrl+Down scroll the tree's
                // scroll pane, and these events are not consumed.
                boolean controlModifier = e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK;
                if (controlModifier) {
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_UP : scrollUP(); break;
                        case KeyEvent.VK_DOWN : scrollDown(); break;
                    }
                }
            }
            
            public void keyTyped(KeyEvent e)
            {
                char ch = e.getKeyChar();
                // Escape, Enter and Backspace are handled in keyPressed, so their typed events are
                // swallowed here to keep control characters out of the search text.
                if (Character.isISOControl(ch)) {
                    e.consume();
                    return;
                }
                // The event is consumed only when the chain accepted the character or it was a
                // separator; otherwise it passes on to other listeners.
                if (processChar(ch)) {
                    e.consume();
                }
            }
        });

        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e)
            {
                // Any loss of focus ends the search session.
                hide();
            }
        });
    }

    
    public void show()
    {
        // The superclass is shown first, and a new chain is then built, so a previous session's
        // chain is never reused.
        super.show();

        _rootSearchComponent = new SearchComponent(_adapter.getTree(), 
            _adapter.getValueToStringConverter(), 
            _adapter.getMatcher()) {

            // Lets the search component close the whole popup when its destroyNotify is called.
            protected void destroyNotify()
            {
                SearchWindow.this.hide();
            }
        };


        JTree tree = _adapter.getTree();
        // With no lead selection the focus of user attention is left unchanged; otherwise it is
        // set to the selected row's bounds, which getTreePathBounds grows by 5 pixels on each
        // side.
        TreePath leadSelectionPath = tree.getLeadSelectionPath();
        if (leadSelectionPath != null)
            setFocusOfUserAttention(TreeSearchAdapter.getTreePathBounds(tree, leadSelectionPath));
        
        isVisible();
        requestFocus();
    }


    public void hide()
    {
        // hide() can be reached several ways (Escape, Enter, focus loss, destroyNotify), so the
        // chain is disposed only if it is still present.
        if (_rootSearchComponent != null) {
            _rootSearchComponent.dispose();
            _rootSearchComponent = null;
        }
        super.hide();
        // Focus returns to the tree so that the next letter typed there reaches
        // TreeSearchAdapter's key listener again.
        if (_adapter != null) {
            _adapter.getTree().requestFocus();
        }
    }
   

    /**
     * Returns true when the character was taken: it is first offered to the chain through
     * pushChar, and if refused it is compared with each input separator. With the default
     * separators '/', '\' and '.', a refused '.' calls moveIn, while any other refused character
     * returns false.
     */
    public boolean processChar(char ch)
    {
        if (_rootSearchComponent == null)
            throw new IllegalStateException();

        // Both requests are queued by Swing, so the layout and painting they trigger see the text
        // as changed below.
        revalidate();
        repaint();

        if (_rootSearchComponent.pushChar(ch))
            return true;

        for (int i = 0; i < _adapter.getInputSeparators().length(); ++i) {
            if (ch == _adapter.getInputSeparators().charAt(i)) {
                _rootSearchComponent.moveIn();
                return true;
            }
        }

        return false;
    }


    /**
     * Removes a character through the chain and refreshes the popup, since its preferred width
     * depends on the text.
     */
    public void backspace()
    {
        if (_rootSearchComponent == null) throw new IllegalStateException();
        _rootSearchComponent.popChar();
        revalidate();
        repaint();
    }


    public void up()
    {
        if (_rootSearchComponent == null) throw new IllegalStateException();
        _rootSearchComponent.moveUp();
    }


    public void down()
    {
        if (_rootSearchComponent == null) throw new IllegalStateException();
        _rootSearchComponent.moveDown();
    }


    /**
     * Expands the lead-selected row, then asks the chain to repeat its last search on the changed
     * tree; does nothing when there is no lead selection.
     */
    public void expandSelectedPath()
    {
        TreePath selectedPath = _adapter.getTree().getLeadSelectionPath();
        if (selectedPath == null)
            return;
        _adapter.getTree().expandPath(selectedPath);
        _rootSearchComponent.repeatLastSearch();
    }


    /**
     * Mirror of expandSelectedPath for collapsing the row.
     */
    public void collapseSelectedPath()
    {
        TreePath selectedPath =  _adapter.getTree().getLeadSelectionPath();
        if (selectedPath == null)
            return;
        _adapter.getTree().collapsePath(selectedPath);
        _rootSearchComponent.repeatLastSearch();
    }


    /**
     * Walks up from the tree's parent and returns the first JScrollPane ancestor, or null when the
     * tree is not inside one.
     */
    private JScrollPane getTreeScrollPane()
    {
        Component component = _adapter.getTree();
        while (component != null) {
            component = component.getParent();
            if (component instanceof JScrollPane)
                return (JScrollPane)component;
        }
        return null;
    }


    /**
     * Invokes the scroll pane's own key-binding action, so scrolling behaves as it does in the
     * pane itself; a missing pane or action makes this a no-op.
     */
    public void scrollUP()
    {
        JScrollPane scrollPane = getTreeScrollPane();
        if (scrollPane == null)
            return;
        Action scrollUpAction = 
            scrollPane.getActionMap().get(SCROLL_UP_ACTION_NAME);
        if (scrollUpAction == null)
            return;
        scrollUpAction.actionPerformed(
            new ActionEvent(scrollPane, ActionEvent.ACTION_PERFORMED, "")); 
    }

    public void scrollDown()
    {
        JScrollPane scrollPane = getTreeScrollPane();
        if (scrollPane == null)
            return;
        Action scrollDownAction = 
            scrollPane.getActionMap().get(SCROLL_DOWN_ACTION_NAME);
        if (scrollDownAction == null)
            return;
        scrollDownAction.actionPerformed(
            new ActionEvent(scrollPane, ActionEvent.ACTION_PERFORMED, "")); 
    }




    // -------------------------- PAINTING --------------------------

    public Dimension getMinimumSize()
    {
        // Minimum size follows the preferred size, which tracks the current search text.
        return getPreferredSize();
    }

    
    public Insets getInsets()
    {
        // Adds 5 pixels of padding on the left and right; getPreferredSize and paintComponent both
        // use this method, so sizing and painting agree.
        Insets insets = super.getInsets();
        insets.left += 5; 
        insets.right += 5;
        return insets;
    }
    

    /**
     * Sums the insets with the full widths of all pieces (prefix plus each chain link) and the
     * shared line height. For example, side insets of 6 + 6 and pieces of 60, 40 and 25 pixels
     * give a width of 137. The renderer list is rebuilt on every call.
     */
    public Dimension getPreferredSize()
    {
        Dimension result = new Dimension();
        Insets insets = getInsets();
        result.width = insets.left + insets.right;
        result.height = insets.top + insets.bottom;

        // Before show() or after hide() there is no chain, so only the insets count.
        if (_rootSearchComponent != null) {
            SearchComponentRenderers searchComponentRenderers = 
                new SearchComponentRenderers(_rootSearchComponent, _fontInfo, _adapter.getVisualSeparator());
            Dimension renderersSize = searchComponentRenderers.getPreferredSize();
            result.width += renderersSize.width;
            result.height += renderersSize.height;
        }
        return result;        
    }

    
    public void paintComponent(Graphics g)
    {
        // The whole area is filled first because the renderers draw only text.
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());


        Insets insets = getInsets();
        // With a null chain the renderer list holds just the prefix, so only that is painted.
        SearchComponentRenderers searchComponentRenderers = 
            new SearchComponentRenderers(_rootSearchComponent, _fontInfo, _adapter.getVisualSeparator());
        g.setColor(Color.black);
        searchComponentRenderers.paint(
            g, insets.left, insets.top, 
            getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
    }

    
    
    
    
    
    /**
     * Holds three fonts, indexed by the constants below, together with a common baseline and line
     * height taken as the largest among them, so that pieces in mixed fonts share one text line.
     */
    private static class FontInfo
    {
        private static final int        TEXT = 0;
        private static final int        SEARCH_COMPONENT = 1;
        private static final int        CURRENT_SEARCH_COMPONENT = 2;

        private Font[]          _font;
        private FontMetrics[]   _fontMetrics;
        private int             _baseline;
        private int             _height;
        

        
        public FontInfo(Component component)
        {
            super();
            Toolkit toolkit = component.getToolkit();
            
            
            _font = new Font[] {
                new Font("dialog", Font.PLAIN, 12), 
                new Font("dialog", Font.BOLD, 12),
                new Font("dialog", Font.ITALIC, 11)
            };
            _fontMetrics = new FontMetrics[_font.length];
        
            for (int i = 0; i < _font.length; ++i) {
                _fontMetrics[i] = toolkit.getFontMetrics(_font[i]);
                // For example, with zero leading and ascents of 12, 12 and 11, the baseline would
                // be 12.
                _baseline = Math.max(_fontMetrics[i].getLeading() + _fontMetrics[i].getAscent(), _baseline);
                _height = Math.max(_fontMetrics[i].getHeight(), _height);
            }
        }
        
        
        public Font getFont(int type)
        {
            return _font[type];
        }
        
        
        public FontMetrics getFontMetrics(int type)
        {
            return _fontMetrics[type];
        }
        
        
        public int getBaseline()
        {
            return _baseline;
        }
        
        
        public int getHeight()
        {
            return _height;
        }
    }
        


    /**
     * Builds, for a single size or paint query, the list of text pieces: the prefix, then one
     * piece per chain link from the root through getChild(). The current link uses the italic font
     * with no separator after it. Every other link uses the bold font followed by the visual
     * separator, so a link "src" and a current link "ma" read "src/" then "ma".
     */
    private static class SearchComponentRenderers
    {
        private static final String     PREFIX;
        static {
            PREFIX = ResourceHelper.getString(
                "ui_i18n", "SearchWindow.searchWindowRendererNameId", "Search for: ");
        }

        private ArrayList               _renderers;
        private FontInfo                _info;


        public SearchComponentRenderers(SearchComponent component, FontInfo info, char separator)
        {
            super();

            _renderers = new ArrayList();
            _info = info;
            _renderers.add(
                new SearchComponentRenderer(_info.getFont(FontInfo.TEXT), _info.getFontMetrics(FontInfo.TEXT), PREFIX));
            
            for (; component != null; component = component.getChild()) {
                String text = component.getText();
                SearchComponentRenderer renderer = null;
                if (component.isCurrent()) {
                    renderer = new SearchComponentRenderer(
                        _info.getFont(FontInfo.CURRENT_SEARCH_COMPONENT), 
                        _info.getFontMetrics(FontInfo.CURRENT_SEARCH_COMPONENT), 
                        text);
                } else {
                    renderer = new SearchComponentRenderer(
                        _info.getFont(FontInfo.SEARCH_COMPONENT), 
                        _info.getFontMetrics(FontInfo.SEARCH_COMPONENT), 
                        text + separator);
                }
                _renderers.add(renderer);
            }
        }

        
        public void dispose()
        {
            _renderers.clear();
        }
        

        /**
         * The width is the sum of the pieces' full text widths with no truncation, and the height
         * is the shared line height.
         */
        public Dimension getPreferredSize()
        {
            int width = 0;
            Iterator i = _renderers.iterator();
            while (i.hasNext()) {
                SearchComponentRenderer renderer = (SearchComponentRenderer)i.next();
                width += renderer.getPreferredWidth();
            }
            return new Dimension(width, _info.getHeight());
        }

        
        public void paint(Graphics g, int x, int y, int width, int height)
        {
            // Positions are recomputed on every paint from the available inner width.
            layout(x, width);
            
            int baseLine = y + _info.getBaseline();

            Iterator i = _renderers.iterator();
            while (i.hasNext()) {
                SearchComponentRenderer renderer = (SearchComponentRenderer)i.next();
                renderer.paint(g, baseLine);
            }
        }


        // Places renderers from right to left; the first one that does not fit is
        // truncated, and all further ones are hidden.
        private void layout(int x, int width)
        {
            int index = _renderers.size() - 1;
            int restOfWidth = width;
            SearchComponentRenderer renderer = null;
            SearchComponentRenderer prevRenderer = null;
            // Working backwards gives the last pieces priority. Example: width 100 with pieces of
            // 50, 40 and 30. The 30 is placed at x+70 and the 40 at x+30. The 50 does not fit in
            // the remaining 30, so if "..." measures under 30 it is cut to width 30 at x.
            while (index >= 0 && restOfWidth >= 0) {
                renderer = (SearchComponentRenderer)_renderers.get(index);
                int preferredWidth = renderer.getPreferredWidth();
                if (preferredWidth <= restOfWidth) {
                    renderer.setWidth(preferredWidth);
                    restOfWidth -= preferredWidth;
                    renderer.setLocation(x + restOfWidth);
                    --index;
                    prevRenderer = renderer;
                    continue;
                }
                int minWidth = renderer.getMinimumWidth();
                if (minWidth < restOfWidth) {
                    renderer.setWidth(restOfWidth);
                    renderer.setLocation(x);
                } else {
                    renderer.setWidth(0);
                    renderer.setLocation(0);
                    if (prevRenderer != null) {
                        prevRenderer.setPaintDotsBeforeLine(true);
                        prevRenderer.setWidth(prevRenderer.getWidth() + restOfWidth);
                        prevRenderer.setLocation(0);
                    }
                }
                --index;
                break;
            }
            // Every piece left of the break point gets width 0, which paint() skips.
            for (; index >= 0; --index) {
                renderer = (SearchComponentRenderer)_renderers.get(index);
                renderer.setLocation(0);
                renderer.setWidth(0);
            }
        }        
    }

    

    
    /**
     * One text piece with its font, plus a width and x position assigned by layout. Its text is
     * right-aligned and shortened behind a leading "..." when it is wider than its width or when
     * dots were requested.
     */
    private static class SearchComponentRenderer
    {
        private static final String         DOT_STRING = "...";
        private static final int            DOT_STRING_LEN = DOT_STRING.length();
            

        private String          _text;
        private Font            _font;
        private FontMetrics     _fm;
        private boolean         _paintDotsBeforeLine = false;
        private int             _width;
        private int             _location;

        
        public SearchComponentRenderer(Font font, FontMetrics metrics, String text)
        {
            super();
            _text = text;
            _font = font;
            _fm = metrics;
        }

        public int getPreferredWidth()
        {
            return _fm.stringWidth(_text);
        }
        

        public int getMinimumWidth()
        {
            return _fm.stringWidth(DOT_STRING);
        }


        public void setWidth(int width)
        {
            _width = width;
        }

        
        public int getWidth()
        {
            return _width;
        }


        public void setLocation(int location)
        {
            _location = location;
        }


        public void setPaintDotsBeforeLine(boolean paintDotsBeforeLine)
        {
            _paintDotsBeforeLine = paintDotsBeforeLine;
        }
        

        public void paint(Graphics g, int baseline)
        {
            // Width 0 marks a piece hidden by layout.
            if (_width == 0) return;
            g.setFont(_font);
            if (_paintDotsBeforeLine || _fm.stringWidth(_text) > _width) {
                // Drop leading characters behind the dots until the text fits, right-aligned.
                String renderedString = DOT_STRING + _text;
                int stringWidth = 0;
                while (renderedString.length() > DOT_STRING_LEN &&
                    (stringWidth = _fm.stringWidth(renderedString)) > _width) {

                    // Each pass drops the first character after the dots, so "...abcdef" becomes
                    // "...bcdef". The loop stops once the string fits or only the dots remain.
                    renderedString = DOT_STRING + renderedString.substring(DOT_STRING_LEN + 1);
                }
                // stringWidth holds the width of the final string from the last loop test, so the
                // text's right edge lands on _location + _width.
                g.drawString(renderedString, _location + _width - stringWidth, baseline);
            } else {
                // Text that fits is drawn left-aligned at its assigned location.
                g.drawString(_text, _location, baseline);
            }
        }
    }    
}
