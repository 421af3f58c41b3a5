/*
 * Deletes the first report group of orders.jrxml with a DeleteCommand whose parent is the groups
 * node, then checks that the variable reset on it and the group header text field evaluated on it
 * lose that reference. Undo must restore both the group and those references by identity.
 */
package com.elsanex.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRTextField;
import net.sf.jasperreports.engine.JRVariable;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/** Deleting a report group clears what refers to it; undo restores the group and the references. */
class DeleteCommandTest {

    @Test
    void deletingAGroupClearsAndRestoresItsReferences() throws Exception {
        ReportDesign design = new ReportDesign(ReportDesignLoader.loadDesign(new InputSource(
                DeleteCommandTest.class.getResourceAsStream("/reports/orders.jrxml"))));
        // getSortPart is used as the groups node, whose first child is the group under test.
        EditPart2 groups = design.getSortPart();
        GroupElement groupNode = (GroupElement) groups.getChildren().get(0);
        JRGroup group = (JRGroup) groupNode.getJasperObject();
        JRVariable total = (JRVariable) design.getJasperDesign().getVariablesMap().get("customerTotal");
        // The first element of the group's header is the text field that is evaluated on this
        // group.
        JRTextField field = (JRTextField) group.getGroupHeader().getElements()[0];

        DeleteCommand command = new DeleteCommand();
        command.setParent(groups);
        command.setChild(groupNode);
        command.execute();

        assertEquals(0, design.getJasperDesign().getGroups().length);
        assertNull(total.getResetGroup());
        assertNull(field.getEvaluationGroup());

        command.undo();

        assertEquals(1, design.getJasperDesign().getGroups().length);
        // assertSame requires the original JRGroup object back, not a copy with the same name.
        assertSame(group, total.getResetGroup());
        assertSame(group, field.getEvaluationGroup());
    }
}
