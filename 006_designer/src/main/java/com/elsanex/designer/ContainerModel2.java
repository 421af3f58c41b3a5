package com.elsanex.designer;

/** The folder node of a report's fonts: its children are the report fonts. */
public interface ContainerModel2 extends DesignNode {
}
