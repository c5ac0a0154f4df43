/*
 * Subclasses supply the question to the user through handleConflict. The base class keeps only the
 * remembered default, which starts as null, is set by setDefaultChoiceForRemainingConflicts and
 * goes back to null on reset.
 */
package com.cylavan.importexport;

import java.util.HashSet;

/**
 * A conflict handler that asks the user how to resolve a conflict between a source entity and
 * its match in the target. A choice may be kept as the default for the remaining conflicts of the
 * current data set; while one is set, the importers use it without asking.
 */
public abstract class ManualConflictHandler<T> {

	/**
	 * How a conflict was resolved: keep the source values, keep the target values, or import the
	 * source under its name plus a rename suffix.
	 */
	public enum Choice {
		USE_SOURCE, USE_TARGET, USE_RENAME_SUFFIX;

		/**
		 * The suffix lives on the enum constant, a single shared instance, so overriding it
		 * changes what every holder of that constant sees, in every handler.
		 */
		private String renameSuffix = "";

		public static Choice getDefault() {
			// Returns USE_SOURCE; this is separate from the remembered default below, which starts
			// as null.
			return USE_SOURCE;
		}

		public String getRenameSuffixString() {
			return renameSuffix;
		}

		public void overrideRenameSuffixString(String suffix) {
			renameSuffix = suffix;
		}
	}

	/**
	 * Null means no choice has been remembered.
	 */
	private Choice defaultChoiceForRemainingConflicts;

	/**
	 * Asks how to resolve the conflict; target is null for a rename. Returns null when the user
	 * declines.
	 */
	public abstract Choice handleConflict(T source, T target, ConflictHandler.ResolveOption resolveOption,
			String conflictingPropertyName, String conflictingPropertyDisplayName,
			HashSet<String> propertiesToIgnoreDuringMerge);

	public Choice getDefaultChoiceForRemainingConflicts() {
		return defaultChoiceForRemainingConflicts;
	}

	public void setDefaultChoiceForRemainingConflicts(Choice choice) {
		defaultChoiceForRemainingConflicts = choice;
	}

	public void resetDefaultChoiceForRemainingConflicts() {
		defaultChoiceForRemainingConflicts = null;
	}
}
