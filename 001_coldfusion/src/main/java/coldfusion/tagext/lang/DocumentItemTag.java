package coldfusion.tagext.lang;

import coldfusion.tagext.ChildTag;

/** cfdocumentitem: a header, footer or page break inside a document or section. */
public class DocumentItemTag extends ChildTag
{
    private String type;

    public DocumentItemTag()
    {
        super(DocumentTag.class);
    }

    public void setType(String type) { this.type = type; }
    public String getType() { return type; }
}
