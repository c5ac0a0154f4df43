/*
 * Tree node for ViewTree that labels itself with its view's name when its user object is a View
 * and otherwise uses the standard label; by default it allows children.
 */
package com.caltalix.cylavan.gui.wizard;

import com.cylavan.View;

import javax.swing.tree.DefaultMutableTreeNode;

public class ViewTreeNode extends DefaultMutableTreeNode
{
        private static final String EMPTY_STRING = ""; //$NON-NLS-1$

        public ViewTreeNode()
        {
                // Gives a node with no view, which is how ViewTree's root starts.
                this(EMPTY_STRING);
        }

        public ViewTreeNode(Object userObject)
        {
                this(userObject, true);
        }

        public ViewTreeNode(Object userObject, boolean allowsChildren)
        {
                super(userObject, allowsChildren);
        }

        public View getView()
        {
                Object userObject = getUserObject();
                return (userObject instanceof View) ? (View)userObject : null;
        }


        /**
         * ViewTree orders siblings by this label, so a node holding a View is sorted by the view's
         * name.
         */
        public String toString()
        {
                View view = getView();
                return (view != null) ? view.getName() : super.toString();
        }
}
