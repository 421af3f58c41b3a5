/*
 * Renders a CFSELECT form control inside a parent form tag, driven by a query's columns and by the
 * option tags in its body. For HTML format it writes the select element straight to the output,
 * with query rows placed before or after the buffered body according to queryPosition. For other
 * formats it parses the body's option tags into maps with regex patterns, merges them with the
 * query rows, and hands the result to a SelectTagData and the parent form's cache. The attribute
 * setters must run before doStartTag, which validates them, and doEndTag resets the per-use state.
 */
package coldfusion.tagext.html.form;

import coldfusion.runtime.Array;
import coldfusion.runtime.CFPage;
import coldfusion.runtime.NeoPageContext;
import coldfusion.runtime.Scope;
import coldfusion.sql.QueryTable;
import coldfusion.tagext.InvalidTagAttributeException;
import coldfusion.tagext.validation.IllegalAttributeValueException;
import coldfusion.tagext.validation.IllegalQueryColumnException;
import coldfusion.tagext.validation.IllegalSwitchValueException;
import coldfusion.util.RuntimeWrapper;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * TAG: CFSELECT BodyTagSupport Class
 * 
 */
public class SelectTag extends FormChildTag implements BodyTag {

	// tag variables
	protected List selected = new Array(1);

	/**
	 * When true, HTML output adds multiple="multiple" to the select element.
	 */
	protected boolean multiple = false;

	/**
	 * Upper-cased, trimmed name of the query column used for option labels.
	 */
	protected String display;

	protected String value;

	/**
	 * Upper-cased query column whose value groups consecutive rows, as an optgroup in HTML or as a
	 * group map in getMergedOptions.
	 */
	protected String group;

	/**
	 * Attribute name the query was found under; it is used here only in column error messages.
	 */
	protected String queryName;

	protected QueryTable query;

	/**
	 * Either ABOVE or BELOW, checked in setQueryPosition; it decides whether query options precede
	 * or follow the body's options.
	 */
	protected String queryPosition = "ABOVE";

	/**
	 * Option maps parsed from the body in non-HTML formats, each with label, data, icon and
	 * selected keys.
	 */
	protected Array htmlOptions = new Array(1);

	/**
	 * Created and registered with the parent in doStartTag, then filled with the selection and
	 * merged options in doEndTag.
	 */
	private SelectTagData tagData;

	/**
	 * Integer positions collected by getSelectedIndexes; cleared only in doEndTag.
	 */
	private Array selectedItems = new Array(1);

	/**
	 * Compiled once for the class; if any pattern fails to compile, the wrapped exception makes
	 * class initialization fail.
	 */
	static Pattern optionPattern = null, valuePattern = null, iconPattern = null;
	static {
		try {
			PatternCompiler compiler = new Perl5Compiler();
			// Group 1 is the opening tag with its attributes, group 2 the text up to the next '<',
			// group 3 the optional closing tag; for <option value="a" selected>Apple</option>,
			// group 1 is <option value="a" selected> and group 2 is Apple.
			optionPattern = compiler.compile(
					"(<option[^>]*>)([^<]*)(</option>)?",
					Perl5Compiler.CASE_INSENSITIVE_MASK
							| Perl5Compiler.READ_ONLY_MASK);
			// Group 5 holds a double-quoted value, group 9 a single-quoted one and group 11 an
			// unquoted one; with group 0 that makes the 12 groups doAfterBody checks for, and
			// value='b' puts b in group 9.
			valuePattern = compiler
					.compile(
							"(value\\s?=\\s?)((([\"]+)([^\">]+)([\"]+))|(([']+)([^'>]+)([']+))|([^> ]+))",
							Perl5Compiler.CASE_INSENSITIVE_MASK
									| Perl5Compiler.READ_ONLY_MASK);
			// Same shape as valuePattern but for the icon attribute, so the same group numbers
			// apply.
			iconPattern = compiler
					.compile(
							"(icon\\s?=\\s?)((([\"]+)([^\">]+)([\"]+))|(([']+)([^'>]+)([']+))|([^> ]+))",
							Perl5Compiler.CASE_INSENSITIVE_MASK
									| Perl5Compiler.READ_ONLY_MASK);
		} catch (MalformedPatternException e) {
			throw new RuntimeWrapper(e);
		}
	}

	/**
	 * Constructs a CFSELECT BodyTagSupport object
	 */
	public SelectTag() {
		// The FormTag class is loaded on first construction and cached in formTagClass for later
		// instances.
		super(
				(formTagClass == null) ? (formTagClass = loadClass("coldfusion.tagext.html.form.FormTag"))
						: formTagClass);
		this.setType("SELECT");
	}

	/**
	 * The trimmed name becomes the select's name attribute, the FORM scope key and the form cache
	 * key.
	 */
	public void setName(String name) {
		super.setName((name.trim()));
	}

	public void setLabel(String label) {
		super.setLabel(label);
	}

	public void setRequired(boolean required) {
		super.setRequired(required);
	}

	public void setMessage(String message) {
		super.setMessage(message);
	}

	public void setOnerror(String onError) {
		super.setOnError(onError);
	}

	public void setOnvalidate(String onValidate) {
		super.setOnValidate(onValidate);
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	/**
	 * findAttribute searches the page scopes; a missing name (null) or any non-QueryTable value
	 * raises InvalidTagAttributeException.
	 */
	public void setQuery(String name) {
		Object found = pageContext.findAttribute(name);
		if (found instanceof QueryTable) {
			queryName = name;
			query = (QueryTable) found;
		} else
			throw new InvalidTagAttributeException("CFSelect", "Query", name);
	}

	/**
	 * Display and value default to each other, so giving only display="NAME" also sets value to
	 * NAME, whatever order the setters run in.
	 */
	public void setDisplay(String display) {
		this.display = display.toUpperCase().trim();
		if (value == null)
			value = this.display;
	}

	public void setValue(String value) {
		this.value = value.toUpperCase().trim();
		if (display == null)
			display = this.value;
	}

	public void setGroup(String group) {
		this.group = group.trim().toUpperCase();
	}

	/**
	 * Replaces any earlier selection instead of adding to it, and lower-cases each entry so
	 * matching is case-insensitive; "Red,BLUE" becomes [red, blue].
	 */
	public void setSelected(String selectedValues) {
		List list = CFPage.ListToArray(selectedValues);
		selected = new Array(1);
		for (int i = 0; i < list.size(); i++) {
			this.selected.add(list.get(i).toString().toLowerCase());
		}
	}

	/**
	 * Case and surrounding spaces are ignored, so " below " is stored as BELOW.
	 */
	public void setQueryPosition(String queryPosition) {
		if (queryPositionValues.indexOf(queryPosition.trim().toUpperCase()) == -1)
			throw new IllegalSwitchValueException("CFSelect", "QueryPosition",
					queryPosition, queryPositionValues);
		this.queryPosition = queryPosition.trim().toUpperCase();
	}

	public void setPassthrough(String passthrough) {
		super.setPassthrough(passthrough);
	}

	/**
	 * Rewinds the query and writes one option per row. A new optgroup opens whenever the group
	 * column's non-null value differs from the previous one, and the open group is closed before
	 * the next one and after the loop. Groups A, A, B give two options under A, then one under B.
	 * Rows with a null group value stay in the current group.
	 */
	private void outputOptions() {
		if (query != null) {
			try {
				String currentGroupValue = null;
				String thisValue, thisDisplay;

				query.beforeFirst();
				while (query.next()) {
					if (group != null && query.getObject(group) != null
							&& !query.getObject(group).toString().equals(
									currentGroupValue)) {
						// start a new optgroup
						if (currentGroupValue != null) // close the last one
							out.write("</optgroup>\n");
						currentGroupValue = query.getObject(group).toString();
						out
								.write(new StringBuffer().append(
										"<optgroup label=\"").append(
										htmlEncode(currentGroupValue)).append("\">\n")
										.toString());
					}

					// Null column values become empty strings, so they render as value="" or empty
					// text.
					thisValue = (query.getObject(value) == null) ? "" : query
							.getObject(value).toString();
					thisDisplay = (query.getObject(display) == null) ? ""
							: query.getObject(display).toString();

					// The row value is lower-cased to match the lower-cased entries that
					// setSelected and doAfterBody store.
					if (selected != null
							&& selected.indexOf(thisValue.toLowerCase()) != -1)
						out
								.write(new StringBuffer().append(
										"    <option value=\"").append(
										htmlEncode(thisValue)).append(
										"\" selected=\"selected\">").append(
										htmlEncode(thisDisplay)).append("</option>\n")
										.toString());
					else
						out.write(new StringBuffer().append(
								"    <option value=\"").append(htmlEncode(thisValue))
								.append("\">").append(htmlEncode(thisDisplay)).append(
										"</option>\n").toString());
				}
				if (currentGroupValue != null)
					// end previous optgroup
					out.write("</optgroup>\n");

			} catch (IOException ex) {
				// Wrapped as unchecked because this method declares no exceptions.
				throw new RuntimeWrapper(ex);
			}
		}
	}

	/**
	 * Escapes the five markup-significant characters so query text stays inside the attribute or
	 * element, for example a"b becomes a&quot;b.
	 */
	private static String htmlEncode(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Each query row becomes a map with data, label, a null icon and a "true"/"false" selected
	 * flag. When grouping applies, rows are nested in group maps with label and data keys. The
	 * parsed body options are then added at the end or the front.
	 */
	Vector getMergedOptions() {

		String thisgroup;
		Vector merged = new Vector();
		Vector grouphold = new Vector();

		HashMap st = null;
		HashMap lastGroup = null;

		if (query != null) {
			query.beforeFirst();

			while (query.next()) {
				HashMap row = new HashMap();
				row.put("data", (query.getObject(value) == null) ? "" : query
						.getObject(value).toString());
				row.put("label", (query.getObject(display) == null) ? ""
						: query.getObject(display).toString());
				row.put("icon", null);
				if (selected == null) {
					row.put("selected", null);
				} else {
					String queryValue = (query.getObject(value) == null) ? ""
							: query.getObject(value).toString().toLowerCase();
					row.put("selected",
							(selected.indexOf(queryValue) != -1) ? "true"
									: "false");
				}
				// if grouping is requested, collect consecutive rows under their group
				if ((group != null)
						&& (!super._parentFormTag.format
								.equalsIgnoreCase("flash"))) {
					thisgroup = query.getObject(group) == null ? "" : query
							.getObject(group).toString();
					// Only the most recent group is compared, ignoring case, so the group sequence
					// A, B, A yields three group maps.
					if (lastGroup != null
							&& lastGroup.get("label").toString()
									.equalsIgnoreCase(thisgroup)) {
						((Vector) lastGroup.get("data")).add(row);
					} else {
						st = new HashMap();
						st.put("label", thisgroup);
						st.put("data", new Vector());
						lastGroup = st;
						((Vector) lastGroup.get("data")).add(row);
						merged.add(lastGroup);
					}
				} else
					merged.add(row);
			}
		}
		// With ABOVE the body options follow the query rows; otherwise they are inserted at the
		// front in their own order, so body [x, y] with BELOW gives [x, y, row1, ...].
		if (htmlOptions != null)
			if (!queryPosition.equalsIgnoreCase("ABOVE")) {
				for (int i = 0; i < htmlOptions.size(); i++)
					merged.add(i, htmlOptions.get(i));
			} else {
				merged.addAll(htmlOptions);
			}
		return merged;
	}

	/**
	 * Group maps carry no "selected" key and count as unselected, as does a null "selected"
	 * entry.
	 */
	private Array getSelectedIndexes(Vector o) {

		// Positions refer to top-level entries, so a group map counts as one position and its
		// nested rows are not examined.
		for (int i = 0; i < o.size(); i++) {
			if (String.valueOf(((HashMap) o.get(i)).get("selected"))
					.equalsIgnoreCase("true"))
				this.selectedItems.add(new Integer(i));
		}
		return selectedItems;
	}

	public int doStartTag() throws JspException {
		// These two checks guarantee query is non-null whenever display, value or group is set,
		// which the findColumn calls below rely on.
		if ((query == null)
				&& (display != null || value != null || group != null)) {
			throw new IllegalAttributeValueException(
					"CFSELECT",
					"query",
					"The 'Query' attribute must be defined if the 'Value', 'Display', or 'Group' attributes are defined.");
		}
		if (query != null && (display == null && value == null)) {
			throw new IllegalAttributeValueException(
					"CFSELECT",
					"query",
					"If the 'Query' attribute is defined the 'Value' or 'Display' attribute must also be defined.");
		}
		// A findColumn result of 0 is treated as a missing column.
		if (display != null && query.findColumn(display) == 0)
			throw new IllegalQueryColumnException(queryName, "CFSelect",
					"Display");
		if (group != null && query.findColumn(group) == 0)
			throw new IllegalQueryColumnException(queryName, "CFSelect",
					"Group");
		if (value != null && query.findColumn(value) == 0)
			throw new IllegalQueryColumnException(queryName, "CFSelect",
					"Value");

		// When the form preserves data and FORM holds this field, the submitted value replaces the
		// selected attribute.
		if (super._parentFormTag.preserveData) {
			Scope scope = (Scope) ((NeoPageContext) pageContext)
					.SymTab_findBuiltinScope("FORM");
			if (scope.containsKey(name)) {
				setSelected(scope.get(name).toString());
			}
		}

		// The parent must be resolved before tagData can be added to it.
		super._parent = findFormParent();

		// create form tag data object and pass in the values assigned to the
		// tag by the CFML code
		tagData = new SelectTagData(this);
		super._parent.addChild(tagData);

		this.setType("SELECT");

		// Case-sensitive match; any other format writes nothing here and is handled through
		// tagData in doEndTag.
		if (super._parentFormTag.format.equals("HTML"))
		{
			try {
				out.write(new StringBuffer().append("<select name=\"").append(
						super.name).append("\"").toString());

				if (multiple)
					out.write(" multiple=\"multiple\"");

				if (super.passthrough != null) // passthrough attributes
					out.write(new StringBuffer().append(" ").append(
							super.passthrough).toString());

				// add some properties
				Iterator keys = super.props.keySet().iterator();
				while (keys.hasNext()) {
					String thisKey = String.valueOf(keys.next());
					String thisValue = String.valueOf(super.props.get(thisKey));
					// Properties whose value is empty are left out of the tag.
					if ((thisValue.length() > 0)) // only build if there's data
													// to build
						out.write(new StringBuffer()
								.append(" ")
								.append(thisKey.toLowerCase())
								.append("=\"")
								.append(thisValue)
								.append("\" ")
								.toString());
				}

				out.write(">\n"); // end opening SELECT tag
			} catch (IOException ex) {
				throw new JspException(ex.getMessage(), ex);
			}

			// With ABOVE, query options are written before doAfterBody flushes the body.
			if (queryPosition.toUpperCase().equals("ABOVE") && query != null)
				// query options go before the body's options
				outputOptions();

		}
		// Buffering captures the body in bodyContent so doAfterBody can either parse it or write
		// it after the ABOVE options.
		return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException {
		// non-HTML formats: parse the body's option tags into option data
		if (!super._parentFormTag.format.equals("HTML")) {

			String body = bodyContent.getString();

			Perl5Matcher matcher = new Perl5Matcher();
			MatchResult result, valueResult, iconResult;
			int groups, i, valueGroups, iconGroups, start = 0, end = body
					.length();
			HashMap st;
			String val;

			// Each search runs on the text after the last match, and start advances by that
			// match's end offset; in <option>A</option><option>B</option> the first match ends at
			// 18, so the second search begins at B's tag.
			while (matcher.contains(body.substring(start, end), optionPattern)) {
				result = matcher.getMatch();
				groups = result.groups();
				if (groups >= 3) {
					st = new HashMap();
					// Label and data default to the trimmed option text, so <option>Apple</option>
					// gets data Apple.
					st.put("label", result.group(2).trim());
					st.put("label", result.group(2).trim());
					st.put("data", result.group(2).trim());
					st.put("icon", null);
					st.put("selected", "false");
					if (matcher.contains(result.group(1), valuePattern)) {
						valueResult = matcher.getMatch();
						valueGroups = valueResult.groups();
						if (valueGroups == 12) {
							if (valueResult.group(5) != null)
								st.put("data", valueResult.group(5).trim());
							if (valueResult.group(9) != null)
								st.put("data", valueResult.group(9).trim());
							// value="" cannot match the double-quoted branch, which needs at least
							// one character, so it lands in group 11 as "" and yields empty data.
							if (valueResult.group(11) != null
									&& (valueResult.group(11).equals("\"\"") || valueResult
											.group(11).equals("''")))
								st.put("data", "");
							if (valueResult.group(11) != null
									&& !(valueResult.group(11).equals("\"\"") || valueResult
											.group(11).equals("''")))
								st.put("data", valueResult.group(11).trim());
						}
					}
					// SELECTED anywhere in the opening tag, in any case, marks the option and adds
					// its lower-cased data to selected if not already present.
					if (result.group(1).toUpperCase().indexOf("SELECTED") != -1) {
						st.put("selected", "true");
						val = (st.get("data").toString().toLowerCase());
						if (!this.selected.contains(val))
							this.selected.add(val);
					}
					if (matcher.contains(result.group(1), iconPattern)) {
						iconResult = matcher.getMatch();
						iconGroups = iconResult.groups();
						if (iconGroups == 12) {
							for (i = 0; i < iconGroups; i++) {
								if (iconResult.group(5) != null)
									st.put("icon", iconResult.group(5).trim());
								if (iconResult.group(9) != null)
									st.put("icon", iconResult.group(9).trim());
								if (iconResult.group(11) != null)
									st.put("icon", iconResult.group(11).trim());
							}
						}
					}
					htmlOptions.add(st);
					start += result.endOffset(0);
				}
			}

			// The parsed body is not written to the output in non-HTML formats.
			return SKIP_BODY;
		}
		// HTML format: write the body out as is
		JspWriter enc = bodyContent.getEnclosingWriter();

		try {
			// In HTML the body's own options go out unchanged, followed by the query options when
			// queryPosition is BELOW.
			bodyContent.writeOut(enc);
		} catch (IOException ex) {
			throw new JspException(ex.getMessage(), ex);
		}

		if (queryPosition.equalsIgnoreCase("BELOW") && query != null)
			outputOptions();

		return (SKIP_BODY);
	}

	/**
	 * HTML closes the select. MXML and FLASH give tagData the selection and merged options and
	 * cache them in the parent form. XML only fills tagData. These format comparisons are
	 * case-sensitive.
	 */
	public int doEndTag() throws JspException {
		if (super._parentFormTag.format.equals("HTML"))
		{
			try {
				out.write("</select>");
			} catch (IOException ex) {
				throw new JspException(ex.getMessage(), ex);
			}
		} else if (super._parentFormTag.format.equals("MXML")
				|| super._parentFormTag.format.equals("FLASH")) {
			if (super._parentFormTag.mxmlObject == null) {
			}
			tagData.selected = selected;
			tagData.setMergedOptions(getMergedOptions());

			Vector mergedOptions = getMergedOptions();
			super._parentFormTag.addFormCacheItem(super.name, mergedOptions);
			// A size above 1 caches every selected position; otherwise only the last one, or -1 if
			// none, so selected flags [false, true, true] cache 2.
			if (super.props.containsKey("size")
					&& new Integer(props.get("size").toString()).intValue() > 1)
				super._parentFormTag.addFormCacheItem("cfselectedindex_"
						+ super.name, getSelectedIndexes(mergedOptions));
			else
				super._parentFormTag.addFormCacheItem("cfselectedindex_"
						+ super.name,
						(getSelectedIndexes(mergedOptions).isEmpty()) ? new Integer(
								-1)
								: getSelectedIndexes(mergedOptions)
										.lastElement());
		} else if (super._parentFormTag.format.equals("XML")) {
			tagData.selected = selected;
			tagData.setMergedOptions(getMergedOptions());
		}

		// Resets the per-use attributes so the next use of this instance starts from the defaults.
		super.message = null;
		this.selected = new Array(1);
		display = null;
		value = null;
		group = null;
		queryName = null;
		query = null;
		tagData = null;
		queryPosition = "ABOVE";
		htmlOptions = new Array(1);
		selectedItems = new Array(1);
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
	}

	/**
	 * Allowed queryPosition values, in upper case to match the normalized input.
	 */
	public static ArrayList queryPositionValues = new ArrayList(2);
	static {
		queryPositionValues.add("ABOVE");
		queryPositionValues.add("BELOW");
	}

	static Class formTagClass;

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so the constructor need
	 * not declare it.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
