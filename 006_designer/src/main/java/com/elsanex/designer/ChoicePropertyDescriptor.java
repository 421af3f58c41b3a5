package com.elsanex.designer;

/**
 * A value-class property: an editable combo offering class names (the common value classes
 * unless others are given); a required one refuses an empty name.
 */
public class ChoicePropertyDescriptor extends ClassNameDescriptor {

    public ChoicePropertyDescriptor(Object id, String displayName, boolean optional) {
        super(id, displayName, optional);
    }

    public ChoicePropertyDescriptor(Object id, String displayName, String[] classNames, boolean optional) {
        super(id, displayName, classNames, optional);
    }
}
