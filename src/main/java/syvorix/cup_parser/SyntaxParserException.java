package syvorix.cup_parser;

/**
 * Checked exception for syntax errors, with the four usual Exception constructors.
 */
public class SyntaxParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public SyntaxParserException() {
	}

	public SyntaxParserException(String message, Throwable cause) {
		super(message, cause);
	}

	public SyntaxParserException(String message) {
		super(message);
	}

	public SyntaxParserException(Throwable cause) {
		super(cause);
	}
}
