// Stand-in for the Flash form server's (flex.services) service factory: its configuration. The
// server runs in production mode unless the system property "flex.productionMode" is "false".
package flex.services;

public class ServiceFactory {
    public static Configurator getConfigurator() {
        return new Configurator();
    }

    public static class Configurator {
        public ApplicationConfiguration getApplicationConfiguration() {
            return new ApplicationConfiguration();
        }
    }

    public static class ApplicationConfiguration {
        public boolean isProductionMode() {
            return !"false".equalsIgnoreCase(System.getProperty("flex.productionMode"));
        }
    }
}
