package com.briretix.student.lib.view.spinner;

/**
 * Horizontal alignment of the text in the spinner's drop-down rows.
 */
public enum PopUpTextAlignment {
    START,
    END,
    CENTER
}
