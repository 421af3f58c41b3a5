/*
 * Runs an imported tag and checks that it finds its template in the tag library folder beside the
 * page and runs it with the tag's attributes. Greet is registered with TemplateClassLoader under
 * the canonical path of tags/greet.cfm, so no such file exists on disk. While the tag runs, Greet
 * reads the ATTRIBUTES struct from the hidden scope and writes a greeting to the page output; once
 * the tag ends, that scope entry is gone.
 */
package coldfusion.tagext;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.filter.FusionContext;
import coldfusion.runtime.CFPage;
import coldfusion.runtime.TemplateClassLoader;
import coldfusion.runtime.TemplateNotFoundException;
import coldfusion.tagext.lang.ImportedTag;
import coldfusion.testsupport.Http;
import coldfusion.testsupport.Tags;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A tag from an imported tag library folder runs its template with the tag's attributes. */
class ImportedTagTest
{
    /** The custom tag's template: greets the ATTRIBUTES.who it is given. */
    public static class Greet extends CFPage
    {
        protected Object runPage() throws Exception
        {
            // The attribute was set as "who" but is read as "WHO", so attribute names are stored
            // upper-case.
            Map attributes = (Map) FusionContext.getCurrent().hiddenScope.get("ATTRIBUTES");
            pageContext.getOut().write("Hello " + attributes.get("WHO"));
            return null;
        }
    }

    @AfterEach
    void unbind()
    {
        FusionContext.unbind(null);
    }

    @Test
    void importedTagRunsItsTemplate() throws Exception
    {
        File root = Files.createTempDirectory("taglib").toFile();
        File tags = new File(root, "tags");
        tags.mkdirs();
        // The class is registered under the canonical path of tags/greet.cfm; no file is written
        // there.
        TemplateClassLoader.register(new File(tags, "greet.cfm").getCanonicalPath(), Greet.class);
        Http http = new Http();
        FusionContext fc = http.context(new File(root, "page.cfm").getPath());

        ImportedTag tag = new ImportedTag();
        tag.setPageContext(fc.pageContext);
        // The "tags" folder lies beside page.cfm; the assertion below shows the tag's public name
        // is "CF_" followed by its name.
        tag.setName("greet", "tags", "t", false);
        tag.setAttribute("who", "Ann");
        assertEquals("CF_greet", tag.getTagPublicName());
        Tags.run(tag, null, fc.pageContext, null);
        fc.pageContext.release();
        assertEquals("Hello Ann", http.output());
        assertNull(fc.hiddenScope.get("ATTRIBUTES"), "the attributes scope ends with the tag");

        ImportedTag missing = new ImportedTag();
        missing.setPageContext(fc.pageContext);
        missing.setName("absent", "tags", "t", false);
        // absent.cfm is neither on disk nor registered, so running the tag throws
        // TemplateNotFoundException.
        assertThrows(TemplateNotFoundException.class, () -> Tags.run(missing, null, fc.pageContext, null));
    }
}
