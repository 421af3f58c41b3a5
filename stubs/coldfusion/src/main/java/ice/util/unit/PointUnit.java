// Stand-in for the HTML renderer's (ice.util.unit) length in points.
package ice.util.unit;

public class PointUnit extends Unit {
    public PointUnit(double value) {
        super(value * 1.0);
    }
}
