package com.elsanex.designer;

/**
 * The base class for design nodes that are also designable.
 */
public abstract class AbstractDesignElement extends DesignNode2 implements Designable
{


	/**
	 * Create a new abstract design element.
	 */
	public AbstractDesignElement(PasteableModel parent, Object data)
	{
		super(parent, data);
	}

	/**
	 * @see com.elsanex.designer.Designable#getSectionAncestor()
	 */
	public SectionContainer getSectionAncestor()
	{
		// A band part is its own section ancestor.
		if (this instanceof BandPart) return (BandPart)this;

		PasteableModel current = getParent();
		// Walks up the parents until a SectionContainer is found; this assumes one always exists,
		// because a null parent would end the walk with a NullPointerException.
		while (!(current instanceof SectionContainer))
		{
			current = current.getParent();
		}
		
		return (SectionContainer)current;
	}	
}
