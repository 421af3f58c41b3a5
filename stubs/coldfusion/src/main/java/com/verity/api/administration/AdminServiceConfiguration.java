// Stand-in for the search engine's (com.verity) administration-service configuration: where the
// in-process search server is installed.
package com.verity.api.administration;

import java.io.IOException;

public class AdminServiceConfiguration {
    private final String installPath;

    private AdminServiceConfiguration(String installPath) {
        this.installPath = installPath;
    }

    public static AdminServiceConfiguration getConfiguration(VAdministration admin, String alias) throws IOException {
        if (admin == null) {
            throw new IOException("No administration connection for service " + alias);
        }
        return new AdminServiceConfiguration(VAdministration.home().getAbsolutePath());
    }

    public String getInstallPath() {
        return installPath;
    }
}
