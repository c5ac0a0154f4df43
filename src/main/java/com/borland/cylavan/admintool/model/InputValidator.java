/*
 * Single-method contract for components that report whether their current input is valid.
 */
package com.borland.cylavan.admintool.model;

public interface InputValidator {
   public boolean isValidInput();
}
