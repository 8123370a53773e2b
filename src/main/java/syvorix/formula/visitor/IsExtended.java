package syvorix.formula.visitor;

/**
 * Answers false at the leaves and whether any child answers true elsewhere; subclasses answer
 * true for the extensions they look for.
 */
public class IsExtended extends AbstractVisitor<Object, Boolean> {

	/**
	 * Constants and atoms carry no extension.
	 */
	@Override
	public Boolean t() {
		return false;
	}

	@Override
	public Boolean f() {
		return false;
	}

	@Override
	public Boolean atomic(Object ap) {
		return false;
	}

	/**
	 * Unary nodes pass their child's answer up.
	 */
	@Override
	public Boolean not(Boolean value) {
		return value;
	}

	@Override
	public Boolean next(Boolean value) {
		return value;
	}

	@Override
	public Boolean weaknext(Boolean value) {
		return value;
	}

	@Override
	public Boolean and(Boolean left, Boolean right) {
		// Binary nodes answer true when either child does.
		return left || right;
	}

	@Override
	public Boolean or(Boolean left, Boolean right) {
		return left || right;
	}

	@Override
	public Boolean until(Boolean left, Boolean right) {
		return left || right;
	}

	@Override
	public Boolean releases(Boolean left, Boolean right) {
		return left || right;
	}
}
