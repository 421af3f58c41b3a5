// Stand-in for the HTML renderer's (ice.storm) callback adapter: a viewport callback with default
// behaviour (a plain panel per viewport) that registers itself with a renderer.
package ice.storm;

import java.awt.Container;
import java.awt.Panel;

public class CallbackAdapter implements ViewportCallback {
    protected StormBase base;

    public void registerWith(StormBase base) {
        base.setViewportCallback(this);
    }

    public void init(StormBase base) {
        this.base = base;
    }

    public Container createTopLevelContainer(Viewport viewport) {
        return new Panel();
    }

    public void disposeTopLevelContainer(Viewport viewport) {
    }

    public void processViewportMessage(Viewport viewport, String messageName, Object addArg, Object value) {
    }
}
