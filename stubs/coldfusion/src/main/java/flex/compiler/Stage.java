// Stand-in for the Flash form compiler's (flex.compiler) stage: the options of one compilation.
package flex.compiler;

public class Stage {
    public String description;
    public Boolean accessible;
    public Object client = "flash";
    public String widthPercent;
    public String heightPercent;
    public boolean keepGeneratedSwfs;
}
