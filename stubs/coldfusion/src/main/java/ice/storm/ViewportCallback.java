// Stand-in for the HTML renderer's (ice.storm) viewport callback: gives each new viewport its
// top-level container and is told of viewport messages and disposal.
package ice.storm;

import java.awt.Container;

public interface ViewportCallback {
    void init(StormBase base);

    Container createTopLevelContainer(Viewport viewport);

    void disposeTopLevelContainer(Viewport viewport);

    void processViewportMessage(Viewport viewport, String messageName, Object addArg, Object value);
}
