/*
 * Single check of whether the current input is valid.
 */
package com.borland.cylavan.gui.model;

public interface InputValidator
{
    public boolean isValidInput();
}
