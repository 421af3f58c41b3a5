package coldfusion.tagext;

import java.security.BasicPermission;

/** Permission to use a tag, named by the tag ("cfftp", "cfindex", ...). */
public class GenericTagPermission extends BasicPermission
{
    public GenericTagPermission(String tagName)
    {
        super(tagName);
    }
}
