// Stand-in for the chart server's (com.gp) engine settings: cache kind, cache size, thread count
// and the named folders (the "Images" folder holds file-cached charts).
package com.gp.api.jsp;

import com.gp.image.server.IcProperties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class MxServerProperties {
    public Cache cache = Cache.MEMORY;
    public int cacheSize = 100;
    public int maxThreads = 4;
    public final IcProperties folders = new IcProperties();

    public DocumentBuilder getXmlParser() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Cache {
        public static final Cache MEMORY = new Cache("memory");
        public static final Cache FILE = new Cache("file");

        private final String name;

        private Cache(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }
}
