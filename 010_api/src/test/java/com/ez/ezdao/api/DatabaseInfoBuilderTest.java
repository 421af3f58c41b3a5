/*
 * Checks how DatabaseInfoBuilder parses semicolon-separated key=value connection strings. Data
 * Source gives the host, an optional backslash instance and a comma port. SSPI in any case turns
 * on domain auth. An omitted server type becomes SQL Server.
 */
package com.ez.ezdao.api;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DatabaseInfoBuilderTest {

    @Test
    void connectionStringGivesHostInstancePortTypeAndDomainAuth() {
        // The quoted value keeps its semicolon inside the host, so quotes must be honored before
        // splitting. The result is host repo;srv, instance INST and port 1500.
        DatabaseInfo di = DatabaseInfoBuilder
                .fromConnectionString("db2", "Provider=SQLOLEDB; Data Source=\"repo;srv\\INST,1500\";Integrated Security=sspi;")
                .build();
        assertEquals("repo;srv", di.getHost());
        assertEquals("INST", di.getInstance());
        assertEquals(1500, di.getPort());
        assertEquals("db2", di.getServerType());
        assertTrue(di.useDomainAuth());

        // Integrated Security=yes is not SSPI, so domain auth stays off, and with no port the
        // default is used.
        DatabaseInfo plain = DatabaseInfoBuilder.fromConnectionString("Data Source=srv;Integrated Security=yes").build();
        assertEquals("srv", plain.getHost());
        assertEquals(DatabaseInfo.DEFAULT_JDBC_PORT, plain.getPort());
        assertEquals(DatabaseInfo.DB_SERVER_TYPE_SQL_SERVER, plain.getServerType());
        assertFalse(plain.useDomainAuth());
    }

    @Test
    void blanksAroundEqualsSignAreIgnored() {
        DatabaseInfo di = DatabaseInfoBuilder.fromConnectionString("Data Source = srv\\INST,1500 ; Integrated Security = SSPI")
                .build();
        assertEquals("srv", di.getHost());
        assertEquals("INST", di.getInstance());
        assertEquals(1500, di.getPort());
        assertTrue(di.useDomainAuth());
    }

    @Test
    void missingOrMalformedDataSourceIsRejected() {
        assertThrows(IllegalArgumentException.class, () -> DatabaseInfoBuilder.fromConnectionString("Server=srv;User ID=sa"));
        // Key matching is case-sensitive, so a lower-case data source counts as missing.
        assertThrows(IllegalArgumentException.class, () -> DatabaseInfoBuilder.fromConnectionString("data source=srv"));
        // An empty host before the comma is rejected, and so is a non-numeric port.
        assertThrows(IllegalArgumentException.class, () -> DatabaseInfoBuilder.fromConnectionString("Data Source=,1500"));
        assertThrows(IllegalArgumentException.class, () -> DatabaseInfoBuilder.fromConnectionString("db2", "Data Source=srv,port"));
    }

    @Test
    void portTooLargeKeepsDefaultPort() {
        // A port that overflows int does not throw; the default port is kept.
        DatabaseInfo di = DatabaseInfoBuilder.fromConnectionString("Data Source=srv,99999999999").build();
        assertEquals("srv", di.getHost());
        assertEquals(DatabaseInfo.DEFAULT_JDBC_PORT, di.getPort());
    }
}
