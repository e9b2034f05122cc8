/*
 * Gives operators a shared document context that subclasses read in apply.
 */
package app.ops;

import document.PdfDocument2;

public abstract class AbstractOperator implements Operator {

    public PdfDocument2 context;

    public AbstractOperator(PdfDocument2 context) {
        this.context = context;
    }

}
