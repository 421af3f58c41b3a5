package coldfusion.bootstrap.example;

import coldfusion.runtime.CFComponent;

import java.util.Map;

/** Calc.cfc: a component whose add function a browser calls (?method=add&a=..&b=..). */
public class Calc extends CFComponent
{
    protected Object runPage()
    {
        return null;
    }

    public Object add(Object args)
    {
        Map m = (Map) args;
        return Double.valueOf(Double.parseDouble(String.valueOf(m.get("a"))) + Double.parseDouble(String.valueOf(m.get("b"))));
    }
}
