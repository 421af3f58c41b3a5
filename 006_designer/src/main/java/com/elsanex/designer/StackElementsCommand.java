package com.elsanex.designer;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * Places elements side by side without gaps, in the order of their current x: left to right
 * from the leftmost element's left edge, or right to left from the rightmost element's right
 * edge. Vertical positions stay. Undo restores the old positions.
 */
public class StackElementsCommand extends Command {

    private final DesignNode parent;
    private final ElementPart[] elements;
    private final boolean leftToRight;
    private Point[] oldLocations;

    public StackElementsCommand(DesignNode parent, ElementPart[] elements, boolean leftToRight) {
        super(leftToRight ? "Stack Left To Right" : "Stack Right To Left");
        this.parent = parent;
        this.elements = (ElementPart[]) elements.clone();
        this.leftToRight = leftToRight;
    }

    public boolean canExecute() {
        if (elements.length < 2) {
            return false;
        }
        for (int i = 0; i < elements.length; i++) {
            if (elements[i].getParent() != parent) {
                return false;
            }
        }
        return true;
    }

    public void execute() {
        oldLocations = new Point[elements.length];
        for (int i = 0; i < elements.length; i++) {
            oldLocations[i] = elements[i].getLocation();
        }
        ElementPart[] ordered = (ElementPart[]) elements.clone();
        Arrays.sort(ordered, new Comparator() {
            public int compare(Object a, Object b) {
                return ((ElementPart) a).getLocation().x - ((ElementPart) b).getLocation().x;
            }
        });
        if (leftToRight) {
            int x = ordered[0].getLocation().x;
            for (int i = 0; i < ordered.length; i++) {
                ordered[i].setLocation(new Point(x, ordered[i].getLocation().y));
                x += ordered[i].getSize().width;
            }
        } else {
            ElementPart last = ordered[ordered.length - 1];
            int right = last.getLocation().x + last.getSize().width;
            for (int i = ordered.length - 1; i >= 0; i--) {
                right -= ordered[i].getSize().width;
                ordered[i].setLocation(new Point(right, ordered[i].getLocation().y));
            }
        }
    }

    public void undo() {
        for (int i = 0; i < elements.length; i++) {
            elements[i].setLocation(oldLocations[i]);
        }
    }
}
