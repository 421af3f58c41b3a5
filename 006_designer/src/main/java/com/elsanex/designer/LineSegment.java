package com.elsanex.designer;

/**
 * A guide line segment: its position across the line direction and its extent (start to end)
 * along it. Segments sort by position, then by start, so that overlapping runs are adjacent.
 */
public class LineSegment implements Comparable {

    public int position;
    public int start;
    public int end;

    public LineSegment(int position, int start, int end) {
        this.position = position;
        this.start = start;
        this.end = end;
    }

    public int compareTo(Object o) {
        LineSegment other = (LineSegment) o;
        if (position != other.position) {
            return position < other.position ? -1 : 1;
        }
        if (start != other.start) {
            return start < other.start ? -1 : 1;
        }
        return end < other.end ? -1 : (end == other.end ? 0 : 1);
    }

    public String toString() {
        return "LineSegment[" + position + ": " + start + "-" + end + "]";
    }
}
