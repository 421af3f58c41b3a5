/*
 * Runs a FormTag with child control tags inside it and checks the HTML written to the response,
 * the children the form records, and the attributes and cache entries the controls leave behind.
 * The plain HTML tests feed controls from a QueryTable stored as a page attribute. The calendar
 * tests first install a form compiler manager into a proxied servlet context, so the calendar's
 * form is compiled as a Flash movie. Page output is buffered, and every test that reads
 * http.output calls pageContext.release first so the form's HTML has reached the response writer.
 */
package coldfusion.tagext;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.filter.FusionContext;
import coldfusion.sql.QueryTable;
import coldfusion.tagext.html.form.FormChildTag;
import coldfusion.tagext.html.form.FormTag;
import coldfusion.tagext.html.form.SelectTag;
import coldfusion.tagext.html.form.TextareaTag;
import coldfusion.tagext.validation.IllegalDuplicateAttributeException;
import coldfusion.testsupport.Http;
import coldfusion.testsupport.Tags;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Form controls inside a form write their HTML. */
class FormTagsTest
{
    /**
     * Each test binds a request context to the thread through Http.context; it is unbound here so
     * the next test starts clean.
     */
    @AfterEach
    void unbind()
    {
        FusionContext.unbind(null);
    }

    @Test
    void formWithQueryDrivenSelectAndTextarea() throws Exception
    {
        Http http = new Http();
        FusionContext fc = http.context("/tmp/form.cfm");
        // The id column supplies option values and the label column option text; the second label
        // holds "&" to check that option text is entity-escaped.
        QueryTable colors = new QueryTable(new String[] { "id", "label" });
        colors.addRow(new Object[] { "r", "Red" });
        colors.addRow(new Object[] { "g", "Green & Lime" });
        fc.pageContext.setAttribute("colors", colors);

        FormTag form = new FormTag();
        form.setName("order");
        form.setAction("save.cfm");
        Tags.run(form, null, fc.pageContext, pc -> {
            SelectTag select = new SelectTag();
            select.setParent(form);
            select.setPageContext(pc);
            select.setName("color");
            select.setQuery("colors");
            select.setValue("id");
            select.setDisplay("label");
            // The selected value "G" differs in case from the row value "g", yet the assertion
            // below expects the Green option to be selected, so selection matching ignores case.
            select.setSelected("G");
            Tags.run(select, form, pc, null);

            TextareaTag area = new TextareaTag();
            area.setParent(form);
            area.setPageContext(pc);
            area.setName("comments");
            // "a<b" checks that the textarea's value is HTML-escaped in its body, coming out as
            // "a&lt;b".
            area.setValue("a<b");
            area.setRequired(true);
            area.setMessage("Say something");
            area.setValidateat("onBlur");
            Tags.run(area, form, pc, null);
        });
        // Releasing the page context flushes the buffered page output into http.body; reading
        // output before this would miss the form.
        fc.pageContext.release();
        String html = http.output();
        assertTrue(html.startsWith("<form name=\"order\" id=\"order\" action=\"save.cfm\" method=\"post\">"), html);
        assertTrue(html.contains("<select name=\"color\""), html);
        assertTrue(html.contains("<option value=\"r\">Red</option>"), html);
        assertTrue(html.contains("<option value=\"g\" selected=\"selected\">Green &amp; Lime</option>"), html);
        assertTrue(html.contains("<textarea name=\"comments\""), html);
        assertTrue(html.contains(">a&lt;b</textarea>"), html);
        assertTrue(html.trim().endsWith("</form>"), html);
        // Both the select and the textarea register themselves with the enclosing form, giving two
        // children.
        assertEquals(2, form.getChildren().size(), "both controls report to the form");
    }

    @Test
    void controlErrorPaths() throws Exception
    {
        Http http = new Http();
        FusionContext fc = http.context("/tmp/form.cfm");
        TextareaTag lonely = new TextareaTag();
        lonely.setName("x");
        // A form control run with no form parent throws FormParentNotFoundException.
        assertThrows(FormChildTag.FormParentNotFoundException.class, () -> Tags.run(lonely, null, fc.pageContext, null));

        SelectTag select = new SelectTag();
        select.setPageContext(fc.pageContext);
        // setQuery looks the query variable up at once, so an unknown name fails in the setter
        // rather than when the tag runs.
        assertThrows(InvalidTagAttributeException.class, () -> select.setQuery("noSuchQuery"));

        FormTag form = new FormTag();
        TextareaTag both = new TextareaTag();
        // Giving a textarea both a value attribute and body content throws while the nested tag
        // runs, and the exception propagates out of the outer form run.
        assertThrows(IllegalDuplicateAttributeException.class, () -> Tags.run(form, null, fc.pageContext, pc -> {
            both.setName("c");
            both.setValue("from attribute");
            Tags.run(both, form, pc, body -> body.getOut().write("from body"));
        }));
    }

    /** A servlet context holding the form compiler's MxmlManager, as Launcher sets it up. */
    private static javax.servlet.ServletContext flexContext()
    {
        javax.servlet.ServletContext ctx = Http.servletContext();
        // The attribute key is the decimal hash code of MxmlManager's class loader followed by the
        // class's full name.
        ctx.setAttribute(String.valueOf(flex.compiler.MxmlManager.class.getClassLoader().hashCode())
            + flex.compiler.MxmlManager.class.getName(), new flex.compiler.MxmlManager());
        return ctx;
    }

    /** Runs form as "trip" holding the calendar "departure" (with selectedDate unless null). */
    private static void runTripWithCalendar(FormTag form, FusionContext fc, String selectedDate) throws Exception
    {
        form.setName("trip");
        Tags.run(form, null, fc.pageContext, pc -> {
            coldfusion.tagext.html.form.CalendarTag cal = new coldfusion.tagext.html.form.CalendarTag();
            cal.setParent(form);
            cal.setPageContext(pc);
            cal.setName("departure");
            // Passing null leaves the calendar without a selected date, for tests that don't check
            // it.
            if (selectedDate != null)
                cal.setSelectedDate(selectedDate);
            Tags.run(cal, form, pc, null);
        });
    }

    @Test
    void calendarInAnHtmlFormIsCompiledAsAFlashForm() throws Exception
    {
        javax.servlet.ServletContext ctx = flexContext();
        Http http = new Http();
        http.servletPath = "/forms/calendar.cfm";
        FusionContext fc = http.context("/tmp/calendar.cfm");
        // The page context is given the servlet context holding the MxmlManager, so compiling the
        // calendar's form can find it.
        fc.pageContext.setServletContext(ctx);
        FormTag form = new FormTag();
        runTripWithCalendar(form, fc, "2024-03-01");
        // The calendar leaves its generated MXML fragment as a page attribute under its own name;
        // the DateChooser id joins a fixed prefix, the form name "trip" and the calendar name.
        String mxml = (String) fc.pageContext.getAttribute("departure");
        assertTrue(mxml.contains("<mx:DateChooser id=\"__CFCALENDAR__trip__departure\" width=\"163\" height=\"181\"/>"), mxml);
        fc.pageContext.release();
        String html = http.output();
        // The page's HTML refers to the compiled movie through a URL containing ".mxml.cfswf".
        assertTrue(html.contains(".mxml.cfswf"), html);
    }

    @Test
    void xmlFormIsNoFlashMovie() throws Exception
    {
        javax.servlet.ServletContext ctx = flexContext();
        Http http = new Http();
        http.servletPath = "/forms/calendar.cfm";
        FusionContext fc = http.context("/tmp/calendar.cfm");
        fc.pageContext.setServletContext(ctx);
        FormTag form = new FormTag();
        // With the "xml" format the form is written as an HTML form tag and is not wrapped in a
        // form-wide movie.
        form.setFormat("xml");
        runTripWithCalendar(form, fc, null);
        fc.pageContext.release();
        String html = http.output();
        assertTrue(html.startsWith("<form name=\"trip\""), html);
        // indexOf equals lastIndexOf only when "<object" occurs at most once, so no second movie
        // wraps the calendar's own.
        assertEquals(html.indexOf("<object"), html.lastIndexOf("<object"), "only the calendar's own movie: " + html);
        assertTrue(html.trim().endsWith("</form>"), html);
    }

    @Test
    void keptMovieIsSavedAsItIsServed() throws Exception
    {
        javax.servlet.ServletContext ctx = flexContext();
        // The directory sits under java.io.tmpdir, which Http.servletContext's getRealPath uses as
        // the web root, so the servlet path "/<dir>/calendar.cfm" maps into this fresh directory.
        java.io.File dir = java.nio.file.Files.createTempDirectory(java.nio.file.Path.of(System.getProperty("java.io.tmpdir")), "forms").toFile();
        Http http = new Http();
        http.servletPath = "/" + dir.getName() + "/calendar.cfm";
        // The request carries keep=true; the kept movie is the only file expected in the new
        // directory, so exactly one file is checked.
        http.params.put("keep", new String[] { "true" });
        FusionContext fc = http.context("/tmp/calendar.cfm");
        fc.pageContext.setServletContext(ctx);
        FormTag form = new FormTag();
        // flex.productionMode is "false" only while the form runs and is cleared in finally, even
        // if the run throws, so later tests don't see it.
        System.setProperty("flex.productionMode", "false");
        try
        {
            runTripWithCalendar(form, fc, null);
        }
        finally
        {
            System.clearProperty("flex.productionMode");
        }
        java.io.File[] kept = dir.listFiles();
        assertEquals(1, kept.length);
        // The cache entry under the kept file's URL path, encoded as UTF-8 from its toString, must
        // equal the saved file byte for byte.
        Object movie = flex.server.j2ee.cache.CacheFilter.initCache(ctx).getFromCache("/" + dir.getName() + "/" + kept[0].getName());
        assertArrayEquals(movie.toString().getBytes("UTF-8"), java.nio.file.Files.readAllBytes(kept[0].toPath()));
    }

    @Test
    void groupedSelectInAnMxmlForm() throws Exception
    {
        Http http = new Http();
        FusionContext fc = http.context("/tmp/form.cfm");
        QueryTable colors = new QueryTable(new String[] { "id", "label", "kind" });
        colors.addRow(new Object[] { "r", "Red", "warm" });
        colors.addRow(new Object[] { "b", "Blue", "cold" });
        fc.pageContext.setAttribute("colors", colors);
        FormTag form = new FormTag();
        // The form is started with doStartTag directly instead of Tags.run, so it stays open and
        // its form cache can be read after the select runs.
        form.setFormat("mxml");
        form.setPageContext(fc.pageContext);
        form.doStartTag();
        SelectTag select = new SelectTag();
        select.setPageContext(fc.pageContext);
        select.setName("color");
        select.setQuery("colors");
        select.setValue("id");
        select.setDisplay("label");
        select.setGroup("kind");
        Tags.run(select, form, fc.pageContext, null);
        // With a group column and no selected value, the select stores -1 in the form cache under
        // "cfselectedindex_" plus its name.
        assertEquals(Integer.valueOf(-1), form.getFormCache().get("cfselectedindex_color"));
    }

    @Test
    void registeredAppletIsWrittenWithItsDefaults() throws Exception
    {
        coldfusion.runtime.Struct clock = new coldfusion.runtime.Struct();
        clock.put("CODE", "Clock.class");
        clock.put("CODEBASE", "/applets");
        clock.put("WIDTH", "120");
        clock.put("HEIGHT", "40");
        coldfusion.runtime.Struct params = new coldfusion.runtime.Struct();
        params.put("zone", "UTC");
        clock.put("PARAMETERS", params);
        // The applet is registered under "clock" in the runtime service's applet map, which
        // outlives this test; its settings use upper-case keys.
        coldfusion.server.ServiceFactory.getRuntimeService().getApplets().put("clock", clock);

        Http http = new Http();
        FusionContext fc = http.context("/tmp/applet.cfm");
        FormTag form = new FormTag();
        form.setName("f");
        Tags.run(form, null, fc.pageContext, pc -> {
            coldfusion.tagext.html.form.AppletTag applet = new coldfusion.tagext.html.form.AppletTag();
            applet.setPageContext(pc);
            applet.setName("clock1");
            applet.setAppletsource("clock");
            Tags.run(applet, form, pc, null);
        });
        fc.pageContext.release();
        String html = http.output();
        // The tag sets only a name and a source, so code, codeBase, height and width all come from
        // the registered settings.
        assertTrue(html.contains("<applet name=\"clock1\" code=\"Clock.class\" codeBase=\"/applets\" height=\"40\" width=\"120\""), html);
        assertTrue(html.contains("<param name=\"zone\" value=\"UTC\">"), html);
        assertEquals(1, form.getChildren().size());

        coldfusion.tagext.html.form.AppletTag unknown = new coldfusion.tagext.html.form.AppletTag();
        // An unregistered applet source and an invalid align value are both rejected in the
        // setters.
        assertThrows(coldfusion.tagext.html.form.AppletNotRegisteredException.class, () -> unknown.setAppletsource("nope"));
        assertThrows(coldfusion.tagext.validation.IllegalSwitchValueException.class, () -> unknown.setAlign("sideways"));
    }
}
