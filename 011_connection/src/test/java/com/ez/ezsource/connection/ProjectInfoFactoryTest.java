/*
 * Checks that ProjectInfoFactory decodes the bit flags of a project type into environment,
 * language, database and map-type lists. It also maps the server-type string to a ServerType and
 * refuses bad constructor input. A further test covers the build-once ConnectionConfiguration
 * builder.
 */
package com.ez.ezsource.connection;

import static com.ez.ezsource.connection.ProjectInfoFactory.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.ez.ezdao.api.DatabaseException;
import com.ez.ezdao.api.DatabaseInfo;
import com.ez.ezdao.api.DatabaseInfoBuilder;

class ProjectInfoFactoryTest {

    private static ProjectInfo decode(long type, String serverType) {
        DatabaseInfo dbi = DatabaseInfoBuilder.fromServerType(serverType).build();
        // Only the type and the server type vary between calls. The path D:\projects\P1 is what
        // the first test expects to yield drive D:.
        return new ProjectInfoFactory(true, "P1", type, "D:\\projects\\P1", dbi, false, true, UUID.randomUUID()).build();
    }

    @Test
    void projectTypeDecodesEnvironmentLanguagesDatabasesAndMaps() {
        // COBOL is expected even though FLAG_PL1 is the only language flag set. The lists must
        // come out in the order asserted, and DB2Z must map to ServerType.Db2Z.
        ProjectInfo pi = decode(FLAG_MVS | FLAG_PL1 | FLAG_DB_RELATIONAL | FLAG_DB_IMS | FLAG_MPT_BMS | FLAG_MPT_MFS, "DB2Z");
        assertEquals(ProjectInfo.MVS_ENVIRONMENT, pi.getEnvironment());
        assertEquals(List.of("COBOL", "PL1"), pi.getLanguages());
        assertEquals(List.of("RELATIONAL", "IMS/DB"), pi.getDbTypes());
        assertEquals(List.of("CICS", "IMS/DC"), pi.getMapTypes());
        assertEquals(ServerType.Db2Z, pi.getDbEngine());
        assertEquals("D:", pi.getDrive());
        assertTrue(pi.useCross());
    }

    @Test
    void ddScreensAndAdsMapsAreDecodedFromTheirOwnBits() {
        // FLAG_MPT_DDS and FLAG_MPT_ADS each yield their own single map type.
        assertEquals(List.of("DD SCREENS"), decode(FLAG_MVS | FLAG_MPT_DDS, "sqlserver").getMapTypes());
        assertEquals(List.of("ADS Maps"), decode(FLAG_MVS | FLAG_MPT_ADS, "sqlserver").getMapTypes());
    }

    @Test
    void environmentFollowsPriorityOrder() {
        assertEquals(ProjectInfo.VSE_ENVIRONMENT, decode(FLAG_VSE | FLAG_FUJITSU | FLAG_PT_AS400_CL, "sqlserver").getEnvironment());
        assertEquals(ProjectInfo.SMART_AS400_ENVIRONMENT, decode(FLAG_FUJITSU | FLAG_PT_AS400_CL, "sqlserver").getEnvironment());
        assertEquals(ProjectInfo.FUJITSU_ENVIRONMENT, decode(FLAG_FUJITSU | FLAG_PT_VME_AM, "sqlserver").getEnvironment());
        // FLAG_PT_VME_COBOL overrides MVS, and it replaces the language list with VME COBOL alone.
        ProjectInfo vme = decode(FLAG_MVS | FLAG_PT_VME_COBOL, "db2");
        assertEquals(ProjectInfo.VME_ENVIRONMENT, vme.getEnvironment());
        assertEquals(List.of("VME COBOL"), vme.getLanguages());
    }

    @Test
    void malformedInputsAreRejected() {
        DatabaseInfo access = DatabaseInfoBuilder.fromServerType("ACCESS").build();
        // An unsupported server type fails in the constructor, and the message carries the raw
        // type.
        DatabaseException e = assertThrows(DatabaseException.class,
                () -> new ProjectInfoFactory(true, "P1", 2L, "C:\\p", access, false, false, UUID.randomUUID()));
        assertEquals("Unknown server type: ACCESS", e.getMessage());
        DatabaseInfo sql = DatabaseInfoBuilder.fromServerType("sqlserver").build();
        // A null project type and a null UUID are both refused before anything is built.
        assertThrows(IllegalArgumentException.class,
                () -> new ProjectInfoFactory(true, "P1", null, "C:\\p", sql, false, false, UUID.randomUUID()));
        assertThrows(IllegalArgumentException.class,
                () -> new ProjectInfoFactory(true, "P1", 2L, "C:\\p", sql, false, false, null));
    }

    @Test
    void connectionConfigurationBuildsOnceAndNeedsNameInEnvironmentalMode() {
        ConnectionConfigurationBuilder b = ConnectionConfiguration.newBuilder(ProjectMode.Environmental)
                .setDbAccessType(DatabaseAccessType.JDBC);
        // Environmental mode needs a project name before build succeeds.
        assertThrows(IllegalArgumentException.class, b::build);
        ConnectionConfiguration c = b.setProjectName("P1").build();
        assertEquals("P1", c.getProjectName());
        assertEquals(DatabaseAccessType.JDBC, c.getDbAccessType());
        // A builder builds only once, so a second build throws.
        assertThrows(IllegalStateException.class, b::build);
        // User mode needs no name and defaults to JNI access.
        assertEquals(DatabaseAccessType.JNI, ConnectionConfiguration.newBuilder(ProjectMode.User).build().getDbAccessType());
    }
}
