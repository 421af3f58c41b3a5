/*
 * Holds the fields of a POST body as a scope and turns hidden validation fields into server-side
 * checks. The constructor keeps the request only for POST, and the first resolveName, bindName,
 * unbindName, containsName or getNames call runs read, which copies each body parameter once and
 * adds "fieldnames". processServerSideValidation checks only the rules that processSpecialFields
 * has collected, so processSpecialFields must run first. It moves the suffixed fields into the
 * rules list, and the later call checks those rules against the remaining fields and empties the
 * list.
 */
package coldfusion.filter;

import coldfusion.filter.StringValidator;
import coldfusion.runtime.ApplicationException;
import coldfusion.runtime.Scope;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

/**
 * The FORM scope: posted fields. Hidden fields named "field_required", "field_integer",
 * "field_float", "field_date" or "field_range" ask the server to check "field"; their value is
 * the message shown when the check fails.
 */
public class FormScope extends Scope
{
    /**
     * Carries every failed check's message, joined with "; ", both as the exception message and in
     * the errors field.
     */
    public static class FormValidationException extends ApplicationException
    {
        public String errors;
        public FormValidationException(String errors)
        {
            super(errors);
            this.errors = errors;
        }
    }

    /**
     * No suffix ends another one, so a field name matches at most one of them.
     */
    private static final String[] SUFFIXES = { "_required", "_integer", "_float", "_date", "_range" };

    /**
     * Each rule is a String[3]: the target field, the suffix, and the hidden field's value (the
     * message, or for _range the bound spec).
     */
    private final List rules = new ArrayList();
    /**
     * Kept only until read runs; null means nothing is left to read, which is also the case for
     * every non-POST request.
     */
    private transient HttpServletRequest request;

    /** A post's fields are read on first use, so the request throttle sees the post before its body is read. */
    public FormScope(HttpServletRequest request)
    {
        // For GET and other methods the scope stays empty, without even a fieldnames entry.
        if (request != null && "POST".equalsIgnoreCase(request.getMethod()))
            this.request = request;
    }

    private void read()
    {
        HttpServletRequest request = this.request;
        if (request == null)
            return;
        // Cleared before reading, so the body is copied once and any call back into read during
        // the copy returns at once.
        this.request = null;
        StringBuffer names = new StringBuffer();
        for (Enumeration e = request.getParameterNames(); e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            // A name that also appears in the query string is left to the URL scope and is not
            // listed in fieldnames, even if the body posts it too.
            if (request.getQueryString() != null && isInQueryString(request.getQueryString(), name))
                continue;
            String[] values = request.getParameterValues(name);
            StringBuffer v = new StringBuffer();
            // Repeated fields are joined with commas: values "a" and "b" for "tags" give "a,b".
            for (int i = 0; i < values.length; i++)
            {
                if (i > 0) v.append(',');
                v.append(values[i]);
            }
            put(name, v.toString());
            if (names.length() > 0) names.append(',');
            names.append(name.toUpperCase());
        }
        // Upper-cased names in the order the request enumerates them, e.g. "NAME,EMAIL".
        put("fieldnames", names.toString());
    }

    private static boolean isInQueryString(String qs, String name)
    {
        String[] pairs = qs.split("&");
        for (int i = 0; i < pairs.length; i++)
        {
            int eq = pairs[i].indexOf('=');
            // Keys are compared after the same URL decoding UrlScope applies, so "first%20name=x"
            // matches the field "first name".
            if (UrlScope.decode(eq < 0 ? pairs[i] : pairs[i].substring(0, eq)).equals(name))
                return true;
        }
        return false;
    }

    /**
     * Each of these entry points reads the body first, so a script's own assignment or deletion
     * applies on top of the posted values instead of being overwritten by them later.
     */
    protected Object resolveName(String name)
    {
        read();
        return super.resolveName(name);
    }

    protected void bindName(String name, Object value)
    {
        read();
        super.bindName(name, value);
    }

    protected void unbindName(String name)
    {
        read();
        super.unbindName(name);
    }

    protected boolean containsName(String name)
    {
        read();
        return super.containsName(name);
    }

    protected Enumeration getNames()
    {
        read();
        return super.getNames();
    }

    public Object get(String key)
    {
        return super.get(key);
    }

    public Enumeration keys()
    {
        return super.keys();
    }

    /** Takes the validation fields out of the scope and remembers their rules. */
    public void processSpecialFields()
    {
        // Keys are copied to an array first because the loop removes entries as it goes.
        Object[] names = keySet().toArray();
        for (int i = 0; i < names.length; i++)
        {
            String n = names[i].toString();
            for (int s = 0; s < SUFFIXES.length; s++)
            {
                // The suffix match ignores case but the field part keeps its case, and a bare
                // "_required" with no field name is left alone; "Age_INTEGER" yields an _integer
                // rule for "Age".
                if (n.toLowerCase().endsWith(SUFFIXES[s]) && n.length() > SUFFIXES[s].length())
                {
                    String field = n.substring(0, n.length() - SUFFIXES[s].length());
                    rules.add(new String[] { field, SUFFIXES[s], String.valueOf(get(n)) });
                    remove(n);
                }
            }
        }
    }

    /** Checks the remembered rules; every failure's message is collected into one error. */
    public void processServerSideValidation()
    {
        StringBuffer errors = new StringBuffer();
        for (int i = 0; i < rules.size(); i++)
        {
            String[] r = (String[]) rules.get(i);
            Object v = get(r[0]);
            // A missing field counts as empty: it fails _required but passes _integer.
            String value = v == null ? "" : v.toString();
            boolean ok;
            // _required fails on blank text such as "  "; _integer accepts an empty value or an
            // optionally signed run of digits after trimming, so "+7" passes and "1.5" fails; a
            // malformed range spec throws NumberFormatException, which counts as a failure.
            if (r[1].equals("_required"))
                ok = value.trim().length() > 0;
            else if (r[1].equals("_integer"))
                ok = value.length() == 0 || value.trim().matches("[-+]?\\d+");
            else if (r[1].equals("_float"))
                ok = StringValidator.validateFloat(value);
            else if (r[1].equals("_date"))
                ok = StringValidator.validateDate(value);
            else
                try { ok = checkRange(value, r[2]); } catch (NumberFormatException ex) { ok = false; }
            if (!ok)
            {
                if (errors.length() > 0) errors.append("; ");
                // A _range rule's third element is the spec, not a message, so its error names the
                // field instead.
                errors.append(r[1].equals("_range") ? "Field " + r[0] + " is out of range" : r[2]);
            }
        }
        // Cleared before throwing, so a later call repeats neither these checks nor their
        // messages.
        rules.clear();
        if (errors.length() > 0)
            throw new FormValidationException(errors.toString());
    }

    /**
     * Bounds come from whitespace-separated MIN= and MAX= tokens in any case; a bound left unset
     * is passed on as null.
     */
    private static boolean checkRange(String value, String spec)
    {
        Double min = null, max = null;
        String[] parts = spec.toUpperCase().trim().split("\\s+");
        for (int i = 0; i + 1 < parts.length; i += 2)
        {
            if (parts[i].startsWith("MIN=")) { min = Double.valueOf(parts[i].substring(4)); i--; }
            else if (parts[i].startsWith("MAX=")) { max = Double.valueOf(parts[i].substring(4)); i--; }
        }
        // Every token is scanned and a later token wins: "min=1 max=10 max=20" gives min 1.0 and
        // max 20.0.
        for (int i = 0; i < parts.length; i++)
        {
            if (parts[i].startsWith("MIN=")) min = Double.valueOf(parts[i].substring(4));
            if (parts[i].startsWith("MAX=")) max = Double.valueOf(parts[i].substring(4));
        }
        return StringValidator.validateRange(value, min, max);
    }
}
