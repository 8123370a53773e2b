package syvorix;

import syvorix.automaton.Automaton;
import syvorix.cup_parser.CupParser;
import syvorix.formula.Formula;
import syvorix.formula.timed.visitor.NNFVisitor;
import syvorix.formula.timed.visitor.SimplifyVisitor;
import syvorix.timed.SingleTranslator;

/**
 * Reads plain LTL formulas and translates them into minimal single-event automata, the chain the
 * Translator program runs.
 */
public class LTL2Automaton {
	/**
	 * Holds no state, so one shared instance serves every caller.
	 */
	public static final LTL2Automaton INSTANCE = new LTL2Automaton();

	public Formula<String> parse(String formula) throws Exception {
		return CupParser.parse(formula);
	}

	public <AP> Automaton translate(Formula<AP> formula) {
		// Simplifies, then puts into negation normal form before building the graph. complete()
		// must come before minimize(), which only CompleteAutomaton has.
		return new SingleTranslator<AP>().buildGraph(NNFVisitor.apply(SimplifyVisitor.apply(formula))).complete().minimize();
	}
}
