/*
 * Gives empty bodies for every LabelListener callback, so subclasses override only the events they
 * need.
 */
package com.borland.cylavan.impl;

public abstract class LabelAdapter implements LabelListener
    {
        public void labelAdded(LabelEvent e) {}
        public void labelChanged(LabelEvent e) {}
        public void labelDeleted(LabelEvent e) {}
    }
