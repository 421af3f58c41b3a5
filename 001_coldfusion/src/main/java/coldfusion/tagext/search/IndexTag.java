/*
 * Implements the cfindex tag, which adds, refreshes, deletes or purges documents in a search
 * collection, or optimizes it. doStartTag fills in defaults for type, language and mode, then
 * dispatches on the action to one of four routines. Each of these routines opens a workspace and
 * collection and, when a status variable is named, registers a listener tied to a Waiter. The
 * routine then feeds documents one at a time, in batches, or as bulk BIF data built from query
 * rows. Update and delete routines end in postUpdate, which optimizes the collection, reindexes PI
 * data and publishes the status struct built by getStatus into the page context. Tag attributes
 * are instance fields that release resets, and a successful update or refresh ends with a
 * document-count check against the license limit.
 */
package coldfusion.tagext.search;

import coldfusion.log.CFLogs;
import coldfusion.runtime.Array;
import coldfusion.runtime.QueryVector;
import coldfusion.runtime.Struct;
import coldfusion.server.LicenseService;
import coldfusion.server.ServiceFactory;
import coldfusion.server.VerityService;
import coldfusion.sql.QueryTable;
import coldfusion.tagext.GenericTag;
import coldfusion.tagext.GenericTagPermission;
import coldfusion.tagext.validation.IllegalAttributeValueException;
import coldfusion.util.RB;
import coldfusion.util.Waiter;
import coldfusion.util.WaiterTimeoutException;

import com.verity.api.administration.VAdministration;
import com.verity.api.administration.support.CollectionStatistics;
import com.verity.coll.VCollection;
import com.verity.coll.VIndexableDocument;
import com.verity.coll.VInvalidDocumentKeyException;
import com.verity.coll.event.VCollectionIndexingStatus;
import com.verity.organize.WorkSpace;
import com.verity.parametric.entity.PI;
import com.verity.parametric.index.PIIndexContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Category;

/**
 * This tag adds, updates and removes documents to a collection's index.
 * It has the 5 basic actions to operate on documents. They are:
 * <p><code> UPDATE, REFRESH, DELETE, PURGE, OPTIMIZE </code>
 */
public class IndexTag extends GenericTag 
{
    /**
     * Shared by every instance and handed out by getPermission for sandbox checks.
     */
    private static final GenericTagPermission tp = new GenericTagPermission("cfindex");

    // Tag attributes
    private String collection = null;
    /**
     * Compared case-insensitively against OPTIMIZE, UPDATE, REFRESH, DELETE and PURGE in
     * doStartTag, so it must be set before the tag runs.
     */
    private String action = null;
    /**
     * Left null here so doStartTag can choose the default: CUSTOM when a query is named, FILE
     * otherwise.
     */
    private String type = null;
    private String title = "";
    /**
     * Meaning depends on type and query: a file path for FILE, a directory for PATH, a document
     * key for CUSTOM, and with a query the name of the column holding those values.
     */
    private String key = "";
    /**
     * Without a query this is the literal text indexed for a CUSTOM document; with a query it is a
     * comma-separated list of columns whose values are joined into each row's body.
     */
    private String body = null;
    /**
     * With a query, each of these display attributes is resolved per row by getIndexData: a
     * matching column name yields that row's value, any other text is used literally.
     */
    private String custom1 = "";
    private String custom2 = "";
    private String custom3 = "";
    private String custom4 = "";
    private String urlpath = "";
    private String category = "";
    /**
     * For PATH indexing this is a base path; each file's relative subdirectory is appended to it
     * to form that file's tree category.
     */
    private String categoryTree = "";
    /**
     * Passed to ExtensionMatcher to choose which files a PATH walk picks up; release restores this
     * same default list.
     */
    private String extensions = ".htm, .html, .cfm, .cfml, .dbm, .dbml";
    /**
     * Name of a page attribute that must hold a QueryTable; when set, doStartTag routes to the
     * query-driven routines instead of the attribute-driven ones.
     */
    private String query = null;
    /**
     * When non-empty, processPrefix uses it to replace the directory part of each PATH document
     * key.
     */
    private String prefix = null;
    private boolean recurse = false;
    /**
     * Locale used to open the workspace; when null at doStartTag it is taken from the collection's
     * own statistics.
     */
    private String language = null;
    /**
     * Name of the page variable that receives the result struct; stored upper-cased and rejected
     * together with OPTIMIZE.
     */
    private String status = null;
    
    // Dependent variables
    private Struct  status_struct = null;
    /**
     * Fetched lazily; doStartTag fetches it only when no language is given, and doPurge reuses it
     * to avoid a second lookup.
     */
    private CollectionStatistics collectionInfo = null;
    
    /**
     * Upper bound passed to waiter.getResponse while getStatus waits for indexing results.
     */
    private static final long TEN_SECONDS = 10000;    // milliseconds to wait for status
    private static final String DISK_MODE     = "disk";        // write BIF to disk for bulk_file
    private static final String MEMORY_MODE   = "memory";      // write BIF to memory for bulk_data
    private static final String DOCUMENT_MODE = "document";    // add document by document
    private static final String DEFAULT_MODE  = DISK_MODE;     // default behavior
    /**
     * Read only by the query-driven CUSTOM path to pick bulk memory data, a bulk temp file, or
     * per-document inserts; doStartTag resets any other value to disk.
     */
    private String mode = DEFAULT_MODE;
    
    /**
     * Restores every attribute and the status struct to the declared defaults so a reused tag
     * instance starts clean; collectionInfo is instead nulled at the start of each doStartTag.
     */
    public void release()
    {
      this.collection = null;
      this.action = null;
      this.type = null;
      this.title = "";
      this.key = "";
      this.body = null;
      this.custom1 = "";
      this.custom2 = "";
      this.custom3 = "";
      this.custom4 = "";
      this.urlpath = "";
      this.category = "";
      this.categoryTree = "";
      this.extensions = ".htm, .html, .cfm, .cfml, .dbm, .dbml";
      this.query = null;
      this.prefix = null;
      this.recurse = false;
      this.language = null;
      this.status = null;
      this.status_struct = null;
      this.mode = DEFAULT_MODE;
      // Parent cleanup runs after this class's own fields are reset.
      super.release();
    }
    
    /**
     * doStartTag
     *
     * Root of the call to add/update/delete/generate an index. Performs parameter
     * validations and primary dispatch function.
     *
     * throws coldfusion.tagext.search.SearchEngineException
     */
    public int doStartTag()
    {
        // Set only by UPDATE and REFRESH, so the license document-count check runs only after
        // those two actions.
        boolean update = false;
        
        // check for bad combination of attributes
        if ( this.action.equalsIgnoreCase("optimize") && (status != null) )
        	throw new StatusNotAllowedException();
        
        // set default type for basic use
        if ( this.type == null )
            this.type = this.query != null ? "CUSTOM" : "FILE";
        
        // Cleared so statistics from an earlier use of this instance are never reused; it is
        // filled here only when language is absent, otherwise doPurge fetches it on demand.
        this.collectionInfo = null;
        // default index language
        if ( this.language == null )
        {
	    // The collection's statistics supply its locale, which then becomes the workspace language
	    // for every routine in this call.
	    this.collectionInfo = Utils.getCollectionInfo(collection);
	    // A language given explicitly by setLanguage skips this lookup entirely.
	    this.language = this.collectionInfo.getLocale();
        }
        
        // bulletproof against bad parameter for bulk processing
        if ( !mode.equals(MEMORY_MODE) && !mode.equals(DISK_MODE) && !mode.equals(DOCUMENT_MODE) )
        	mode = DEFAULT_MODE;
        
        // do the action specified on the entire collection
        if ( this.action.equalsIgnoreCase("update") )  // cfindex action="UPDATE"
        {
            // Whether a query is named decides between row-driven and attribute-driven indexing;
            // the true flag selects batch mode 2 and update semantics for inserts.
            if ( this.query != null )
                doQueryUpdate(true);
            else
                doUpdate(true);
            // Set even if the chosen routine indexed nothing, since any exception from it leaves
            // this method before the flag matters.
            update = true;
        }
        else if ( this.action.equalsIgnoreCase("refresh") )  // cfindex action="REFRESH"
        {
        	// REFRESH empties the whole collection first and then reindexes with update false, so
        	// for example a collection of 120 documents drops to zero and receives only the
        	// documents supplied now.
        	doPurge();
            // Uses batch mode 1, because update is false for refresh.
            if ( this.query != null )
                doQueryUpdate(false);
            else
                doUpdate(false);
            // The status variable is written twice for REFRESH: doPurge sets it first, then
            // postUpdate overwrites it with the reindex counts.
            update = true;
        }
        else if ( this.action.equalsIgnoreCase("delete") )  // cfindex action="DELETE"
        {
            // DELETE has no update flag, so the document-count check is skipped afterwards.
            if ( this.query != null )
                doQueryDelete();
            else
                doDelete();
        }
        else if ( this.action.equalsIgnoreCase("purge") )  // cfindex action="PURGE"
        {
            // PURGE alone does not trigger the document-count check.
            doPurge();
        }
        else if ( this.action.equalsIgnoreCase("optimize") )  // cfindex action="OPTIMIZE"
        {
            // OPTIMIZE never reaches status handling, since status together with OPTIMIZE was
            // already rejected above.
            Utils.doCollectionOptimization(collection);
        }
        else
            throw new IllegalAttributeValueException("cfindex", this.action, "Valid values are: UPDATE, DELETE, PURGE, REFRESH.");
        
        // Runs only after the update or refresh routines returned without throwing.
        if ( update )
            checkDocumentCount();
        
        // The tag body is never evaluated; CUSTOM text comes from the body attribute instead.
        return SKIP_BODY;
    }
    
    /**
     * doUpdate ()
     *
     * Add/update documents directly without any query or query result processing.
     * Actually delegates this work to the VCollection class.
     *
     */
    private void doUpdate( boolean update )
    {
        // Reassigned for each document the FILE, PATH or CUSTOM branch builds.
        VIndexableDocument doc;
        // Batch mode is 2 for update and 1 for refresh; only the PATH branch opens a batch with
        // it.
        short batchMode = 1;
        if ( update )
            batchMode = 2;
        // Opened before the try so the finally block can close both; if opening fails, the
        // exception leaves this method unwrapped and nothing needs closing.
        WorkSpace ws = Utils.getWorkspace(this.language);
        VCollection coll = Utils.getCollection(ws, this.collection);
        
        try {
            // Tracks whether any document was sent; getStatus waits for indexing results only when
            // it is true, so an empty directory does not wait out the timeout.
            boolean workDone = false;
            Waiter waiter = null;
            // The listener is registered before any document is inserted, and it shares the waiter
            // that getStatus later reads.
            if ( status != null ) {
                waiter = new Waiter();
                NotifyIndexStatus listener = new NotifyIndexStatus (waiter);
                coll.addStatusListener(listener);
            }
            
            // type is never null here, because doStartTag has already defaulted it.
            if ( "FILE".equalsIgnoreCase(type) )
            {
                // get the nicely formated url
                this.urlpath = formatUrlpath(this.urlpath, this.key);
                // create the doc
                doc = createDocument(this.key, this.urlpath, this.title,
                    this.custom1, this.custom2, this.custom3, this.custom4, this.category, this.categoryTree);
                // process the document
                coll.insertDocument(doc, update);
                // A single FILE insert runs outside any document batch.
                workDone = true;
            }
            else if ( this.type.equalsIgnoreCase("PATH") )
            {
                // Stripping one trailing separator keeps the relative-path arithmetic below
                // correct, for example "/data/docs/" becomes "/data/docs".
                this.urlpath = removeLastSeparatorChar ( this.urlpath, '/' );
                // The stripped key is stored back into the field, so later code in this call sees
                // the trimmed value.
                this.key = removeLastSeparatorChar ( this.key, File.separatorChar );
                // Only a key naming a directory is accepted for PATH; any other key raises
                // KeyIsNotDirectoryException.
                File dir = new File(this.key);
                
                // Directory test is delegated to Utils so every routine applies the same rule.
                if ( Utils.isDirectory(dir) )
                {
                    // Matcher is built from the extension list once and used for the whole walk.
                    ExtensionMatcher matcher = new ExtensionMatcher(this.extensions);
                    ArrayList fileList = new ArrayList();
                    // Fills fileList with matching files under dir, descending into subdirectories
                    // only when recurse is true.
                    matcher.getFiles(fileList, dir, this.recurse);

                    // An empty result skips both beginning and submitting the batch, leaving
                    // workDone false.
                    if ( fileList.size() > 0 )
                    {
                        // All files of the directory go into one batch, which is closed by
                        // submitDocumentBatch after the loop.
                        coll.beginDocumentBatch(batchMode,0);

                        // Each file yields one document whose key, URL and tree path come from its
                        // path relative to the directory.
                        for ( int listIndex = 0; listIndex < fileList.size(); listIndex++ )
                        {
                            // Full path of the file as ExtensionMatcher returned it.
                            String filename = ((File)fileList.get(listIndex)).getPath();  // get the filename
                            // Drops the directory and one separator; key "/data/docs" and file
                            // "/data/docs/sub/a.htm" give "sub/a.htm".
                            String relativePath = filename.substring(this.key.length() + 1);
                            // Only the document key takes the prefix; relativePath stays unchanged
                            // for building the URL and tree path below.
                            filename = processPrefix ( relativePath, filename );          // process the prefix properly
                            // NT path support -- characters need to be reversed
                            if ( relativePath.indexOf('\\') != -1 )
                            	relativePath = relativePath.replace('\\','/');
                            // create the filename
                            String fileUrl = new StringBuffer().append(this.urlpath).append('/').append(relativePath).toString();
                            // calculate the categorytree information
                            String treePath = "";
                            // Tree path is the base tree plus the file's subdirectory: base "web"
                            // and relative "sub/a.htm" give "web/sub", while a top-level file
                            // "a.htm" gets just "web".
                            if ( categoryTree.length() > 0 ) {
                                // Copy of the base tree, so the categoryTree field itself is never
                                // changed.
                                treePath = categoryTree;
                                // Search for '/' works for Windows paths too, because backslashes
                                // were converted just above.
                                int lastslash = relativePath.lastIndexOf('/');
                                // No slash means the file sits directly in the directory, so the
                                // base tree is used as is.
                                if ( lastslash != -1 ) {
                                	// Avoids a doubled slash when the base already ends in one, so
                                	// "web/" plus "sub" gives "web/sub".
                                	if ( treePath.charAt( treePath.length()-1 ) != '/' )
                                		treePath += "/";
                                    // Subdirectory part of the relative path, without the file
                                    // name.
                                    treePath += relativePath.substring(0,lastslash);
                                }
                            }
                            // create the doc
                            doc = createDocument(filename, fileUrl, this.title,
                                this.custom1, this.custom2, this.custom3, this.custom4, this.category, treePath);

                            // The document key is the possibly prefixed filename, while CF_URL
                            // holds the urlpath-based address.
                            coll.insertDocument(doc, update);
                            workDone = true;
                        }
                        
                        // finish the batch partition
                        coll.submitDocumentBatch();
                    }
                }
                else
                {
                    // Raised inside the try; as a SearchEngineException it is rethrown unwrapped
                    // by the handler below.
                    throw new KeyIsNotDirectoryException(this.key);
                }
            }
            else if ( this.type.equalsIgnoreCase("CUSTOM") )
            {
                // CUSTOM without a query needs literal body text, otherwise
                // MissingCustomAttributeException("BODY") is raised.
                if ( this.body != null )
                {
                    // Key, URL and category attributes are used exactly as given, with no URL
                    // formatting as in FILE.
                    doc = createDocument(this.key, this.urlpath, this.title,
                        this.custom1, this.custom2, this.custom3, this.custom4, this.category, this.categoryTree);

                    // Body text is added as UTF-8 content bytes.
                    doc.addContentData(this.body.getBytes("utf8"));
                    // needed so doc_fn is not set to the body
                    doc.removeField("doc_fn");

                    // Single insert, with no batch around it.
                    coll.insertDocument(doc, update);
                    workDone = true;
                }
                else
                    throw new MissingCustomAttributeException("BODY");
            }
            else
            {
                // Any type other than FILE, PATH or CUSTOM is rejected here, after the collection
                // is already open.
                throw new IllegalAttributeValueException("cfindex", this.type, "Valid values are: FILE, PATH, CUSTOM.");
            }

            // optimize the collection and process the status return value if any
            postUpdate(ws, coll, waiter, workDone);
            
        } catch(SearchEngineException sea) {
            // Search-engine exceptions keep their specific type; any other throwable is wrapped in
            // IndexProblemException.
            throw sea;
        } catch(Throwable e) {
            throw new IndexProblemException(e);
        } finally {
            // Close failures are swallowed so they cannot replace an exception already in flight;
            // the collection is closed before its workspace.
            try { coll.close(); } catch ( Exception ignore ) {}
            try { ws.close(); } catch ( Exception ignore ) {}
        }
    }
    
    
    /**
     * doQueryUpdate ()
     *
     * Parses the query variable and finds required column data. Uses that for document
     * construction. Actually delegates this work directly to al the VCollection class.
     *
     */
    private void doQueryUpdate( boolean update )
    {
        // Looks the name up across page scopes; null means no such variable exists.
        Object o = pageContext.findAttribute(this.query);
        if ( o == null )
            throw new CannotFindSomethingException("QUERY", this.query);
        if ( !(o instanceof QueryTable) )
            throw new VariableIsNotQueryException(this.query);
        
        // The QueryVector wraps the table for (row, column) reads with rows numbered from 1.
        QueryTable queryTable = (QueryTable)o;
        QueryVector queryVector = new QueryVector(queryTable);
        // we have an empty custom which is not a key
        if ( this.type.equalsIgnoreCase("custom") && (this.body == null || this.body.length() == 0 ) )
            throw new MissingCustomAttributeException("BODY");
        
        // With zero rows every loop below is empty; FILE and PATH still begin and submit an empty
        // batch and workDone stays false.
        int rowCount = queryTable.getRowCount();
        // A blank key name or a name that is not a column gives 0, which aborts before the
        // collection is opened.
        int keyIndex = findKey(queryTable, this.key);
        if ( keyIndex == 0 )
            throw new CannotFindSomethingException("query table column for", this.key);
        
        // Batch mode is 2 for update and 1 for refresh, passed to every batch or bulk submit
        // below.
        short batchMode = 1;
        if ( update )
            batchMode = 2;
        WorkSpace ws = Utils.getWorkspace(this.language);
        VCollection coll = Utils.getCollection(ws, this.collection);
        // Declared outside the try so the finally block can close the stream and remove a leftover
        // temp file.
        File tempfile = null;
        OutputStream bifStream = null;
        
        try
        {
            // Same role as in doUpdate: it decides whether getStatus waits for indexing results.
            boolean workDone = false;
            Waiter waiter = null;
            if ( status != null ) {
                waiter = new Waiter();
                NotifyIndexStatus listener = new NotifyIndexStatus (waiter);
                coll.addStatusListener(listener);
            }
            
            // Each row's key column holds a file path, and every other attribute is resolved per
            // row through getIndexData.
            if ( "FILE".equalsIgnoreCase(type) )
            {
                // One batch covers every row.
                coll.beginDocumentBatch(batchMode,0);
                
                // Rows are numbered from 1, matching QueryVector's addressing.
                for ( int row = 1; row <= rowCount; row++ )
                {
                    String key = queryVector.getData(row, keyIndex);
                    // A title attribute of "Report" with no column of that name gives "Report" on
                    // every row; naming a column gives that row's cell.
                    String title = getIndexData(queryVector, this.title, row);
                    String urlpath = getIndexData(queryVector, this.urlpath, row);
                    String custom1 = getIndexData(queryVector, this.custom1, row);
                    String custom2 = getIndexData(queryVector, this.custom2, row);
                    String custom3 = getIndexData(queryVector, this.custom3, row);
                    String custom4 = getIndexData(queryVector, this.custom4, row);
                    String category = getIndexData(queryVector, this.category, row);
                    String categoryTree = getIndexData(queryVector, this.categoryTree, row);
                    // create the document
                    VIndexableDocument doc = createDocument(key,
                        urlpath, title, custom1, custom2, custom3, custom4, category, categoryTree);
                    // process the doc
                    coll.insertDocument(doc, update);
                    workDone = true;
                }
                coll.submitDocumentBatch();
            }
            else if ( this.type.equalsIgnoreCase("PATH") )
            {
                // One batch spans all rows, so every directory named in the query is indexed under
                // a single submit.
                coll.beginDocumentBatch(batchMode,0);
                // Matcher and list are built once and shared by all rows; the list is cleared for
                // each row.
                ExtensionMatcher matcher = new ExtensionMatcher(this.extensions);
                ArrayList fileList = new ArrayList();
                
                for ( int row = 1; row <= rowCount; row++ )
                {
                    // get the column values
                    String key = queryVector.getData(row, keyIndex);
                    String title = getIndexData(queryVector, this.title, row);
                    String urlpath = getIndexData(queryVector, this.urlpath, row);
                    String custom1 = getIndexData(queryVector, this.custom1, row);
                    String custom2 = getIndexData(queryVector, this.custom2, row);
                    String custom3 = getIndexData(queryVector, this.custom3, row);
                    String custom4 = getIndexData(queryVector, this.custom4, row);
                    String category = getIndexData(queryVector, this.category, row);
                    String catTree = getIndexData(queryVector, this.categoryTree, row);
                    // Each row's urlpath and key are trimmed of one trailing separator, as in the
                    // single-directory case.
                    urlpath = removeLastSeparatorChar ( urlpath, '/' );
                    key = removeLastSeparatorChar ( key, File.separatorChar );
                    
                    File dir = new File(key);
                    
                    // The first row whose key is not a directory stops the whole call with
                    // KeyIsNotDirectoryException.
                    if ( Utils.isDirectory(dir) )
                    {
                        // Clearing keeps files found under earlier rows from being indexed again.
                        fileList.clear();
                        matcher.getFiles(fileList, dir, this.recurse);

                        for ( int listIndex = 0; listIndex < fileList.size(); listIndex++ )
                        {
                            String filename = ((File)fileList.get(listIndex)).getPath();  // get the filename
                            // Uses this row's trimmed key, not the key attribute, to cut the
                            // relative path.
                            String relativePath = filename.substring(key.length() + 1);
                            filename = processPrefix ( relativePath, filename );          // process the prefix properly
                            // NT path support -- characters need to be reversed
                            if ( relativePath.indexOf('\\') != -1 )
                            	relativePath = relativePath.replace('\\','/');
                            // create the filename
                            String fileUrl = new StringBuffer().append(urlpath).append('/').append(relativePath).toString();
                            // cat pathing
                            String treePath = "";
                            // catTree can be null when the named column's cell is null, hence the
                            // extra check compared with doUpdate.
                            if ( catTree != null && catTree.length() > 0 ) {
                                treePath = catTree;
                                int lastslash = relativePath.lastIndexOf('/');
                                if ( lastslash != -1 ) {
		                        	// Avoids a doubled slash between the row's base tree and the
		                        	// subdirectory.
		                        	if ( treePath.charAt( treePath.length()-1 ) != '/' )
		                        		treePath += "/";
                                    treePath += relativePath.substring(0,lastslash);
                                }
                            }

                            VIndexableDocument doc = createDocument(filename,
                                        fileUrl, title, custom1, custom2, custom3, custom4, category, treePath);
                            coll.insertDocument(doc, update);
                            workDone = true;
                        }
                    }
                    else
                    {
                        throw new KeyIsNotDirectoryException(key);
                    }
                }
                // Closes the batch that spans every row.
                coll.submitDocumentBatch();
            }
            else if ( this.type.equalsIgnoreCase("CUSTOM") )
            {
                // For CUSTOM, the body attribute lists columns; their 1-based indexes are
                // collected here before any data is written.
                ArrayList bodyIndexList = new ArrayList();  // holds indexes for body data columns
                int idx;
            	// Splitting on commas and trimming turns "summary, notes" into "summary" and
            	// "notes"; any unknown name aborts before the collection receives anything.
            	StringTokenizer tok = new StringTokenizer(this.body, ",");
                while (tok.hasMoreElements()) {
                	String col = tok.nextToken();
                	col = col.trim();
                    idx = findKey(queryTable, col);
                    if ( idx == 0 )
                        throw new CannotFindSomethingException("query table column for", col);
                    // Stored boxed, then read back as int for each row.
                    bodyIndexList.add(Integer.valueOf(idx));
                }
                
            	// generate a valid, dummy file name independent of the calling path
            	String collectionDir = ServiceFactory.getVerityService().getCollectiondir();
                // Placeholder file name shared by every row: collection dir "C:\v\coll" becomes
                // "C:/v/coll/../Data/dummy.txt"; it fills the DOC_FN field.
                String dummy = new StringBuffer().append(collectionDir.replace('\\','/')).append("/../Data/dummy.txt").toString();
                
            	// initialize for memory || disk modes
            	bifStream = null;
            	// MEMORY and DISK both build a BIF stream; only DOCUMENT mode takes the
            	// per-document branch below.
            	boolean inMemory = (mode.equals(MEMORY_MODE));
            	boolean useLocalBIF = inMemory || mode.equals(DISK_MODE);
            	
            	// memory || disk  creates a BIF stream for bulk submission
            	if ( useLocalBIF )
            	{
            	    // memory = use @bulk_data or disk = use @bulk_file
            	    if ( inMemory )
            	        bifStream = new SearchByteArrayOutputStream( this, rowCount * 500 );
            	    else
                    {
                        // Temp file lives in the page's temp directory.
                        String tempDir = coldfusion.util.Utils.getTempDir(pageContext);
                        File tDir = new File(tempDir);
                        // createTempFile with a null suffix uses Java's default ".tmp" suffix.
                        tempfile = File.createTempFile("_verity", null, tDir);
                        // Raw file stream; each record is flushed after it is written.
                        bifStream = new FileOutputStream(tempfile);
                    }

            	    // iterate over query and create the BIF data stream
            	    StringBuffer bodyData = new StringBuffer(32768);
            		// Holds the converted key so it is computed once and written to both key
            		// fields.
            		String keyValueString;
            		// Each row becomes one BIF record of "FIELD: value" lines in UTF-8, closed by
            		// an "<<EOD>>" line.
            		for ( int row = 1; row <= rowCount; row++ )
            		{
            		    String key = queryVector.getData(row, keyIndex);
                        // Escaping keeps the key on a single line with backslashes doubled.
                        keyValueString = convertForBif ( key );  // perform conversions!
                        // VDKVGWKEY and CF_KEY both carry the key, and DOC_FN carries the shared
                        // placeholder path.
                        bifStream.write(new StringBuffer().append("VDKVGWKEY: ").append(keyValueString).append('\n').toString().getBytes("utf8"));
                        bifStream.write(new StringBuffer().append("DOC_FN: ").append(dummy).append('\n').toString().getBytes("utf8"));
                        bifStream.write(new StringBuffer().append("CF_KEY: ").append(keyValueString).append('\n').toString().getBytes("utf8"));
                        // get the column values
                        String title = getIndexData(queryVector, this.title, row);
                        String urlpath = getIndexData(queryVector, this.urlpath, row);
                        String custom1 = getIndexData(queryVector, this.custom1, row);
                        String custom2 = getIndexData(queryVector, this.custom2, row);
                        String custom3 = getIndexData(queryVector, this.custom3, row);
                        String custom4 = getIndexData(queryVector, this.custom4, row);
                        String category = getIndexData(queryVector, this.category, row);
                        String catTree = getIndexData(queryVector, this.categoryTree, row);
                        // do the basic, required processing on columns
                        bifStream.write(new StringBuffer().append("CF_TITLE: ").append(convertForBif( title )).append('\n').toString().getBytes("utf8"));
                        bifStream.write(new StringBuffer().append("CF_URL: ").append(convertForBif( urlpath )).append('\n').toString().getBytes("utf8"));
                        // output the custom fields
                        bifStream.write(new StringBuffer().append("CF_CUSTOM1: ").append(convertForBif( custom1 )).append('\n').toString().getBytes("utf8"));
                        bifStream.write(new StringBuffer().append("CF_CUSTOM2: ").append(convertForBif( custom2 )).append('\n').toString().getBytes("utf8"));
                        bifStream.write(new StringBuffer().append("CF_CUSTOM3: ").append(convertForBif( custom3 )).append('\n').toString().getBytes("utf8"));
                        bifStream.write(new StringBuffer().append("CF_CUSTOM4: ").append(convertForBif( custom4 )).append('\n').toString().getBytes("utf8"));
                        // output the basic categoryValues
                        bifStream.write(new StringBuffer().append("CF_ENUM_CATEGORY: ").append(convertForBif(category)).append('\n').toString().getBytes("utf8"));
                        bifStream.write(new StringBuffer().append("CF_TREE_CATEGORY: ").append(convertForBif(catTree)).append('\n').toString().getBytes("utf8"));
                        // generate the body data
                        bodyData.delete(0,bodyData.length());
                        // Body columns are joined in list order, each followed by a space, and
                        // null cells are skipped: "x", null, "y" gives "x y ".
                        for (int i = 0; i < bodyIndexList.size(); i++) {
                            idx = ((Integer)bodyIndexList.get(i)).intValue();
                            String data = queryVector.getData(row, idx);
                            if ( data != null ) {
                                bodyData.append(data);
                                bodyData.append(' '); // safer b/w columns
                            }
                        }
                        String bodyString = bodyData.toString();
                        // The joined body is escaped like the other fields.
                        bifStream.write(new StringBuffer().append("CF_BODY: ").append(convertForBif(bodyString)).append('\n').toString().getBytes("utf8"));
                        // Record terminator; the record must end here before the next row begins.
                        bifStream.write("<<EOD>>\n".getBytes("utf8"));
                        // Flushing per row pushes each record to the file or memory buffer before
                        // the next.
                        bifStream.flush();
                        workDone = true;
                    }
    
            	    // send data (byte stream) to collection
                    if ( inMemory )  // starts processing the memory batch file
                    {
                        // The buffer's initial capacity was rowCount times 500 bytes, and it grows
                        // as needed; the whole buffer is submitted at once.
                        byte[] bytes = ((ByteArrayOutputStream)bifStream).toByteArray();
                        // Hands the finished in-memory bulk data over under the chosen batch mode.
                        coll.submitBulkData(bytes, batchMode);
                    }
                    else
                    {
                        try {
                            // The stream is closed before submitting so every record is on disk
                            // when the file is read.
                            bifStream.flush();
                            bifStream.close();
                            coll.submitBulkFile(tempfile, batchMode);
                        } finally {
                            // The temp file is deleted whether or not the submit succeeded, and
                            // nulling it stops the outer finally from deleting it again.
                            try { tempfile.delete(); } catch ( Exception ignore ) {}
                            tempfile = null;
                        }
                    }
            	}
            	else // single document additions
                {
            	    // begin the document partition
                    coll.beginDocumentBatch(batchMode,0);
                    // DOCUMENT mode builds and inserts one document per row inside a single batch.
                    VIndexableDocument doc;
        
                    for ( int row = 1; row <= rowCount; row++ )
                    {
                        // get the row values
                        String key = queryVector.getData(row, keyIndex);
                        String title = getIndexData(queryVector, this.title, row);
                        String urlpath = getIndexData(queryVector, this.urlpath, row);
                        String custom1 = getIndexData(queryVector, this.custom1, row);
                        String custom2 = getIndexData(queryVector, this.custom2, row);
                        String custom3 = getIndexData(queryVector, this.custom3, row);
                        String custom4 = getIndexData(queryVector, this.custom4, row);
                        String category = getIndexData(queryVector, this.category, row);
                        String categoryTree = getIndexData(queryVector, this.categoryTree, row);
                        // create the document
                        doc = createDocument(key, urlpath,
                                    title, custom1, custom2, custom3, custom4, category, categoryTree);
                        // iterate over additional columns adding to stream
						String bodyData = "";
                        // The body joins this row's listed columns, turning NUL characters into
                        // spaces and adding a space after each value.
                        for ( int i = 0; i < bodyIndexList.size(); i++ ) {
                        	idx = ((Integer)bodyIndexList.get(i)).intValue();
                            String data = queryVector.getData(row, idx);
                            if ( data != null ) {
                            	bodyData += data.replace('\0',' ');
								bodyData += ' '; // safer if appended to columns
                            }
                        }
                        // set the document body
                        doc.setFieldValue("CF_BODY", bodyData);
						// Replaces the doc_fn that createDocument set to the key with the shared
						// placeholder, while CF_KEY keeps the row's key.
						doc.setFieldValue("doc_fn", dummy);
                        // send to collection
                        coll.insertDocument(doc, update);
                        // Marks work done per row, so zero rows leave it false.
                        workDone = true;
                    }
                    // Closes the single document batch.
                    coll.submitDocumentBatch();
            	}
            }
            else
            {
                throw new IllegalAttributeValueException("cfindex", this.type, "Valid values are: FILE, PATH, CUSTOM.");
            }

            // optimize the collection and process the status return value if any
            postUpdate(ws, coll, waiter, workDone);
            
        } catch(SearchEngineException sea) {
            throw sea;
        } catch(Throwable e) {
            throw new IndexProblemException(e);
        } finally {
        	// Cleanup closes any open stream, removes a remaining temp file, then closes the
        	// collection and workspace, ignoring each failure.
        	if ( bifStream != null )
        		try { bifStream.close(); } catch ( Exception ignore ) {}
        	if ( tempfile != null ) 
        		try { tempfile.delete(); } catch ( Exception ignore ) {}
            try { coll.close(); } catch ( Exception ignore ) {}
            try { ws.close(); } catch ( Exception ignore ) {}
        }
    }   // end doQueryUpdate
    
    
    /**
     * doDelete ()
     *
     * Removes documents directly without any query or query result processing.
     * Actually delegates this work directly to the VCollection class.
     *
     */
    private void doDelete()
    {
        // As in doUpdate, opening happens before the try so the finally can close both.
        WorkSpace ws = Utils.getWorkspace(this.language);
        VCollection coll = Utils.getCollection(ws, this.collection);
        
        try
        {
            boolean workDone = false;
            Waiter waiter = null;
            if ( status != null ) {
                waiter = new Waiter();
                NotifyIndexStatus listener = new NotifyIndexStatus (waiter);
                coll.addStatusListener(listener);
            }
            
            // FILE and CUSTOM both remove one document by the key attribute, without any batch.
            if ( this.type.equalsIgnoreCase("FILE") ||
                 this.type.equalsIgnoreCase("CUSTOM") )
            {
                coll.deleteDocument(this.key);
                workDone = true;
            }
            else if ( this.type.equalsIgnoreCase("PATH") )
            {
                // Only the key needs trimming here; no URLs are built when deleting.
                this.key = removeLastSeparatorChar ( this.key, File.separatorChar );
                File dir = new File(this.key);
                
                if ( Utils.isDirectory(dir) )
                {
                    ExtensionMatcher matcher = new ExtensionMatcher(this.extensions);
                    ArrayList fileList = new ArrayList();
                    matcher.getFiles(fileList, dir, this.recurse);
                    
                    // An empty directory produces no batch and leaves workDone false.
                    if ( fileList.size() > 0 )
                    {
                        // Deletions use batch mode 3, the same value doQueryDelete uses.
                        coll.beginDocumentBatch((short) 3,0);
        
                        for ( int listIndex = 0; listIndex < fileList.size(); listIndex++ )
                        {
                            String filename = ((File)fileList.get(listIndex)).getPath();
                            // Each file is removed by its full path as returned by getFiles.
                            coll.deleteDocument(filename);
                            workDone = true;
                        }
                        
                        // cut the batch
                        coll.submitDocumentBatch();
                    }
                }
                else
                {
                    // Raised inside the try and rethrown unwrapped as a SearchEngineException.
                    throw new KeyIsNotDirectoryException(this.key);
                }
            }
            else
            {
                throw new IllegalAttributeValueException("cfindex", this.type, "Valid values are: FILE, PATH, CUSTOM.");
            }

            // optimize the collection and process the status return value if any
            postUpdate(ws, coll, waiter, workDone);
            
        } catch(SearchEngineException sea) {
	    throw sea;
	} catch(Throwable e) {
	    throw new IndexProblemException(e);
	} finally {
            try { coll.close(); } catch ( Exception ignore ) {}
            try { ws.close(); } catch ( Exception ignore ) {}
	}
    }
    
    
    /**
     * doQueryDelete ()
     *
     * Parses the query variable and finds required column data. Uses that for document
     * removal. Actually delegates this work directly to the VCollection class.
     *
     */
    private void doQueryDelete()
    {
        // Same lookup and type checks as doQueryUpdate.
        Object o = pageContext.findAttribute(this.query);
        if ( o == null )
            throw new CannotFindSomethingException("QUERY", this.query);
        if ( !(o instanceof QueryTable) )
            throw new VariableIsNotQueryException(this.query);
        
        QueryTable queryTable = (QueryTable)o;
        QueryVector queryVector = new QueryVector(queryTable);
        
        // Zero rows lead to empty loops, with workDone left false.
        int rowCount = queryTable.getRowCount();
        // The key column is required, so a blank or unknown name aborts before the collection is
        // opened.
        int keyIndex = findKey(queryTable, this.key);
        if ( keyIndex == 0 )
            throw new CannotFindSomethingException("query table column for", this.key);
        
        WorkSpace ws = Utils.getWorkspace(this.language);
        VCollection coll = Utils.getCollection(ws, this.collection);
        
        try
        {
            boolean workDone = false;
            Waiter waiter = null;
            if ( status != null ) {
                waiter = new Waiter();
                NotifyIndexStatus listener = new NotifyIndexStatus (waiter);
                coll.addStatusListener(listener);
            }
            
            if ( "FILE".equalsIgnoreCase(type) )
            {
                // All keys from the rows are removed inside one mode-3 batch.
                coll.beginDocumentBatch((short) 3,0);
                
                for ( int row = 1; row <= rowCount; row++ )
                {
                    String key = queryVector.getData(row, keyIndex);
                    coll.deleteDocument(key);
                    workDone = true;
                }
                
                coll.submitDocumentBatch();
            }
            else if ( this.type.equalsIgnoreCase("PATH") )
            {
                // Files from every row's directory are gathered into one list that is not cleared
                // between rows, then removed in a single batch.
                ExtensionMatcher matcher = new ExtensionMatcher(this.extensions);
                ArrayList fileList = new ArrayList();
                
                for ( int row = 1; row <= rowCount; row++ )
                {
                    String key = queryVector.getData(row, keyIndex);
                    File dir = new File(key);
                    
                    // Every row is checked as a directory before any removal begins, so one bad
                    // row removes nothing.
                    if ( Utils.isDirectory(dir) )
                    {
                        matcher.getFiles(fileList, dir, this.recurse);
                    }
                    else
                    {
                        throw new KeyIsNotDirectoryException(key);
                    }
                }
                
                // The batch opens only after the whole list is gathered.
                coll.beginDocumentBatch((short) 3,0);
                
                for ( int listIndex = 0; listIndex < fileList.size(); listIndex++ )
                {
                    String filename = ((File)fileList.get(listIndex)).getPath();
                    coll.deleteDocument(filename);
                    workDone = true;
                }
                
                coll.submitDocumentBatch();
            }
            else if ( this.type.equalsIgnoreCase("CUSTOM") )
            {
                // CUSTOM rows are removed by key exactly like FILE rows.
                coll.beginDocumentBatch((short) 3,0);
                
                for ( int row = 1; row <= rowCount; row++ )
                {
                    String key = queryVector.getData(row, keyIndex);
                    coll.deleteDocument(key);
                    workDone = true;
                }
                
                coll.submitDocumentBatch();
            }
            else
                throw new IllegalAttributeValueException("cfindex", this.type, "Valid values are: FILE, PATH, CUSTOM.");

            // optimize the collection and process the status return value if any
            postUpdate(ws, coll, waiter, workDone);
            
        } catch(SearchEngineException sea) {
	    throw sea;
	} catch(Throwable e) {
	    throw new IndexProblemException(e);
	} finally {
            try { coll.close(); } catch ( Exception ignore ) {}
            try { ws.close(); } catch ( Exception ignore ) {}
	}
    }
    
    
    /**
     * doPurge ()
     *
     * Removes all documents from the collection. Does the work directly.
     *
     */
    private void doPurge()
    {
      // Reuses statistics fetched in doStartTag when a language was not supplied.
      if ( this.collectionInfo == null )
	  this.collectionInfo = Utils.getCollectionInfo( this.collection );
      
      PI pi = null;
      // The workspace uses the collection's own locale, not the language attribute.
      WorkSpace ws = Utils.getWorkspace(this.collectionInfo.getLocale());
      VCollection coll = Utils.getCollection(ws, this.collection);
      
      try
      {
	// The count is reported as DELETED in the status struct.
	long count = 0L;
	
	if ( status != null ) // Must happen before we offline it! 
	    count = this.collectionInfo.getNumberLiveDocuments();
	
	// An admin connection is needed to switch the collection offline and back online.
	VAdministration admin = Utils.adminConnect();
	// The collection is taken offline while documents are purged and the spanword file is rebuilt,
	// then brought back online. The online call and disconnect run even if an exception occurs
	// between these steps.
	try {
	Utils.setCollectionState(admin, this.collection, "offline");
	
	// The collection is emptied first, then its spanword file is rebuilt.
	coll.purgeDocuments();
	Utils.createSpanwordFile(coll);
	
	// Parametric index data, when getPI returns one, is purged too so it matches the empty
	// collection.
	pi = Utils.getPI(ws, this.collection);
	if ( pi != null )
	    pi.purgeDocuments();
	
	} finally {
	    try {
		Utils.setCollectionState(admin, this.collection, "online");
	    } finally {
		Utils.adminDisconnect(admin);
	    }
	}
	
	// The struct reports zero inserts and updates and the pre-purge live count as deleted, so 120
	// live documents give DELETED 120.
	if ( status != null )  // process the return value
	{
	    Struct stat = new Struct();
	    stat.put("INSERTED", Integer.valueOf(0));
	    stat.put("UPDATED",  Integer.valueOf(0));
	    // Stored as a Long, unlike the Integer counts that getStatus writes.
	    stat.put("DELETED",  Long.valueOf(count));                  // return proper count
            // Uses a local struct, so status_struct stays unset and a later getStatus in REFRESH
            // starts fresh.
            pageContext.setAttribute(status, stat);
	}
	
      } catch(SearchEngineException sea) {
      	throw sea;
      } catch(Exception e) {
      	// Non-search failures are wrapped with the localized Index.purge message.
      	throw new SearchEngineLibraryException(RB.getString(this, "Index.purge"), e);
      } finally {
            // Closes PI first, then collection, then workspace, ignoring each failure.
            try { if ( pi != null ) pi.close(); } catch ( Exception ignore ) {}
            try { coll.close(); } catch ( Exception ignore ) {}
            try { ws.close(); } catch ( Exception ignore ) {}
      }
    }
    
    
    /**
     * processPrefix ()
     *
     * Supports CF specific prefix stripping. Condition the use of prefix for
     * NT and Unix usage.
     *
     */
    private String processPrefix ( String relativePath, String filename )
    {
        // A null or empty prefix leaves the filename unchanged.
        if ( prefix != null && prefix.length() > 0 )
        {
            // Adds a '/' only when the prefix lacks a trailing separator: prefix "/web" and
            // "sub/a.htm" give "/web/sub/a.htm".
            if ( !prefix.endsWith("\\") && !prefix.endsWith("/") )
                filename = new StringBuffer().append(prefix).append('/').append(relativePath).toString();
            else
                filename = new StringBuffer().append(prefix).append(relativePath).toString();
            // use the separator style of the prefix throughout the filename
            if ( prefix.indexOf('\\') != -1 )
                filename = filename.replace( '/', '\\' );
            else
                filename = filename.replace( '\\', '/' );
        }
        // Returns the original path or the prefixed one, as decided above.
        return filename;
    }
    
    
    /**
     * postUpdate ( ws, coll, waiter, workDone )
     *
     * Performs the required posttransaction data conditioning for the doUpdate() and
     * doQueryupdate() functions.
     *
     */
    private void postUpdate ( WorkSpace ws, VCollection coll, Waiter waiter, boolean workDone )
        throws Exception
    {
        // optimize the collection
        coll.optimize(8);
        
        // now update the PI data if any exists
        PI pi = Utils.getPI(ws, this.collection);
        // PI data, when present, is reindexed from the collection contents and closed even if
        // indexing throws.
        if ( pi != null ) {
            try {
                PIIndexContext pi_idx = pi.getPIIndexContext();
                // Runs only after the optimize call above has returned.
                pi_idx.indexFromCollection();
            } finally {
                pi.close();
            }
        }
        
        // set the status structure if requested
        if ( status != null ) {
            // getStatus builds status_struct from the waiter's response, and the result is stored
            // under the requested name.
            getStatus(waiter, workDone);
            pageContext.setAttribute(status, status_struct);
        }
    }
    
    
    /**
     * createDocument( key, urlpath, title, summary )
     *
     * Here we perform the data conditioning so all documents get index with
     * same set of mandatory columns. Data may be null and we protect the doc assuming
     * that. Mandatory columns are also documented here.
     *
     */
    private static VIndexableDocument createDocument ( String key, String urlpath,
        String title, String custom1, String custom2, String custom3, String custom4,
        String category, String categoryTree )
    {
        // create the document with only the required key parameter
        VIndexableDocument doc = new VIndexableDocument(key);
        
        // cfindex specific custom fields (sources)
        if ( key == null )
            throw new IndexDataMissingException("KEY");
        // doc_fn and CF_KEY both take the key; the query-driven CUSTOM path later replaces doc_fn
        // with a placeholder.
        doc.setFieldValue("doc_fn", key );  // primary key
        doc.setFieldValue("CF_KEY", key );       // key name for user to key off of
        
        // remove possible nulls from data
        doc.setFieldValue("CF_URL", urlpath != null ? urlpath : "");
        // Every null value becomes "", so each document carries the full set of CF fields.
        doc.setFieldValue("CF_TITLE", title != null ? title : "");
        doc.setFieldValue("CF_CUSTOM1", custom1 != null ? custom1 : "");
        doc.setFieldValue("CF_CUSTOM2", custom2 != null ? custom2 : "");
        doc.setFieldValue("CF_CUSTOM3", custom3 != null ? custom3 : "");
        doc.setFieldValue("CF_CUSTOM4", custom4 != null ? custom4 : "");
        doc.setFieldValue("CF_ENUM_CATEGORY", category != null ? category : "");
        doc.setFieldValue("CF_TREE_CATEGORY", categoryTree != null ? categoryTree : "");
        
        // The document is not inserted here; callers insert it or adjust it first.
        return doc;
    }   // end createDocument()
    
    
    /**
     * getStatus()
     *
     * Process the results of the status return variable. Sets the status_var.
     * Tries to not show errors for the Directory not Locked message
     *
     */
    private void getStatus(Waiter waiter, boolean workDone)
        throws InterruptedException
    {
        // Counts start at zero and are raised by any values already in status_struct.
        int inserted, deleted, updated;
        Struct keyExceptions = null;
        Array messages = null;
        VCollectionIndexingStatus indexResults = null;
        inserted = deleted = updated = 0;
        Integer value;
        
        // An existing struct contributes its counts, BADKEYS and MESSAGES; otherwise an empty
        // struct is started.
        if ( status_struct != null ) {
            // get the value if exists from the callback
            value = (Integer)status_struct.get("INSERTED");
            // Unboxing is guarded by the null check, so a missing count stays zero.
            if ( value != null )
                inserted = value;
            value = (Integer)status_struct.get("UPDATED");
            if ( value != null )
                updated = value;
            value = (Integer)status_struct.get("DELETED");
            if ( value != null )
                deleted = value;
            // Earlier bad-key and message collections are kept so new entries can be appended to
            // them.
            keyExceptions = (Struct)status_struct.get("BADKEYS");
            messages = (Array)status_struct.get("MESSAGES");
        } else
            status_struct = new Struct();
        
        // only wait for indexing results when something was submitted
        if ( workDone ) {
            try {
                // This waits at most ten seconds. On timeout indexResults stays null, and the
                // timeout message placed in MESSAGES is carried into the zero-count struct below.
                indexResults = (VCollectionIndexingStatus)waiter.getResponse(TEN_SECONDS);
            } catch (WaiterTimeoutException te) {
                // A timeout starts a fresh message array holding only the timeout notice.
                messages = new Array();
                messages.add("Timeout while waiting for status from indexing server");
                status_struct.put("MESSAGES", messages);
            }
            
            // add our new values
            if ( indexResults != null ) {
                // Reported counts add to carried ones: three inserted documents plus a prior
                // INSERTED of 2 give 5.
                String[] docs = indexResults.getInsertedDocs();
                status_struct.put("INSERTED", Integer.valueOf(docs.length + inserted));
                
                docs = indexResults.getUpdatedDocs();
                status_struct.put("UPDATED", Integer.valueOf(docs.length + updated));
                
                docs = indexResults.getDeletedDocs();
                status_struct.put("DELETED", Integer.valueOf(docs.length + deleted));
                
                // append the real exceptions to the struct with his keys
                VInvalidDocumentKeyException[] inv = indexResults.getExceptions();
                // BADKEYS maps each invalid key to its exception message; a repeated key keeps the
                // last message.
                if ( inv.length > 0 ) {
                    if ( keyExceptions == null )
                        keyExceptions = new Struct();
                    for ( int i = 0; i < inv.length; i++ )
                        keyExceptions.put(inv[i].getInvalidKey(), ((Throwable)inv[i]).getMessage());
                    status_struct.put("BADKEYS", keyExceptions);
                }
                
                // Diagnostic messages that start with the listed prefix are dropped, and MESSAGES
                // is set only when some remain.
                String[] msgs = indexResults.getDiagMsgs();
                if ( msgs.length > 0 ) {
                    if ( messages == null )
                        messages = new Array();
                    
                    for ( int i = 0; i < msgs.length; i++ ) {
                        String msg = msgs[i];
                        // filter out the bogus return message from verity.
                        if ( !msg.startsWith("Error   E0-0401") )
                            messages.add(msg);
                   }
                   // Leaves MESSAGES untouched when filtering removed everything.
                   if ( messages.size() > 0 )
                       status_struct.put("MESSAGES", messages);  // set the new string array
                }
            }
        }
        
        // With no work or no response, all three counts are zero and carried values are discarded;
        // MESSAGES survives only when work was done, for example after a timeout.
        if ( !workDone || indexResults == null ) {
            status_struct = new Struct();
            status_struct.put("INSERTED", Integer.valueOf(0));
            status_struct.put("UPDATED", Integer.valueOf(0));
            status_struct.put("DELETED", Integer.valueOf(0));
            if ( workDone && messages != null )
                status_struct.put("MESSAGES", messages);
        }
    }
    
    /*
     * checkDocumentCount 
     * Issues CFLogs.SERVER_LOG message if document count exceeds limit
     */
    private void checkDocumentCount ()
    {
    	// Any failure here is swallowed so the license check never fails the tag.
    	try {
    		VerityService vs = ServiceFactory.getVerityService();
    		long count = vs.getDocumentCount();
    		LicenseService ls = ServiceFactory.getLicenseService();
    		long limit = ls.getVerityLimit();
    		// Warns only when the count is strictly above the limit, so 10001 against 10000 warns
    		// and 10000 does not.
    		if ( count > limit )
    			((Category)CFLogs.SERVER_LOG).warn(RB.getString(this,"Search.docLimitExceeded",Long.toString(count),Long.toString(limit)));
    	} catch (Exception ignore) {}
    }
    
    /**
     * getPermission()
     *
     * Supports sandbox security.
     *
     */
    protected Permission getPermission()
    {
        return tp;
    }
    
    
    /*
     * Utility methods to extract information from a query table.
     * The ColdFusion query data model is very confusing.  The query{}
     * object provided by day to day CF code uses one instance of the
     * QueryTable object.  We have system functions that take query
     * table objects as arguments (typically "caller.QUERY").  For
     * query operations we immediately turn around and create QueryVector
     * object to enforce a (row,column) interface model.  This makes
     * the code much more readable and leaves us free to pick better
     * optimization points.
     */
    private static int findKey ( QueryTable queryTable, String columnName )
    {
        // Returns 0 for a blank name, and callers treat 0 as a missing column.
        if ( columnName == null || columnName.length() == 0 )
            return (0);
        
        // findColumn's result is returned as is; the callers check it against 0.
        return queryTable.findColumn(columnName);
    }
    
    
    /*
     * getIndexData()
     *
     * Static helper method that makes callling queryTable.getData() easy.
     */
    private static String getIndexData ( QueryVector queryVector, String columnName, int row )
    {
        // A blank attribute contributes an empty string for every row.
        if ( columnName == null || columnName.length() == 0 )
            return ("");
        
        // A positive index means the attribute names a column; otherwise the attribute text is
        // returned as a literal value.
        int index = queryVector.findColumn(columnName);
        if ( index > 0 )
            return (queryVector.getData(row, index));
        else
            return (columnName);
    }
    
    
    /**
     * formatUrlPath
     *
     * Constructs the url path for the FILE type index action attribute.
     */
    private static String formatUrlpath(String urlpath, String key)
    {
        // Both values are trimmed before they are combined.
        key = key.trim();
        urlpath = urlpath.trim();
        // Takes the part after the last platform separator, or the whole key when none is present:
        // "/docs/a.htm" gives "a.htm".
        String justFilename = key.substring(key.lastIndexOf(File.separator)+1, key.length());
        
        // Urlpath "/site" with that key gives "/site/a.htm"; an empty urlpath gives just "a.htm".
        if ( urlpath.length() > 0 ) {
            // Skips adding '/' when the urlpath already ends with one.
            String strUrlSeparator = (urlpath.charAt(urlpath.length()-1) == '/') ? "" : "/";
            urlpath = new StringBuffer().append(urlpath).append(strUrlSeparator).append(justFilename).toString();
        } else
            urlpath = justFilename;
        
        return urlpath;
    }
    
    
    /**
     * Trims whitespace and removes at most one trailing separator, so "/a/b//" becomes "/a/b/" and
     * "" stays "".
     */
    private String removeLastSeparatorChar ( String text, char sep )
    {
        text = text.trim();
        if ( text.length() > 0 && text.charAt(text.length()-1) == sep )
            text = text.substring (0, text.length()-1);
        return text;
    }
    
    
    /**
     * convertForBif ( input )
     *
     * Static helper method to perform thes torage conversions for BIF data.
     * Doubles all \'s and switches all \n\r etc to a single ' '.
     *
     * return String
     */
    private static String convertForBif( String input )
    {
        // Null or empty input gives an empty string, so a missing cell writes an empty field.
        if ( input == null || input.length() == 0 )
            return "";

        // must account for appearance of \\ for validity and \ as first one then 'char'
        StringBuffer data = new StringBuffer(input.length() + 50);
        // Delimiters are returned as one-character tokens, while text between them comes back as
        // whole tokens.
        StringTokenizer tokenizer = new StringTokenizer(input, "\\\n\r\0", true);

        while ( tokenizer.hasMoreTokens() )
        {
            String s = tokenizer.nextToken();
            // Tokens longer than one character can only be plain text and are copied as is.
            if ( s.length() > 1 ) {
                data.append(s);
                continue;
            }

            // A one-character token may be a delimiter or a single plain character; the default
            // case copies the latter.
            char c = s.charAt(0);
            switch ( c )
            {
            // Each backslash is doubled, so "a\b" becomes "a\\b".
            case '\\':
                data.append('\\');
                data.append('\\');
                break;
            // CR, LF and NUL each become one space, so "a\r\nb" becomes "a  b".
            case '\r':
            case '\n':
            case '\0':
                data.append(' ');
                break;
            default:
                data.append(s);
                break;
            }
        }

        return data.toString();
    }

    
    // Tag attributes
    public void setType(String s) { this.type = s; }
    public void setAction(String s) { this.action = s; }
    public void setTitle(String s) { this.title = s; }
    public void setKey(String s) { this.key = s; }
    public void setBody(String s) { this.body = s; }
    public void setCustom1(String s) { this.custom1 = s; }
    public void setCustom2(String s) { this.custom2 = s; }
    public void setCustom3(String s) { this.custom3 = s; }
    public void setCustom4(String s) { this.custom4 = s; }
    public void setUrlpath(String s) { this.urlpath = s; }
    public void setExtensions(String s) { this.extensions = s; }
    public void setQuery(String s) { this.query = s; }
    public void setPrefix(String s) { this.prefix = s; }
    public void setRecurse(boolean f) { this.recurse = f; }
    /**
     * Collection names are lower-cased before any lookup.
     */
    public void setCollection(String s) { this.collection = s.toLowerCase(); }

    public void setStatus(String s)
    {
        // The status variable name is stored upper-cased.
        this.status = s.toUpperCase();
    }
    public void setCategory(String s)
    {
        this.category = s;
    }
    public void setCategorytree(String s)
    {
        this.categoryTree = s;
    }
    
    public void setIndexMode( String s )
    {
       // Lower-casing lets doStartTag compare the mode with exact equals.
       this.mode = s.toLowerCase();
    }
    
    public void setLanguage(String language)
    {
    	String lang = language.toLowerCase();
    	// Uses the mapped name when the lower-cased language is a key in language_map, otherwise
    	// the lower-cased text itself.
    	String mapped_name = (String)Utils.language_map.get(lang);
    	if ( mapped_name != null )
    	    this.language = mapped_name;
    	else
    	    this.language = lang;
    }
    
    public void setExternal(boolean ext) {}  // no-op
    
    
    /**
     * Buffer type used for MEMORY mode bulk data; doQueryUpdate casts it back to
     * ByteArrayOutputStream to read the bytes.
     */
    private static class SearchByteArrayOutputStream extends ByteArrayOutputStream {
        private final IndexTag outer;
        
        /**
         * The size argument is the initial buffer capacity, which grows as records are written.
         */
        public SearchByteArrayOutputStream(IndexTag outer, int size) {
            super(size);
            this.outer = outer;
        }
        
        /**
         * This returns the bytes written, as ByteArrayOutputStream does.
         */
        public synchronized byte[] toByteArray() {
            return super.toByteArray();
        }
    }
    
    
    /**
     * Carries the name of the missing attribute, which doUpdate and doQueryUpdate pass as "BODY".
     */
    public static class MissingCustomAttributeException extends SearchEngineException {
        public String attr;
        public MissingCustomAttributeException(String s ) { attr = s; }
    }
    
    /**
     * Holds the variable name that resolved to something other than a QueryTable.
     */
    public static class VariableIsNotQueryException extends SearchEngineException {
        public String name;
        public VariableIsNotQueryException(String name) { this.name = name; }
    }
    
    /**
     * Carries a label and a value, such as "QUERY" with the variable name or a column label with
     * the column name.
     */
    public static class CannotFindSomethingException extends SearchEngineException {
        public String label;
        public String value;
        public CannotFindSomethingException(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }
    
    /**
     * Raised by createDocument when a row or attribute supplies a null key.
     */
    public static class IndexDataMissingException extends SearchEngineException {
        public String name;
        public IndexDataMissingException(String name) { this.name = name; }
    }
    
    /**
     * Holds the path that failed the directory test.
     */
    public static class KeyIsNotDirectoryException extends SearchEngineException {
        public String path;
        public KeyIsNotDirectoryException(String path) { this.path = path; }
    }
    
    /**
     * Wraps any non-search throwable raised while indexing so callers see a SearchEngineException.
     */
    public static class IndexProblemException extends SearchEngineException {
        public IndexProblemException(Throwable e)
        {
            super(e);
        }
    }
    
    public static class IndexErrorException extends SearchEngineException {
        public String errors;
        public IndexErrorException(String errors)
        {
            this.errors = errors;
        }
    }
    
	/**
	 * Raised by doStartTag when a status variable is named for OPTIMIZE.
	 */
	public static class StatusNotAllowedException extends SearchEngineException {
    	public StatusNotAllowedException()
		{
    		super();
		}
	}
    
}
