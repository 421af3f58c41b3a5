// Stand-in for the HTML renderer's (ice.util.unit) length in inches.
package ice.util.unit;

public class InchUnit extends Unit {
    public InchUnit(double value) {
        super(value * 72.0);
    }
}
