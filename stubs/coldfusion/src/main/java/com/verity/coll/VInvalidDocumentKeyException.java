// Stand-in for the search engine's (com.verity) invalid-key report: a document the index refused.
package com.verity.coll;

public class VInvalidDocumentKeyException extends Exception {
    private final String key;

    public VInvalidDocumentKeyException(String key, String message) {
        super(message);
        this.key = key;
    }

    public String getInvalidKey() {
        return key;
    }
}
