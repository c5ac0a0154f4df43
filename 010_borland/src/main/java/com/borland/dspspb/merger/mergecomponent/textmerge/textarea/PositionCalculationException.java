/*
 * Unchecked IllegalStateException subtype, built with or without a message, adding no state.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.textarea;

public class PositionCalculationException extends IllegalStateException {
  public PositionCalculationException() {
    super();
  }

  public PositionCalculationException(String message) {
    super(message);
  }
}
