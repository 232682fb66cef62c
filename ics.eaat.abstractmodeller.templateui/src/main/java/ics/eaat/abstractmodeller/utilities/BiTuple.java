package ics.eaat.abstractmodeller.utilities;

/**
 * A pair of values, read through its two public fields.
 */
public class BiTuple<A, B> {

	public final A firstParameter;
	public final B secondParameter;

	public BiTuple(A first, B second) {
		this.firstParameter = first;
		this.secondParameter = second;
	}
}
