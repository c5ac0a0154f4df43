/*
 * Turns popup-trigger mouse events and Shift+F10 anywhere in the application into popup requests
 * for registered observers. Construction installs a global AWT mouse listener and a keyboard
 * post-processor, and dispose removes both. For each trigger it finds the nearest ContextProvider
 * at or above the source component and takes its context id and a point in its coordinates. It
 * then notifies the observers, newest first.
 */
package com.borland.dspspb.merger.action;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class DefaultPopupInvoker  implements PopupInvoker {

	public DefaultPopupInvoker() {
    // Field initializers run before this constructor body, so both listener fields are already set
    // here.
    Toolkit.getDefaultToolkit().addAWTEventListener(_awtListener, AWTEvent.MOUSE_EVENT_MASK);
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(_keyEventPostProcessor);
	}

	public void dispose(){
    Toolkit.getDefaultToolkit().removeAWTEventListener(_awtListener);
    KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(_keyEventPostProcessor);
	}

    private ArrayList _observers = new ArrayList();

    public void removeObserver(Observer observer){
    	_observers.remove(observer);
    }

    public void addObserver(Observer observer){
    	_observers.add(observer);
    }

    private AWTEventListener _awtListener = new AWTEventListener() {
        public void eventDispatched(AWTEvent event) {
            final MouseEvent e = (MouseEvent) event;
            if (!e.isPopupTrigger())
                return;

            // Handling is deferred until the current event has finished dispatching.
            SwingUtilities.invokeLater(new Runnable(){
            	public void run() {
		        			processPopupEvent(e.getComponent(), e.getPoint());
            	}
            });
        }
    };

    private KeyEventPostProcessor _keyEventPostProcessor  = new KeyEventPostProcessor() {
			public boolean postProcessKeyEvent(KeyEvent e) {
				if (e.isConsumed()) {
					return false;
				}
				// Shift + F10 opens the context menu
				if ((e.getKeyCode() == KeyEvent.VK_F10) &&
						(e.getModifiers() == KeyEvent.SHIFT_MASK)) {
					Component eventSourceComponent = e.getComponent();
		      // A null point tells processPopupEvent to use the provider's own context location.
		      processPopupEvent(eventSourceComponent, null);
		      e.consume();
		      return true;
				}
				return false;
			}
		};

    private void processPopupEvent(Component eventSourceComponent, Point p) {
			Component contextProvider = eventSourceComponent instanceof ContextProvider ?
					    eventSourceComponent : SwingUtilities.getAncestorOfClass(ContextProvider.class, eventSourceComponent);
			if (contextProvider != null) {
				String contextId = ((ContextProvider) contextProvider).getContextId();
				if (p == null) {
					p = ((ContextProvider) contextProvider).getContextLocation();
				}else{
					// A mouse point is converted from the source component's coordinates into the
					// provider's.
					p = SwingUtilities.convertPoint(eventSourceComponent, p, contextProvider);
				}
				notifyShowPopupMenu(contextProvider, p, contextId);
			}
    }

    private void notifyShowPopupMenu(Component c, Point p, String context) {
    	// Copying to an array lets observers add or remove themselves during notification. For
    	// example, with A registered before B, B is asked to show the popup first.
    	Observer[] observersArray = (Observer[])_observers.toArray(new Observer[_observers.size()]);
      // Notify the last registered observer first
      for (int i = observersArray.length - 1; i >= 0; i--) {
        observersArray[i].showPopupMenu(c, p, context);
	    }
    }

}
