// Part of the HTML-renderer (ice.*) stand-in: a length, kept in typographic points (1/72 inch).
package ice.util.unit;

public abstract class Unit {
    private final double points;

    protected Unit(double points) {
        this.points = points;
    }

    public double toPoints() {
        return points;
    }
}
