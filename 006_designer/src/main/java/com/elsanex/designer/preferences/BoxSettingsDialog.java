/*
 * Modal, resizable dialog that edits the line width, style and color and the padding of a box,
 * each as one shared value or as four per-side values, chosen by a pair of radio buttons.
 * createDialogArea builds four groups of controls and copies the LineBoxSettings given to the
 * constructor into them, with the initializing flag set so validation stays quiet. onWidgetChanged
 * takes the widget that changed and enables only the controls of the chosen mode. validate checks
 * the width and padding fields of the active mode, shows the first error in the title area and
 * disables OK while one exists. okPressed reads the active controls into a new LineBoxSettings,
 * which getSettings then returns; padding is held as an integer and shown as text through the
 * report model's LabelSource.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.BaseElementDesigner;
import com.elsanex.designer.DesignerPlugin;
import com.elsanex.designer.FormatException;
import com.elsanex.designer.LabelSource;
import com.elsanex.designer.LineBoxSettings;
import com.elsanex.designer.PropertyValues;

import java.awt.Color;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Holds one field per control because the update and validate methods reach every control
 * directly; each of those fields is null until createDialogArea runs, so none of those methods may
 * be called earlier.
 */
public final class BoxSettingsDialog extends TitleAreaDialog
{

    /**
     * Preset widths offered in each width combo; the combos are not read-only, so any typed text
     * is allowed and left to checkLineWidth, which accepts any number that parses and is not
     * negative.
     */
    private final static String[] widthOptions = new String[]{"0.0", "1.0", "2.0"};
    /**
     * Style labels whose position is the stored style value: getSelectedStyle stores the selected
     * index as a Byte and selectStyle selects the item at the stored value, so this order defines
     * the codes, e.g. choosing the third label saves 2.
     */
    private final static String[] styleOptions = BaseElementDesigner.lineStyleLabels;

    /**
     * Only stores inputs and shell style; no widget exists until opening the dialog calls
     * createDialogArea.
     */
    public BoxSettingsDialog(Shell parentShell, LineBoxSettings settings)
    {
        super(parentShell);
        // Adds SWT.RESIZE to the default shell style so the user can resize the dialog.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        // Kept as given; okPressed later replaces the reference with a new object instead of
        // changing this one.
        this.settings = settings;
        // Taken from the active designer editor's report model at construction, so an editor must
        // be open when the dialog is created; this LabelSource turns padding integers into text
        // and back for the life of the dialog.
        units = DesignerPlugin.getDesignerEditor().getReportModel().getUnits();
    }

    // Overriding Methods

    @Override
    protected final void configureShell(Shell parentShell)
    {
        super.configureShell(parentShell);
        // Window title bar text; setTitle in createDialogArea sets the separate heading in the
        // title area.
        parentShell.setText("Box Settings");
    }

    /**
     * Controls are built and filled here rather than in the constructor because SWT widgets need
     * the parent composite that JFace passes in when the dialog opens.
     */
    @Override
    protected final Control createDialogArea(Composite parent)
    {
        // The dialog area composite from JFace, which uses a GridLayout; the contents composite
        // added to it fills both directions.
        Composite composite = (Composite)super.createDialogArea(parent);
        setTitle("Box Settings");
        setMessage("Specify the desired line width, line color, line style and padding settings.");
        Composite contents = new Composite(composite, SWT.NONE);
        contents.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Every control must exist before the loading block below, which touches each of them.
        buildControls(contents);
        // Setting text on a Text or Combo fires its modify listeners; with initializing set,
        // validate returns at once, which matters because JFace creates the button bar only after
        // createDialogArea returns, so the OK button validate enables does not exist yet.
        initializing = true;
        try
        {
            // No per-side width values means shared mode; e.g. a box with only a shared width of
            // 1.0 opens with Shared selected and the four side combos disabled.
            boolean hasNoLineWidths = settings.isSideLineWidthEmpty();
            // Both radio buttons are set explicitly because setSelection on one SWT radio button
            // does not clear its siblings.
            sharedLineWidthButton.setSelection(hasNoLineWidths);
            individualLineWidthButton.setSelection(!hasNoLineWidths);
            // Runs after the radio selection so the enabled state of the width controls matches
            // the mode just set.
            updateLineWidthState();
            // Shared and side controls are both filled whatever the mode, so switching modes in
            // the dialog shows the stored values of the other mode too.
            lineWidthCombo.setText(PropertyValues.floatObjectToString(settings.getLineWidth()));
            leftLineWidthCombo.setText(PropertyValues.floatObjectToString(settings.getLeftLineWidth()));
            rightLineWidthCombo.setText(PropertyValues.floatObjectToString(settings.getRightLineWidth()));
            topLineWidthCombo.setText(PropertyValues.floatObjectToString(settings.getTopLineWidth()));
            bottomLineWidthCombo.setText(PropertyValues.floatObjectToString(settings.getBottomLineWidth()));
            boolean hasNoLineStyles = settings.isSideLineStyleEmpty();
            sharedLineStyleButton.setSelection(hasNoLineStyles);
            individualLineStyleButton.setSelection(!hasNoLineStyles);
            updateLineStyleState();
            selectStyle(lineStyleCombo, settings.getLineStyle());
            selectStyle(leftLineStyleCombo, settings.getLeftLineStyle());
            selectStyle(rightLineStyleCombo, settings.getRightLineStyle());
            selectStyle(topLineStyleCombo, settings.getTopLineStyle());
            selectStyle(bottomLineStyleCombo, settings.getBottomLineStyle());
            // The checkbox starts ticked only when neither a shared color nor any side color is
            // stored, that is, the box has no color of its own.
            useForegroundColorButton.setSelection(settings.isSideLineColorEmpty() && settings.getLineColor() == null);
            boolean hasNoLineColors = settings.isSideLineColorEmpty();
            sharedLineColorButton.setSelection(hasNoLineColors);
            individualLineColorButton.setSelection(!hasNoLineColors);
            // Called after the checkbox and both radios are set, since updateLineColorState reads
            // all three.
            updateLineColorState();
            // setColor ignores null, so a missing color leaves the selector at its initial value.
            setColor(lineColorSelector, settings.getLineColor());
            setColor(leftLineColorSelector, settings.getLeftLineColor());
            setColor(rightLineColorSelector, settings.getRightLineColor());
            setColor(topLineColorSelector, settings.getTopLineColor());
            setColor(bottomLineColorSelector, settings.getBottomLineColor());
            boolean hasNoPadding = settings.isSidePaddingEmpty();
            sharedPaddingButton.setSelection(hasNoPadding);
            individualPaddingButton.setSelection(!hasNoPadding);
            updatePaddingState();
            // A null padding is shown as the label for 0; the stored Integer goes through
            // units.getLabelAt, and okPressed turns the text back with indexOfLabel.
            paddingText.setText(units.getLabelAt(settings.getPadding() == null ? 0 : settings.getPadding().intValue()));
            leftPaddingText.setText(units.getLabelAt(settings.getLeftPadding() == null ? 0 : settings.getLeftPadding().intValue()));
            rightPaddingText.setText(units.getLabelAt(settings.getRightPadding() == null ? 0 : settings.getRightPadding().intValue()));
            topPaddingText.setText(units.getLabelAt(settings.getTopPadding() == null ? 0 : settings.getTopPadding().intValue()));
            bottomPaddingText.setText(units.getLabelAt(settings.getBottomPadding() == null ? 0 : settings.getBottomPadding().intValue()));
        } finally
        {
            initializing = false;
        }
        // asyncExec queues the runnable on the UI thread to run after the current event, so it
        // runs only once the whole dialog, button bar included, has been created.
        Display.getCurrent().asyncExec(new RefreshRunnable(this));
        return composite;
    }

    private void buildControls(Composite parent)
    {
        // Two equal-width columns hold the four groups in two rows: width and style on top, color
        // and padding below.
        parent.setLayout(new GridLayout(2, true));
        // Width, style and color groups use four columns: the shared row is label, control and a
        // two-column filler, and each side row holds two label and control pairs, left with right
        // and top with bottom.
        Group lineWidthGroup = createGroup(parent, "Line Width", 1, 4);
        sharedLineWidthButton = new Button(lineWidthGroup, SWT.RADIO);
        sharedLineWidthButton.setText("Shared line width settings");
        sharedLineWidthButton.addSelectionListener(selectionListener);
        applyGridData(sharedLineWidthButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        // Labels are kept in fields so the update methods can dim them together with their
        // controls.
        lineWidthLabel = new Label(lineWidthGroup, SWT.NONE);
        lineWidthLabel.setText("Line width:");
        // Editable combo: the user can pick a preset or type a width, and each edit reaches the
        // modify listener.
        lineWidthCombo = new Combo(lineWidthGroup, SWT.BORDER);
        lineWidthCombo.setItems(widthOptions);
        lineWidthCombo.addModifyListener(modifyListener);
        applyGridData(lineWidthCombo, GridData.FILL_HORIZONTAL, 1);
        // Blank filler spanning the last two columns so the following radio button starts a new
        // row.
        Label label = new Label(lineWidthGroup, SWT.NONE);
        applyGridData(label, GridData.HORIZONTAL_ALIGN_FILL, 2);
        individualLineWidthButton = new Button(lineWidthGroup, SWT.RADIO);
        individualLineWidthButton.setText("Individual line width settings");
        individualLineWidthButton.addSelectionListener(selectionListener);
        applyGridData(individualLineWidthButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        leftLineWidthLabel = new Label(lineWidthGroup, SWT.NONE);
        leftLineWidthLabel.setText("Left line width:");
        leftLineWidthCombo = new Combo(lineWidthGroup, SWT.BORDER);
        leftLineWidthCombo.setItems(widthOptions);
        leftLineWidthCombo.addModifyListener(modifyListener);
        applyGridData(leftLineWidthCombo, GridData.FILL_HORIZONTAL, 1);
        rightLineWidthLabel = new Label(lineWidthGroup, SWT.NONE);
        rightLineWidthLabel.setText("Right line width:");
        rightLineWidthCombo = new Combo(lineWidthGroup, SWT.BORDER);
        rightLineWidthCombo.setItems(widthOptions);
        rightLineWidthCombo.addModifyListener(modifyListener);
        applyGridData(rightLineWidthCombo, GridData.FILL_HORIZONTAL, 1);
        topLineWidthLabel = new Label(lineWidthGroup, SWT.NONE);
        topLineWidthLabel.setText("Top line width:");
        topLineWidthCombo = new Combo(lineWidthGroup, SWT.BORDER);
        topLineWidthCombo.setItems(widthOptions);
        topLineWidthCombo.addModifyListener(modifyListener);
        applyGridData(topLineWidthCombo, GridData.FILL_HORIZONTAL, 1);
        bottomLineWidthLabel = new Label(lineWidthGroup, SWT.NONE);
        bottomLineWidthLabel.setText("Bottom line width:");
        bottomLineWidthCombo = new Combo(lineWidthGroup, SWT.BORDER);
        bottomLineWidthCombo.setItems(widthOptions);
        bottomLineWidthCombo.addModifyListener(modifyListener);
        applyGridData(bottomLineWidthCombo, GridData.FILL_HORIZONTAL, 1);
        Group lineStyleGroup = createGroup(parent, "Line Style", 1, 4);
        sharedLineStyleButton = new Button(lineStyleGroup, SWT.RADIO);
        sharedLineStyleButton.setText("Shared line style settings");
        sharedLineStyleButton.addSelectionListener(selectionListener);
        applyGridData(sharedLineStyleButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        lineStyleLabel = new Label(lineStyleGroup, SWT.NONE);
        lineStyleLabel.setText("Line style:");
        // Read-only, so the value is one of styleOptions or no selection; style combos get no
        // modify listener because validate never checks style.
        lineStyleCombo = new Combo(lineStyleGroup, SWT.BORDER | SWT.READ_ONLY);
        lineStyleCombo.setItems(styleOptions);
        applyGridData(lineStyleCombo, GridData.FILL_HORIZONTAL, 1);
        label = new Label(lineStyleGroup, SWT.NONE);
        applyGridData(label, GridData.HORIZONTAL_ALIGN_FILL, 2);
        individualLineStyleButton = new Button(lineStyleGroup, SWT.RADIO);
        individualLineStyleButton.setText("Individual line style settings");
        individualLineStyleButton.addSelectionListener(selectionListener);
        applyGridData(individualLineStyleButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        leftLineStyleLabel = new Label(lineStyleGroup, SWT.NONE);
        leftLineStyleLabel.setText("Left line style:");
        leftLineStyleCombo = new Combo(lineStyleGroup, SWT.BORDER | SWT.READ_ONLY);
        leftLineStyleCombo.setItems(styleOptions);
        applyGridData(leftLineStyleCombo, GridData.FILL_HORIZONTAL, 1);
        rightLineStyleLabel = new Label(lineStyleGroup, SWT.NONE);
        rightLineStyleLabel.setText("Right line style:");
        rightLineStyleCombo = new Combo(lineStyleGroup, SWT.BORDER | SWT.READ_ONLY);
        rightLineStyleCombo.setItems(styleOptions);
        applyGridData(rightLineStyleCombo, GridData.FILL_HORIZONTAL, 1);
        topLineStyleLabel = new Label(lineStyleGroup, SWT.NONE);
        topLineStyleLabel.setText("Top line style:");
        topLineStyleCombo = new Combo(lineStyleGroup, SWT.BORDER | SWT.READ_ONLY);
        topLineStyleCombo.setItems(styleOptions);
        applyGridData(topLineStyleCombo, GridData.FILL_HORIZONTAL, 1);
        bottomLineStyleLabel = new Label(lineStyleGroup, SWT.NONE);
        bottomLineStyleLabel.setText("Bottom line style:");
        bottomLineStyleCombo = new Combo(lineStyleGroup, SWT.BORDER | SWT.READ_ONLY);
        bottomLineStyleCombo.setItems(styleOptions);
        applyGridData(bottomLineStyleCombo, GridData.FILL_HORIZONTAL, 1);
        Group lineColorGroup = createGroup(parent, "Line Color", 1, 4);
        // Checkbox that, when ticked, disables every color control and makes okPressed save no
        // color.
        useForegroundColorButton = new Button(lineColorGroup, SWT.CHECK);
        useForegroundColorButton.setText("Use the foreground color of the report element");
        useForegroundColorButton.addSelectionListener(selectionListener);
        applyGridData(useForegroundColorButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        sharedLineColorButton = new Button(lineColorGroup, SWT.RADIO);
        sharedLineColorButton.setText("Shared line color settings");
        sharedLineColorButton.addSelectionListener(selectionListener);
        applyGridData(sharedLineColorButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        lineColorLabel = new Label(lineColorGroup, SWT.NONE);
        lineColorLabel.setText("Line color:");
        // ColorSelector wraps a button, so layout data goes on getButton(); the selectors get no
        // listener because colors are not validated.
        lineColorSelector = new ColorSelector(lineColorGroup);
        applyGridData(lineColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);
        label = new Label(lineColorGroup, SWT.NONE);
        applyGridData(label, GridData.HORIZONTAL_ALIGN_FILL, 2);
        individualLineColorButton = new Button(lineColorGroup, SWT.RADIO);
        individualLineColorButton.setText("Individual line color settings");
        individualLineColorButton.addSelectionListener(selectionListener);
        applyGridData(individualLineColorButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        leftLineColorLabel = new Label(lineColorGroup, SWT.NONE);
        leftLineColorLabel.setText("Left line color:");
        leftLineColorSelector = new ColorSelector(lineColorGroup);
        applyGridData(leftLineColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);
        rightLineColorLabel = new Label(lineColorGroup, SWT.NONE);
        rightLineColorLabel.setText("Right line color:");
        rightLineColorSelector = new ColorSelector(lineColorGroup);
        applyGridData(rightLineColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);
        topLineColorLabel = new Label(lineColorGroup, SWT.NONE);
        topLineColorLabel.setText("Top line color:");
        topLineColorSelector = new ColorSelector(lineColorGroup);
        applyGridData(topLineColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);
        bottomLineColorLabel = new Label(lineColorGroup, SWT.NONE);
        bottomLineColorLabel.setText("Bottom line color:");
        bottomLineColorSelector = new ColorSelector(lineColorGroup);
        applyGridData(bottomLineColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);
        // Padding uses six columns because each row adds a unit label: label, text and unit for
        // shared plus a three-column filler, and two such triples per side row.
        Group paddingGroup = createGroup(parent, "Padding", 1, 6);
        sharedPaddingButton = new Button(paddingGroup, SWT.RADIO);
        sharedPaddingButton.setText("Shared padding settings");
        sharedPaddingButton.addSelectionListener(selectionListener);
        applyGridData(sharedPaddingButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 6);
        paddingLabel = new Label(paddingGroup, SWT.NONE);
        paddingLabel.setText("Padding:");
        // Free text that must be a label units can parse; checkPadding and okPressed both convert
        // it with indexOfLabel.
        paddingText = new Text(paddingGroup, SWT.BORDER);
        paddingText.addModifyListener(modifyListener);
        applyGridData(paddingText, GridData.FILL_HORIZONTAL, 1);
        paddingUnitLabel = new Label(paddingGroup, SWT.NONE);
        // Unit caption from the report model's LabelSource, repeated after each padding field.
        paddingUnitLabel.setText(units.getSubtitle());
        label = new Label(paddingGroup, SWT.NONE);
        applyGridData(label, GridData.HORIZONTAL_ALIGN_FILL, 3);
        individualPaddingButton = new Button(paddingGroup, SWT.RADIO);
        individualPaddingButton.setText("Individual padding settings");
        individualPaddingButton.addSelectionListener(selectionListener);
        applyGridData(individualPaddingButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 6);
        leftPaddingLabel = new Label(paddingGroup, SWT.NONE);
        leftPaddingLabel.setText("Left padding:");
        leftPaddingText = new Text(paddingGroup, SWT.BORDER);
        leftPaddingText.addModifyListener(modifyListener);
        applyGridData(leftPaddingText, GridData.FILL_HORIZONTAL, 1);
        leftPaddingUnitLabel = new Label(paddingGroup, SWT.NONE);
        leftPaddingUnitLabel.setText(units.getSubtitle());
        rightPaddingLabel = new Label(paddingGroup, SWT.NONE);
        rightPaddingLabel.setText("Right padding:");
        rightPaddingText = new Text(paddingGroup, SWT.BORDER);
        rightPaddingText.addModifyListener(modifyListener);
        applyGridData(rightPaddingText, GridData.FILL_HORIZONTAL, 1);
        rightPaddingUnitLabel = new Label(paddingGroup, SWT.NONE);
        rightPaddingUnitLabel.setText(units.getSubtitle());
        topPaddingLabel = new Label(paddingGroup, SWT.NONE);
        topPaddingLabel.setText("Top padding:");
        topPaddingText = new Text(paddingGroup, SWT.BORDER);
        topPaddingText.addModifyListener(modifyListener);
        applyGridData(topPaddingText, GridData.FILL_HORIZONTAL, 1);
        topPaddingUnitLabel = new Label(paddingGroup, SWT.NONE);
        topPaddingUnitLabel.setText(units.getSubtitle());
        bottomPaddingLabel = new Label(paddingGroup, SWT.NONE);
        bottomPaddingLabel.setText("Bottom padding:");
        bottomPaddingText = new Text(paddingGroup, SWT.BORDER);
        bottomPaddingText.addModifyListener(modifyListener);
        applyGridData(bottomPaddingText, GridData.FILL_HORIZONTAL, 1);
        bottomPaddingUnitLabel = new Label(paddingGroup, SWT.NONE);
        bottomPaddingUnitLabel.setText(units.getSubtitle());
    }

    private void buildLineStyleControls(Group group)
    {
        sharedLineStyleButton = new Button(group, SWT.RADIO);
        sharedLineStyleButton.setText("Shared line style settings");
        sharedLineStyleButton.addSelectionListener(selectionListener);
        applyGridData(sharedLineStyleButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        lineStyleLabel = new Label(group, SWT.NONE);
        lineStyleLabel.setText("Line style:");
        lineStyleCombo = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
        lineStyleCombo.setItems(styleOptions);
        applyGridData(lineStyleCombo, GridData.FILL_HORIZONTAL, 1);
        Label label = new Label(group, SWT.NONE);
        applyGridData(label, GridData.HORIZONTAL_ALIGN_FILL, 2);
        individualLineStyleButton = new Button(group, SWT.RADIO);
        individualLineStyleButton.setText("Individual line style settings");
        individualLineStyleButton.addSelectionListener(selectionListener);
        applyGridData(individualLineStyleButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        leftLineStyleLabel = new Label(group, SWT.NONE);
        leftLineStyleLabel.setText("Left line style:");
        leftLineStyleCombo = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
        leftLineStyleCombo.setItems(styleOptions);
        applyGridData(leftLineStyleCombo, GridData.FILL_HORIZONTAL, 1);
        rightLineStyleLabel = new Label(group, SWT.NONE);
        rightLineStyleLabel.setText("Right line style:");
        rightLineStyleCombo = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
        rightLineStyleCombo.setItems(styleOptions);
        applyGridData(rightLineStyleCombo, GridData.FILL_HORIZONTAL, 1);
        topLineStyleLabel = new Label(group, SWT.NONE);
        topLineStyleLabel.setText("Top line style:");
        topLineStyleCombo = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
        topLineStyleCombo.setItems(styleOptions);
        applyGridData(topLineStyleCombo, GridData.FILL_HORIZONTAL, 1);
        bottomLineStyleLabel = new Label(group, SWT.NONE);
        bottomLineStyleLabel.setText("Bottom line style:");
        bottomLineStyleCombo = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
        bottomLineStyleCombo.setItems(styleOptions);
        applyGridData(bottomLineStyleCombo, GridData.FILL_HORIZONTAL, 1);
    }

    private void buildLineWidthControls(Group group)
    {
        sharedLineWidthButton = new Button(group, SWT.RADIO);
        sharedLineWidthButton.setText("Shared line width settings");
        sharedLineWidthButton.addSelectionListener(selectionListener);
        applyGridData(sharedLineWidthButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        lineWidthLabel = new Label(group, SWT.NONE);
        lineWidthLabel.setText("Line width:");
        lineWidthCombo = new Combo(group, SWT.BORDER);
        lineWidthCombo.setItems(widthOptions);
        applyGridData(lineWidthCombo, GridData.FILL_HORIZONTAL, 1);
        Label label = new Label(group, SWT.NONE);
        applyGridData(label, GridData.HORIZONTAL_ALIGN_FILL, 2);
        individualLineWidthButton = new Button(group, SWT.RADIO);
        individualLineWidthButton.setText("Individual line width settings");
        individualLineWidthButton.addSelectionListener(selectionListener);
        applyGridData(individualLineWidthButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        leftLineWidthLabel = new Label(group, SWT.NONE);
        leftLineWidthLabel.setText("Left line width:");
        leftLineWidthCombo = new Combo(group, SWT.BORDER);
        leftLineWidthCombo.setItems(widthOptions);
        applyGridData(leftLineWidthCombo, GridData.FILL_HORIZONTAL, 1);
        rightLineWidthLabel = new Label(group, SWT.NONE);
        rightLineWidthLabel.setText("Right line width:");
        rightLineWidthCombo = new Combo(group, SWT.BORDER);
        rightLineWidthCombo.setItems(widthOptions);
        applyGridData(rightLineWidthCombo, GridData.FILL_HORIZONTAL, 1);
        topLineWidthLabel = new Label(group, SWT.NONE);
        topLineWidthLabel.setText("Top line width:");
        topLineWidthCombo = new Combo(group, SWT.BORDER);
        topLineWidthCombo.setItems(widthOptions);
        applyGridData(topLineWidthCombo, GridData.FILL_HORIZONTAL, 1);
        bottomLineWidthLabel = new Label(group, SWT.NONE);
        bottomLineWidthLabel.setText("Bottom line width:");
        bottomLineWidthCombo = new Combo(group, SWT.BORDER);
        bottomLineWidthCombo.setItems(widthOptions);
        applyGridData(bottomLineWidthCombo, GridData.FILL_HORIZONTAL, 1);
    }

    private void buildLineColorControls(Group group)
    {
        useForegroundColorButton = new Button(group, SWT.CHECK);
        useForegroundColorButton.setText("Use the foreground color of the report element");
        useForegroundColorButton.addSelectionListener(selectionListener);
        applyGridData(useForegroundColorButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        sharedLineColorButton = new Button(group, SWT.RADIO);
        sharedLineColorButton.setText("Shared line color settings");
        sharedLineColorButton.addSelectionListener(selectionListener);
        applyGridData(sharedLineColorButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        lineColorLabel = new Label(group, SWT.NONE);
        lineColorLabel.setText("Line color:");
        lineColorSelector = new ColorSelector(group);
        applyGridData(lineColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);
        Label label = new Label(group, SWT.NONE);
        applyGridData(label, GridData.HORIZONTAL_ALIGN_FILL, 2);
        individualLineColorButton = new Button(group, SWT.RADIO);
        individualLineColorButton.setText("Individual line color settings");
        individualLineColorButton.addSelectionListener(selectionListener);
        applyGridData(individualLineColorButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 4);
        leftLineColorLabel = new Label(group, SWT.NONE);
        leftLineColorLabel.setText("Left line color:");
        leftLineColorSelector = new ColorSelector(group);
        applyGridData(leftLineColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);
        rightLineColorLabel = new Label(group, SWT.NONE);
        rightLineColorLabel.setText("Right line color:");
        rightLineColorSelector = new ColorSelector(group);
        applyGridData(rightLineColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);
        topLineColorLabel = new Label(group, SWT.NONE);
        topLineColorLabel.setText("Top line color:");
        topLineColorSelector = new ColorSelector(group);
        applyGridData(topLineColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);
        bottomLineColorLabel = new Label(group, SWT.NONE);
        bottomLineColorLabel.setText("Bottom line color:");
        bottomLineColorSelector = new ColorSelector(group);
        applyGridData(bottomLineColorSelector.getButton(), GridData.FILL_HORIZONTAL, 1);
    }

    private void buildPaddingControls(Group group)
    {
        sharedPaddingButton = new Button(group, SWT.RADIO);
        sharedPaddingButton.setText("Shared padding settings");
        sharedPaddingButton.addSelectionListener(selectionListener);
        applyGridData(sharedPaddingButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 6);
        paddingLabel = new Label(group, SWT.NONE);
        paddingLabel.setText("Padding:");
        paddingText = new Text(group, SWT.BORDER);
        paddingText.addModifyListener(modifyListener);
        applyGridData(paddingText, GridData.FILL_HORIZONTAL, 1);
        paddingUnitLabel = new Label(group, SWT.NONE);
        paddingUnitLabel.setText(units.getSubtitle());
        Label label = new Label(group, SWT.NONE);
        applyGridData(label, GridData.HORIZONTAL_ALIGN_FILL, 3);
        individualPaddingButton = new Button(group, SWT.RADIO);
        individualPaddingButton.setText("Individual padding settings");
        individualPaddingButton.addSelectionListener(selectionListener);
        applyGridData(individualPaddingButton, GridData.HORIZONTAL_ALIGN_BEGINNING, 6);
        leftPaddingLabel = new Label(group, SWT.NONE);
        leftPaddingLabel.setText("Left padding:");
        leftPaddingText = new Text(group, SWT.BORDER);
        leftPaddingText.addModifyListener(modifyListener);
        applyGridData(leftPaddingText, GridData.FILL_HORIZONTAL, 1);
        leftPaddingUnitLabel = new Label(group, SWT.NONE);
        leftPaddingUnitLabel.setText(units.getSubtitle());
        rightPaddingLabel = new Label(group, SWT.NONE);
        rightPaddingLabel.setText("Right padding:");
        rightPaddingText = new Text(group, SWT.BORDER);
        rightPaddingText.addModifyListener(modifyListener);
        applyGridData(rightPaddingText, GridData.FILL_HORIZONTAL, 1);
        rightPaddingUnitLabel = new Label(group, SWT.NONE);
        rightPaddingUnitLabel.setText(units.getSubtitle());
        topPaddingLabel = new Label(group, SWT.NONE);
        topPaddingLabel.setText("Top padding:");
        topPaddingText = new Text(group, SWT.BORDER);
        topPaddingText.addModifyListener(modifyListener);
        applyGridData(topPaddingText, GridData.FILL_HORIZONTAL, 1);
        topPaddingUnitLabel = new Label(group, SWT.NONE);
        topPaddingUnitLabel.setText(units.getSubtitle());
        bottomPaddingLabel = new Label(group, SWT.NONE);
        bottomPaddingLabel.setText("Bottom padding:");
        bottomPaddingText = new Text(group, SWT.BORDER);
        bottomPaddingText.addModifyListener(modifyListener);
        applyGridData(bottomPaddingText, GridData.FILL_HORIZONTAL, 1);
        bottomPaddingUnitLabel = new Label(group, SWT.NONE);
        bottomPaddingUnitLabel.setText(units.getSubtitle());
    }

    /**
     * style is passed as the GridData style bits and span as the horizontal span;
     * HORIZONTAL_ALIGN_BEGINNING with span 4 or 6 lets a radio or checkbox take a full row,
     * FILL_HORIZONTAL is a filling style for input controls, and HORIZONTAL_ALIGN_FILL with span 2
     * or 3 is a blank filler that ends a row.
     */
    private static void applyGridData(Control control, int style, int span)
    {
        GridData gridData = new GridData(style);
        gridData.horizontalSpan = span;
        control.setLayoutData(gridData);
    }

    /**
     * Only columns is used, as the column count of the group's grid; span is ignored and every
     * group spans one column of the two-column parent.
     */
    private static Group createGroup(Composite parent, String title, int span, int columns)
    {
        Group group = new Group(parent, SWT.NONE);
        GridData gridData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 1;
        group.setLayoutData(gridData);
        // Columns are not made equal, so label columns keep their natural width while
        // FILL_HORIZONTAL controls grab the remaining space.
        group.setLayout(new GridLayout(columns, false));
        group.setText(title);
        return group;
    }

    /**
     * Because validate keeps OK disabled while a width or padding field fails, the conversions
     * here receive text that already passed checkLineWidth or checkPadding.
     */
    @Override
    protected final void okPressed()
    {
        try
        {
            // A new object is built so only values of the chosen mode are set; e.g. with Shared
            // width at 2.0, only setLineWidth runs and no side width setter is called, whatever
            // the side combos show.
            settings = new LineBoxSettings();
            if (sharedLineWidthButton.getSelection())
                settings.setLineWidth(PropertyValues.stringToFloatObject(lineWidthCombo.getText()));
            else
            {
                settings.setLeftLineWidth(PropertyValues.stringToFloatObject(leftLineWidthCombo.getText()));
                settings.setRightLineWidth(PropertyValues.stringToFloatObject(rightLineWidthCombo.getText()));
                settings.setTopLineWidth(PropertyValues.stringToFloatObject(topLineWidthCombo.getText()));
                settings.setBottomLineWidth(PropertyValues.stringToFloatObject(bottomLineWidthCombo.getText()));
            }
            if (sharedLineStyleButton.getSelection())
                settings.setLineStyle(getSelectedStyle(lineStyleCombo));
            else
            {
                settings.setLeftLineStyle(getSelectedStyle(leftLineStyleCombo));
                settings.setRightLineStyle(getSelectedStyle(rightLineStyleCombo));
                settings.setTopLineStyle(getSelectedStyle(topLineStyleCombo));
                settings.setBottomLineStyle(getSelectedStyle(bottomLineStyleCombo));
            }
            // When the foreground checkbox is ticked neither branch runs and no color setter is
            // called.
            if (!useForegroundColorButton.getSelection())
                if (sharedLineColorButton.getSelection())
                    settings.setLineColor(getColor(lineColorSelector));
                else
                {
                    settings.setLeftLineColor(getColor(leftLineColorSelector));
                    settings.setRightLineColor(getColor(rightLineColorSelector));
                    settings.setTopLineColor(getColor(topLineColorSelector));
                    settings.setBottomLineColor(getColor(bottomLineColorSelector));
                }
            // indexOfLabel turns the padding text back into the integer that getLabelAt displayed;
            // it throws FormatException on text it cannot parse.
            if (sharedPaddingButton.getSelection())
                settings.setPadding(new Integer(units.indexOfLabel(paddingText.getText())));
            else
            {
                settings.setLeftPadding(new Integer(units.indexOfLabel(leftPaddingText.getText())));
                settings.setRightPadding(new Integer(units.indexOfLabel(rightPaddingText.getText())));
                settings.setTopPadding(new Integer(units.indexOfLabel(topPaddingText.getText())));
                settings.setBottomPadding(new Integer(units.indexOfLabel(bottomPaddingText.getText())));
            }
        } catch(Exception exception)
        {
            DesignerPlugin.logError("Internal Error", exception);
            DesignerPlugin.showError(exception);
            return;
        }
        // Closes the dialog with the OK return code only after every value converted.
        super.okPressed();
    }

    private void applySettings(LineBoxSettings linebox) throws FormatException
    {
        if (sharedLineWidthButton.getSelection())
            linebox.setLineWidth(PropertyValues.stringToFloatObject(lineWidthCombo.getText()));
        else
        {
            linebox.setLeftLineWidth(PropertyValues.stringToFloatObject(leftLineWidthCombo.getText()));
            linebox.setRightLineWidth(PropertyValues.stringToFloatObject(rightLineWidthCombo.getText()));
            linebox.setTopLineWidth(PropertyValues.stringToFloatObject(topLineWidthCombo.getText()));
            linebox.setBottomLineWidth(PropertyValues.stringToFloatObject(bottomLineWidthCombo.getText()));
        }
        if (sharedLineStyleButton.getSelection())
            linebox.setLineStyle(getSelectedStyle(lineStyleCombo));
        else
        {
            linebox.setLeftLineStyle(getSelectedStyle(leftLineStyleCombo));
            linebox.setRightLineStyle(getSelectedStyle(rightLineStyleCombo));
            linebox.setTopLineStyle(getSelectedStyle(topLineStyleCombo));
            linebox.setBottomLineStyle(getSelectedStyle(bottomLineStyleCombo));
        }
        if (!useForegroundColorButton.getSelection())
            if (sharedLineColorButton.getSelection())
                linebox.setLineColor(getColor(lineColorSelector));
            else
            {
                linebox.setLeftLineColor(getColor(leftLineColorSelector));
                linebox.setRightLineColor(getColor(rightLineColorSelector));
                linebox.setTopLineColor(getColor(topLineColorSelector));
                linebox.setBottomLineColor(getColor(bottomLineColorSelector));
            }
        if (sharedPaddingButton.getSelection())
            linebox.setPadding(new Integer(units.indexOfLabel(paddingText.getText())));
        else
        {
            linebox.setLeftPadding(new Integer(units.indexOfLabel(leftPaddingText.getText())));
            linebox.setRightPadding(new Integer(units.indexOfLabel(rightPaddingText.getText())));
            linebox.setTopPadding(new Integer(units.indexOfLabel(topPaddingText.getText())));
            linebox.setBottomPadding(new Integer(units.indexOfLabel(bottomPaddingText.getText())));
        }
    }

    private static Byte getSelectedStyle(Combo combo)
    {
        // Maps the combo's selection index to the stored style: -1, meaning no selection, gives
        // null, and index 3 gives Byte 3.
        return combo.getSelectionIndex() != -1 ? new Byte((byte)combo.getSelectionIndex()) : null;
    }

    private void loadSettings(LineBoxSettings linebox)
    {
        initializing = true;
        try
        {
            boolean flag = linebox.isSideLineWidthEmpty();
            sharedLineWidthButton.setSelection(flag);
            individualLineWidthButton.setSelection(!flag);
            updateLineWidthState();
            lineWidthCombo.setText(PropertyValues.floatObjectToString(linebox.getLineWidth()));
            leftLineWidthCombo.setText(PropertyValues.floatObjectToString(linebox.getLeftLineWidth()));
            rightLineWidthCombo.setText(PropertyValues.floatObjectToString(linebox.getRightLineWidth()));
            topLineWidthCombo.setText(PropertyValues.floatObjectToString(linebox.getTopLineWidth()));
            bottomLineWidthCombo.setText(PropertyValues.floatObjectToString(linebox.getBottomLineWidth()));
            flag = linebox.isSideLineStyleEmpty();
            sharedLineStyleButton.setSelection(flag);
            individualLineStyleButton.setSelection(!flag);
            updateLineStyleState();
            selectStyle(lineStyleCombo, linebox.getLineStyle());
            selectStyle(leftLineStyleCombo, linebox.getLeftLineStyle());
            selectStyle(rightLineStyleCombo, linebox.getRightLineStyle());
            selectStyle(topLineStyleCombo, linebox.getTopLineStyle());
            selectStyle(bottomLineStyleCombo, linebox.getBottomLineStyle());
            useForegroundColorButton.setSelection(linebox.isSideLineColorEmpty() && linebox.getLineColor() == null);
            flag = linebox.isSideLineColorEmpty();
            sharedLineColorButton.setSelection(flag);
            individualLineColorButton.setSelection(!flag);
            updateLineColorState();
            setColor(lineColorSelector, linebox.getLineColor());
            setColor(leftLineColorSelector, linebox.getLeftLineColor());
            setColor(rightLineColorSelector, linebox.getRightLineColor());
            setColor(topLineColorSelector, linebox.getTopLineColor());
            setColor(bottomLineColorSelector, linebox.getBottomLineColor());
            flag = linebox.isSidePaddingEmpty();
            sharedPaddingButton.setSelection(flag);
            individualPaddingButton.setSelection(!flag);
            updatePaddingState();
            paddingText.setText(units.getLabelAt(linebox.getPadding() == null ? 0 : linebox.getPadding().intValue()));
            leftPaddingText.setText(units.getLabelAt(linebox.getLeftPadding() == null ? 0 : linebox.getLeftPadding().intValue()));
            rightPaddingText.setText(units.getLabelAt(linebox.getRightPadding() == null ? 0 : linebox.getRightPadding().intValue()));
            topPaddingText.setText(units.getLabelAt(linebox.getTopPadding() == null ? 0 : linebox.getTopPadding().intValue()));
            bottomPaddingText.setText(units.getLabelAt(linebox.getBottomPadding() == null ? 0 : linebox.getBottomPadding().intValue()));
        } finally
        {
            initializing = false;
        }
    }

    private static void selectStyle(Combo combo, Byte style)
    {
        if (style == null)
            combo.select(-1);
        else
            combo.select(style.intValue());
    }

    private static void setColor(ColorSelector selector, Color color)
    {
        // Converts the AWT color to an SWT RGB, dropping alpha; null leaves the selector
        // unchanged.
        if (color != null)
            selector.setColorValue(new RGB(color.getRed(), color.getGreen(), color.getBlue()));
    }

    private static Color getColor(ColorSelector selector)
    {
        RGB colorValue = selector.getColorValue();
        // A selector holding no value yields null, which okPressed stores as no color for that
        // side.
        if (colorValue == null)
            return null;
        else
            return new Color(colorValue.red, colorValue.green, colorValue.blue);
    }

    // Property Access Methods

    public final LineBoxSettings getSettings()
    {
        // Returns the constructor's object until okPressed succeeds, then the newly built one;
        // callers should read it after the dialog closes with OK.
        return settings;
    }

    // Protected Methods

    protected final void revalidate()
    {
        // Lets subclasses and other callers outside this package rerun validation, since validate
        // itself is package-private.
        validate();
    }

    /**
     * Radio selection events reach here through the shared-mode button of each group; because the
     * shared and individual buttons of a group share one parent, picking either one changes the
     * shared button's selection and refreshes the group's state. Only a width or padding change
     * revalidates at once, since width and padding modes decide which fields are checked.
     */
    protected final void onWidgetChanged(Object obj)
    {
        // Compared by identity against the stored widgets; an event from any other control, such
        // as an individual radio button, matches no branch and does nothing.
        if (sharedLineWidthButton == obj)
        {
            updateLineWidthState();
            validate();
        } else
        if (sharedLineColorButton == obj)
            updateLineColorState();
        else
        if (sharedPaddingButton == obj)
        {
            updatePaddingState();
            validate();
        } else
        if (useForegroundColorButton == obj)
            updateLineColorState();
        else
        if (sharedLineStyleButton == obj)
            updateLineStyleState();
    }

    // Helper Methods

    private void updatePaddingState()
    {
        // true for Shared enables the shared field and its labels and disables all four side rows,
        // false does the reverse, so exactly one set is editable.
        boolean flag = sharedPaddingButton.getSelection();
        paddingLabel.setEnabled(flag);
        paddingText.setEnabled(flag);
        paddingUnitLabel.setEnabled(flag);
        leftPaddingLabel.setEnabled(!flag);
        leftPaddingText.setEnabled(!flag);
        leftPaddingUnitLabel.setEnabled(!flag);
        topPaddingLabel.setEnabled(!flag);
        topPaddingText.setEnabled(!flag);
        topPaddingUnitLabel.setEnabled(!flag);
        rightPaddingLabel.setEnabled(!flag);
        rightPaddingText.setEnabled(!flag);
        rightPaddingUnitLabel.setEnabled(!flag);
        bottomPaddingLabel.setEnabled(!flag);
        bottomPaddingText.setEnabled(!flag);
        bottomPaddingUnitLabel.setEnabled(!flag);
    }

    /**
     * colorEnabled is true when the element foreground color is not used; then the radio
     * buttons are enabled and only the controls of the chosen mode are enabled. When the checkbox
     * is ticked every color control is disabled.
     */
    private void updateLineColorState()
    {
        boolean colorEnabled;
        // E.g. checkbox clear with Individual selected gives colorEnabled true, sharedEnabled
        // false and individualEnabled true.
        boolean sharedEnabled = (colorEnabled = !useForegroundColorButton.getSelection()) && sharedLineColorButton.getSelection();
        boolean individualEnabled = colorEnabled && individualLineColorButton.getSelection();
        // Unlike the other groups, the radio buttons themselves are disabled here, so a mode
        // cannot be chosen while the foreground color is in use.
        sharedLineColorButton.setEnabled(colorEnabled);
        individualLineColorButton.setEnabled(colorEnabled);
        lineColorLabel.setEnabled(sharedEnabled);
        lineColorSelector.setEnabled(sharedEnabled);
        leftLineColorLabel.setEnabled(individualEnabled);
        leftLineColorSelector.setEnabled(individualEnabled);
        topLineColorLabel.setEnabled(individualEnabled);
        topLineColorSelector.setEnabled(individualEnabled);
        rightLineColorLabel.setEnabled(individualEnabled);
        rightLineColorSelector.setEnabled(individualEnabled);
        bottomLineColorLabel.setEnabled(individualEnabled);
        bottomLineColorSelector.setEnabled(individualEnabled);
    }

    private void updateLineWidthState()
    {
        // Same exclusive switch as updatePaddingState, applied to the width label and combo pairs.
        boolean flag = sharedLineWidthButton.getSelection();
        lineWidthLabel.setEnabled(flag);
        lineWidthCombo.setEnabled(flag);
        leftLineWidthLabel.setEnabled(!flag);
        leftLineWidthCombo.setEnabled(!flag);
        topLineWidthLabel.setEnabled(!flag);
        topLineWidthCombo.setEnabled(!flag);
        rightLineWidthLabel.setEnabled(!flag);
        rightLineWidthCombo.setEnabled(!flag);
        bottomLineWidthLabel.setEnabled(!flag);
        bottomLineWidthCombo.setEnabled(!flag);
    }

    private void updateLineStyleState()
    {
        // Same exclusive switch for the style combos; style is never validated, so this only
        // changes what can be edited.
        boolean flag = sharedLineStyleButton.getSelection();
        lineStyleLabel.setEnabled(flag);
        lineStyleCombo.setEnabled(flag);
        leftLineStyleLabel.setEnabled(!flag);
        leftLineStyleCombo.setEnabled(!flag);
        topLineStyleLabel.setEnabled(!flag);
        topLineStyleCombo.setEnabled(!flag);
        rightLineStyleLabel.setEnabled(!flag);
        rightLineStyleCombo.setEnabled(!flag);
        bottomLineStyleLabel.setEnabled(!flag);
        bottomLineStyleCombo.setEnabled(!flag);
    }

    final void validate()
    {
        // Does nothing while initializing is set, leaving the error message and the OK button as
        // they were.
        if (!initializing)
        {
            String errorMessage = null;
            // Only fields of the active mode are checked, so bad text left in a disabled field
            // does not block OK.
            if (sharedLineWidthButton.getSelection())
                errorMessage = checkLineWidth(lineWidthCombo, "Line width");
            else
            {
                // Each later check runs only while no error has been found, so the message names
                // the first bad field in the order left, right, top, bottom.
                errorMessage = checkLineWidth(leftLineWidthCombo, "Left line width");
                if (errorMessage == null)
                    errorMessage = checkLineWidth(rightLineWidthCombo, "Right line width");
                if (errorMessage == null)
                    errorMessage = checkLineWidth(topLineWidthCombo, "Top line width");
                if (errorMessage == null)
                    errorMessage = checkLineWidth(bottomLineWidthCombo, "Bottom line width");
            }
            // Padding is checked only when every width passed, so at most one message is shown and
            // width errors come first.
            if (errorMessage == null)
            {
                if (sharedPaddingButton.getSelection())
                    errorMessage = checkPadding(paddingText, "Padding");
                else
                {
                    errorMessage = checkPadding(leftPaddingText, "Left padding");
                    if (errorMessage == null)
                        errorMessage = checkPadding(rightPaddingText, "Right padding");
                    if (errorMessage == null)
                        errorMessage = checkPadding(topPaddingText, "Top padding");
                    if (errorMessage == null)
                        errorMessage = checkPadding(bottomPaddingText, "Bottom padding");
                }
            }
            // A null message clears the error line in the title area.
            setErrorMessage(errorMessage);
            // OK is enabled exactly when no checked field has an error; colors and styles never
            // disable it.
            getButton(IDialogConstants.OK_ID).setEnabled(errorMessage == null);
        }
    }

    private String findError()
    {
        String errorMessage = null;
        if (sharedLineWidthButton.getSelection())
            errorMessage = checkLineWidth(lineWidthCombo, "Line width");
        else
        {
            errorMessage = checkLineWidth(leftLineWidthCombo, "Left line width");
            if (errorMessage == null)
                errorMessage = checkLineWidth(rightLineWidthCombo, "Right line width");
            if (errorMessage == null)
                errorMessage = checkLineWidth(topLineWidthCombo, "Top line width");
            if (errorMessage == null)
                errorMessage = checkLineWidth(bottomLineWidthCombo, "Bottom line width");
        }
        if (errorMessage == null)
        {
            if (sharedPaddingButton.getSelection())
                errorMessage = checkPadding(paddingText, "Padding");
            else
            {
                errorMessage = checkPadding(leftPaddingText, "Left padding");
                if (errorMessage == null)
                    errorMessage = checkPadding(rightPaddingText, "Right padding");
                if (errorMessage == null)
                    errorMessage = checkPadding(topPaddingText, "Top padding");
                if (errorMessage == null)
                    errorMessage = checkPadding(bottomPaddingText, "Bottom padding");
            }
        }
        return errorMessage;
    }

    private static String checkLineWidth(Combo combo, String fieldName)
    {
        String text;
        // Empty or blank text fails first; e.g. an empty combo gives "Line width is required.".
        if ((text = combo.getText()) == null || text.trim().length() == 0)
            return fieldName + " is required.";
        try
        {
            // Float.parseFloat ignores leading and trailing whitespace, so " 1.5 " passes; "abc"
            // throws and gives the invalid-format message, and "-1" parses but fails the range
            // check.
            float width = Float.parseFloat(text);
            if (width < 0)
                return fieldName + " must be greater or equal to 0";
        } catch(NumberFormatException e)
        {
            return fieldName + " has an invalid format";
        }
        return null;
    }

    private String checkPadding(Text text, String fieldName)
    {
        String value;
        if ((value = text.getText()) == null || value.trim().length() == 0)
            return fieldName + " is required.";
        try
        {
            // Uses the same conversion as okPressed, so text that passes here converts there too;
            // a negative result is reported with the unit caption appended.
            int index = units.indexOfLabel(value);
            if (index < 0)
                return fieldName + " must be greater or equal to 0 " + units.getSubtitle();
        } catch(FormatException e)
        {
            // FormatException covers text that units cannot read as a padding label.
            return fieldName + " has an invalid format.";
        }
        return null;
    }

    // Fields

    private LineBoxSettings settings;
    /**
     * Converts padding between stored integers and displayed labels and supplies the unit caption;
     * set once in the constructor.
     */
    private LabelSource units;
    /**
     * Label and control fields for each property, shared first and then one set per side; all are
     * assigned in buildControls and read by the update, validate and okPressed methods.
     */
    private Label lineWidthLabel;
    private Combo lineWidthCombo;
    private Label lineColorLabel;
    private ColorSelector lineColorSelector;
    private Label lineStyleLabel;
    private Combo lineStyleCombo;
    private Label paddingLabel;
    private Text paddingText;
    private Label paddingUnitLabel;
    private Label leftLineWidthLabel;
    private Combo leftLineWidthCombo;
    private Label leftLineColorLabel;
    private ColorSelector leftLineColorSelector;
    private Label leftLineStyleLabel;
    private Combo leftLineStyleCombo;
    private Label leftPaddingLabel;
    private Text leftPaddingText;
    private Label leftPaddingUnitLabel;
    private Label topLineWidthLabel;
    private Combo topLineWidthCombo;
    private Label topLineColorLabel;
    private ColorSelector topLineColorSelector;
    private Label topLineStyleLabel;
    private Combo topLineStyleCombo;
    private Label topPaddingLabel;
    private Text topPaddingText;
    private Label topPaddingUnitLabel;
    private Label rightLineWidthLabel;
    private Combo rightLineWidthCombo;
    private Label rightLineColorLabel;
    private ColorSelector rightLineColorSelector;
    private Label rightLineStyleLabel;
    private Combo rightLineStyleCombo;
    private Label rightPaddingLabel;
    private Text rightPaddingText;
    private Label rightPaddingUnitLabel;
    private Label bottomLineWidthLabel;
    private Combo bottomLineWidthCombo;
    private Label bottomLineColorLabel;
    private ColorSelector bottomLineColorSelector;
    private Label bottomLineStyleLabel;
    private Combo bottomLineStyleCombo;
    private Label bottomPaddingLabel;
    private Text bottomPaddingText;
    private Label bottomPaddingUnitLabel;
    /**
     * Radio pairs, one per group; each pair shares a Group parent, so SWT keeps one of the two
     * selected when the user clicks.
     */
    private Button sharedLineWidthButton;
    private Button individualLineWidthButton;
    private Button sharedLineColorButton;
    private Button individualLineColorButton;
    private Button sharedLineStyleButton;
    private Button individualLineStyleButton;
    private Button sharedPaddingButton;
    private Button individualPaddingButton;
    /**
     * Checkbox placed in the color group; being a check button, it is not part of the color radio
     * pair.
     */
    private Button useForegroundColorButton;
    /**
     * Typing in a padding text field or a width combo triggers this listener.
     */
    private ModifyListener modifyListener = new ReloadOnModifyListener(this);
    /**
     * The one selection listener added to every radio button and to the foreground checkbox; like
     * modifyListener it is created with the object, before buildControls attaches it.
     */
    private SelectionListener selectionListener = new DelegatingSelectionAdapter(this);
    /**
     * Set while the controls are filled from stored settings; validate does nothing while it is
     * true.
     */
    private boolean initializing;
}
