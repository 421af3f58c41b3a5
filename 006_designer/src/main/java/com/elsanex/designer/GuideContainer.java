package com.elsanex.designer;

/**
 * One section of a ruler (a band, the page width between the margins, a margin): it holds the
 * guides placed in it and tells the ruler parts that show it when they change. Guide positions
 * run from 0 up to, not including, {@link #getIndexLimit()}.
 */
public interface GuideContainer {

    /** The section's size in report pixels: guides must lie before it. */
    int getIndexLimit();

    /** True for a margin section. */
    boolean isMargin();

    /** True when the section shows its guides; a collapsed one shows a single part. */
    boolean isExpanded();

    /** The one model a collapsed section shows. */
    Object getSingleChild();

    void addItem(ChangeNotifier guide);

    void removeItem(ChangeNotifier guide);

    void setItemIndex(ChangeNotifier guide, int position);

    void addListener(ZoomAwareEditPart part);

    void removeListener(ZoomAwareEditPart part);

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
