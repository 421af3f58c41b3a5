/*
 * Parses report design XML into JasperDesign objects with one lazily built Digester that is shared
 * by all calls. Known report DTD identifiers resolve to the DTD bundled with the JasperReports
 * classes, other external entities read as empty content, and any parser warning or error aborts
 * the load.
 */
package com.elsanex.designer;

import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlDigesterFactory;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.digester.Digester;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Loads JasperDesign objects from XML.
 */

public class JasperDesignLoader
{
	/**
	 * The shared Digester instance.
	 */
	private static Digester digester;

	private JasperDesignLoader()
	{
		// to prevent instantiation
	}

	/**
	 * Synchronized because every call reuses the same Digester, which getDigester also creates on
	 * first use.
	 */
	public static synchronized JasperDesign loadDesign(InputSource in)
		throws JRException
	{
		JRXmlLoader loader = new JRXmlLoader(getDigester());

		// don't fail on consistency problems in the design
		loader.setIgnoreConsistencyProblems(true);

		return loader.loadXML(in);
	}

	private static Digester getDigester() throws JRException
	{
		// the digester is created once and shared; callers hold the class lock

		if (digester == null)
		{
			digester = createDigester();
		}

		return digester;
	}

	private static Digester createDigester() throws JRException
	{
		Digester digester = new Digester()
		{
			public InputSource resolveEntity(String publicId, String systemId)
				throws SAXException
			{
				// Registered public IDs are mapped to the bundled DTD URL by this call.
				InputSource source = super.resolveEntity(publicId, systemId);

				if (source == null && systemId != null)
				{
					// entities other than the registered DTDs are read as empty content
					source = new InputSource(new StringReader(""));
					source.setSystemId(systemId);
				}

				// Reached only when the public ID is not registered and no system ID is given.
				if (source == null)
				{
					throw new SAXException(
						"Failed to load external entity: " + systemId);
				}
				return source;
			}

			// treat all parse warnings and errors as fatal

			public void warning(SAXParseException ex) throws SAXException
			{
				throw ex;
			}

			public void error(SAXParseException ex) throws SAXException
			{
				throw ex;
			}


			public void fatalError(SAXParseException ex) throws SAXException
			{
				throw ex;
			}
		};

		// The DTD is looked up through the class loader of JRXmlLoader, whose Class is cached in
		// referenceClass after the first lookup.
		URL dtdURL = (referenceClass == null ?
			(referenceClass = loadClass("net.sf.jasperreports.engine.xml.JRXmlLoader")) : referenceClass).getClassLoader()
			.getResource("net/sf/jasperreports/engine/dtds/jasperreport.dtd");

		// The four identifiers, with and without the leading dash, all point at the same DTD.
		digester.register(
			"-//JasperReports//DTD Report Design//EN", dtdURL.toString());
		digester.register(
			"//JasperReports//DTD Report Design//EN", dtdURL.toString());
		digester.register(
			"-//JasperReports//DTD JasperReport//EN", dtdURL.toString());
		digester.register(
			"//JasperReports//DTD JasperReport//EN", dtdURL.toString());

		try
		{
			JRXmlDigesterFactory.configureDigester(digester);
		}
		catch (SAXException ex)
		{
			// Checked parser setup failures surface as JRException, the exception type these
			// loader methods declare.
			throw new JRException(ex);
		}
		catch (ParserConfigurationException ex)
		{
			throw new JRException(ex);
		}

		return digester;
	}

	public static Class referenceClass;
		
	public static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex)
		{
			// Wrapped in an Error so callers need not declare a checked exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
