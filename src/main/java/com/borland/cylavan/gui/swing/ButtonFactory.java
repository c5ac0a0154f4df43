/*
 * Builds and configures Swing menus, menu items, buttons, check boxes, radio buttons, labels and
 * toolbar buttons from an ActionInfo that supplies their text, mnemonic and tooltip. Each create
 * method constructs the component, attaches the optional Action through Workarounds.setAction, and
 * then calls the matching configure method, so the ActionInfo values are applied last. Overloads
 * taking a keys array first run the text through MessageFormat. The static table, filled once by
 * the static initializer, maps Shortcut values to KeyStrokes for menu accelerators. Toolbar
 * buttons get a fixed square size, and listeners show their border only on hover or while
 * selected.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.AclEntrySource;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.Shortcut;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.caltalix.cylavan.gui.utility.PropertyRadioButton;
import com.caltalix.cylavan.gui.utility.Workarounds;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Only static members, so the class holds no per-instance state; the only shared state is the
 * shortcut table and the modifier masks.
 */
public class ButtonFactory
{

  /**
   * Size in pixels, applied as the preferred, minimum and maximum size, so a toolbar layout can
   * neither stretch nor shrink these buttons.
   */
  private static final int TOOLBAR_BUTTON_SIZE = 25;			// Both 'Height' and 'Width' are the same value

  /**
   * Shared by nearly every configure method in this class, including menu items, check boxes and
   * radio buttons, which all reach it through their AbstractButton superclass.
   */
  public static void configureButton( AbstractButton btn, ActionInfo info )
  {
    // Text is set first because Swing checks the displayed mnemonic index against the current text
    // and rejects an index past its end.
    btn.setText( info.getDisplayText() );
    btn.setMnemonic(info.getMnemonic());
    // setMnemonic already picks the first matching character for underlining; setting the index
    // afterwards lets ActionInfo choose a later occurrence instead.
    btn.setDisplayedMnemonicIndex( info.getMnemonicIndex() );
    btn.setToolTipText(info.getToolTip());
  }

  /**
   * Label counterpart of configureButton, kept private; the public configureLabel overloads reach
   * it and add the icon or formatted text.
   */
  private static void configLabel( JLabel lbl, ActionInfo info )
  {
    lbl.setText( info.getDisplayText() );
    // A label's mnemonic only underlines and moves focus to its labelFor component; the label
    // itself cannot be activated.
    lbl.setDisplayedMnemonic( info.getMnemonic() );
    lbl.setDisplayedMnemonicIndex( info.getMnemonicIndex() );
    lbl.setToolTipText(info.getToolTip());
  }

  /**
   * Used for both plain and check box menu items, so both get the same text, mnemonic, tooltip and
   * accelerator handling.
   */
  private static void configMenuItem( JMenuItem item, ActionInfo info, Shortcut shortcut )
  {
    ButtonFactory.configureButton( item, info );
    // A null shortcut, or one missing from the table, yields no key stroke, and the item is then
    // left without an accelerator instead of having it cleared.
    KeyStroke ks = ButtonFactory.shortcutToKeyStroke( shortcut );
    if( ks != null )
    {
      item.setAccelerator( ks );
    }
  }

  /**
   * Gets a printable representation of a key stroke: the modifier text followed by '+',
   * then the key text, or the key char when the key stroke has no key code.
   */
  public static String getShortCutText( KeyStroke ks )
  {
    // Starts empty so a null key stroke returns "" rather than null, which callers can concatenate
    // without checking.
    String text = "";

    if( ks != null )
    {
      int modifiers = ks.getModifiers();
      // A zero mask means no modifiers, so no '+' prefix is written; for example Shortcut.F5
      // prints as just "F5".
      if( modifiers > 0 )
      {
        text = KeyEvent.getKeyModifiersText( modifiers );
        text += "+";
      }

      int keyCode = ks.getKeyCode();

      // Key strokes built from a typed character have key code 0, so the character itself is
      // printed; for the table entry Shortcut.CtrlS the result reads like "Ctrl+S", with the
      // modifier wording supplied by AWT.
      if( keyCode != 0 )
      {
        text += KeyEvent.getKeyText( keyCode );
      }
      else
      {
        text += ks.getKeyChar();
      }
    }

    return text;
  }

  /**
   * The item is constructed with the display text, but configMenuItem sets the text again after
   * the action is attached, so the ActionInfo text wins over any text taken from the action.
   */
  public static JMenuItem createMenuItem( final ActionInfo info, Shortcut shortcut, Action action )
  {
    JMenuItem item = new JMenuItem( info.getDisplayText() );

    if( action != null )
    {
      Workarounds.setAction( item, action );
    }

    // Must run after the action is attached so the mnemonic, tooltip and accelerator from info are
    // the values left on the item.
    ButtonFactory.configMenuItem( item, info, shortcut );
    return item;
  }

  /**
   * Maps each Shortcut to its KeyStroke; filled only in the static block below and read by
   * shortcutToKeyStroke, so after class loading it behaves as a read-only lookup.
   */
  private static Hashtable table = new Hashtable();

  private static final int MODS_NONE = 0;
  private static final int MODS_ALT = InputEvent.ALT_MASK;
  /**
   * The platform's menu shortcut modifier, which is Ctrl on most platforms and Command on macOS,
   * so every "Ctrl" entry in the table follows the platform convention.
   */
  private static final int MODS_CTRL = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
  /**
   * Neither this nor MODS_CTRL is a compile-time constant, so both must stay declared above the
   * static block; moved below it, they would still be zero when the table is filled and every Ctrl
   * shortcut would lose its modifier.
   */
  private static final int MODS_CTRL_SHIFT = MODS_CTRL | InputEvent.SHIFT_MASK;
  private static final int MODS_SHIFT = InputEvent.SHIFT_MASK;

  /**
   * Runs once when the class loads, before any factory method can look up an accelerator.
   */
  static
  {
    // Alt entries use InputEvent.ALT_MASK directly and are not remapped per platform, unlike the
    // Ctrl entries.
    table.put( Shortcut.AltBksp, KeyStroke.getKeyStroke( KeyEvent.VK_BACK_SPACE, InputEvent.ALT_MASK ) );
    table.put( Shortcut.AltEnter, KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, InputEvent.ALT_MASK ) );
    table.put( Shortcut.Alt0, KeyStroke.getKeyStroke( KeyEvent.VK_0, InputEvent.ALT_MASK ) );
    table.put( Shortcut.Alt1, KeyStroke.getKeyStroke( KeyEvent.VK_1, InputEvent.ALT_MASK ) );
    table.put( Shortcut.Alt2, KeyStroke.getKeyStroke( KeyEvent.VK_2, InputEvent.ALT_MASK ) );
    table.put( Shortcut.Alt3, KeyStroke.getKeyStroke( KeyEvent.VK_3, InputEvent.ALT_MASK ) );
    table.put( Shortcut.Alt4, KeyStroke.getKeyStroke( KeyEvent.VK_4, InputEvent.ALT_MASK ) );
    table.put( Shortcut.Alt5, KeyStroke.getKeyStroke( KeyEvent.VK_5, InputEvent.ALT_MASK ) );
    table.put( Shortcut.Alt6, KeyStroke.getKeyStroke( KeyEvent.VK_6, InputEvent.ALT_MASK ) );
    table.put( Shortcut.Alt7, KeyStroke.getKeyStroke( KeyEvent.VK_7, InputEvent.ALT_MASK ) );
    table.put( Shortcut.Alt8, KeyStroke.getKeyStroke( KeyEvent.VK_8, InputEvent.ALT_MASK ) );
    table.put( Shortcut.Alt9, KeyStroke.getKeyStroke( KeyEvent.VK_9, InputEvent.ALT_MASK ) );
    table.put( Shortcut.AltF1, KeyStroke.getKeyStroke( KeyEvent.VK_F1, InputEvent.ALT_MASK ) );
    table.put( Shortcut.AltF2, KeyStroke.getKeyStroke( KeyEvent.VK_F2, InputEvent.ALT_MASK ) );
    table.put( Shortcut.AltF3, KeyStroke.getKeyStroke( KeyEvent.VK_F3, InputEvent.ALT_MASK ) );
    table.put( Shortcut.AltF4, KeyStroke.getKeyStroke( KeyEvent.VK_F4, InputEvent.ALT_MASK ) );
    table.put( Shortcut.AltF5, KeyStroke.getKeyStroke( KeyEvent.VK_F5, InputEvent.ALT_MASK ) );
    table.put( Shortcut.AltF6, KeyStroke.getKeyStroke( KeyEvent.VK_F6, InputEvent.ALT_MASK ) );
    table.put( Shortcut.AltF7, KeyStroke.getKeyStroke( KeyEvent.VK_F7, InputEvent.ALT_MASK ) );
    table.put( Shortcut.AltF8, KeyStroke.getKeyStroke( KeyEvent.VK_F8, InputEvent.ALT_MASK ) );
    table.put( Shortcut.AltF9, KeyStroke.getKeyStroke( KeyEvent.VK_F9, InputEvent.ALT_MASK ) );
    table.put( Shortcut.AltF10, KeyStroke.getKeyStroke( KeyEvent.VK_F10, InputEvent.ALT_MASK ) );
    table.put( Shortcut.AltF11, KeyStroke.getKeyStroke( KeyEvent.VK_F11, InputEvent.ALT_MASK ) );
    table.put( Shortcut.AltF12, KeyStroke.getKeyStroke( KeyEvent.VK_F12, InputEvent.ALT_MASK ) );

    // Each Ctrl entry uses the platform menu modifier from MODS_CTRL, so on macOS Shortcut.CtrlS
    // becomes Command+S.
    table.put( Shortcut.CtrlDel, KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, MODS_CTRL ) );
    table.put( Shortcut.CtrlIns, KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, MODS_CTRL ) );
    table.put( Shortcut.CtrlF1, KeyStroke.getKeyStroke( KeyEvent.VK_F1, MODS_CTRL ) );
    table.put( Shortcut.CtrlF2, KeyStroke.getKeyStroke( KeyEvent.VK_F2, MODS_CTRL ) );
    table.put( Shortcut.CtrlF3, KeyStroke.getKeyStroke( KeyEvent.VK_F3, MODS_CTRL ) );
    table.put( Shortcut.CtrlF4, KeyStroke.getKeyStroke( KeyEvent.VK_F4, MODS_CTRL ) );
    table.put( Shortcut.CtrlF5, KeyStroke.getKeyStroke( KeyEvent.VK_F5, MODS_CTRL ) );
    table.put( Shortcut.CtrlF6, KeyStroke.getKeyStroke( KeyEvent.VK_F6, MODS_CTRL ) );
    table.put( Shortcut.CtrlF7, KeyStroke.getKeyStroke( KeyEvent.VK_F7, MODS_CTRL ) );
    table.put( Shortcut.CtrlF8, KeyStroke.getKeyStroke( KeyEvent.VK_F8, MODS_CTRL ) );
    table.put( Shortcut.CtrlF9, KeyStroke.getKeyStroke( KeyEvent.VK_F9, MODS_CTRL ) );
    table.put( Shortcut.CtrlF10, KeyStroke.getKeyStroke( KeyEvent.VK_F10, MODS_CTRL ) );
    table.put( Shortcut.CtrlF11, KeyStroke.getKeyStroke( KeyEvent.VK_F11, MODS_CTRL ) );
    table.put( Shortcut.CtrlF12, KeyStroke.getKeyStroke( KeyEvent.VK_F12, MODS_CTRL ) );
    table.put( Shortcut.Ctrl0, KeyStroke.getKeyStroke( KeyEvent.VK_0, MODS_CTRL ) );
    table.put( Shortcut.Ctrl1, KeyStroke.getKeyStroke( KeyEvent.VK_1, MODS_CTRL ) );
    table.put( Shortcut.Ctrl2, KeyStroke.getKeyStroke( KeyEvent.VK_2, MODS_CTRL ) );
    table.put( Shortcut.Ctrl3, KeyStroke.getKeyStroke( KeyEvent.VK_3, MODS_CTRL ) );
    table.put( Shortcut.Ctrl4, KeyStroke.getKeyStroke( KeyEvent.VK_4, MODS_CTRL ) );
    table.put( Shortcut.Ctrl5, KeyStroke.getKeyStroke( KeyEvent.VK_5, MODS_CTRL ) );
    table.put( Shortcut.Ctrl6, KeyStroke.getKeyStroke( KeyEvent.VK_6, MODS_CTRL ) );
    table.put( Shortcut.Ctrl7, KeyStroke.getKeyStroke( KeyEvent.VK_7, MODS_CTRL ) );
    table.put( Shortcut.Ctrl8, KeyStroke.getKeyStroke( KeyEvent.VK_8, MODS_CTRL ) );
    table.put( Shortcut.Ctrl9, KeyStroke.getKeyStroke( KeyEvent.VK_9, MODS_CTRL ) );
    table.put( Shortcut.CtrlA, KeyStroke.getKeyStroke( KeyEvent.VK_A, MODS_CTRL ) );
    table.put( Shortcut.CtrlB, KeyStroke.getKeyStroke( KeyEvent.VK_B, MODS_CTRL ) );
    table.put( Shortcut.CtrlC, KeyStroke.getKeyStroke( KeyEvent.VK_C, MODS_CTRL ) );
    table.put( Shortcut.CtrlD, KeyStroke.getKeyStroke( KeyEvent.VK_D, MODS_CTRL ) );
    table.put( Shortcut.CtrlE, KeyStroke.getKeyStroke( KeyEvent.VK_E, MODS_CTRL ) );
    table.put( Shortcut.CtrlF, KeyStroke.getKeyStroke( KeyEvent.VK_F, MODS_CTRL ) );
    table.put( Shortcut.CtrlG, KeyStroke.getKeyStroke( KeyEvent.VK_G, MODS_CTRL ) );
    table.put( Shortcut.CtrlH, KeyStroke.getKeyStroke( KeyEvent.VK_H, MODS_CTRL ) );
    table.put( Shortcut.CtrlI, KeyStroke.getKeyStroke( KeyEvent.VK_I, MODS_CTRL ) );
    table.put( Shortcut.CtrlJ, KeyStroke.getKeyStroke( KeyEvent.VK_J, MODS_CTRL ) );
    table.put( Shortcut.CtrlK, KeyStroke.getKeyStroke( KeyEvent.VK_K, MODS_CTRL ) );
    table.put( Shortcut.CtrlL, KeyStroke.getKeyStroke( KeyEvent.VK_L, MODS_CTRL ) );
    table.put( Shortcut.CtrlM, KeyStroke.getKeyStroke( KeyEvent.VK_M, MODS_CTRL ) );
    table.put( Shortcut.CtrlN, KeyStroke.getKeyStroke( KeyEvent.VK_N, MODS_CTRL ) );
    table.put( Shortcut.CtrlO, KeyStroke.getKeyStroke( KeyEvent.VK_O, MODS_CTRL ) );
    table.put( Shortcut.CtrlP, KeyStroke.getKeyStroke( KeyEvent.VK_P, MODS_CTRL ) );
    table.put( Shortcut.CtrlQ, KeyStroke.getKeyStroke( KeyEvent.VK_Q, MODS_CTRL ) );
    table.put( Shortcut.CtrlR, KeyStroke.getKeyStroke( KeyEvent.VK_R, MODS_CTRL ) );
    table.put( Shortcut.CtrlS, KeyStroke.getKeyStroke( KeyEvent.VK_S, MODS_CTRL ) );
    table.put( Shortcut.CtrlT, KeyStroke.getKeyStroke( KeyEvent.VK_T, MODS_CTRL ) );
    table.put( Shortcut.CtrlU, KeyStroke.getKeyStroke( KeyEvent.VK_U, MODS_CTRL ) );
    table.put( Shortcut.CtrlV, KeyStroke.getKeyStroke( KeyEvent.VK_V, MODS_CTRL ) );
    table.put( Shortcut.CtrlW, KeyStroke.getKeyStroke( KeyEvent.VK_W, MODS_CTRL ) );
    table.put( Shortcut.CtrlX, KeyStroke.getKeyStroke( KeyEvent.VK_X, MODS_CTRL ) );
    table.put( Shortcut.CtrlY, KeyStroke.getKeyStroke( KeyEvent.VK_Y, MODS_CTRL ) );
    table.put( Shortcut.CtrlZ, KeyStroke.getKeyStroke( KeyEvent.VK_Z, MODS_CTRL ) );

    // Combined mask, so these entries need both the platform menu modifier and Shift held.
    table.put( Shortcut.CtrlShiftF1, KeyStroke.getKeyStroke( KeyEvent.VK_F1, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftF2, KeyStroke.getKeyStroke( KeyEvent.VK_F2, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftF3, KeyStroke.getKeyStroke( KeyEvent.VK_F3, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftF4, KeyStroke.getKeyStroke( KeyEvent.VK_F4, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftF5, KeyStroke.getKeyStroke( KeyEvent.VK_F5, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftF6, KeyStroke.getKeyStroke( KeyEvent.VK_F6, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftF7, KeyStroke.getKeyStroke( KeyEvent.VK_F7, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftF8, KeyStroke.getKeyStroke( KeyEvent.VK_F8, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftF9, KeyStroke.getKeyStroke( KeyEvent.VK_F9, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftF10, KeyStroke.getKeyStroke( KeyEvent.VK_F10, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftF11, KeyStroke.getKeyStroke( KeyEvent.VK_F11, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftF12, KeyStroke.getKeyStroke( KeyEvent.VK_F12, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShift0, KeyStroke.getKeyStroke( KeyEvent.VK_0, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShift1, KeyStroke.getKeyStroke( KeyEvent.VK_1, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShift2, KeyStroke.getKeyStroke( KeyEvent.VK_2, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShift3, KeyStroke.getKeyStroke( KeyEvent.VK_3, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShift4, KeyStroke.getKeyStroke( KeyEvent.VK_4, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShift5, KeyStroke.getKeyStroke( KeyEvent.VK_5, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShift6, KeyStroke.getKeyStroke( KeyEvent.VK_6, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShift7, KeyStroke.getKeyStroke( KeyEvent.VK_7, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShift8, KeyStroke.getKeyStroke( KeyEvent.VK_8, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShift9, KeyStroke.getKeyStroke( KeyEvent.VK_9, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftA, KeyStroke.getKeyStroke( KeyEvent.VK_A, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftB, KeyStroke.getKeyStroke( KeyEvent.VK_B, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftC, KeyStroke.getKeyStroke( KeyEvent.VK_C, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftD, KeyStroke.getKeyStroke( KeyEvent.VK_D, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftE, KeyStroke.getKeyStroke( KeyEvent.VK_E, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftF, KeyStroke.getKeyStroke( KeyEvent.VK_F, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftG, KeyStroke.getKeyStroke( KeyEvent.VK_G, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftH, KeyStroke.getKeyStroke( KeyEvent.VK_H, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftI, KeyStroke.getKeyStroke( KeyEvent.VK_I, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftJ, KeyStroke.getKeyStroke( KeyEvent.VK_J, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftK, KeyStroke.getKeyStroke( KeyEvent.VK_K, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftL, KeyStroke.getKeyStroke( KeyEvent.VK_L, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftM, KeyStroke.getKeyStroke( KeyEvent.VK_M, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftN, KeyStroke.getKeyStroke( KeyEvent.VK_N, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftO, KeyStroke.getKeyStroke( KeyEvent.VK_O, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftP, KeyStroke.getKeyStroke( KeyEvent.VK_P, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftQ, KeyStroke.getKeyStroke( KeyEvent.VK_Q, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftR, KeyStroke.getKeyStroke( KeyEvent.VK_R, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftS, KeyStroke.getKeyStroke( KeyEvent.VK_S, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftT, KeyStroke.getKeyStroke( KeyEvent.VK_T, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftU, KeyStroke.getKeyStroke( KeyEvent.VK_U, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftV, KeyStroke.getKeyStroke( KeyEvent.VK_V, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftW, KeyStroke.getKeyStroke( KeyEvent.VK_W, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftX, KeyStroke.getKeyStroke( KeyEvent.VK_X, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftY, KeyStroke.getKeyStroke( KeyEvent.VK_Y, MODS_CTRL_SHIFT ) );
    table.put( Shortcut.CtrlShiftZ, KeyStroke.getKeyStroke( KeyEvent.VK_Z, MODS_CTRL_SHIFT ) );

    // MODS_NONE yields bare keys, so these accelerators fire on the key alone.
    table.put( Shortcut.Del, KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, MODS_NONE ) );
    table.put( Shortcut.Ins, KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, MODS_NONE ) );
    table.put( Shortcut.F1, KeyStroke.getKeyStroke( KeyEvent.VK_F1, MODS_NONE ) );
    table.put( Shortcut.F2, KeyStroke.getKeyStroke( KeyEvent.VK_F2, MODS_NONE ) );
    table.put( Shortcut.F3, KeyStroke.getKeyStroke( KeyEvent.VK_F3, MODS_NONE ) );
    table.put( Shortcut.F4, KeyStroke.getKeyStroke( KeyEvent.VK_F4, MODS_NONE ) );
    table.put( Shortcut.F5, KeyStroke.getKeyStroke( KeyEvent.VK_F5, MODS_NONE ) );
    table.put( Shortcut.F6, KeyStroke.getKeyStroke( KeyEvent.VK_F6, MODS_NONE ) );
    table.put( Shortcut.F7, KeyStroke.getKeyStroke( KeyEvent.VK_F7, MODS_NONE ) );
    table.put( Shortcut.F8, KeyStroke.getKeyStroke( KeyEvent.VK_F8, MODS_NONE ) );
    table.put( Shortcut.F9, KeyStroke.getKeyStroke( KeyEvent.VK_F9, MODS_NONE ) );
    table.put( Shortcut.F10, KeyStroke.getKeyStroke( KeyEvent.VK_F10, MODS_NONE ) );
    table.put( Shortcut.F11, KeyStroke.getKeyStroke( KeyEvent.VK_F11, MODS_NONE ) );
    table.put( Shortcut.F12, KeyStroke.getKeyStroke( KeyEvent.VK_F12, MODS_NONE ) );

    table.put( Shortcut.ShiftDel, KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, MODS_SHIFT ) );
    table.put( Shortcut.ShiftIns, KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, MODS_SHIFT ) );
    table.put( Shortcut.ShiftF1, KeyStroke.getKeyStroke( KeyEvent.VK_F1, MODS_SHIFT ) );
    table.put( Shortcut.ShiftF2, KeyStroke.getKeyStroke( KeyEvent.VK_F2, MODS_SHIFT ) );
    table.put( Shortcut.ShiftF3, KeyStroke.getKeyStroke( KeyEvent.VK_F3, MODS_SHIFT ) );
    table.put( Shortcut.ShiftF4, KeyStroke.getKeyStroke( KeyEvent.VK_F4, MODS_SHIFT ) );
    table.put( Shortcut.ShiftF5, KeyStroke.getKeyStroke( KeyEvent.VK_F5, MODS_SHIFT ) );
    table.put( Shortcut.ShiftF6, KeyStroke.getKeyStroke( KeyEvent.VK_F6, MODS_SHIFT ) );
    table.put( Shortcut.ShiftF7, KeyStroke.getKeyStroke( KeyEvent.VK_F7, MODS_SHIFT ) );
    table.put( Shortcut.ShiftF8, KeyStroke.getKeyStroke( KeyEvent.VK_F8, MODS_SHIFT ) );
    table.put( Shortcut.ShiftF9, KeyStroke.getKeyStroke( KeyEvent.VK_F9, MODS_SHIFT ) );
    table.put( Shortcut.ShiftF10, KeyStroke.getKeyStroke( KeyEvent.VK_F10, MODS_SHIFT ) );
    table.put( Shortcut.ShiftF11, KeyStroke.getKeyStroke( KeyEvent.VK_F11, MODS_SHIFT ) );
    table.put( Shortcut.ShiftF12, KeyStroke.getKeyStroke( KeyEvent.VK_F12, MODS_SHIFT ) );

    // Escape is the only bare key here besides Del, Ins and the function keys.
    table.put( Shortcut.Escape, KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, MODS_NONE ) );
  }

  /**
   * Also public so other code can build accelerators or input-map bindings from the same table.
   */
  public static KeyStroke shortcutToKeyStroke( Shortcut s )
  {
    if( s == null )
    {
      return null;
    }
    // The cast is needed because the table's get returns a plain Object; only KeyStrokes are ever
    // stored.
    return (KeyStroke) ButtonFactory.table.get( s );
  }

  public static JMenu createMenu( ActionInfo info, Shortcut shortcut )
  {
    JMenu item = new JMenu( info.getDisplayText() );
    configureMenu( item, info, shortcut );
    return item;
  }

  /**
   * Same sequence as configureButton (text before displayed mnemonic index), so the same
   * index-range rule applies to menus.
   */
  public static void configureMenu( javax.swing.JMenu menu, ActionInfo info, Shortcut shortcut )
  {
    menu.setText( info.getDisplayText() );
    menu.setMnemonic( info.getMnemonic() );
    menu.setDisplayedMnemonicIndex( info.getMnemonicIndex() );
    menu.setToolTipText(info.getToolTip());
    KeyStroke accel = shortcutToKeyStroke( shortcut );
    if( accel != null )
      menu.setAccelerator( accel );
  }

  /**
   * The display text is passed to the constructor and set again by configureButton after the
   * action is attached.
   */
  public static JButton createButton( ActionInfo info, Action action )
  {
    JButton item = new JButton( info.getDisplayText() );

    if( action != null )
    {
      Workarounds.setAction( item, action );
    }

    configureButton( item, info );
    return item;
  }

  /**
   * Starts with no text, since the text only exists after the keys are formatted into it.
   */
  public static JButton createButton( final ActionInfo info, Action action, final Object[] keys )
  {
    JButton item = new JButton();

    if( action != null )
    {
      Workarounds.setAction( item, action );
    }

    configureButton( item, info, keys );

    return item;
  }

  /**
   * Rebuilds the text with the keys, then configures the button from a new ActionInfo made only
   * from that text and the original tooltip; the mnemonic values come from the new ActionInfo, not
   * from info.
   */
  public static void configureButton( JButton button, final ActionInfo info, final Object[] keys )
  {
    String text = null;

    // Without keys the display text is used as is, so placeholders such as {0} stay literal.
    if( keys == null )
    {
      text = info.getDisplayText();
    }
    else
    {
      // Example: display text "Delete {0} files" with keys {3} gives "Delete 3 files";
      // MessageFormat treats single quotes as quoting, so an apostrophe in the text behaves
      // differently once keys are given.
      text = MessageFormat.format( info.getDisplayText(), keys );
    }

    // Passing the wider AbstractButton type selects the two-argument configureButton, not this
    // method again.
    configureButton( button, new ActionInfo( text, info.getToolTip() ) );
  }

  /**
   * The cast to Icon picks the icon overload over the Object[] keys overload, which a bare null
   * would make ambiguous.
   */
  public static JLabel createLabel( ActionInfo info )
  {
    return ButtonFactory.createLabel( info, (Icon) null );
  }

  public static JLabel createLabel( ActionInfo info, Icon icon )
  {
    JLabel item = new JLabel( info.getDisplayText() );
    ButtonFactory.configureLabel( item, info, icon );
    return item;
  }

  public static void configureLabel( JLabel label, ActionInfo info )
  {
    configureLabel( label, info, (Icon) null );
  }

  public static void configureLabel( JLabel label, ActionInfo info, Icon icon )
  {
    configLabel( label, info );
    // A null icon clears any icon the label already had, so reconfiguring an existing label also
    // removes its old icon.
    label.setIcon( icon );
  }

  public static JLabel createLabel( ActionInfo info, Object[] keys )
  {
    JLabel item = new JLabel();
    configureLabel( item, info, keys );
    return item;
  }

  /**
   * Formats info.getText() instead of the display text used by the button and check box variants,
   * then hands a new ActionInfo with the result and the original tooltip to configLabel.
   */
  public static void configureLabel( JLabel label, final ActionInfo info, final Object[] keys )
  {
    String text = null;

    if( keys == null )
    {
      // With no keys the text is still copied into a new ActionInfo, so both paths configure the
      // label the same way.
      text = info.getText();
    }
    else
    {
      text = MessageFormat.format( info.getText(), keys );
    }

    // The mnemonic shown on the label is whatever the new ActionInfo reports for the formatted
    // text.
    configLabel( label, new ActionInfo( text, info.getToolTip() ) );
  }

  /**
   * The action is attached before configuration so the text, mnemonic and tooltip from info end up
   * on the check box.
   */
  public static JCheckBox createCheckBox( final ActionInfo info, Action action )
  {
    JCheckBox item = new JCheckBox( info.getDisplayText() );
    if( action != null )
    {
      Workarounds.setAction( item, action );
    }
    configureCheckBox( item, info );
    return item;
  }

  /**
   * Check boxes need nothing beyond the common button setup; it is also reused for the
   * PropertyCheckBox and PermissionToggle built below.
   */
  public static void configureCheckBox( JCheckBox checkBox, ActionInfo info )
  {
    ButtonFactory.configureButton( checkBox, info );
  }

  /**
   * Constructed without text because configureCheckBox sets the formatted text afterwards.
   */
  public static JCheckBox createCheckBox( final ActionInfo info, Action action, final Object[] keys )
  {
    JCheckBox item = new JCheckBox();

    if( action != null )
    {
      Workarounds.setAction( item, action );
    }

    configureCheckBox( item, info, keys );
    return item;
  }

  public static void configureCheckBox( JCheckBox checkBox, final ActionInfo info, final Object[] keys )
  {
    String text = null;

    if( keys == null )
    {
      text = info.getDisplayText();
    }
    else
    {
      text = MessageFormat.format( info.getDisplayText(), keys );
    }

    ButtonFactory.configureButton( checkBox, new ActionInfo( text, info.getToolTip() ) );
  }

  /**
   * PropertyCheckBox is accepted by configureCheckBox, so it gets exactly the same text, mnemonic
   * and tooltip handling as a plain check box.
   */
  public static PropertyCheckBox createPropertyCheckBox( ActionInfo info, Action action )
  {
    PropertyCheckBox item = new PropertyCheckBox( info.getDisplayText() );

    if( action != null )
    {
      Workarounds.setAction( item, action );
    }

    configureCheckBox( item, info );
    return item;
  }

  /**
   * Keys variant: the text is formatted before being applied, as in configureCheckBox.
   */
  public static PropertyCheckBox createPropertyCheckBox( final ActionInfo info, final Action action, final Object[] keys )
  {
    PropertyCheckBox item = new PropertyCheckBox();

    if( action != null )
    {
      Workarounds.setAction( item, action );
    }

    configureCheckBox( item, info, keys );
    return item;
  }

  public static JRadioButton createRadioButton( ActionInfo info, Action action )
  {
    JRadioButton item = new JRadioButton( info.getDisplayText() );

    if( action != null )
    {
      Workarounds.setAction( item, action );
    }

    configureRadioButton( item, info );
    return item;
  }

  /**
   * No action is attached here; the toggle is given the mask and source at construction and only
   * its text, mnemonic and tooltip are set from info.
   */
  public static PermissionToggle createPermissionToggle( ActionInfo info, int mask, AclEntrySource source )
  {
    PermissionToggle item = new PermissionToggle( info.getDisplayText(), mask, source );
    // Configured through the check box path, which the compiler accepts only because
    // PermissionToggle is passed where a JCheckBox is expected.
    configureCheckBox( item, info );
    return item;
  }

  /**
   * Radio buttons need no extra setup beyond the shared button configuration.
   */
  public static void configureRadioButton( JRadioButton button, ActionInfo info )
  {
    configureButton( button, info );
  }

  public static PropertyRadioButton createPropertyRadioButton( ActionInfo info, Action action )
  {
    PropertyRadioButton item = new PropertyRadioButton( info.getDisplayText() );

    if( action != null )
    {
      Workarounds.setAction( item, action );
    }

    configureRadioButton( item, info );
    return item;
  }

  /**
   * Starts with no text; configureRadioButton supplies the formatted text after the action is
   * attached.
   */
  public static JRadioButton createRadioButton( final ActionInfo info, Action action, final Object[] keys )
  {
    JRadioButton item = new JRadioButton();

    if( action != null )
    {
      Workarounds.setAction( item, action );
    }

    configureRadioButton( item, info, keys );
    return item;
  }

  public static PermissionToggle createPermissionToggle( ActionInfo info, int mask, AclEntrySource source, Object[] keys )
  {
    PermissionToggle item = new PermissionToggle( info.getDisplayText(), mask, source );
    configureCheckBox( item, info, keys );
    return item;
  }

  /**
   * Builds the radio button's text, with keys formatted in, then configures it from a new
   * ActionInfo holding that text and the original tooltip.
   */
  public static void configureRadioButton( JRadioButton button, final ActionInfo info, final Object[] keys )
  {
    String text = null;

    if( keys == null )
    {
      text = info.getDisplayText();
    }
    else
    {
      text = MessageFormat.format( info.getText(), keys );
    }

    configureButton( button, new ActionInfo( text, info.getToolTip() ) );
  }

  public static PropertyRadioButton createPropertyRadioButton( ActionInfo info, Action action, final Object[] keys )
  {
    PropertyRadioButton item = new PropertyRadioButton();

    if( action != null )
    {
      Workarounds.setAction( item, action );
    }

    configureRadioButton( item, info, keys );
    return item;
  }

  /**
   * Delegates to the String variant for size, listeners and action, then applies the tooltip and
   * icons from info.
   */
  public static JButton createToolbarButton( ActionInfo info, Icon icon, Icon disabled, Action action )
  {
    JButton button;

    // The null tooltip is a placeholder; configureToolbarButton sets the real tooltip on the next
    // line.
    button = createToolbarButton( (String) null, icon, disabled, action );
    // Runs after the action is attached, so these icons and the tooltip replace anything set while
    // attaching the action.
    configureToolbarButton( button, info, icon, disabled );

    return button;
  }

  /**
   * Text is cleared so the toolbar button shows only its icon; the tooltip is then the only label
   * the user sees.
   */
  public static void configureToolbarButton( JButton button, ActionInfo info, Icon icon, Icon disabled )
  {
    button.setText( null );
    button.setIcon( icon );
    button.setDisabledIcon( disabled );
    button.setToolTipText( info.getToolTip() );
  }

  /**
   * The toggle is first created with no icons and unselected, and the icons are applied
   * afterwards, so a new toggle always starts unselected with its border hidden.
   */
  public static JToggleButton createToolbarToggleButton( ActionInfo info, Icon icon, Icon disabled, Action action )
  {
    JToggleButton button;

    // The action is attached inside this call, before the icons from the next line are set.
    button = createToolbarToggleButton( (String) null, null, null, false, action );
    configureToolbarToggleButton( button, info, icon, disabled );

    return button;
  }

  /**
   * Same as configureToolbarButton but for toggle buttons; it does not change the selection or the
   * border state.
   */
  public static void configureToolbarToggleButton( JToggleButton button, ActionInfo info, Icon icon, Icon disabled )
  {
    button.setText( null );
    button.setIcon( icon );
    button.setDisabledIcon( disabled );
    button.setToolTipText( info.getToolTip() );
  }

  /**
   * Created without text; configMenuItem sets text, mnemonic, tooltip and accelerator after the
   * action is attached.
   */
  public static JCheckBoxMenuItem createCheckBoxMenuItem( ActionInfo info, Shortcut shortcut, Action action )
  {
    JCheckBoxMenuItem item = new JCheckBoxMenuItem();
    if( action != null )
    {
      Workarounds.setAction( item, action );
    }
    configureCheckBoxMenuItem( item, info, shortcut );
    return item;
  }

  /**
   * Shares configMenuItem with plain menu items, so accelerators come from the same shortcut
   * table.
   */
  public static void configureCheckBoxMenuItem( JCheckBoxMenuItem item, ActionInfo info, Shortcut shortcut )
  {
    ButtonFactory.configMenuItem( item, info, shortcut );
  }

  /**
   * Builds an icon-only, fixed-size toolbar button whose border is hidden until the mouse hovers
   * over it while enabled.
   */
  public static JButton createToolbarButton( String toolTip, Icon icon, Icon disabled, Action action )
  {
    JButton button = new JButton();
    // Zero margins keep the icon from being clipped or pushed inside the small fixed square.
    button.setMargin( new Insets( 0, 0, 0, 0 ) );
    // Setting preferred, maximum and minimum to the same 25 by 25 pixels pins the size regardless
    // of layout manager.
    Dimension sz = new Dimension( ButtonFactory.TOOLBAR_BUTTON_SIZE, ButtonFactory.TOOLBAR_BUTTON_SIZE );
    button.setPreferredSize( sz );
    button.setMaximumSize( sz );
    button.setMinimumSize( sz );

    // The action is attached before text, icons and tooltip are set, so the explicit values below
    // replace any the action supplies.
    if( action != null )
    {
      Workarounds.setAction( button, action );
    }

    // Null text keeps the button icon-only even if the action carries a name.
    button.setText( null );
    button.setIcon( icon );
    button.setDisabledIcon( disabled );
    // The border starts hidden and is shown only by the hover listener added below.
    button.setBorderPainted( false );
    button.setFocusPainted( false );
    button.setToolTipText( toolTip );
    // Added last; the listener toggles the border on mouse enter and exit.
    ButtonFactory.addButtonMouseListener( button );
    return button;
  }

  /**
   * The int argument is never read; the toggle gets no disabled icon and no action.
   */
  public static JToggleButton createToolbarToggleButton( String toolTip, Icon icon, boolean selected, int dummy )
  {
    return createToolbarToggleButton( toolTip, icon, null, selected, null );
  }

  /**
   * Builds a fixed-size toggle whose border is shown while it is selected, and also on hover while
   * unselected and enabled.
   */
  public static JToggleButton createToolbarToggleButton( final String toolTip, Icon icon, Icon disabled, boolean selected, Action action )
  {
    final JToggleButton button = new JToggleButton();
    button.setMargin( new Insets( 0, 0, 0, 0 ) );
    Dimension sz = new Dimension( ButtonFactory.TOOLBAR_BUTTON_SIZE, ButtonFactory.TOOLBAR_BUTTON_SIZE );
    button.setPreferredSize( sz );
    button.setMaximumSize( sz );
    button.setMinimumSize( sz );
    button.setIcon( icon );
    button.setDisabledIcon( disabled );
    // The initial border state is set directly here because the change listener is not added until
    // later and would not see this selection.
    button.setSelected( selected );
    if( selected )
    {
      button.setBorderPainted( true );
    }
    else
    {
      button.setBorderPainted( false );
    }
    button.setFocusPainted( false );
    button.setToolTipText( toolTip );
    // The mouse listener skips selected toggles, so hovering never hides the border that selection
    // turned on.
    ButtonFactory.addToggleMouseListener( button );

    // Keeps the border in step with selection after creation: selecting shows it and deselecting
    // hides it, whether the change comes from a click or from code.
    button.addChangeListener
    (
      new ChangeListener()
      {
        public void stateChanged( ChangeEvent e )
        {
          if( button.isSelected() )
          {
            button.setBorderPainted( true );
          }
          else
          {
            button.setBorderPainted( false );
          }
        }
      }
    );

    // Unlike the JButton variant, the action is attached last, after the icons, tooltip and both
    // listeners are in place.
    if( action != null )
    {
      Workarounds.setAction( button, action );
    }

    return button;
  }

  /**
   * Hover feedback for plain toolbar buttons: the border appears on entry and goes away on exit.
   */
  private static void addButtonMouseListener( final JButton button )
  {
    button.addMouseListener
    (
      new MouseAdapter()
      {
        // Left empty so presses and releases never change the border; only entering and leaving
        // do.
        public void mousePressed( MouseEvent e )
        {
        }

        public void mouseReleased( MouseEvent e )
        {
        }

        // Disabled buttons show no hover border, so they do not look clickable.
        public void mouseEntered( MouseEvent e )
        {
          if( button.isEnabled() )
          {
            button.setBorderPainted( true );
          }
        }

        // Hides the border without checking the enabled state, so a button disabled while hovered
        // still loses its border when the mouse leaves.
        public void mouseExited( MouseEvent e )
        {
          button.setBorderPainted( false );
        }
      }
    );
  }

  /**
   * Hover feedback for toolbar toggles; selected toggles are skipped because their border is owned
   * by the change listener.
   */
  private static void addToggleMouseListener( final JToggleButton button )
  {
    button.addMouseListener
    (
      new MouseAdapter()
      {
        // Only an unselected, enabled toggle gets the hover border; a selected one already shows
        // its border.
        public void mouseEntered( MouseEvent e )
        {
          if( !button.isSelected() )
          {
            if( button.isEnabled() )
            {
              button.setBorderPainted( true );
            }
          }
        }

        // Hides the hover border only for unselected, enabled toggles, so a selected toggle keeps
        // its border when the mouse leaves.
        public void mouseExited( MouseEvent e )
        {
          if( !button.isSelected() )
          {
            if( button.isEnabled() )
            {
              button.setBorderPainted( false );
            }
          }
        }
      }
    );
  }
}
