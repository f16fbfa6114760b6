package zallavo.IDTE.studi2012.libreria.util;

import java.util.Vector;

/**
 * Vector di stringhe costruito da un array.
 */
public class MyVector extends Vector<String> {

	public MyVector(String[] elementi) {
		// Capacity is set to the array length, so filling never grows the buffer. A null array
		// throws.
		super(elementi.length);
		for (int i = 0; i < elementi.length; i++) {
			addElement(elementi[i]);
		}
	}
}
