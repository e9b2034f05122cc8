/*
 * Single-action contract: each operator does all its work in apply.
 */
package app.ops;

public interface Operator {

    void apply();

}
