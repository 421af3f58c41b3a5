package com.elsanex.designer;

/** A cell editor that applies its value when a choice is confirmed (Enter or double click). */
public interface SelectionEditor {

    void handleDefaultSelection();
}
