/*
 * Text pane that hands drag-and-drop decisions to an optional StDrop listener and refuses every
 * drop when there is none.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.TransferableObject;
import com.caltalix.cylavan.gui.utility.StDrop;
import com.caltalix.cylavan.gui.utility.StDropTarget;

import java.awt.Point;

import javax.swing.JTextPane;

public class NoLeakJTextPane extends JTextPane implements StDrop
{
    private static final long   serialVersionUID       = -3777035273781522448L;
    private StDrop              m_dropListener = null;

    public NoLeakJTextPane()
    {
        super();
    }

    public NoLeakJTextPane( StDrop dropListener )
    {
        super();
        m_dropListener = dropListener;
        // A drop target is registered only when a listener is given; the no-argument constructor
        // sets up no drop target at all.
        new StDropTarget( this, false );
    }

    public boolean canAcceptDrop( Point point, TransferableObject data, int sourceAction )
    {
        // With no listener this returns false, and completeDrop does the same.
        return m_dropListener != null ? m_dropListener.canAcceptDrop( point, data, sourceAction ) : false;
    }
    
    public boolean completeDrop( TransferableObject data, Point pt, int action )
    {
        return m_dropListener != null ? m_dropListener.completeDrop( data, pt, action ) : false;
    }
}
