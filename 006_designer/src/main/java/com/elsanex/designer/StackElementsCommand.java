package com.elsanex.designer;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.gef.commands.Command;

/**
 * Reorders the selected elements of one parent by their x position: the stacking order then runs
 * left to right (the leftmost element lowest) or right to left. The elements keep the child
 * slots they held between them; the other children do not move. Undo puts every element back in
 * its old slot.
 */
public class StackElementsCommand extends Command {

    private final DesignNode parent;
    private final ElementPart[] elements;
    private final boolean ascending;

    /** The elements with their child indices before the command, by index. */
    private OrderedSlot[] slots;
    private boolean changed;

    public StackElementsCommand(DesignNode parent, ElementPart[] elements, boolean ascending) {
        this.parent = parent;
        this.elements = elements;
        this.ascending = ascending;
    }

    public void execute() {
        // The current slots, lowest first: the sorted elements fill them in that order.
        slots = new OrderedSlot[elements.length];
        for (int i = 0; i < elements.length; i++) {
            slots[i] = new OrderedSlot(elements[i], parent.indexOfChild(elements[i]));
        }
        Arrays.sort(slots);

        Arrays.sort(elements, new Comparator() {
            public int compare(Object o1, Object o2) {
                int x = ((ElementPart) o1).getElementX();
                int y = ((ElementPart) o2).getElementX();
                return ascending ? x - y : y - x;
            }
        });

        // When the sorted order is the old order, redo and undo do nothing.
        changed = false;
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] != slots[i].element) {
                changed = true;
                break;
            }
        }
        redo();
    }

    public void redo() {
        if (!changed) {
            return;
        }
        for (int i = 0; i < elements.length; i++) {
            parent.removeChild(elements[i]);
        }
        for (int i = 0; i < elements.length; i++) {
            place(slots[i].index, elements[i]);
        }
    }

    public void undo() {
        if (!changed) {
            return;
        }
        for (int i = 0; i < elements.length; i++) {
            parent.removeChild(elements[i]);
        }
        for (int i = 0; i < slots.length; i++) {
            place(slots[i].index, slots[i].element);
        }
    }

    /** Slots are filled lowest first, so an index past the end only happens at the end: append. */
    private void place(int index, ElementPart element) {
        if (index <= parent.getChildren().size()) {
            parent.insertChild(index, element);
        } else {
            parent.addChild(element);
        }
    }

    /** An element and the child index it held. */
    private static final class OrderedSlot implements Comparable {
        final ElementPart element;
        final int index;

        OrderedSlot(ElementPart element, int index) {
            this.element = element;
            this.index = index;
        }

        public int compareTo(Object o) {
            return index - ((OrderedSlot) o).index;
        }
    }
}
