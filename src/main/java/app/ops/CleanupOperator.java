/*
 * Runs a structure clean-up pass on the document. Preparation always runs first. Then, only when
 * the element found by findElement(null) exists and is enabled, a builder fills it if it has no
 * children and a finisher completes it.
 */
package app.ops;

import document.PdfDocument2;

import steps.StructureBuilder;
import steps.StructureFinisher;
import steps.StructurePreparer;
import structure.StructureElement;

public class CleanupOperator extends AbstractOperator {

    public CleanupOperator(PdfDocument2 context) {
        super(context);
    }

    @Override
    public void apply() {

        new StructurePreparer(context).run();

        StructureElement struct = this.context.getStructureTree().findElement(null);
        if (null != struct && struct.isEnabled()) {
            if (struct.getChildren().isEmpty()) {
                new StructureBuilder(this.context).run();
            }

            new StructureFinisher(this.context).run();
        }
    }
}
