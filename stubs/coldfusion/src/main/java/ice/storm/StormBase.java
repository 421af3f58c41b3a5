// Stand-in for the HTML renderer's (ice.storm) engine. Rendering content into a named viewport:
// the viewport callback gets a container for it, the content is loaded and handed to an HTML
// pilot, and the viewport's listeners hear the load events ("contentLoading": request, end or
// error with the loader as old value; "contentRendering": finished; "outstandingImages": 0).
// renderContent does this on a worker thread, renderContentFully on the caller's.
package ice.storm;

import ice.pilots.html4.ThePilot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Renders content into viewports created on first use by name: render loads the text, wraps
 * non-HTML text in an escaped pre block and hands it to a new ThePilot. It then fires the load
 * events to the listeners registered under the viewport's id, unless suspend or stopLoading for
 * that name came first. A failed load fires only the request and error events. Each render call
 * clears both the suspended flag and that name's stop.
 */
public class StormBase {
    private ViewportCallback callback;
    private final Map<String, Viewport> viewports = new ConcurrentHashMap<>();
    private final Map<String, List<PropertyChangeListener>> listeners = new ConcurrentHashMap<>();
    private final Map<String, Boolean> stopped = new ConcurrentHashMap<>();
    private volatile boolean suspended;
    private String toolkit = "awt";

    public void setViewportCallback(ViewportCallback callback) {
        this.callback = callback;
        if (callback != null) {
            callback.init(this);
        }
    }

    public ViewportCallback getViewportCallback() {
        return callback;
    }

    public void setComponentToolkitName(String name) {
        this.toolkit = name;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener, Object viewportId) {
        listeners.computeIfAbsent(String.valueOf(viewportId), k -> new ArrayList<>()).add(listener);
    }

    public Viewport findViewportByName(String name) {
        return name == null ? null : viewports.get(name);
    }

    public void renderContent(final ContentLoader loader, final String name) {
        stopped.remove(name);
        suspended = false;
        Thread t = new Thread(() -> render(loader, name), "render-" + name);
        t.setDaemon(true);
        t.start();
    }

    public void renderContentFully(ContentLoader loader, String name) {
        stopped.remove(name);
        suspended = false;
        render(loader, name);
    }

    private void render(ContentLoader loader, String name) {
        Viewport vp = viewports.computeIfAbsent(name, Viewport::new);
        vp.setLocation(loader.getURL() == null ? "about:blank" : loader.getURL().toString());
        Pilot pilot = new ThePilot(vp);
        vp.setPilot(pilot);
        if (callback != null) {
            callback.createTopLevelContainer(vp);
        }
        fire(vp, "contentLoading", null, "request");
        String text = loader.load();
        if (text == null) {
            fire(vp, "contentLoading", loader, "error");
            return;
        }
        String mime = loader.getMimeType();
        if (!mime.equals("text/html")) {
            text = "<html><body><pre>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</pre></body></html>";
        }
        pilot.setContent(text, loader.getURL());
        fire(vp, "contentLoading", null, "end");
        fire(vp, "contentRendering", null, "finished");
        fire(vp, "outstandingImages", null, "0");
    }

    private void fire(Viewport vp, String property, Object oldValue, Object newValue) {
        if (suspended || stopped.containsKey(vp.getId())) {
            return;
        }
        List<PropertyChangeListener> ls = listeners.get(vp.getId());
        if (ls == null) {
            return;
        }
        PropertyChangeEvent e = new PropertyChangeEvent(vp, property, oldValue, newValue);
        for (PropertyChangeListener l : new ArrayList<>(ls)) {
            l.propertyChange(e);
        }
    }

    public void stopLoading(String name) {
        if (name != null) {
            stopped.put(name, Boolean.TRUE);
        }
    }

    public void suspend() {
        suspended = true;
    }

    public void dispose() {
        if (callback != null) {
            for (Viewport vp : viewports.values()) {
                callback.disposeTopLevelContainer(vp);
            }
        }
        viewports.clear();
        listeners.clear();
    }
}
