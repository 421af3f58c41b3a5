/*
 * Loads a JasperDesign from XML, using one Digester that is made on first use and reused for every
 * later load.
 */
package com.elsanex.designer;

import javax.xml.parsers.ParserConfigurationException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlDigesterFactory;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.digester.Digester;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class ReportDesignLoader {
   /**
    * Made lazily by getDigester. It is only reached through the synchronized loadDesign, so loads
    * never use it at the same time.
    */
   private static Digester digester = null;

   private ReportDesignLoader() {
		// Do nothing
	}

   public synchronized static JasperDesign loadDesign(InputSource inputSource) throws JRException {
		JRXmlLoader loader = new JRXmlLoader(getDigester());
		// Consistency problems are ignored, so a design that has them still loads for editing.
		loader.setIgnoreConsistencyProblems(true);
		return loader.loadXML(inputSource);
	}

   private static Digester getDigester() throws JRException {
      if (digester == null) {
         try {
            // Parser setup failures of either kind are wrapped in JRException, so callers handle
            // only one exception type.
            digester = JRXmlDigesterFactory.createDigester();
         } catch (ParserConfigurationException e) {
            throw new JRException(e);
         } catch (SAXException e) {
            throw new JRException(e);
         }
      }
      return digester;
   }

}
