package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.design.JRDesignQuery;

import org.eclipse.gef.commands.Command;

public class CreateFieldsCommand extends Command {

	private JasperReportDesigner report;

	private AbstractElement fieldsHolder;

	private boolean hadOldQuery;

	private String oldQueryText;
	
	private String newQueryText;

	// Keep track of whether a query is being added/changed
	private boolean usesQuery;
	
	// The old query for restoring state on undo
	private JRDesignQuery oldQuery;
	
	private JRDesignQuery newQuery;
	
	private FieldNode[] oldFields;
	
	private FieldNode[] newFields;

	/* Constructor for changing the query text and replacing all fields. */
	public CreateFieldsCommand(JasperReportDesigner report, AbstractElement fieldsHolder, String queryText, FieldNode[] fields) {
		this.report = report;
		this.fieldsHolder = fieldsHolder;
		this.newQueryText = queryText;
		this.newFields = fields;

		// remember original query text
		oldQueryText = report.getDataSource();

		// remember the original list of fields
		List oldChildren = fieldsHolder.getQueryGroup().getChildren();
		// Copied to an array so later changes to the children list do not alter what undo
		// restores.
		oldFields = (FieldNode [])oldChildren.toArray(new FieldNode[oldChildren.size()]);
		
		usesQuery = false;
		// Query text is only written for the main dataset.
		hadOldQuery = fieldsHolder.isMainDataset();
	}
	
	/* Constructor for also changing the query. */
	public CreateFieldsCommand(JasperReportDesigner report, AbstractElement fieldsHolder, String queryText, FieldNode[] fields, JRDesignQuery query) {
		this(report, fieldsHolder, queryText, fields);

		this.newQuery = query;
		// The old query is read from the fields holder, and execute and undo set it there too.
		this.oldQuery = (JRDesignQuery)fieldsHolder.getQuery2();
		
		usesQuery = true;
	}

	/**
	 * Applies the new query text, query and fields.
	 */
	public void execute() {
		// Order is query text, then query, then fields; undo follows the same order.
		if (hadOldQuery)
			report.setDataSource(newQueryText);
		if (usesQuery)
			fieldsHolder.setQuery2(newQuery);
		QueryGroupNode reportFields = fieldsHolder.getQueryGroup();
		reportFields.setChildren(newFields);
	}

	/**
	 * Restores the previous query text, query and fields.
	 */
	public void undo() {
		if (hadOldQuery)
			report.setDataSource(oldQueryText);
		if (usesQuery)
			fieldsHolder.setQuery2(oldQuery);
		QueryGroupNode reportFields = fieldsHolder.getQueryGroup();
		reportFields.setChildren(oldFields);
	}

	public void redo() {
		execute();
	}

	public String getLabel() {
		return "Fields Wizard Changes";
	}

}
