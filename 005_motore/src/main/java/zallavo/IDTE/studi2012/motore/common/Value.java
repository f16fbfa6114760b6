/*
 * Wraps a single double, set once at construction, as an item of the stack.
 */
package zallavo.IDTE.studi2012.motore.common;

/**
 *
 * 
 * Contiene un item valore
 */

class Value extends StackItem
{
    private double val;

    Value(double val)
    {
        this.val = val;
    }

    double getValue()
    {
        return val;
    }
}
