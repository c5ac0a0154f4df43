package com.borland.dspspb.merger;

/**
 * Interface for controlling orientation of splits in view.
 */
public interface SplitOrientationAware
{
	/**
	 * Return orientation of all splits in view. True means horizontal and false means vertical
	 * orientation.
	 *
	 * @return orientation of split.
	 */
	boolean isHorizontalSplit();

	/**
	 * Set orientation of all splits in view. True means horizontal and false means vertical
	 * orientation.
	 * Also there can be set mixed orientation of splits that are set by setMixedSplitMode(true,..)
	 * method. In this case orientation will be set to false (vertical splits).
	 *
	 * @param value If value is true, orientation will be horizontal. If value is false,
	 * orientation will be vertical.
	 *
	 * @return True if orientation has changed.
	 */
	boolean setHorizontalSplit(boolean value);

	/**
	 * If mixed value is true it is allowed to keep in view vertical and horizontal separators.
	 *
	 * @return Current mixed mode value.
	 */
	boolean isMixedSplitMode();

	/**
	 * Mixed mode if "dummy" layout. It can be applied or removed. In any case current vertical
	 * or horizontal orientation of splits are not changed by this method. To set orientation use
	 * setHorizontalSplit(boolean value);
	 *
	 * @param mixedMode New mixed mode value.
	 * @param forceApply If mixedMode value is changed and forceApply == true then close and create
	 * again an appropriate UI.
	 *
	 * @return Return true if any changes are applied.
	 */
	boolean setMixedSplitMode(boolean mixedMode, boolean forceApply);
}
