package com.borland.cylavan.admintool.gui.wizard;

/**
 * WizardPanel answers these from flags changed by setCanMoveForward and setCanMoveBackward.
 */
public interface WizardValidator {

    /** Determines if the wizard can move forward */
    boolean canMoveForward();

    /** Determines if the wizard can move backward */
    boolean canMoveBackward();
}
