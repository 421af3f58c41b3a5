package com.ez.internal.utils;

import java.util.Iterator;
import java.util.ServiceLoader;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/** Finds services: in the OSGi service registry, or through java.util.ServiceLoader outside OSGi. */
public class ServiceUtils {

	private ServiceUtils() {
	}

	/**
	 * @return the service registered under the class's name, or null when there is none
	 */
	public static Object getService(Class serviceClass) {
		Bundle bundle = FrameworkUtil.getBundle(ServiceUtils.class);
		BundleContext context = bundle != null ? bundle.getBundleContext() : null;
		if (context != null) {
			ServiceReference<?> ref = context.getServiceReference(serviceClass.getName());
			return ref != null ? context.getService(ref) : null;
		}
		Iterator<?> it = ServiceLoader.load(serviceClass).iterator();
		return it.hasNext() ? it.next() : null;
	}
}
