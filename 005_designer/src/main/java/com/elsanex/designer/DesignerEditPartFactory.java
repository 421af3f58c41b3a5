package com.elsanex.designer;

import org.eclipse.gef.EditPart;

public class DesignerEditPartFactory extends EditPartFactoryBase
{
	//-- Constructors -----------------------------------------------------------------------------

	/**
	 * Constructs the factory.
	 */
	public DesignerEditPartFactory()
	{
	}

	//-- EditPartFactory --------------------------------------------------------------------------

	/**
	 * Creates an EditPart with the specified part as its parent, for the given model.
	 * @param parentPart Parent edit part. (may be null)
	 * @param model Model object to create the edit part for.
	 */
	public EditPart createEditPart(EditPart parentPart, Object model)
	{
		// The base factory is asked first, and a part it returns is passed back as is.
		Object part = super.createEditPart(parentPart, model);
		if(part != null)
			return (EditPart) part;

		if(model instanceof JasperReportDesigner)
			part = new ReportPageEditPart();
		else if(model instanceof BandPart)
			part = new PageEditPart();
		else if(model instanceof CrosstabElement)
			part = new CrosstabEditPart();

		// Only newly created parts get their model set here.
		if(part != null)
			((EditPart)part).setModel(model);
		else if(model != null)
			throw new RuntimeException("Unhandled model child: " + model.getClass().getName());
		return (EditPart) part;
	}
}
