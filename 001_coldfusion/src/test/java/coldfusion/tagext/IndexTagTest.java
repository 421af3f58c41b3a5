/*
 * Runs the index tag's update, delete, purge and optimize actions against a collection "fruit",
 * which is created once for the class in a temporary search home, and counts its documents through
 * the service's collection info. Class setup points the search home and the service factory's root
 * at the temporary folder and resets the search service before registering the collection. The
 * index helper limits indexing to ".txt" files and returns the status map the tag leaves in the
 * page attribute "st". Tests share the one collection, so documents one test adds remain for the
 * others.
 */
package coldfusion.tagext;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.filter.FusionContext;
import coldfusion.server.ServiceFactory;
import coldfusion.tagext.search.IndexTag;
import coldfusion.testsupport.Http;
import coldfusion.testsupport.Tags;
import coldfusion.verity.VerityServiceImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import javax.servlet.jsp.PageContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** cfindex updates, deletes, purges and optimizes a search collection through the search service. */
class IndexTagTest
{
    static File docs;

    @BeforeAll
    static void collection() throws Exception
    {
        File home = Files.createTempDirectory("search").toFile();
        System.setProperty("verity.home", home.getPath());
        ServiceFactory.setRootDir(home);
        // The service is reset after verity.home and the root dir are set, and before
        // getVerityService is first called below.
        ServiceFactory.setVerityService(null);
        docs = new File(home, "docs");
        docs.mkdirs();
        Files.writeString(new File(docs, "a.txt").toPath(), "apples and pears");
        Files.writeString(new File(docs, "b.txt").toPath(), "bananas");
        // c.bin falls outside the ".txt" extension filter, so updating the folder inserts two
        // documents, not three.
        Files.writeString(new File(docs, "c.bin").toPath(), "not indexed");
        ((VerityServiceImpl) ServiceFactory.getVerityService()).registerCollection("fruit", new File(home, "fruit").getPath(), "english");
    }

    @AfterEach
    void unbind()
    {
        FusionContext.unbind(null);
    }

    /**
     * type and key are set only when not null; every call uses the ".txt" extension filter and
     * asks for status under "st".
     */
    private static Map index(PageContext pc, String action, String type, String key) throws Exception
    {
        IndexTag tag = new IndexTag();
        tag.setCollection("fruit");
        tag.setAction(action);
        if (type != null) tag.setType(type);
        if (key != null) tag.setKey(key);
        tag.setExtensions(".txt");
        tag.setStatus("st");
        Tags.run(tag, null, pc, null);
        return (Map) pc.getAttribute("st");
    }

    private static long count()
    {
        return ((Number) ((VerityServiceImpl) ServiceFactory.getVerityService()).getCollectionInfo("fruit").get("DOCCOUNT")).longValue();
    }

    @Test
    void updateDeletePurgeOptimize() throws Exception
    {
        PageContext pc = new Http().context("/tmp/index.cfm").pageContext;
        // Indexing the docs folder inserts a.txt and b.txt only, so INSERTED is 2.
        Map st = index(pc, "update", "path", docs.getPath());
        assertEquals(Integer.valueOf(2), st.get("INSERTED"), String.valueOf(st));
        assertEquals(2, count());
        // The collection's DOCCOUNT and the service's overall document count agree at 2.
        assertEquals(2, ServiceFactory.getVerityService().getDocumentCount());

        // A file-type delete keyed by a.txt's path removes that one document, leaving 1.
        index(pc, "delete", "file", new File(docs, "a.txt").getPath());
        assertEquals(1, count());

        IndexTag optimize = new IndexTag();
        optimize.setCollection("fruit");
        optimize.setAction("optimize");
        // Optimize runs without a status attribute, since errorPaths shows optimize with status
        // throws StatusNotAllowedException.
        Tags.run(optimize, null, pc, null);

        // Purge needs no type or key and empties the collection.
        index(pc, "purge", null, null);
        assertEquals(0, count());
    }

    @Test
    void errorPaths() throws Exception
    {
        PageContext pc = new Http().context("/tmp/index.cfm").pageContext;
        coldfusion.sql.QueryTable q = new coldfusion.sql.QueryTable(new String[] { "title", "body" });
        q.addRow(new Object[] { "t", "text" });
        pc.setAttribute("q", q);
        pc.setAttribute("notAQuery", "x");
        IndexTag byQuery = new IndexTag();
        byQuery.setCollection("fruit");
        byQuery.setAction("update");
        byQuery.setType("custom");
        byQuery.setQuery("q");
        byQuery.setKey("id");
        byQuery.setBody("body");
        // The query has title and body columns but no id column, so the key cannot be found.
        assertThrows(IndexTag.CannotFindSomethingException.class, () -> Tags.run(byQuery, null, pc, null), "the key column is missing");
        IndexTag notQuery = new IndexTag();
        notQuery.setCollection("fruit");
        notQuery.setAction("update");
        notQuery.setType("custom");
        notQuery.setQuery("notAQuery");
        notQuery.setKey("title");
        assertThrows(IndexTag.VariableIsNotQueryException.class, () -> Tags.run(notQuery, null, pc, null));
        // A path-type update needs a folder key; a file path throws KeyIsNotDirectoryException.
        assertThrows(IndexTag.KeyIsNotDirectoryException.class, () -> index(pc, "update", "path", new File(docs, "a.txt").getPath()));
        assertThrows(IndexTag.StatusNotAllowedException.class, () -> index(pc, "optimize", null, null));
        // An unknown action value is rejected with IllegalAttributeValueException.
        assertThrows(coldfusion.tagext.validation.IllegalAttributeValueException.class, () -> index(pc, "shred", null, null));
    }

    @Test
    void memoryModeBulkDataHoldsOnlyTheBytesWritten() throws Exception
    {
        // The nested stream class is not accessible, so it is built by reflection; as an inner
        // class its constructor takes the enclosing IndexTag first, then an int.
        java.lang.reflect.Constructor<?> make = Class.forName(IndexTag.class.getName() + "$SearchByteArrayOutputStream")
            .getDeclaredConstructor(IndexTag.class, int.class);
        make.setAccessible(true);
        java.io.ByteArrayOutputStream bif = (java.io.ByteArrayOutputStream) make.newInstance(new IndexTag(), 500);
        bif.write("<<EOD>>\n".getBytes("utf8"));
        // toByteArray returns exactly the eight bytes written, not a buffer sized by the
        // constructor's int.
        assertArrayEquals("<<EOD>>\n".getBytes("utf8"), bif.toByteArray());
    }
}
