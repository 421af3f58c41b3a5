package com.elsanex.designer;

/**
 * Selection side of a simple page (an outline without contents): it keeps the selection set on
 * it and tells its listeners, as {@link ReportSelectionProvider} does.
 */
public abstract class BasePage extends ReportSelectionProvider {
}
