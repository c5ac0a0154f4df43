/*
 * Checked exception, with or without a message, that the view's pane add, activate and remove
 * methods declare.
 */
package com.borland.dspspb.merger.view;

public class ApplicationChangeVetoException extends Exception {
	public ApplicationChangeVetoException() {
		super();
	}
	public ApplicationChangeVetoException(String message) {
		super(message);
	}
}
