// Stand-in for the Flash form compiler's (flex.compiler) manager: sets up a stage for a page
// directory (default client and full-size movie).
package flex.compiler;

public class MxmlManager {
    public void initStage(Stage stage, String directory) {
        if (stage.client == null) {
            stage.client = "flash";
        }
        if (stage.widthPercent == null) {
            stage.widthPercent = "100%";
        }
        if (stage.heightPercent == null) {
            stage.heightPercent = "100%";
        }
    }
}
