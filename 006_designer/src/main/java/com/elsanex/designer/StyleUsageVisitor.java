/*
 * Visits report elements and registers each one that uses the given style with the
 * ApplyStyleCommand as a style listener.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRStyle;

final class StyleUsageVisitor extends ReportItemVisitor {
	private ApplyStyleCommand target;
	private JRStyle style;
	
	public StyleUsageVisitor(ApplyStyleCommand target, JRStyle style) {
		super();
		this.target = target;
		this.style = style;
	}
	
	@Override
	protected final void visitElement(ElementPart element) {
		JRStyle usedStyle = element.getStyle();
		if (matchesStyle(usedStyle)) {
			target.addStyleListener(element);
		}
	}
	
	/**
	 * Matches by identity, not by equals, so a separate JRStyle object with equal content does not
	 * count. An element with no style never matches.
	 */
	private boolean matchesStyle(JRStyle usedStyle) {
		return 
			(usedStyle != null) &&
			(usedStyle == style)
		;
	}

}
