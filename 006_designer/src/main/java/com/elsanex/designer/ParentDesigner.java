/*
 * Represents the report's sub-datasets as a design tree node whose children are SubDatasetDesigner
 * nodes, one for each dataset in the report. Insert and remove keep three structures in step: the
 * node's children list, the JasperDesign dataset list and the design's dataset name map. Every
 * change ends with a children-changed event. Nodes that arrive without a name get one from the
 * name generator, which uses the prefix SubDataset_. Name checks look names up in the design's
 * dataset map.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataset;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JasperDesign;

public final class ParentDesigner extends DesignTreeNode implements ChildContainer {
   private NameGenerator nameGenerator = new NameGenerator("SubDataset_", this);

   public ParentDesigner(ReportDesign design) {
      // The report's datasets array becomes this node's Jasper object, which createChildren reads
      // when loadChildren builds the children.
      super(design, ((JRReport)design.getJasperObject()).getDatasets());
      this.loadChildren();
   }

   public final String getName() {
      return "SubDatasets";
   }

   public final String getTypeName() {
      return "SubDatasets";
   }

   public final String getTypeKey() {
      return "SUBDATASETS";
   }

   protected final List createChildren() {
      JRDataset[] datasets;
      // A report with no datasets gives null here and gets an empty child list. Two datasets give
      // two SubDatasetDesigner children in array order.
      if((datasets = (JRDataset[])this.getJasperObject()) != null) {
         ArrayList children = new ArrayList(datasets.length);

         for(int i = 0; i < datasets.length; ++i) {
            children.add(new SubDatasetDesigner(this, datasets[i]));
         }

         return children;
      } else {
         return new ArrayList();
      }
   }

   public final boolean acceptsChild(DesignNode node) {
      return node instanceof SubDatasetDesigner;
   }

   public final void addChild(DesignNode node) {
      // Appending means inserting at the current child count; for example, index 3 when three
      // children exist.
      this.insertChild(this.getChildren().size(), node);
   }

   public final void insertChild(int index, DesignNode node) {
      node.setParent(this);
      // The name is generated before insertDataset runs, because insertDataset stores the dataset
      // in the design's map under its name.
      if(node.getName2() == null) {
         ((JRDesignDataset)node.getJasperObject()).setName(this.nameGenerator.nextName());
      }

      // The same index is used for the design's dataset list and for the children list, so both
      // keep the same order. An index past a list's size throws IndexOutOfBoundsException.
      this.insertDataset(index, node);
      this.getChildren().add(index, node);
      this.fireChildrenChanged();
   }

   public final void insertDataset(int index, DesignNode node) {
      JasperDesign jasperDesign = (JasperDesign)this.getParent().getJasperObject();
      JRDataset dataset = (JRDataset)node.getJasperObject();
      jasperDesign.getDatasetsList().add(index, dataset);
      jasperDesign.getDatasetMap().put(dataset.getName(), dataset);
   }

   public final void replaceChild(DesignNode node) {
      JRDesignDataset dataset;
      (dataset = (JRDesignDataset)node.getJasperObject()).setName(this.nameGenerator.copyName(dataset.getName()));
      this.addChild(node);
   }

   public final int indexOfChild(DesignNode node) {
      return this.getChildren().indexOf(node);
   }

   public final void removeChild(DesignNode node) {
      // Removal mirrors insertion: the node is detached, the dataset leaves the design, then the
      // child is dropped and listeners are notified.
      node.setParent(null);
      this.removeDatasetFromDesign(node);
      this.getChildren().remove(node);
      this.fireChildrenChanged();
   }

   public final void removeDatasetFromDesign(DesignNode node) {
      JasperDesign jasperDesign = (JasperDesign)this.getParent().getJasperObject();
      JRDataset dataset = (JRDataset)node.getJasperObject();
      jasperDesign.removeDataset(dataset);
   }

   protected final void collectPropertyDescriptors(List descriptors) {
   }

   private SubDatasetDesigner findByDataset(JRDataset dataset) {
      List children = this.getChildren();

      for(int i = 0; i < children.size(); ++i) {
         SubDatasetDesigner child;
         // Matches by identity of the Jasper object, not by name.
         if((child = (SubDatasetDesigner)children.get(i)).getJasperObject() == dataset) {
            return child;
         }
      }

      return null;
   }

   public final boolean isNameAvailableFor(SubDatasetDesigner designer, String name) {
      JasperDesign jasperDesign = (JasperDesign)this.getParent().getJasperObject();
      JRDesignDataset existing;
      // A name is free when no dataset in the design has it, or when the dataset holding it
      // belongs to the given designer, so keeping a dataset's own name passes. With a null
      // designer, any existing holder makes the name taken.
      if((existing = (JRDesignDataset)jasperDesign.getDatasetMap().get(name)) == null) {
         return true;
      } else if(designer == null) {
         return false;
      } else if(designer.getJasperObject() == existing) {
         return true;
      } else {
         return false;
      }
   }

   public final boolean accept(String name) {
      // Checks the name against every dataset in the design, with no dataset exempt.
      return this.isNameAvailableFor(null, name);
   }

   public final int getTypeCode() {
      return 31;
   }

   public final void accept(DesignVisitor visitor) {
      // Children are visited only when the visitor accepts this node.
      if(visitor.accepts(this)) {
         List children = this.getChildren();

         for(int i = 0; i < children.size(); ++i) {
            ((DesignNode)children.get(i)).accept(visitor);
         }
      }

   }

   public final boolean isExpandable() {
      return true;
   }

   public final SubDatasetDesigner findByName(String name) {
      List children = this.getChildren();

      for(int i = 0; i < children.size(); ++i) {
         SubDatasetDesigner child;
         // name must not be null, since equals is called on it. The first child whose getName2
         // matches is returned.
         if(name.equals((child = (SubDatasetDesigner)children.get(i)).getName2())) {
            return child;
         }
      }

      return null;
   }
}
