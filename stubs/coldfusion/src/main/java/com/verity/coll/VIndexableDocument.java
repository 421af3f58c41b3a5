// Stand-in for the search engine's (com.verity) indexable document: a key, named field values and
// optional content bytes (UTF-8 text) to index.
package com.verity.coll;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class VIndexableDocument {
    final String key;
    final Map<String, String> fields = new LinkedHashMap<>();
    String content;

    public VIndexableDocument(String key) {
        this.key = key;
    }

    public void setFieldValue(String name, String value) {
        fields.put(name, value == null ? "" : value);
    }

    public void removeField(String name) {
        fields.remove(name);
    }

    public void addContentData(byte[] data) {
        String text = new String(data, StandardCharsets.UTF_8);
        content = content == null ? text : content + text;
    }
}
