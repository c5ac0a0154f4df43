package com.borland.dspspb.merger.mergecomponent.textmerge.textarea;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

// Consumes the key-typed event that follows an alt+arrow press and the release of alt
public class AltKeyFixer implements KeyListener {

  /**
   * Sequence: alt+arrow pressed, arrow released (alt still held), alt released, then the next
   * key-typed event is consumed.
   */
  private static final int READY_STATE = 0;
  private static final int ALT_ARROW_PRESSED_STATE = 1;
  private static final int ARROW_RELEASED_STATE = 2;
  private static final int ALT_RELEASED_STATE = 3;

  private int myState = READY_STATE;
  
  public void keyTyped(KeyEvent e)
  {
    // Only the typed event right after the alt release is swallowed.
    if (myState == ALT_RELEASED_STATE) {
      e.consume();
    }
    // if key was typed, seems we are not in case of alt+arrow
    if (myState != READY_STATE) {
      // Any other typed event resets the sequence.
      gotoReadyState();
    }
  }


  public void keyPressed(KeyEvent e)
  {
    // Exact equality: alt alone. Alt+shift+arrow does not start the sequence.
    if (e.getModifiers() == KeyEvent.ALT_MASK) {
      switch (e.getKeyCode()) {
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_DOWN:
        case KeyEvent.VK_UP:
          gotoAltArrowPressedState();
          return;
      }
    }

    // if key was pressed, seems we are not in case of alt+arrow
    if (myState != READY_STATE) {
      gotoReadyState();
    }
  }

  public void keyReleased(KeyEvent e)
  {

    if (myState == ALT_ARROW_PRESSED_STATE && e.getModifiers() == KeyEvent.ALT_MASK) {
      switch (e.getKeyCode()) {
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_DOWN:
        case KeyEvent.VK_UP:
          gotoArrowReleasedState();
          return;
      }
    }

    // Alt may be released either after the arrow or while it is still down.
    if ((myState == ARROW_RELEASED_STATE || myState == ALT_ARROW_PRESSED_STATE)
            && e.getKeyCode() == KeyEvent.VK_ALT) {
      gotoAltReleasedState();
      return;
    }

    // if key was released, seems we are not in case of alt+arrow
    if (myState != READY_STATE) {
      gotoReadyState();
    }
  }


  private void gotoReadyState() {
    myState = READY_STATE;
  }
  private void gotoAltArrowPressedState() {
    myState = ALT_ARROW_PRESSED_STATE;
  }
  private void gotoArrowReleasedState() {
    myState = ARROW_RELEASED_STATE;
  }
  private void gotoAltReleasedState() {
    myState = ALT_RELEASED_STATE;
  }

}
