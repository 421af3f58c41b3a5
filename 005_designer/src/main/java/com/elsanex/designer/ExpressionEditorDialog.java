/*
 * A text editor dialog for report expressions. It is built on a Java source viewer whose content
 * assist is fed by an ExpressionHelper made from the design, dataset and crosstab passed to the
 * constructor. createEditor supplies the viewer, the key handling, an Insert action and its
 * context menu entry. An extra Insert button in the button bar opens the same proposals. Escape is
 * blocked, and the four key methods return fixed strings for x, y, width and height, prefixed with
 * the class name.
 */
package com.elsanex.designer;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.engine.JRDataset;

import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.ui.text.JavaTextTools;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class ExpressionEditorDialog extends TextEditorDialog {
	
	/**
	 * Created once in the constructor; the anonymous editor reads it through the static accessor.
	 */
	private ExpressionHelper expressionHelper;
	
	public ExpressionEditorDialog(Shell shell, ReportDocument design, JRDataset dataset, JRCrosstab crosstab, String text) {
		super(shell, text);
		expressionHelper = new ExpressionHelper(design, dataset, crosstab);
		setShellTitle("Expression Editor");
	}
	
	public TextEditorActions createEditor() {
		return new TextEditorActions() {
            public TextViewer createViewer(Composite composite, int style, String text) {
                SourceViewer sourceViewer= new SourceViewer(composite, null, style);                
                JavaTextTools textTools= JavaPlugin.getDefault().getJavaTextTools();
		        // The document gets the JDT Java partitioner and is connected to it before the
		        // viewer receives it, so the Java-based configuration sees partitioned text.
		        IDocument document= new Document(text);
		        IDocumentPartitioner partitioner = textTools.createDocumentPartitioner();
		        document.setDocumentPartitioner(partitioner);
		        partitioner.connect(document);
		        // The second argument is null; proposals come from this dialog's ExpressionHelper.
		        ContentAssistSourceConfig sourceViewerConfig = new ContentAssistSourceConfig(textTools, null, getExpressionHelper(ExpressionEditorDialog.this));
		        // The viewer is configured before its document is set, the order JFace source
		        // viewers expect.
		        sourceViewer.configure(sourceViewerConfig);                        
                sourceViewer.setEditable(true);
                sourceViewer.setDocument(document);
                return sourceViewer;
            }
            public void handleKeyPressed(KeyEvent e) {
                // Only a modifier state of exactly MOD1 (Ctrl, or Command on macOS) is handled;
                // any other key press returns without reaching the superclass.
                if (e.stateMask != SWT.MOD1) {
                    return;
                }
                // MOD1+Space opens content assist; any other MOD1 combination goes to the
                // superclass handler.
                if (e.character == ' ') {
                	getViewer().doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
                } else {
                	super.handleKeyPressed(e);
                }
            }
            public void createActions() {
                super.createActions();
                // The action runs the viewer's content-assist operation and is stored under the
                // key that fillContextMenu looks up.
                IAction action = new TextOperationAction(getViewer(), ISourceViewer.CONTENTASSIST_PROPOSALS);
                action.setText("Insert...");
                putAction("ContentAssistProposal", action);
            }
            public void fillContextMenu(IMenuManager menu) {
                super.fillContextMenu(menu);
                // A generate group is appended after the superclass entries, and the Insert action
                // is placed in it.
                menu.add(new Separator("group.generate"));
                menu.appendToGroup("group.generate", getAction("ContentAssistProposal"));
            }            
		};
	}
	
    public void createButtonsForButtonBar(Composite parent) {
        // Id 10 is the value buttonPressed matches; creating this button before the superclass
        // buttons puts it first in the bar.
        createButton(parent, 10, "Insert...", false);
	    super.createButtonsForButtonBar(parent);
	}

    public void buttonPressed(int buttonId) {
        if (buttonId == 10) {        	
        	// Focus goes back to the text widget before the proposals open over the editor.
        	getTextViewer().getTextWidget().setFocus();
        	getTextViewer().doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
        } else {
            super.buttonPressed(buttonId);
        }
    }
    
	public void handleEscape(TraverseEvent e) {
		// Setting doit to false cancels the Escape traversal, so Escape does not close the dialog.
		e.doit = false;
	}
	
	public String getXKey() { 
		return "ExpressionEditorDialog.x";
	}

	public String getYKey() { 
		return "ExpressionEditorDialog.y";
	}

	public String getWidthKey() { 
		return "ExpressionEditorDialog.width";
	}

	public String getHeightKey() { 
		return "ExpressionEditorDialog.height";
	}
	
	public static ExpressionHelper getExpressionHelper(ExpressionEditorDialog dialog) {
		return dialog.expressionHelper;
	}
}
