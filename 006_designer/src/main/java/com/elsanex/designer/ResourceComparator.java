/*
 * Orders IResources: resources of the same type sort by name using case-sensitive String
 * comparison, and files come after folders and other non-file types. For example, folder "b" sorts
 * before file "a". Two different non-file types compare equal.
 */
package com.elsanex.designer;

import java.util.Comparator;

import org.eclipse.core.resources.IResource;

/**
 * Sort resources
 */
final class ResourceComparator implements Comparator
{
    ResourceComparator(ResourceTreeContentProvider resourceTreeContentProvider)
    {
    }

    public final int compare(Object o1, Object o2)
    {
        IResource r1 = ((IResource) o1);
        IResource r2 = ((IResource) o2);
        if (r1.getType() == r2.getType())
        {
            return r1.getName().compareTo(r2.getName());
        }
        else if (r1.getType() == IResource.FILE)
        {
            return 1;
        }
        else if (r2.getType() == IResource.FILE)
        {
            return -1;
        }
        else
        {
            return 0;
        }
    }
}
