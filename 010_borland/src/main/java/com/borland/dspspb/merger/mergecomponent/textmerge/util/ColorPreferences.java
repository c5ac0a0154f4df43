/*
 * Holds the colours used to draw text merge ranges as shared static settings. Each colour stays
 * null until its setter is called, and every getter hands back whatever was last set, for all
 * callers at once.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.util;

import java.awt.Color;

public class ColorPreferences {
  private static Color unchangedTextColor;
  private static Color changedTextColor;
  private static Color insertedTextColor;
  private static Color deletedTextColor;

  private static Color conflictTextColor;

  /**
   * Two slots for inline changes: index 0 holds the left-side colour and index 1 the right-side
   * colour.
   */
  private static Color[] inlineChangeTextColor = new Color[2];

  private static Color madeChangeTextColor;

  private static Color movedBlockTextColor;
  private static Color movedChangeTextColor;

  private static Color movedInsertTextColor;

  /**
   * Global setting: replacing a colour affects every view that reads it afterwards.
   */
  public static void setUnchangedTextColor(Color color) {
    unchangedTextColor = color;
  }

  public static Color getUnchangedTextColor() {
    return unchangedTextColor;
  }

  public static void setConflictTextColor(Color color) {
    conflictTextColor = color;
  }

  public static Color getConflictTextColor() {
    return conflictTextColor;
  }

  public static void setChangedTextColor(Color color) {
    changedTextColor = color;
  }

  public static void setInsertedTextColor(Color color) {
    insertedTextColor = color;
  }

  public static void setDeletedTextColor(Color color) {
    deletedTextColor = color;
  }

  /**
   * The boolean chooses the slot: true writes index 1, false writes index 0.
   */
  public static void setInlineChangeTextColor(Color color, boolean right) {
    inlineChangeTextColor[right ? 1 : 0] = color;
  }

  public static Color getChangedTextColor() {
    return changedTextColor;
  }

  public static Color getInsertedTextColor() {
    return insertedTextColor;
  }

  public static Color getDeletedTextColor() {
    return deletedTextColor;
  }

  /**
   * Reads the same slot that setInlineChangeTextColor wrote for this flag, and is null if that
   * side was never set.
   */
  public static Color getInlineChangeTextColor(boolean right) {
    return inlineChangeTextColor[right ? 1 : 0];
  }

  public static Color getMovedBlockTextColor() {
    return movedBlockTextColor;
  }

  public static void setMovedBlockTextColor(Color movedBlockTextColor) {
    ColorPreferences.movedBlockTextColor = movedBlockTextColor;
  }

  public static Color getMovedChangeTextColor() {
    return movedChangeTextColor;
  }

  public static void setMovedChangeTextColor(Color movedChangeTextColor) {
    ColorPreferences.movedChangeTextColor = movedChangeTextColor;
  }

  public static Color getMadeChangeTextColor() {
    return madeChangeTextColor;
  }

  public static void setMadeChangeTextColor(Color madeChangeTextColor) {
    ColorPreferences.madeChangeTextColor = madeChangeTextColor;
  }

  public static Color getMovedInsertTextColor() {
    return movedInsertTextColor;
  }

  public static void setMovedInsertTextColor(Color movedInsertTextColor) {
    ColorPreferences.movedInsertTextColor = movedInsertTextColor;
  }
}
