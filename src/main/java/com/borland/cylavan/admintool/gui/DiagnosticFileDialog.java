/*
 * Puts a DiagnosticFileComponent in an OKCancelDialog and routes OK to the component, so that
 * pressing OK generates the dump. create picks a Frame or Dialog parent from the window that
 * contains a given component.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * A dialog to wrap a DiagnosticFileComponent.
 */
public class DiagnosticFileDialog extends OKCancelDialog
{
    private DiagnosticFileComponent m_component;

    public DiagnosticFileDialog(Frame parent, String title, DiagnosticFileComponent contents)
    {
        super(parent, title, contents);
        m_component = contents;
    }

    public DiagnosticFileDialog(Dialog parent, String title, DiagnosticFileComponent contents)
    {
        super(parent, title, contents);
        m_component = contents;
    }

    /**
     * With no window found, or a window that is neither a Frame nor a Dialog, the dialog is made
     * without a parent.
     */
    public static DiagnosticFileDialog create(Component component, String title, DiagnosticFileComponent contents)
    {
        Window top = UI.findWindow(component);
        if (top == null)
            return new DiagnosticFileDialog((Frame)null, title, contents);
        if (top instanceof Frame)
            return new DiagnosticFileDialog((Frame)top, title, contents);
        if (top instanceof Dialog)
            return new DiagnosticFileDialog((Dialog)top, title, contents);
        return new DiagnosticFileDialog((Frame)null, title, contents);
    }

    /**
     * Each OK runs dump generation and returns the component's result unchanged.
     */
    public boolean validateOKHook()
    {
        return m_component.validateAndGenerate();
    }
}
