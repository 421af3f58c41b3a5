package coldfusion.graph;

/** One point of a chart series: its label and value (and optional colour). */
public class GraphDataPoint
{
    public String item;
    public double value;
    public String color;

    public GraphDataPoint(String item, double value)
    {
        this.item = item;
        this.value = value;
    }
}
