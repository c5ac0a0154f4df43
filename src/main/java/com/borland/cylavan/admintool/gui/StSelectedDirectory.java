package com.borland.cylavan.admintool.gui;

/**
 * For the JFileChooser class
 */

public class StSelectedDirectory
 {
    /**
     * Absolute directory path, or empty when Res is false.
     */
    public String  Path;
    public boolean Res;
  }
