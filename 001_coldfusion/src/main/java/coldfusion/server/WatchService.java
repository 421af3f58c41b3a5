package coldfusion.server;

import coldfusion.watch.Watcher;

/** Reports changed configuration files to its listeners. */
public interface WatchService
{
    void addListener(Watcher.Listener listener);

    void removeListener(Watcher.Listener listener);
}
