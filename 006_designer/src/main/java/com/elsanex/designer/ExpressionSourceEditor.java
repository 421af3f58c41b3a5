/*
 * Supplies the editable text area of an expression editor dialog: a source viewer with Java syntax
 * partitioning and content assist fed by the dialog's processor. The superclass calls
 * createTextViewer, handleKeyPressed, createActions and fillContextMenu. These overrides add
 * MOD1+Space (Ctrl+Space, or Command+Space on macOS) and an "Insert..." context menu entry, both
 * of which open the proposal list.
 */
package com.elsanex.designer;

import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.ui.text.JavaTextTools;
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
import org.eclipse.swt.widgets.Composite;

final class ExpressionSourceEditor extends ContextMenuProvider2
{

  private ExpressionEditorDialog owner;

  ExpressionSourceEditor(ExpressionEditorDialog owner)
  {
    super();
    this.owner = owner;
  }

  @Override
  protected TextViewer createTextViewer(Composite parent, int selectionMask, String currentValue)
  {

    SourceViewer viewer = new SourceViewer(parent, null, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL );

    JavaTextTools textTools = JavaPlugin.getDefault().getJavaTextTools();
    IDocument document = new Document(currentValue);
    // The partitioner is connected to the document before the viewer receives it, so Java
    // partitions exist when highlighting starts.
    IDocumentPartitioner partitioner = textTools.createDocumentPartitioner();
    document.setDocumentPartitioner(partitioner);
    partitioner.connect(document);

    viewer.configure(new ContentAssistViewerConfiguration(textTools, null, owner.processor));
    viewer.setEditable(true);
    viewer.setDocument(document);

    return viewer;
  }

  @Override
  protected void handleKeyPressed(KeyEvent event)
  {
    // Only the exact MOD1 modifier gets through. Any other key state, including no modifier or
    // MOD1 with Shift, returns here and never reaches the superclass handler.
    if (event.stateMask != SWT.MOD1)
      return;

    if (event.character ==  ' ')
    {
      getViewer().doOperation(ISourceViewer.CONTENTASSIST_PROPOSALS);
      return;
    }

    super.handleKeyPressed(event);
  }

  @Override
  protected void createActions()
  {
    super.createActions();

    TextOperationAction action;
    action = new TextOperationAction(getViewer(), ISourceViewer.CONTENTASSIST_PROPOSALS);
    action.setText("Insert...");
    // Stored under the key that fillContextMenu looks up, so both names must stay identical.
    setAction("ContentAssistProposal", action);
  }

  @Override
  protected void fillContextMenu(IMenuManager menu)
  {
    super.fillContextMenu(menu);

    // Creates the named group that the content assist action is appended to, placing it after the
    // superclass's menu entries.
    menu.add(new Separator("group.generate"));

    menu.appendToGroup("group.generate", getAction("ContentAssistProposal"));
  }

}
