package coldfusion.tagext.html.form;

/** A tag that collects the data of the form controls inside it. */
public interface FormParent
{
    void addChild(Object childData);
}
