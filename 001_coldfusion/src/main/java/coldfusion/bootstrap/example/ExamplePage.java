package coldfusion.bootstrap.example;

import coldfusion.runtime.CFPage;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

/** A page of the example that uses tags: runs a tag handler as the compiler's code does. */
abstract class ExamplePage extends CFPage
{
    interface Body
    {
        void run() throws Exception;
    }

    /** Start, then the body (buffered for a body tag), then end. */
    void runTag(Tag tag, Tag parent, Body body) throws Exception
    {
        tag.setParent(parent);
        tag.setPageContext(pageContext);
        int start = tag.doStartTag();
        if (start == BodyTag.EVAL_BODY_BUFFERED && tag instanceof BodyTag)
        {
            BodyContent content = pageContext.pushBody();
            ((BodyTag) tag).setBodyContent(content);
            ((BodyTag) tag).doInitBody();
            if (body != null)
                body.run();
            ((BodyTag) tag).doAfterBody();
            pageContext.popBody();
        }
        else if (start != Tag.SKIP_BODY && body != null)
            body.run();
        tag.doEndTag();
        tag.release();
    }
}
