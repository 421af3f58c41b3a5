package com.elsanex.designer;

/**
 * One section of a ruler (a band, the page width between the margins, a margin): it holds the
 * guides placed in it and tells the ruler parts that show it when they change. Guide positions
 * run from 0 up to, not including, {@link #getIndexLimit()}; guides outside that range are kept
 * but not shown.
 */
public interface GuideContainer {

    /** The section's size in report pixels: guides must lie before it. */
    int getIndexLimit();

    /**
     * True for a section that takes no guides (a margin): its ruler part shows no guide markers,
     * is drawn darker, cannot be dragged, and is left out while margins are hidden.
     */
    boolean isExpanded();

    /** The guides whose position lies within the section. */
    ChangeNotifier[] getItems();

    void addItem(ChangeNotifier guide);

    void removeItem(ChangeNotifier guide);

    void setItemIndex(ChangeNotifier guide, int position);

    void addListener(ZoomAwareEditPart part);

    void removeListener(ZoomAwareEditPart part);

    /** True for a margin section: one that takes no guides. */
    default boolean isMargin() {
        return isExpanded();
    }

    /** The guides the section's ruler part shows as its children. */
    default Object[] getSingleChild() {
        return getItems();
    }

    /** The positions of the guides within the section, where dragged elements snap. */
    default int[] getSnapLines() {
        ChangeNotifier[] guides = getItems();
        int[] positions = new int[guides.length];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = guides[i].getCount();
        }
        return positions;
    }

    /** Guide positions must be less than the length. */
    default int getLength() {
        return getIndexLimit();
    }

    /** The section's extent on the ruler, in report pixels (scaled by the zoom). */
    default double getUnitSize() {
        return getIndexLimit();
    }

    default void addGuide(ChangeNotifier guide) {
        addItem(guide);
    }

    default void removeGuide(ChangeNotifier guide) {
        removeItem(guide);
    }

    default void moveGuide(ChangeNotifier guide, int position) {
        setItemIndex(guide, position);
    }

    default void addGuideListener(ZoomAwareEditPart part) {
        addListener(part);
    }

    default void removeGuideListener(ZoomAwareEditPart part) {
        removeListener(part);
    }
}
