package coldfusion.tagext.search;

import coldfusion.util.Waiter;
import com.verity.coll.event.VCollectionIndexingStatus;
import com.verity.coll.event.VCollectionStatusListener;

/** Hands the indexing status a collection reports to the waiting tag. */
public class NotifyIndexStatus implements VCollectionStatusListener
{
    private final Waiter waiter;

    public NotifyIndexStatus(Waiter waiter)
    {
        this.waiter = waiter;
    }

    public void indexingStatus(VCollectionIndexingStatus status)
    {
        waiter.setResponse(status);
    }
}
