package com.elsanex.designer;

/** One edge of an element's bounds, collected as a guide segment. */
public class Segment extends LineSegment {
    public Segment(int position, int start, int end) {
        super(position, start, end);
    }
}
