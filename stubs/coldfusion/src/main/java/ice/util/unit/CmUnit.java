// Stand-in for the HTML renderer's (ice.util.unit) length in centimetres.
package ice.util.unit;

public class CmUnit extends Unit {
    public CmUnit(double value) {
        super(value * 72.0 / 2.54);
    }
}
