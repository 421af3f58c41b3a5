package coldfusion.runtime;

/** String functions of the runtime's language. */
public final class StringFunc
{
    private StringFunc() {}

    /**
     * Replaces substring1 with substring2 in s: only the first occurrence unless scope is "all".
     */
    public static String Replace(String s, String substring1, String substring2, String scope, boolean caseSensitive)
    {
        if (s == null || substring1 == null || substring1.length() == 0)
            return s;
        boolean all = "all".equalsIgnoreCase(scope);
        String hay = caseSensitive ? s : s.toLowerCase();
        String needle = caseSensitive ? substring1 : substring1.toLowerCase();
        StringBuffer sb = new StringBuffer();
        int from = 0;
        int at;
        while ((at = hay.indexOf(needle, from)) >= 0)
        {
            sb.append(s, from, at).append(substring2);
            from = at + needle.length();
            if (!all)
                break;
        }
        sb.append(s.substring(from));
        return sb.toString();
    }
}
