package coldfusion.server;

/** The search service: where collections live and how many documents they hold. */
public interface VerityService
{
    long getDocumentCount();

    String getCollectiondir();
}
