/*
 * Drives a JSP tag handler through its lifecycle as page code built from tags would: it sets the
 * parent and page context, then calls doStartTag, runs an optional buffered body, and finishes
 * with doEndTag and release. The caller's Body callback produces the body output.
 */
package coldfusion.testsupport;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

/** Runs a tag handler the way a page compiled from tags does. */
public final class Tags
{
    public interface Body
    {
        void run(PageContext pc) throws Exception;
    }

    private Tags() {}

    public static void run(Tag tag, Tag parent, PageContext pc, Body body) throws Exception
    {
        tag.setParent(parent);
        tag.setPageContext(pc);
        int r = tag.doStartTag();
        // Only a BodyTag that asks for EVAL_BODY_BUFFERED gets a pushed BodyContent. doAfterBody
        // is called once, whatever it returns.
        if (r == BodyTag.EVAL_BODY_BUFFERED && tag instanceof BodyTag)
        {
            BodyTag bt = (BodyTag) tag;
            BodyContent bc = pc.pushBody();
            bt.setBodyContent(bc);
            bt.doInitBody();
            if (body != null)
                body.run(pc);
            bt.doAfterBody();
            // popBody restores the writer that pushBody replaced, and this happens before doEndTag
            // runs.
            pc.popBody();
        }
        else if (r != Tag.SKIP_BODY && body != null)
            body.run(pc);
        tag.doEndTag();
        tag.release();
    }
}
