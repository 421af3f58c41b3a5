package com.elsanex.designer.editors;

import com.elsanex.designer.ExpressionHolder2;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.gef.requests.CreationFactory;

final class PageNumberFactory implements CreationFactory {

	/**
	 * Each call returns a new holder whose expression is the Integer-valued built-in PAGE_NUMBER
	 * variable, evaluated at the end of the report.
	 */
	public final Object getNewObject() {
		ExpressionHolder2 node = new ExpressionHolder2();
		JRDesignExpression expr = new JRDesignExpression();
		expr.setValueClass(Integer.class);
		expr.setText("$V{PAGE_NUMBER}");
		node.setExpression(expr);
		node.setEvaluationTime(JRExpression.EVALUATION_TIME_REPORT);
		return node;
	}

	public final Object getObjectType() {
		return ExpressionHolder2.class;
	}

}
