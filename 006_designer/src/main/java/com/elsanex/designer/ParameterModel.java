/*
 * Holds a working set of subreport parameters keyed by name. It is built either from existing
 * subreport parameters, keeping name and expression, or from report parameters, keeping the name
 * only. Callers then add, remove or retain entries and read them back sorted. Because the store is
 * a map keyed by name, a later parameter with the same name replaces the earlier one, and removal
 * goes by name rather than by object identity.
 */
package com.elsanex.designer;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;

final class ParameterModel {
   private static Comparator comparator = new SubreportParameterNameComparator();
   /**
    * HashMap iteration order is unspecified, which is why getSortedParameters sorts before
    * returning.
    */
   private Map parameters = new HashMap();

   public ParameterModel(JRSubreportParameter[] sourceParameters) {
      for(int i = 0; i < sourceParameters.length; ++i) {
         JRDesignSubreportParameter parameter;
         (parameter = new JRDesignSubreportParameter()).setName(sourceParameters[i].getName());
         // The expression comes through JRDesignCopier.copyExpression. The report-parameter
         // constructor below sets no expression at all.
         parameter.setExpression(JRDesignCopier.copyExpression(sourceParameters[i].getExpression()));
         this.putParameter(parameter);
      }

   }

   public ParameterModel(JRParameter[] sourceParameters) {
      for(int i = 0; i < sourceParameters.length; ++i) {
         JRDesignSubreportParameter parameter;
         (parameter = new JRDesignSubreportParameter()).setName(sourceParameters[i].getName());
         this.putParameter(parameter);
      }

   }

   public final void retainParameters(JRSubreportParameter[] retained) {
      // Entries are removed through the iterator so they can go during the walk without a
      // ConcurrentModificationException. Each key is compared with every retained name; for
      // example, keys a, b and c retained against [b] leave only b.
      Iterator iterator = this.parameters.keySet().iterator();

      while(iterator.hasNext()) {
         String name = (String)iterator.next();
         boolean missing = true;

         for(int i = 0; i < retained.length; ++i) {
            if(name.equals(retained[i].getName())) {
               missing = false;
               break;
            }
         }

         if(missing) {
            iterator.remove();
         }
      }

   }

   public final JRDesignSubreportParameter[] getSortedParameters() {
      // A new array is built on each call, but the parameter objects inside it are the stored
      // ones.
      JRDesignSubreportParameter[] sorted = (JRDesignSubreportParameter[])this.parameters.values().toArray(new JRDesignSubreportParameter[this.parameters.size()]);
      Arrays.sort(sorted, comparator);
      return sorted;
   }

   private void putParameter(JRDesignSubreportParameter parameter) {
      this.parameters.put(parameter.getName(), parameter);
   }

   /**
    * A parameter whose name is already present replaces the stored entry.
    */
   public final void addParameters(JRDesignSubreportParameter[] added) {
      for(int i = 0; i < added.length; ++i) {
         this.putParameter(added[i]);
      }

   }

   public final void removeByName(String name) {
      this.parameters.remove(name);
   }

   private void removeParameter(JRDesignSubreportParameter parameter) {
      this.removeByName(parameter.getName());
   }

   /**
    * Removal is by name, so a different object with the same name still removes the stored entry.
    */
   public final void removeParameters(JRDesignSubreportParameter[] removed) {
      for(int i = 0; i < removed.length; ++i) {
         this.removeParameter(removed[i]);
      }

   }

   public final boolean isEmpty() {
      return this.parameters.isEmpty();
   }
}
