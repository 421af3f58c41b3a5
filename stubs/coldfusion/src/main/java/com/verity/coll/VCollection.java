// Stand-in for the search engine's (com.verity) collection: an open collection taking document
// inserts, updates and deletes. The index is a Lucene index in <collection directory>/index; the
// document key is the term field VDKVGWKEY, every other field is indexed as text and stored.
// Changes go in batches (beginDocumentBatch ... submitDocumentBatch; mode 1 = refresh, which
// empties the collection first, 2 = update, 3 = delete) or one at a time; each submission is
// committed and reported to the status listeners.
package com.verity.coll;

import com.verity.coll.event.VCollectionIndexingStatus;
import com.verity.coll.event.VCollectionStatusListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

public class VCollection {
    public static final String KEY = "VDKVGWKEY";
    public static final String CONTENT = "CONTENT";

    private final String name;
    private final File dir;
    private Directory directory;
    private IndexWriter writer;
    private final List<VCollectionStatusListener> listeners = new ArrayList<>();
    private boolean inBatch;
    private final List<String> inserted = new ArrayList<>();
    private final List<String> updated = new ArrayList<>();
    private final List<String> deleted = new ArrayList<>();
    private final List<VInvalidDocumentKeyException> refused = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    public VCollection(String name, File dir) {
        this.name = name;
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public File getDirectory() {
        return dir;
    }

    private IndexWriter writer() throws IOException {
        if (writer == null) {
            directory = FSDirectory.open(new File(dir, "index").toPath());
            writer = new IndexWriter(directory, new IndexWriterConfig(new StandardAnalyzer()));
        }
        return writer;
    }

    private boolean exists(String key) throws IOException {
        try (DirectoryReader r = DirectoryReader.open(writer())) {
            return r.docFreq(new Term(KEY, key)) > 0;
        }
    }

    public void addStatusListener(VCollectionStatusListener listener) {
        listeners.add(listener);
    }

    public void beginDocumentBatch(short mode, int size) throws IOException {
        if (mode == 1) {
            writer().deleteAll();
        }
        inBatch = true;
    }

    public void insertDocument(VIndexableDocument doc, boolean update) throws IOException {
        String key = doc.key;
        if (key == null || key.trim().isEmpty()) {
            refused.add(new VInvalidDocumentKeyException(String.valueOf(key), "Document key is empty"));
        } else {
            Document d = new Document();
            d.add(new StringField(KEY, key, Field.Store.YES));
            for (Map.Entry<String, String> f : doc.fields.entrySet()) {
                d.add(new TextField(f.getKey(), f.getValue(), Field.Store.YES));
            }
            String content = doc.content;
            if (content == null && doc.fields.containsKey("doc_fn")) {
                File file = new File(doc.fields.get("doc_fn"));
                if (file.isFile()) {
                    content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } else {
                    messages.add("File not found: " + file);
                }
            }
            if (content != null) {
                d.add(new TextField(CONTENT, content, Field.Store.YES));
            }
            (update && exists(key) ? updated : inserted).add(key);
            writer().updateDocument(new Term(KEY, key), d);
        }
        if (!inBatch) {
            submit();
        }
    }

    public void deleteDocument(String key) throws IOException {
        if (exists(key)) {
            writer().deleteDocuments(new Term(KEY, key));
            deleted.add(key);
        } else {
            refused.add(new VInvalidDocumentKeyException(key, "No document with key " + key));
        }
        if (!inBatch) {
            submit();
        }
    }

    public void submitDocumentBatch() throws IOException {
        inBatch = false;
        submit();
    }

    /** Bulk insert: records of "FIELD: value" lines, each record ended by a "<<EOD>>" line. */
    public void submitBulkData(byte[] data, short mode) throws IOException {
        int end = data.length;
        while (end > 0 && data[end - 1] == 0) {
            end--;
        }
        String text = new String(data, 0, end, StandardCharsets.UTF_8);
        beginDocumentBatch(mode, 0);
        VIndexableDocument doc = null;
        List<String[]> fields = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (line.equals("<<EOD>>")) {
                String key = null;
                for (String[] f : fields) {
                    if (f[0].equals(KEY)) {
                        key = f[1];
                    }
                }
                doc = new VIndexableDocument(key);
                for (String[] f : fields) {
                    if (f[0].equals("CF_BODY")) {
                        doc.content = f[1];
                    }
                    if (!f[0].equals(KEY)) {
                        doc.setFieldValue(f[0].equals("DOC_FN") ? "doc_fn" : f[0], f[1]);
                    }
                }
                if (doc.content == null) {
                    doc.content = "";
                }
                insertDocument(doc, mode == 2);
                fields.clear();
            } else {
                int colon = line.indexOf(": ");
                if (colon > 0) {
                    fields.add(new String[] {line.substring(0, colon), line.substring(colon + 2)});
                }
            }
        }
        submitDocumentBatch();
    }

    public void submitBulkFile(File file, short mode) throws IOException {
        submitBulkData(Files.readAllBytes(file.toPath()), mode);
    }

    private void submit() throws IOException {
        writer().commit();
        VCollectionIndexingStatus status = new VCollectionIndexingStatus(inserted, updated, deleted, refused, messages);
        inserted.clear();
        updated.clear();
        deleted.clear();
        refused.clear();
        messages.clear();
        for (VCollectionStatusListener l : listeners) {
            l.indexingStatus(status);
        }
    }

    public void optimize(int maxSegments) throws IOException {
        writer().forceMerge(Math.max(1, maxSegments));
        writer().commit();
    }

    public void purgeDocuments() throws IOException {
        writer().deleteAll();
        writer().commit();
    }

    /** Keys of the documents whose field holds the given word (lower case): a plain term search. */
    public List<String> search(String field, String word) throws IOException {
        List<String> keys = new ArrayList<>();
        try (DirectoryReader r = DirectoryReader.open(writer())) {
            org.apache.lucene.search.IndexSearcher s = new org.apache.lucene.search.IndexSearcher(r);
            org.apache.lucene.search.TopDocs top = s.search(new org.apache.lucene.search.TermQuery(new Term(field, word)), 1000);
            for (org.apache.lucene.search.ScoreDoc sd : top.scoreDocs) {
                keys.add(s.storedFields().document(sd.doc).get(KEY));
            }
        }
        return keys;
    }

    public void close() throws IOException {
        if (writer != null) {
            writer.close();
            directory.close();
            writer = null;
        }
    }
}
