/*
 * Fetches a query's fields each time the page becomes visible and lets the user split them between
 * an "available" and a "selected" FieldList, each shown in its own tree viewer. Buttons and
 * double-clicks go through static handlers into four private move methods. Each method takes
 * entries out of one list, puts them into the other, refreshes both trees and recomputes which
 * buttons are enabled. The first "selected" set is seeded from fields already declared on the
 * source element's dataset. getFields2 turns the selected entries into sorted JRDesignField
 * objects. createControl must run before setVisible, which uses the trees and buttons it builds.
 */
package com.elsanex.designer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page for selecting the fields after the query SQL has been executed.
 */
public class FieldSelectionPage extends WizardPage {

    // hosting stuff
    
    /** The parent wizard page. */
    private DataSourceWizardPage context;
    
    /** Query editor page. */
    private QueryEditorPage queryInfo;

    /** Query arguments. */
    private CompilationState parameters;
    
    /** Source query element. */
    private AbstractElement querySource;

    
    // entities

    /** Unused field list. */
    private FieldList availableFields;

    /** Available columns. */
    private TreeViewer availableTree;

    /** Selected columns. */
    private FieldList selectedFields;

    /** Selected columns. */
    private TreeViewer selectedTree;

    /** Add one column button. */
    private Button addOneButton;

    /** Add all columns button. */
    private Button addAllButton;

    /** Remove one column button. */
    private Button removeOneButton;

    /** Remove all columns button. */
    private Button removeAllButton;

    /** Listener. */
    private SelectionListener buttonListener = new SelectionAdapter() {

        @Override
        public void widgetSelected(SelectionEvent e) {
            // All four buttons share this listener; the clicked button, taken from the event
            // source, decides the action in dispatchButton.
            onButtonClicked(FieldSelectionPage.this, (Button) e.getSource());
        }
    };

    /**
     * Constructor.
     * 
     * @param parent
     *            parent wizard page
     * @param queryInfo
     *            query properties page
     * @param parameters
     *            query arguments
     * @param querySource
     *            source query element
     */
    public FieldSelectionPage(DataSourceWizardPage parent, QueryEditorPage queryInfo,
            CompilationState parameters, AbstractElement querySource) {
        // The constructor only stores its collaborators; nothing is fetched until the page is
        // shown.
        super("queryFields");
        this.context = parent;
        this.queryInfo = queryInfo;
        this.parameters = parameters;
        this.querySource = querySource;
        setTitle("Select the Fields");
        setDescription("Select the fields that will be used in the report.");
    }

    public void createControl(Composite parent) {
        // wrapper
        Composite wrapper = new Composite(parent, SWT.NONE);
        // Three columns hold the available tree, a narrow button column and the selected tree; in
        // the title row an empty label fills the middle cell so the two titles sit over their
        // trees.
        wrapper.setLayout(new GridLayout(3, false));

        // titles
        Label title = new Label(wrapper, SWT.NONE);
        title.setText("Available Fields:");
        title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        new Label(wrapper, SWT.NONE); // spacer
        title = new Label(wrapper, SWT.NONE);
        title.setText("Selected Fields:");
        title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // available columns
        availableTree = new TreeViewer(wrapper);
        availableTree.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
        availableTree.setLabelProvider(new TableFieldLabelProvider());
        availableTree.setContentProvider(new DesignTreeContentProvider());
        // Level 1 shows only top-level items when new input is set; setVisible and the move
        // methods call expandAll to open every node afterwards.
        availableTree.setAutoExpandLevel(1);
        // Selecting items in either tree only re-evaluates button enablement; nothing moves until
        // a button is pressed or an item is double-clicked.
        availableTree.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent ev) {
                onSelectionChanged(FieldSelectionPage.this);
            }
        });
        // Double-clicking in the available tree moves the current selection to the selected list,
        // the same as the > button.
        availableTree.addOpenListener(new IOpenListener() {
            public void open(OpenEvent ev) {
                onAvailableOpen(FieldSelectionPage.this);
            }
        });

        // command buttons
        Composite wrapper2 = new Composite(wrapper, SWT.NONE);
        // FillLayout gives the four buttons equal-height cells stacked vertically, centered beside
        // the trees.
        wrapper2.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
        wrapper2.setLayout(new FillLayout(SWT.VERTICAL));
        addOneButton = new Button(wrapper2, SWT.PUSH);
        addOneButton.setText(">");
        addOneButton.addSelectionListener(buttonListener);
        addAllButton = new Button(wrapper2, SWT.PUSH);
        addAllButton.setText(">>");
        addAllButton.addSelectionListener(buttonListener);
        removeOneButton = new Button(wrapper2, SWT.PUSH);
        removeOneButton.setText("<");
        removeOneButton.addSelectionListener(buttonListener);
        removeAllButton = new Button(wrapper2, SWT.PUSH);
        removeAllButton.setText("<<");
        removeAllButton.addSelectionListener(buttonListener);

        // selected columns
        selectedTree = new TreeViewer(wrapper);
        selectedTree.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
        selectedTree.setLabelProvider(new TableFieldLabelProvider());
        selectedTree.setContentProvider(new DesignTreeContentProvider());
        selectedTree.setAutoExpandLevel(1);
        selectedTree.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent ev) {
                onSelectionChanged(FieldSelectionPage.this);
            }
        });
        // Double-clicking in the selected tree moves the selection back, the same as the < button.
        selectedTree.addOpenListener(new IOpenListener() {
            public void open(OpenEvent ev) {
                onSelectedOpen(FieldSelectionPage.this);
            }
        });

        setControl(wrapper);
        // Called after setControl; at this point both trees have no input and both lists are null,
        // so all four buttons start disabled.
        updateButtons();
    }

    /**
     * Update button enable status based on the two lists.
     */
    private void updateButtons() {
        // The single-move buttons depend on what getSelectedFields would move, not on the raw
        // selection, so selecting only required or built-in entries leaves them disabled.
        addOneButton.setEnabled(getSelectedFields(availableTree).length > 0);
        // The null checks cover the time before a fetch succeeds, when setVisible has reset both
        // lists to null.
        addAllButton.setEnabled(availableFields != null && !availableFields.isEmpty());
        removeOneButton.setEnabled(getSelectedFields(selectedTree).length > 0);
        removeAllButton.setEnabled(selectedFields != null && !selectedFields.isEmpty());
        // Because the message is cleared here, any later selection change or move also removes the
        // invalid-name or duplicate-name message set by setVisible.
        setMessage(null);
    }

    /**
     * A button was clicked.
     * 
     * @param button
     *            button that was clicked
     */
    private void dispatchButton(Button button) {
        // Buttons are compared by identity; any other button falls through and does nothing.
        if (button == addOneButton) {
            addSelected();
        } else if (button == addAllButton) {
            addAll();
        } else if (button == removeOneButton) {
            removeSelected();
        } else if (button == removeAllButton) {
            removeAll();
        }
    }

    /**
     * Add the selected fields from the "available" table.
     */
    private void addSelected() {
        NamedEntry[] moved = getSelectedFields(availableTree);
        // An empty result makes the call a no-op, for example when a double-click lands on a
        // required entry.
        if (moved.length > 0) {
            // All four move paths and setVisible remove entries from the source list before adding
            // them to the target, as marked here.
            availableFields.removeEntries(moved); // first (!)
            selectedFields.addEntries(moved);
            // Both trees are refreshed because both lists changed; only the receiving tree is
            // expanded, so the moved entries show where they landed.
            availableTree.refresh();
            selectedTree.refresh();
            selectedTree.expandAll();
            updateButtons();
            // Focus moves to the receiving tree.
            selectedTree.getTree().setFocus();
        }
    }

    /**
     * Add all fields from the "available" table.
     */
    private void addAll() {
        // Unlike addSelected, no isRequired or isBuiltIn filter is applied to these entries.
        NamedEntry[] moved = availableFields.getEntries();
        if (moved.length > 0) {
            availableFields.removeEntries(moved); // first
            selectedFields.addEntries(moved);
            availableTree.refresh();
            selectedTree.refresh();
            selectedTree.expandAll();
            updateButtons();
            selectedTree.getTree().setFocus();
        }
    }

    /**
     * Remove the selected fields from the "selected" table.
     */
    private void removeSelected() {
        // This mirrors addSelected in the other direction: the available tree receives the
        // entries, is expanded and gets focus.
        NamedEntry[] moved = getSelectedFields(selectedTree);
        if (moved.length > 0) {
            selectedFields.removeEntries(moved); // first (!)
            availableFields.addEntries(moved);
            availableTree.refresh();
            availableTree.expandAll();
            selectedTree.refresh();
            updateButtons();
            availableTree.getTree().setFocus();
        }
    }

    /**
     * Remove all fields from the "selected" table.
     */
    private void removeAll() {
        // This mirrors addAll in reverse, again without any required or built-in filter.
        NamedEntry[] moved = selectedFields.getEntries();
        if (moved.length > 0) {
            selectedFields.removeEntries(moved); // first
            availableFields.addEntries(moved);
            availableTree.refresh();
            availableTree.expandAll();
            selectedTree.refresh();
            updateButtons();
            availableTree.getTree().setFocus();
        }
    }

    /**
     * Get the current selection from the given list.
     * 
     * @param tree
     *            tree viewer
     * @return non-null NamedEntry array
     */
    @SuppressWarnings("unchecked")
    private NamedEntry[] getSelectedFields(TreeViewer tree) {
        // The cast relies on the viewer returning a StructuredSelection, which is the case for
        // TreeViewer selections.
        StructuredSelection selection = (StructuredSelection) tree.getSelection();
        // The set keeps an entry once even when it is reached twice, for example through a
        // selected group and directly; the returned array follows set order, not tree order.
        Set<NamedEntry> fields = new HashSet<NamedEntry>();
        for (Object obj : selection) {
            if (obj instanceof DesignNode) {
                DesignNode node = (DesignNode) obj;
                // A group node contributes its filtered children without the required and built-in
                // check that applies to entries selected directly.
                fields.addAll(node.getFilteredChildren());
            } else {
                NamedEntry nde = (NamedEntry) obj;
                // Entries selected directly that are required or built-in are never moved.
                if (!nde.isRequired() && !nde.isBuiltIn()) {
                    fields.add(nde);
                }
            }
        }
        return fields.toArray(new NamedEntry[fields.size()]);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // All loading happens on becoming visible, so each visit to the page refetches the fields
        // and discards earlier choices.
        if (visible) {
            // clear errors
            setErrorMessage(null);
            setMessage(null);
            // The page stays marked incomplete unless the fetch below succeeds.
            setPageComplete(false);

            // clear fields and make tables empty for now
            // so they don't appear unusable while loading fields
            availableTree.setInput(availableFields = null);
            selectedTree.setInput(selectedFields = null);
            updateButtons();

            // first retrieve available fields
            FieldFetchJob fetchJob = new FieldFetchJob((DataConnection) context.getDataSource(),
                    parameters, querySource, queryInfo.createQuery());
            try {
                // Runs the job forked and cancelable under the wizard's progress monitor and
                // returns when it ends; failures come back either as the job's error message or as
                // the exceptions caught below.
                getContainer().run(true, true, fetchJob);
                String error = fetchJob.getErrorMessage();
                if (error == null) {
                    // success
                    availableFields = fetchJob.getFieldList();
                    availableFields.initialize();

                    // selected fields list starts out empty
                    selectedFields = new FieldList();

                    // make initial set of field selections
                    NamedEntry[] moved = buildFieldList(availableFields);
                    // buildFieldList may return null or an empty array, and in both cases every
                    // fetched field stays in the available list.
                    if (moved != null && moved.length > 0) {
                        availableFields.removeEntries(moved); // first
                        selectedFields.addEntries(moved);
                    }

                    // fill tables with fields
                    availableTree.setInput(availableFields);
                    selectedTree.setInput(selectedFields);
                    availableTree.expandAll();
                    selectedTree.expandAll();
                    updateButtons();
                    // The name checks below only set a message and leave the page complete, even
                    // at ERROR level.
                    setPageComplete(true);

                    // check for potential problems with field names
                    if (availableFields.hasInvalidNames()) {
                        setMessage("There are columns having empty or invalid names."
                                + "\nUse column aliases in the query to avoid this problem.", WizardPage.ERROR);
                    } else if (availableFields.hasDuplicateNames()) {
                        setMessage("There are multiple columns using the same name."
                                + "\nUse column aliases in the query to avoid this problem.", WizardPage.WARNING);
                    }
                } else {
                    // failure
                    setErrorMessage(error);
                }

            } catch (InvocationTargetException e) {
                // Both a failure thrown by the job and an interruption from cancelling are logged
                // and shown as the page error, and the page stays incomplete.
                DesignerPlugin.logError(e);
                setErrorMessage(ExceptionMessages.getMessage(e));
            } catch (InterruptedException e) {
                DesignerPlugin.logError(e);
                setErrorMessage(ExceptionMessages.getMessage(e));
            }
        }
    }

    /**
     * Build the initial field list.
     * 
     * @param namedFields
     *            available named fields
     */
    private NamedEntry[] buildFieldList(FieldList namedFields) {
        // Without a source element there is nothing to seed from, so the selected list starts
        // empty.
        if (querySource == null) {
            // no bound element to work off of
            return null;
        }
        // Each field already declared on the source dataset is matched against the fetched list
        // through a probe entry built from its name, value class and description.
        JRField[] queryFields = querySource.getDataset().getFields();
        if (queryFields == null || queryFields.length == 0) {
            return null;
        }
        List<NamedEntry> moved = new ArrayList<NamedEntry>(queryFields.length);
        for (int i = 0; i < queryFields.length; i++) {
            String fieldName = queryFields[i].getName();
            Class< ? > valueClass = queryFields[i].getValueClass();
            // Dataset fields lacking a name or a value class are skipped.
            if (fieldName != null && valueClass != null) {
                NamedEntry nde = new NamedEntry(fieldName, valueClass);
                nde.setDescription(queryFields[i].getDescription());
                NamedEntry existing = namedFields.findEntry(nde);
                // Only matched, non-required entries are preselected; for example, if findEntry
                // matches ORDER_ID and TOTAL and neither is required, those two start selected
                // while a third fetched column NOTE stays available.
                if (existing != null && !existing.isRequired()) {
                    moved.add(existing);
                }
            }
        }
        return moved.toArray(new NamedEntry[moved.size()]);
    }

    /**
     * Get the field list.
     * 
     * @return JRDesignField array
     */
    public JRDesignField[] getFields2() {
        // Before any successful fetch there is no selected list, so the result is an empty array
        // rather than null.
        if (selectedFields == null) {
            return new JRDesignField[0];
        }
        NamedEntry[] fields = selectedFields.getEntries();
        // Sorting uses NamedEntry's own ordering, so the output order does not depend on the order
        // in which fields were moved.
        Arrays.sort(fields);
        JRDesignField[] result = new JRDesignField[fields.length];
        for (int i = 0; i < fields.length; i++) {
            NamedEntry namedEntry = fields[i];
            // Each selected entry becomes a new JRDesignField carrying only its name, value class
            // and description.
            JRDesignField field = new JRDesignField();
            field.setName(namedEntry.getName());
            field.setValueClass(namedEntry.getValueClass());
            field.setDescription(namedEntry.getDescription());
            result[i] = field;
        }
        return result;
    }

    // event handling

    /**
     * Handle button press.
     */
    public static void onButtonClicked(FieldSelectionPage page, Button button) {
        // The static handlers let the anonymous listeners reach the private methods through the
        // page passed in.
        page.dispatchButton(button);
    }

    /**
     * Handle selection change in either list.
     */
    public static void onSelectionChanged(FieldSelectionPage page) {
        // Selection changes in either tree only recompute button state.
        page.updateButtons();
    }

    /**
     * The "available" list was double-clicked.
     */
    public static void onAvailableOpen(FieldSelectionPage page) {
        page.addSelected();
    }

    /**
     * The "selected" list was double-clicked.
     */
    public static void onSelectedOpen(FieldSelectionPage page) {
        page.removeSelected();
    }
}
