// Stand-in for the Flash form compiler's (flex.server.j2ee) plugin profile: the player version a
// movie needs.
package flex.server.j2ee;

public class PluginProfile {
    public String version = "7,0,0,0";
}
