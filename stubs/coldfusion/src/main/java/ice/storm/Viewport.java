// Stand-in for the HTML renderer's (ice.storm) viewport: a named view holding the pilot of its
// content and the location the content came from.
package ice.storm;

public class Viewport {
    private final String id;
    private String location;
    private Pilot pilot;

    Viewport(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    void setLocation(String location) {
        this.location = location;
    }

    public Pilot getPilot() {
        return pilot;
    }

    void setPilot(Pilot pilot) {
        this.pilot = pilot;
    }
}
