/*
 * Renders a formula as text bottom-up: the inherited transform visits each child first, and each
 * callback wraps its operands' text. Constants and atoms print bare and every other operator gets
 * its own parentheses, so a implies eventually b prints as (a -> (F b)).
 */
package syvorix.formula.sugared.visitor;

import syvorix.formula.visitor.AbstractVisitor;

/**
 * Prints every operator in parentheses, in the spelling the parser reads.
 */
public class StringVisitor extends AbstractVisitor<Object, String> implements SugaredTraverser<Object, String, String> {

	@Override
	public String t() {
		return "true";
	}

	@Override
	public String f() {
		return "false";
	}

	@Override
	public String atomic(Object ap) {
		// String.valueOf prints a null atom as null rather than throwing.
		return String.valueOf(ap);
	}

	@Override
	public String not(String value) {
		return "(! " + value + ")";
	}

	@Override
	public String next(String value) {
		return "(X " + value + ")";
	}

	@Override
	public String weaknext(String value) {
		return "(Y " + value + ")";
	}

	@Override
	public String and(String left, String right) {
		// Each doubled backslash in these literals is a single backslash in the output.
		return "(" + left + " /\\ " + right + ")";
	}

	@Override
	public String or(String left, String right) {
		return "(" + left + " \\/ " + right + ")";
	}

	@Override
	public String until(String left, String right) {
		return "(" + left + " U " + right + ")";
	}

	@Override
	public String releases(String left, String right) {
		return "(" + left + " R " + right + ")";
	}

	/**
	 * The sugared operators print with their own letters instead of being expanded, because this
	 * visitor is a sugared traverser.
	 */
	@Override
	public String future(String value) {
		return "(F " + value + ")";
	}

	@Override
	public String globally(String value) {
		return "(G " + value + ")";
	}

	@Override
	public String implies(String left, String right) {
		return "(" + left + " -> " + right + ")";
	}

	@Override
	public String equals(String left, String right) {
		return "(" + left + " <-> " + right + ")";
	}
}
