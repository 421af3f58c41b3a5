package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider that maps the choices of a property descriptor to
 * their display values.
 */
public final class EnumLabelProvider extends LabelProvider {
    private ChoicePropertyDescriptor2 model;

    /**
     * Creates a label provider for the given descriptor.
     */
    public EnumLabelProvider(ChoicePropertyDescriptor2 model) {
        super();
        this.model = model;
    }

    public final String getText(Object o) {
        // Null or blank values show as empty text.
        if (o == null || o.toString().trim().length() == 0) return "";
        for (int i = 0; i < model.choices.length; i++) {
            // Parallel arrays: a match at index i shows filterValues[i].
            if (model.choices[i].equals(o)) {
                return model.filterValues[i];
            }
        }
        // Unmatched values must be Strings, or the cast fails.
        return PropertyValues.nullToEmpty((String)o);
    }
}
