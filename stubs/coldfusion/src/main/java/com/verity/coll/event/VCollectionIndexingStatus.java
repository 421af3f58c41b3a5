// Stand-in for the search engine's (com.verity) indexing status: the keys inserted, updated and
// deleted by one submission, the refused documents and diagnostic messages.
package com.verity.coll.event;

import com.verity.coll.VInvalidDocumentKeyException;

import java.util.List;

public class VCollectionIndexingStatus {
    private final String[] inserted;
    private final String[] updated;
    private final String[] deleted;
    private final VInvalidDocumentKeyException[] exceptions;
    private final String[] messages;

    public VCollectionIndexingStatus(List<String> inserted, List<String> updated, List<String> deleted,
            List<VInvalidDocumentKeyException> exceptions, List<String> messages) {
        this.inserted = inserted.toArray(new String[0]);
        this.updated = updated.toArray(new String[0]);
        this.deleted = deleted.toArray(new String[0]);
        this.exceptions = exceptions.toArray(new VInvalidDocumentKeyException[0]);
        this.messages = messages.toArray(new String[0]);
    }

    public String[] getInsertedDocs() {
        return inserted;
    }

    public String[] getUpdatedDocs() {
        return updated;
    }

    public String[] getDeletedDocs() {
        return deleted;
    }

    public VInvalidDocumentKeyException[] getExceptions() {
        return exceptions;
    }

    public String[] getDiagMsgs() {
        return messages;
    }
}
