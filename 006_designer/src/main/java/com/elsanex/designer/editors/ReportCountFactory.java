package com.elsanex.designer.editors;

import com.elsanex.designer.ExpressionHolder2;

import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.gef.requests.CreationFactory;

final class ReportCountFactory implements CreationFactory {

	/**
	 * Same as PageNumberFactory but for REPORT_COUNT. The evaluation time is left at the holder's
	 * default.
	 */
	public final Object getNewObject() {
		ExpressionHolder2 node = new ExpressionHolder2();
		JRDesignExpression expr = new JRDesignExpression();
		expr.setValueClass(Integer.class);
		expr.setText("$V{REPORT_COUNT}");
		node.setExpression(expr);
		return node;
	}

	public final Object getObjectType() {
		return ExpressionHolder2.class;
	}

}
