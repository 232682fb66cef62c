package ics.eaat.abstractmodeller.throwables.exceptions;

/**
 * Thrown when a model change is refused because its precondition does not hold, such as a
 * template that would contain an instance of itself.
 */
public class FaultyPreconditionException extends Exception {

	private static final long serialVersionUID = 1L;

	public FaultyPreconditionException(String message) {
		super(message);
	}
}
