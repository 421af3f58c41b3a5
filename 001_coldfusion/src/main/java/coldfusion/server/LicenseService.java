package coldfusion.server;

/**
 * The server's edition. No licence key can be installed through this class, so the server runs
 * as the Developer edition: pages and documents carry the edition's watermark, documents are made
 * one at a time only on Standard, and the search host may be changed on Developer. Changing the
 * edition needs a valid licence, which nothing here can supply.
 */
public class LicenseService extends ServiceBase
{
    /** Documents a search collection may hold on the Developer edition. */
    private static final long DEVELOPER_VERITY_LIMIT = 10000L;

    public boolean isDeveloper()
    {
        return true;
    }

    public boolean isStandard()
    {
        return false;
    }

    public boolean isEnterprise()
    {
        return false;
    }

    public boolean isDevNet()
    {
        return false;
    }

    public long getVerityLimit()
    {
        return DEVELOPER_VERITY_LIMIT;
    }
}
