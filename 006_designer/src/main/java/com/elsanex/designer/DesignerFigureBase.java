package com.elsanex.designer;

/** Container policy of the design page: new bands and elements go into the page's model node. */
public class DesignerFigureBase extends ReportContainerEditPolicy {
}
