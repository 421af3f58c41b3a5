package coldfusion.tagext.net;

/** Cookie settings: a cookie that "never" expires lasts 30 years (seconds). */
public class CookieTag
{
    public static final int Max_Cookie_Age = 30 * 365 * 24 * 60 * 60;
}
