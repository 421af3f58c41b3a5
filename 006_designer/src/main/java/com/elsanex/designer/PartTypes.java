package com.elsanex.designer;

/** Marks report parts whose type (e.g. the chart type) decides which properties they show. */
public interface PartTypes {
}
