package com.ez.mainframe.model;

import com.ez.mainframe.data.callgraph.ResourceLink;
import com.ez.mainframe.data.internal.Messages;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.data.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper for a statement node
 * 
 * Since we have fake ("artificial") statement types, this class will provide a clean type for the
 * tables.
 */
public class StatementNode implements StatementInfo
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Holdings\n5737-B16\n" + //$NON-NLS-1$
			"\ufffd\ufffd Copyright Sample Holdings 2003, 2018.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Sample Holdings.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(StatementNode.class);

	private String statementDescription;
	// a set of locations
	// to avoid duplications even if there shouldn't be any
	private Set<TextSelectionInFile> locations;

	// the map with all statement types
	// -> its key is the statement id
	// and value is its type object
	private static Map stmtMap = Utils.readStmtTypes();

	private static final String JOB_TO_PGM_DESCRIPTION =
			Messages.getString(StatementNode.class, "job.to.pgm"); //$NON-NLS-1$
	private static final String JOB_TO_JOB_DESCRIPTION =
			Messages.getString(StatementNode.class, "job.to.job"); //$NON-NLS-1$
	private static final String MAPPED_TRANSACTION_DESCRIPTION =
			Messages.getString(StatementNode.class, "mapped.trans"); //$NON-NLS-1$
	public static final String FALL_THROUGH_DESCRIPTION =
			Messages.getString(StatementNode.class, "fall.through"); //$NON-NLS-1$
	public static final String COND_FALL_THROUGH_DESCRIPTION =
			Messages.getString(StatementNode.class, "cond.fall.through"); //$NON-NLS-1$
	public static final String MID_MOD_MAPPED_TRANSACTION_DESCRIPTION =
			Messages.getString(StatementNode.class, "messageToMappedTransaction"); //$NON-NLS-1$

	private static final String API_TO_SERVICE_DESCRIPTION =
			Messages.getString(StatementNode.class, "api.to.service");
	private static final String SERVICE_TO_TARGET_DESCRIPTION =
			Messages.getString(StatementNode.class, "service.to.target");

	private static final String EXT_CALL_DESCRIPTION_WRITE =
			Messages.getString(StatementNode.class, "ext.call.write"); //$NON-NLS-1$
	private static final String EXT_CALL_DESCRIPTION_READ =
			Messages.getString(StatementNode.class, "ext.call.read"); //$NON-NLS-1$
	private static final String EXT_CALL_DESCRIPTION =
			Messages.getString(StatementNode.class, "ext.call"); //$NON-NLS-1$
	private static final String MAPPED_GENERICSCR_DESCRIPTION =
			Messages.getString(StatementNode.class, "scr.trans"); //$NON-NLS-1$

	/**
	 * Public entry point; the argument is always treated as a statement type to look up, never as
	 * a ready description.
	 */
	public StatementNode(final String statementType) {
		this(statementType, false);
	}

	/*
	 * do not have a public empty constructor
	 */
	private StatementNode() {
	}

	/**
	 * With isDescription true the argument is stored as the description as is; otherwise it is
	 * read as a statement type and mapped to a description.
	 */
	private StatementNode(final String statementType, final boolean isDescription) {
		this();
		if (isDescription) {
			statementDescription = statementType;
		} else {
			// Stays empty for a null or empty type, an id missing from the map, or a type that is
			// not a number, so the description is never null on this path.
			String stmtDescription = ""; //$NON-NLS-1$
			L.debug("statement type from query: {}", statementType);
			if (statementType != null && statementType.isEmpty() == false) {
				// an artificial statement type
				// from JCL to program
				if (ResourceLink.FAKE_STMT_TYPE_FOR_JCL_TO_PGM_STRING.equals(statementType)) {
					stmtDescription = JOB_TO_PGM_DESCRIPTION;
					// from JCL to JCL
				} else if (ResourceLink.FAKE_STMT_TYPE_FOR_JCL_TO_JCL_STRING.equals(statementType)) {
					stmtDescription = JOB_TO_JOB_DESCRIPTION;
					// from a transaction to a mapped program
				} else if (ResourceLink.FAKE_STMT_TYPE_FOR_TRANSACTION_TO_MAPPED_PRG_STRING
						.equals(statementType)) {
					stmtDescription = MAPPED_TRANSACTION_DESCRIPTION;
					// fall through to a program in the next step of a JCL
				} else if (ResourceLink.FAKE_STMT_TYPE_FOR_FALL_THROUGH_STRING
						.equals(statementType)) {
					stmtDescription = FALL_THROUGH_DESCRIPTION;
					// conditional fall through to a program in the next step of a JCL
				} else if (ResourceLink.FAKE_STMT_TYPE_FOR_COND_FALL_THROUGH_STRING
						.equals(statementType)) {
					stmtDescription = COND_FALL_THROUGH_DESCRIPTION;
					// from an MFS to a mapped transaction
				} else if (ResourceLink.FAKE_STMT_TYPE_IMS_MID_MOD_TO_TRANSACTION_STRING
						.equals(statementType)) {
					stmtDescription = MID_MOD_MAPPED_TRANSACTION_DESCRIPTION;
					// from a service to a target program
				} else if (ResourceLink.FAKE_STMT_TYPE_FOR_SERVICE_TO_TARGET_STRING
						.equals(statementType)) {
					stmtDescription = SERVICE_TO_TARGET_DESCRIPTION;
					// from an api to a service
				} else if (ResourceLink.FAKE_STMT_TYPE_FOR_API_TO_SERVICE_STRING
						.equals(statementType)) {
					stmtDescription = API_TO_SERVICE_DESCRIPTION;
					// external call - read
				} else if (ResourceLink.FAKE_STMT_TYPE_FOR_EXT_CALL_READ_STRING
						.equals(statementType)) {
					stmtDescription = EXT_CALL_DESCRIPTION_READ;
				} else if (ResourceLink.FAKE_STMT_TYPE_FOR_EXT_CALL_WRITE_STRING
						.equals(statementType)) {
					stmtDescription = EXT_CALL_DESCRIPTION_WRITE;
				} else if (ResourceLink.FAKE_STMT_TYPE_FOR_EXT_CALL_STRING.equals(statementType)) {
					stmtDescription = EXT_CALL_DESCRIPTION;
					// from an SCR transaction to a mapped program
				} else if (ResourceLink.FAKE_STMT_TYPE_FOR_GENERICSCR_TO_MAPPED_PRG_STRING
						.equals(statementType)) {
					stmtDescription = MAPPED_GENERICSCR_DESCRIPTION;
				} else {
					// Reached only when no artificial type matched; the string must parse as an
					// integer, since the map is keyed by Integer.
					try { // an ordinary statement type, looked up by its numeric id
						Integer stmtId = Integer.valueOf(statementType);
						StmtType stmtType = (StmtType) stmtMap.get(stmtId);
						L.debug("stmtType: {}", stmtType);
						if (stmtType != null) {
							stmtDescription = stmtType.getName();
							if (stmtDescription != null) {
								// Underscores in the stored type name become spaces for display,
								// e.g. "MOVE_CORR" shows as "MOVE CORR".
								stmtDescription = stmtDescription.replaceAll("_", " "); //$NON-NLS-1$ //$NON-NLS-2$
							}
						}
					} catch (NumberFormatException nfe) {
						// A non-numeric type is logged and leaves the description empty instead of
						// failing the construction.
						L.error("wrong format for statement type: {}", statementType, nfe); //$NON-NLS-1$
					}
				}
			}
			statementDescription = stmtDescription;
		}
	}

	/**
	 * Add a new location
	 * 
	 * @param tsf
	 *            TextSelectionInFile the location
	 * 
	 */
	public void addLocation(final TextSelectionInFile tsf) {
		// The set is created lazily, so a node with no locations keeps it null.
		if (locations == null) {
			locations = new HashSet<>();
		}
		locations.add(tsf);
	}

	/**
	 * Add a set of locations
	 * 
	 * @param loc
	 *            Set of locations
	 * 
	 */
	public void addLocations(final Set<TextSelectionInFile> loc) {
		if (locations == null) {
			locations = new HashSet<>();
		}
		// Throws NullPointerException if loc is null.
		locations.addAll(loc);
	}

	/**
	 * @return the string description of the type
	 */
	public String getStatementDescription() {
		return statementDescription;
	}

	/**
	 * @return the statement name - see {@link StatementInfo#getStatementName()}
	 */
	@Override
	public String getStatementName() {
		return statementDescription;
	}

	/**
	 * Return the list of location structures: filename, location type, line, column
	 * 
	 * @return a structure containing file name, location type, line and column
	 */
	@Override
	public List<Object[]> getLocations() {
		List<Object[]> loc = new ArrayList<Object[]>();
		// Returns an empty list, never null, when there are no locations.
		if (this.locations != null && this.locations.size() > 0) {
			for (TextSelectionInFile tsf : this.locations) {
				int[] bounds = tsf.getBounds();
				Integer startLine = null, startCol = null;
				// Line and column stay null unless the bounds hold at least two values: index 0 is
				// the start line, index 1 the start column.
				if (bounds != null && bounds.length > 1) {
					startLine = bounds[0];
					startCol = bounds[1];
				}
				String prgTypeId = tsf.getPrgType();
				String prgType = null;
				// Program type id 22 is labelled "JCL" directly; every other id is resolved
				// through Utils.
				if (String.valueOf(MappingConstants.JCL_JOB).equals(prgTypeId)) {
					// a jcl
					prgType = "JCL";
				} else {
					prgType = Utils.getPrgType(prgTypeId);
				}
				loc.add(new Object[] { tsf.getFileName(), prgType, startLine, startCol });
			}
			return loc;
		}
		return loc;
	}

	/**
	 * Make a copy of this node (with or without the location information)
	 * 
	 * @param withLocations
	 * @return the copy
	 */
	public StatementNode copy(boolean withLocations) {
		// Uses the private constructor, so the statement-type lookup is skipped and the
		// description is copied as is.
		StatementNode copy = new StatementNode();
		// The copy always gets its own non-null set, even without locations, so adding to it does
		// not touch the original.
		copy.locations = new HashSet<>();
		if (withLocations && this.locations != null) {
			copy.locations.addAll(this.locations);
		}
		copy.statementDescription = this.statementDescription;
		return copy;
	}

}
