package syvorix.cup_parser;

import java.io.StringReader;

import syvorix.formula.Formula;

/**
 * This class is used to parse and create a formula tree with the cup and jlex
 * grammar
 */
public class CupParser {
	
	/**
	 * Parse string and create a formula
	 * @param formula a ltl formula
	 * @return a formula object
	 * @throws Exception if there is an error in the formula
	 */
	public static Formula<String> parse(String formula) throws Exception {
		Scanner scanner = new Scanner(new StringReader(formula));
		ParserCup parser = new ParserCup(scanner);
		// Only the Formula type is checked at run time; the String type argument is unchecked.
		return  (Formula<String>) parser.parse().value;
	}

}
