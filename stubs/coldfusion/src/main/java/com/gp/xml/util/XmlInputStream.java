// Stand-in for the chart server's (com.gp) XML input: XML text read from a Reader.
package com.gp.xml.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public class XmlInputStream {
    private final Reader reader;

    public XmlInputStream(StringReader reader) {
        this.reader = reader;
    }

    public String readAll() throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        for (int n; (n = reader.read(buf)) > 0;) {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }
}
