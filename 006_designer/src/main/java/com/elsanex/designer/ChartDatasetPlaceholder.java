package com.elsanex.designer;

/**
 * A placeholder for chart datasets.
 * 
 *
 */
public final class ChartDatasetPlaceholder extends ElementContainerPolicy
{
}
