package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Translatable;

/**
 * A set of merged and orphaned line segments that can be translated
 * to a new position.
 */

final class LineSegments implements Translatable
{
    /**
     * The set of merged <code>LineSegment</code>s.
     */

    private final List segments;

    /**
     * <code>true</code> if these are horizontal <code>LineSegment</code>s,
     * <code>false</code> if they are vertical.
     */

    private final boolean horizontal;


    /**
     * Construct a new set of <code>LineSegments</code>.
     *
     * @param orphanedSegments the list of orphaned <code>LineSegment</code>s
     * @param horizontal <code>true</code> if these are horizontal <code>LineSegment</code>s,
     * <code>false</code> if they are vertical
     */

    public LineSegments(List orphanedSegments, boolean horizontal)
    {
        // Sorts and merges the caller's list in place, so the list passed in is reordered.
        segments = mergeSegments(orphanedSegments);

        this.horizontal = horizontal;
    }


    private static List mergeSegments(List orphanedSegments)
    {
        if (orphanedSegments.isEmpty())
        {
            // An empty input shares the immutable empty list; translate and scale then do nothing.
            return Collections.EMPTY_LIST;
        }

        // Sort the segments

        Collections.sort(orphanedSegments);

        // Save the position and merge the segments

        List mergedSegments = new ArrayList(orphanedSegments.size());

        LineSegment segment = (LineSegment) orphanedSegments.get(0);

        int position = segment.position;
        int start = segment.start;
        int end = segment.end;

        // Depends on the sort grouping segments by position and then start.
        for (int i = 1; i < orphanedSegments.size(); i++)
        {
            segment = (LineSegment) orphanedSegments.get(i);

            // If this segment is at the same position and overlaps or
            // is adjacent to the merged segment then merge it.

            if (position == segment.position &&
                end >= segment.start)
            {
                // max keeps a segment fully inside the current run from shortening it.
                end = Math.max(segment.end, end);
            }
            else
            {
                // Accumlate the current merged segment and restore
                // the next segment to be merged

                mergedSegments.add(new LineSegment(position, start, end));

                position = segment.position;
                start = segment.start;
                end = segment.end;
            }
        }

        // The last run is added here because the loop only adds a run when the next one starts.
        mergedSegments.add(new LineSegment(position, start, end));

        return mergedSegments;
    }


    /**
     * Translates the line segments by the given distance in the x and 
     * y directions. 
     * 
     * @param xs the number of units to translate along the x axis
     * @param ys the number of units to translate along the y axis
     * @see org.eclipse.draw2d.geometry.Translatable#performTranslate(int, int)
     */

    public void performTranslate(int xs, int ys)
    {
        for (int i = 0, size = segments.size(); i < size; i++)
        {
            // For horizontal segments position is y and start/end are x; for vertical ones the
            // roles are swapped.
            if (horizontal)
            {
                LineSegment segment = (LineSegment) segments.get(i);
                segment.position += ys;
                segment.start += xs;
                segment.end += xs;
            }
            else
            {
                LineSegment segment = (LineSegment) segments.get(i);
                segment.position += xs;
                segment.start += ys;
                segment.end += ys;
            }
        }
    }


    /**
     * Scales the line segments by the given factor in the x and 
     * y directions. 
     * 
     * @param factor the factor to scale by
     * @see org.eclipse.draw2d.geometry.Translatable#performScale(double)
     */

    public void performScale(double factor)
    {
        for (int i = 0, size = segments.size(); i < size; i++)
        {
            LineSegment segment = (LineSegment) segments.get(i);

            // floor rounds down, so 0.5 * 5 gives 2 and small segments can collapse to zero
            // length.
            segment.position = (int) Math.floor(factor * segment.position);
            segment.start = (int) Math.floor(factor * segment.start);
            segment.end = (int) Math.floor(factor * segment.end);
        }
    }


    /**
     * Draws each of the line segments using the specified graphics 
     * context.
     * 
     * @param g the grahics context
     */

    public void drawSegments(Graphics g)
    {
        if (horizontal)
        {
            for (int i = 0, size = segments.size(); i < size; i++)
            {
                LineSegment segment = (LineSegment) segments.get(i);

                g.drawLine(segment.start, segment.position, segment.end, segment.position);
            }
        }
        else
        {
            for (int i = 0, size = segments.size(); i < size; i++)
            {
                LineSegment segment = (LineSegment) segments.get(i);

                g.drawLine(segment.position, segment.start, segment.position, segment.end);
            }
        }
    }
}
