package com.elsanex.designer;

import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.DefaultRangeModel;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.Viewport;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.util.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;

/**
 * The layout widget for the report designer.
 * <p>
 * The main <code>FigureCanvas</code> that contains the report design's figures is
 * placed in the widget's client area. The rulers occupy the left and top.
 * </p><p>
 * The composite aligns the scrollable part of the rulers with the scrollable
 * canvas, by making the rulers share the canvas' viewport range models.
 * </p><p>
 * The widget manages two ruler viewers, one horizontal and one vertical.
 * </p>
 */
public final class DesignerPart extends Composite {
    
    /** The edit domain being used for the ruler viewers */
    private EditDomain editDomain;
    
    /** The vertical ruler viewer */
    private GraphicalViewer verticalRuler;
    
    /** The horizontal ruler viewer */
    private GraphicalViewer horizontalRuler;
    
    /** The main design canvas */
    private FigureCanvas canvas;
    
    /** The main graphical viewer */
    GraphicalViewer mainViewer;
    
    /** Font used on the rulers */
    Font rulerFont;
    
    /** Listener that manages the sizing of viewers during resize */
    private Listener barListener;
    
    /** Listener used to track viewer properties */
    PropertyChangeListener propertyListener;
    
    /** Layout reentrance control */
    private boolean layoutInProgress = false;
    
    /** Whether rulers are to be managed */
    private boolean rulersVisible = true;
    
    /** Asynchronous layout support */
    private boolean layoutPending = false;
    
    /** Asynchronous layout support */
    private Runnable layoutTask = new LayoutRunnable(this);
    
    /**
     * Constructs a new composite. The style bits are ignored.
     */
    public DesignerPart(Composite parent, int style) {
        // The style argument is ignored and SWT.NONE is always used.
        super(parent, SWT.NONE);
        addDisposeListener(new DesignerDisposeListener(this));
    }
    
    /**
     * Creates a new ruler viewer
     */
    private GraphicalViewer createRulerViewer(int pos) {
        // NORTH and SOUTH give a horizontal ruler; every other position gives a vertical one.
        ScrollingGraphicalViewer rulerViewer = new ReportGraphicalViewer();
        boolean horizontal = pos == PositionConstants.NORTH || pos == PositionConstants.SOUTH;
        rulerViewer.setRootEditPart(new DesignRoot(horizontal));
        rulerViewer.setEditPartFactory(new DesignEditPartFactory(mainViewer));
        rulerViewer.createControl(this);
        // The main viewer is stored under the class name of GraphicalViewer as the property key,
        // so ruler parts can look it up.
        rulerViewer.setProperty(GraphicalViewer.class.toString(), mainViewer);
        
        // Tailor the presentation of the ruler viewer
        FigureCanvas rulerCanvas = (FigureCanvas)rulerViewer.getControl();
        rulerCanvas.setScrollBarVisibility(FigureCanvas.NEVER);
        // The ruler font is created once, one point smaller than the ruler canvas font, and both
        // rulers share it. release disposes it.
        if(rulerFont == null) {
            FontData[] fontData = rulerCanvas.getFont().getFontData();
            for(int j=0; j < fontData.length; j++)
                fontData[j].setHeight(fontData[j].getHeight() - 1);
            rulerFont = new Font(Display.getCurrent(), fontData);
        }
        rulerCanvas.setFont(rulerFont);
        
        // Synch up viewport range models, to get scrolling in sync
        if(horizontal) {
            // Sharing the canvas range model makes the ruler scroll with the canvas along the
            // ruler's own axis only.
            rulerCanvas.getViewport().setHorizontalRangeModel(
                canvas.getViewport().getHorizontalRangeModel());
        } else {
            rulerCanvas.getViewport().setVerticalRangeModel(
                canvas.getViewport().getVerticalRangeModel());
        }
        
        // Register the ruler with an edit domain sharing the main viewer's command stack
        if(editDomain == null) {
            editDomain = new EditDomain();
            editDomain.setCommandStack(mainViewer.getEditDomain().getCommandStack());
        }
        // Both rulers join the same edit domain, which is created on the first call and uses the
        // main viewer's command stack.
        editDomain.addViewer(rulerViewer);
        return rulerViewer;
    }
    
    /**
     * Cleans up listeners, resources, etc
     */
    private void release() {
        if(this.mainViewer != null)
            this.mainViewer.removePropertyChangeListener(propertyListener);
        if(rulerFont != null)
            rulerFont.dispose();
    }
    
    /**
     * Disconnects a viewer from the layout engine and disposes of its controls
     */
    private void detachRuler(GraphicalViewer rulerViewer) {
        if(rulerViewer == null)
            return;
        
        // Stop sharing the main canvas' range models
        DefaultRangeModel nullModel = new DefaultRangeModel();
        Viewport viewport = ((FigureCanvas)rulerViewer.getControl()).getViewport();
        viewport.setHorizontalRangeModel(nullModel);
        viewport.setVerticalRangeModel(nullModel);
        editDomain.removeViewer(rulerViewer);
        rulerViewer.getControl().dispose();
    }
    
    /**
     * Places the canvas after the rulers and fills the rest of the composite. For example, with an
     * 800x600 composite, a 20-wide vertical ruler and an 18-high horizontal ruler, the canvas is
     * 780x582 at (20,18).
     */
    private void layoutChildren() {
        // If there aren't any ruler viewers, then just let the main canvas fill our client area
        if(verticalRuler == null && horizontalRuler == null) {
            Rectangle r = getClientArea();
            if(! canvas.getBounds().equals(r))
                canvas.setBounds(r);
            return;
        }
        
        // Compute the desired sizes of the two rulers, and of the canvas,
        // and make them all occupy the whole of this composite with no overlap.
        
        // Get desired widths
        int vRulerWidth = verticalRuler == null ? 0
            : verticalRuler.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
        int hRulerHeight = horizontalRuler == null ? 0
            : horizontalRuler.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
        
        Point size = getSize();
        Point canvasSize = new Point(size.x - vRulerWidth, size.y - hRulerHeight);
        if(! canvas.getSize().equals(canvasSize))
            canvas.setSize(canvasSize);
        
        Point canvasPos = new Point(vRulerWidth, hRulerHeight);
        if(! canvas.getLocation().equals(canvasPos))
            canvas.setLocation(canvasPos);
        
        // Make some allowances for the scroll bars' sizes
        int vScrollWidth = 0;
        int hScrollHeight = 0;
        // The trim of an empty client area gives the scroll bar sizes. On motif, twice the trim
        // offset is added as well.
        Rectangle trim = canvas.computeTrim(0, 0, 0, 0);
        if(canvas.getVerticalBar().getVisible())
            vScrollWidth = trim.width + ("motif".equals(SWT.getPlatform()) ? (trim.x << 1) : 0);
        if(canvas.getHorizontalBar().getVisible())
            hScrollHeight = trim.height + ("motif".equals(SWT.getPlatform()) ? (trim.y << 1) : 0);
        
        // Position rulers, overlapping the canvas by 1 pixel
        if(verticalRuler != null) {
            // The vertical ruler starts one pixel above the canvas top and stops short of the
            // horizontal scroll bar. For example, with hRulerHeight 18, canvas height 582 and a
            // 16-pixel bar, the bounds are (0,17,20,566).
            Rectangle vRulerBounds = new Rectangle(0, hRulerHeight - 1, vRulerWidth, canvasSize.y - hScrollHeight);
            if(!verticalRuler.getControl().getBounds().equals(vRulerBounds))
                verticalRuler.getControl().setBounds(vRulerBounds);
        }
        if(horizontalRuler != null) {
            // The horizontal ruler mirrors this: it starts one pixel left of the canvas and stops
            // short of the vertical scroll bar.
            Rectangle hRulerBounds = new Rectangle(vRulerWidth - 1, 0, canvasSize.x - vScrollWidth, hRulerHeight);
            if(!horizontalRuler.getControl().getBounds().equals(hRulerBounds))
                horizontalRuler.getControl().setBounds(hRulerBounds);
        }
    }
    
    /**
     * Returns the ruler with the given orientation
     */
    private GraphicalViewer getRuler(int orientation) {
        // Only NORTH and WEST rulers are tracked; any other orientation gives null.
        switch(orientation) {
            case PositionConstants.NORTH:
                return horizontalRuler;
            case PositionConstants.WEST:
                return verticalRuler;
        }
        return null;
    }
    
    /**
     * Does a layout operation immediately, if it's even possible at this time
     */
    public final void layout(boolean always) {
        // layoutInProgress blocks reentry while the children are being resized.
        if(this.layoutInProgress || isDisposed())
            return;
        checkWidget();
        
        // With always false, only a pending asynchronous request leads to a layout. Clearing
        // layoutPending here turns the queued task into a no-op once a layout has run.
        if(! always && ! layoutPending)
            return;
        layoutPending = false;
        layoutInProgress = true;
        
        layoutChildren();
        
        layoutInProgress = false;
    }
    
    // === Sub-component management ===
    
    /**
     * Sets the main viewer.
     * <p>
     * Call this just once, immediately after constructing the part. The main viewer is
     * used to synchronise rulers and to maintain a common command stack.
     * </p>
     */
    public final void setViewer(ScrollingGraphicalViewer mainViewer) {
        Assert.isNotNull(mainViewer);
        Assert.isNotNull(mainViewer.getControl());
        // The main viewer may be set only once.
        Assert.isTrue(this.mainViewer == null);
        this.mainViewer = mainViewer;
        canvas = (FigureCanvas)this.mainViewer.getControl();
        
        // Register a listener to adjust the size of the viewers during a resize
        barListener = new LayoutListener(this);
        
        addListener(SWT.Resize, barListener);
        
        // Re-layout when the canvas' scroll bars are shown or hidden
        canvas.getHorizontalBar().addListener(SWT.Show, barListener);
        canvas.getHorizontalBar().addListener(SWT.Hide, barListener);
        canvas.getVerticalBar().addListener(SWT.Show, barListener);
        canvas.getVerticalBar().addListener(SWT.Hide, barListener);
        
        // Track the rulersVisible property
        propertyListener = new RulersVisibleListener(this);
        this.mainViewer.addPropertyChangeListener(propertyListener);
        // A missing property leaves rulers visible. If setRulersVisible already created the
        // rulers, the ensureRuler calls below keep the existing ones.
        Boolean value = (Boolean)this.mainViewer.getProperty(
            "com.elsanex.designer.rulersVisible");
        if(value != null)
            setRulersVisible(value.booleanValue());
        
        // Construct the rulers, if wanted
        ensureRuler(PositionConstants.NORTH);
        ensureRuler(PositionConstants.WEST);
    }
    
    /**
     * Ensures that the required ruler controls have been constructed.
     * A ruler is created if rulers are visible and it does not already exist.
     */
    private void ensureRuler(int orientation) {
        // When rulers are hidden, the ruler is detached and disposed, and the layout runs at once
        // instead of being queued.
        if(! rulersVisible) {
            // Rulers are not currently even wanted.
            setRuler(null, orientation);
            layout(true);
            return;
        } else {
            GraphicalViewer rulerViewer = getRuler(orientation);
            if(rulerViewer == null) {
                rulerViewer = createRulerViewer(orientation);
                setRuler(rulerViewer, orientation);
                
                // Load the new ruler's content from the main viewer's model
                if(mainViewer.getContents() != null) {
                    // The cast requires the main viewer's contents model to be a ReportDesign.
                    ReportDesign model = (ReportDesign)mainViewer.getContents().getModel();
                    setRulerContents(model, orientation);
                }
            }
        }
        
        // Request an asynchronous layout pass for the rulers, but don't do it if
        // we've got one on the way
        if(! layoutPending) {
            // This must run on the UI thread, where Display.getCurrent is non-null. Several
            // requests collapse into one queued layout.
            layoutPending = true;
            Display.getCurrent().asyncExec(layoutTask);
        }
    }
    
    /**
     * Assigns one of the rulers.
     */
    private void setRuler(GraphicalViewer viewer, int orientation) {
        // Assigning the same viewer again does nothing. Otherwise the old ruler is detached and
        // disposed first. Other orientations are ignored.
        switch(orientation) {
            case PositionConstants.NORTH:
                if(horizontalRuler == viewer)
                    return;
                detachRuler(horizontalRuler);
                horizontalRuler = viewer;
                break;
            case PositionConstants.WEST:
                if(verticalRuler == viewer)
                    return;
                detachRuler(verticalRuler);
                verticalRuler = viewer;
                break;
        }
    }
    
    /**
     * Updates the rulersVisible flag
     */
    void setRulersVisible(boolean value) {
        if(rulersVisible == value)
            return;
        
        rulersVisible = value;
        
        // Create or remove the rulers once a main viewer is present
        if(mainViewer != null) {
            ensureRuler(PositionConstants.NORTH);
            ensureRuler(PositionConstants.WEST);
        }
    }
    
    /**
     * Assigns the ReportDesign content to be managed by the rulers.
     */
    public final void setContents(ReportDesign contents) {
        // The vertical ruler shows the grid model and the horizontal ruler the guides model. Null
        // contents clears both.
        if(verticalRuler != null)
            verticalRuler.setContents(contents == null ? null : contents.getGridModel());
        if(horizontalRuler != null)
            horizontalRuler.setContents(contents == null ? null : contents.getGuidesModel());
    }
    
    /**
     * Assigns the content to one of the rulers only.  This is used immediately after a ruler is created.
     */
    private void setRulerContents(ReportDesign contents, int orientation) {
        switch(orientation) {
            case PositionConstants.NORTH:
                if(horizontalRuler != null)
                    horizontalRuler.setContents(contents == null ? null : contents.getGuidesModel());
                break;
            case PositionConstants.WEST:
                if(verticalRuler != null)
                    verticalRuler.setContents(contents == null ? null : contents.getGridModel());
                break;
        }
    }
}
