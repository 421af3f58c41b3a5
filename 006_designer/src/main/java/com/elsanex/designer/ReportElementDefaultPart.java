/*
 * Declares a final subclass of NullCreateTool that adds no members.
 */
package com.elsanex.designer;

public final class ReportElementDefaultPart extends NullCreateTool  {
}
