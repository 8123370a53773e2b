/*
 * Turns each grammar reduction of an LR parse into a value: a formula tree, a time constraint or
 * an integer. ParserCup owns one instance and calls the dispatch method with the reduction's
 * action number, the java_cup LR driver, its symbol stack and the index of the top element. Each
 * case reads the values of the reduced symbols at fixed offsets below the top and builds a new
 * value from them. It then asks the parser's symbol factory for a Symbol that carries that value
 * and spans from the first to the last reduced symbol, which the driver uses in place of those
 * symbols. Only the parser reference is shared, and only for its symbol factory.
 */
package syvorix.cup_parser;

import syvorix.formula.And;
import syvorix.formula.Atomic;
import syvorix.formula.Formula;
import syvorix.formula.Next;
import syvorix.formula.Not;
import syvorix.formula.Or;
import syvorix.formula.Releases;
import syvorix.formula.Until;
import syvorix.formula.WeakNext;
import syvorix.formula.sugared.Equals;
import syvorix.formula.sugared.Future;
import syvorix.formula.sugared.Globally;
import syvorix.formula.sugared.Implies;
import syvorix.formula.timed.TimeConstraint;
import syvorix.formula.timed.TimedFuture;
import syvorix.formula.timed.TimedGlobally;
import syvorix.formula.timed.TimedNext;
import syvorix.formula.timed.TimedReleases;
import syvorix.formula.timed.TimedUntil;
import syvorix.formula.timed.TimedWeakNext;

/**
 * Needed because the symbol stack is a raw java.util.Stack, so every element has to be cast to
 * java_cup.runtime.Symbol before its positions or value can be read.
 */
@SuppressWarnings("rawtypes")
class CUP$ParserCup$actions {
  /**
   * Kept only to reach getSymbolFactory; every case builds its result Symbol through it, so the
   * parser must be fully constructed before any action runs.
   */
  private final ParserCup parser;
  CUP$ParserCup$actions(ParserCup parser){
    this.parser = parser;
  }
  /**
   * The code treats stack.peek() as the element at index top, so elementAt(top-k) is the symbol k
   * places below the last symbol of the rule. For a binary rule f1 OP f2, f2 is at peek, the
   * operator at top-1 and f1 at top-2. Each case returns one new Symbol whose left and right
   * positions come from the first and last reduced symbols. The method does not pop the stack
   * itself.
   */
  public final java_cup.runtime.Symbol CUP$ParserCup$do_action(
    int actionNum,
    java_cup.runtime.lr_parser lrParser,
    java.util.Stack stack,
    int top)
    throws java.lang.Exception {
    /* select the action based on the action number */
    switch (actionNum) {
      // A three-symbol rule whose middle symbol carries a formula; it is passed through unchanged.
      // The outer two symbols give only the start position (top-2) and the end position (peek) of
      // the new formula symbol.
      case 0:
        {
          Formula<String> RESULT = null;
		int fleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int fright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Formula<String> f = (Formula<String>)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = f;
          // The integer after the name is the symbol id passed to the factory; every case that
          // yields a formula passes 0, constraints pass 1 and numbers pass 2.
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // The accepting reduction: the formula one below the top becomes the $START value. The
      // result is typed Object because the start symbol has no declared formula type.
      case 1:
        {
          Object RESULT = null;
		int start_valleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int start_valright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Formula<String> start_val = (Formula<String>)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = start_val;
              // Unlike case 0, the span starts at top-1 rather than top-2, because this rule
              // covers only the two symbols from the formula to the top.
              java_cup.runtime.Symbol result = parser.getSymbolFactory().newSymbol("$START",0, ((java_cup.runtime.Symbol)stack.elementAt(top-1)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        /* ACCEPT */
        lrParser.done_parsing();
          // done_parsing runs before the return, so the driver stops once this reduction is
          // handled and the Symbol built above carries the final formula.
          return result;
        }
      // Same shape as case 0: the formula sits in the middle of three symbols and is forwarded as
      // is, spanning from top-2 to the top.
      case 2:
        {
          Formula<String> RESULT = null;
		int fleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int fright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Formula<String> f = (Formula<String>)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = f;
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // A third middle-of-three pass-through, identical in effect to cases 0 and 2; only the
      // action number differs.
      case 3:
        {
          Formula<String> RESULT = null;
		int fleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int fright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Formula<String> f = (Formula<String>)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = f;
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // A one-symbol rule with no value to read: the result is the shared Formula.TRUE constant,
      // cast to Formula<String> so it fits RESULT, and both span ends come from the single symbol
      // at the top.
      case 4:
        {
          Formula<String> RESULT = null;
		RESULT = (Formula<String>) Formula.TRUE;
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Mirror of case 4 with Formula.FALSE; the same constant object is returned for every
      // occurrence in the input.
      case 5:
        {
          Formula<String> RESULT = null;
		RESULT = (Formula<String>) Formula.FALSE;
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Two-symbol prefix rule: the operand is at the top and the operator one below it, so the
      // span starts at top-1 and the operand is wrapped in Not.
      case 6:
        {
          Formula<String> RESULT = null;
		int fleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int fright = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new Not<>(f);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-1)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Binary rule: f1 at top-2 and f2 at the top, with the operator between them. Argument order
      // is kept, so And(f1, f2) lists its operands in source order.
      case 7:
        {
          Formula<String> RESULT = null;
		int f1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int f1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		Formula<String> f1 = (Formula<String>)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int f2left = ((java_cup.runtime.Symbol)stack.peek()).left;
		int f2right = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f2 = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new And<>(f1, f2);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Same three-symbol binary layout as case 7, producing Or(f1, f2).
      case 8:
        {
          Formula<String> RESULT = null;
		int f1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int f1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		Formula<String> f1 = (Formula<String>)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int f2left = ((java_cup.runtime.Symbol)stack.peek()).left;
		int f2right = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f2 = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new Or<>(f1, f2);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Same binary layout, producing Implies(f1, f2); the order matters here because f1 is the
      // premise argument and f2 the conclusion argument of the constructor.
      case 9:
        {
          Formula<String> RESULT = null;
		int f1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int f1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		Formula<String> f1 = (Formula<String>)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int f2left = ((java_cup.runtime.Symbol)stack.peek()).left;
		int f2right = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f2 = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new Implies<>(f1, f2);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Same binary layout, producing Equals(f1, f2) from the two operands either side of the
      // operator.
      case 10:
        {
          Formula<String> RESULT = null;
		int f1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int f1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		Formula<String> f1 = (Formula<String>)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int f2left = ((java_cup.runtime.Symbol)stack.peek()).left;
		int f2right = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f2 = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new Equals<>(f1, f2);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Prefix rule like case 6: the operand at the top is wrapped in Globally, with the span
      // starting at the operator one below.
      case 11:
        {
          Formula<String> RESULT = null;
		int fleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int fright = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new Globally<>(f);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-1)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Prefix rule like case 6, wrapping the operand in Future.
      case 12:
        {
          Formula<String> RESULT = null;
		int fleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int fright = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new Future<>(f);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-1)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Prefix rule like case 6, wrapping the operand in Next.
      case 13:
        {
          Formula<String> RESULT = null;
		int fleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int fright = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new Next<>(f);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-1)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Prefix rule like case 6, wrapping the operand in WeakNext.
      case 14:
        {
          Formula<String> RESULT = null;
		int fleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int fright = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new WeakNext<>(f);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-1)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Binary rule like case 7, producing Until(f1, f2) with f1 as the first constructor
      // argument.
      case 15:
        {
          Formula<String> RESULT = null;
		int f1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int f1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		Formula<String> f1 = (Formula<String>)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int f2left = ((java_cup.runtime.Symbol)stack.peek()).left;
		int f2right = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f2 = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new Until<>(f1, f2);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // A binary operator with no node type of its own: it is expanded here into Or(Globally(f1),
      // Until(f1, f2)). The same f1 object is referenced from both branches rather than copied, so
      // the tree shares that subformula.
      case 16:
        {
          Formula<String> RESULT = null;
		int f1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int f1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		Formula<String> f1 = (Formula<String>)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int f2left = ((java_cup.runtime.Symbol)stack.peek()).left;
		int f2right = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f2 = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new Or<>(new Globally<>(f1), new Until<>(f1, f2));
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Binary rule like case 7, producing Releases(f1, f2).
      case 17:
        {
          Formula<String> RESULT = null;
		int f1left = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).left;
		int f1right = ((java_cup.runtime.Symbol)stack.elementAt(top-2)).right;
		Formula<String> f1 = (Formula<String>)((java_cup.runtime.Symbol) stack.elementAt(top-2)).value;
		int f2left = ((java_cup.runtime.Symbol)stack.peek()).left;
		int f2right = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f2 = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new Releases<>(f1, f2);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Three-symbol rule: operator at top-2, the TimeConstraint built by cases 30 to 33 at top-1,
      // and the operand at the top. The constraint comes after the formula in the TimedGlobally
      // constructor.
      case 18:
        {
          Formula<String> RESULT = null;
		int cleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int cright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		TimeConstraint c = (TimeConstraint)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int fleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int fright = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new TimedGlobally<>(f, c);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Same layout as case 18, producing TimedFuture(f, c).
      case 19:
        {
          Formula<String> RESULT = null;
		int cleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int cright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		TimeConstraint c = (TimeConstraint)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int fleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int fright = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new TimedFuture<>(f, c);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Same layout as case 18, producing TimedNext(f, c).
      case 20:
        {
          Formula<String> RESULT = null;
		int cleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int cright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		TimeConstraint c = (TimeConstraint)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int fleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int fright = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new TimedNext<>(f, c);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Same layout as case 18, producing TimedWeakNext(f, c).
      case 21:
        {
          Formula<String> RESULT = null;
		int cleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int cright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		TimeConstraint c = (TimeConstraint)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int fleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int fright = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new TimedWeakNext<>(f, c);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Like case 20, but the symbol at top-1 is an Integer from cases 28 and 29 rather than a
      // constraint. It becomes an upper bound with lower bound 0 and the same flag pair as case
      // 33. For example, a = 3 gives TimedNext(f, TimeConstraint(0, 3, false, false)).
      case 22:
        {
          Formula<String> RESULT = null;
		int aleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int aright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Integer a = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int fleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int fright = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new TimedNext<>(f, new TimeConstraint(0, a, false, false));
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Integer shorthand for TimedWeakNext, built exactly like case 22. For example, a = 5 yields
      // TimeConstraint(0, 5, false, false).
      case 23:
        {
          Formula<String> RESULT = null;
		int aleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int aright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Integer a = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int fleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int fright = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new TimedWeakNext<>(f, new TimeConstraint(0, a, false, false));
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Four-symbol rule: f1 at top-3, operator at top-2, constraint at top-1 and f2 at the top.
      // The span starts at f1 (top-3), and the constructor takes both formulas before the
      // constraint.
      case 24:
        {
          Formula<String> RESULT = null;
		int f1left = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left;
		int f1right = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).right;
		Formula<String> f1 = (Formula<String>)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
		int cleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int cright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		TimeConstraint c = (TimeConstraint)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int f2left = ((java_cup.runtime.Symbol)stack.peek()).left;
		int f2right = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f2 = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new TimedUntil<>(f1, f2, c);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-3)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Timed counterpart of case 16, expanded into Or(Globally(f1), TimedUntil(f1, f2, c)). The
      // constraint applies only to the until branch, the Globally branch stays untimed, and f1 is
      // shared by both branches.
      case 25:
        {
          Formula<String> RESULT = null;
		int f1left = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left;
		int f1right = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).right;
		Formula<String> f1 = (Formula<String>)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
		int cleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int cright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		TimeConstraint c = (TimeConstraint)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int f2left = ((java_cup.runtime.Symbol)stack.peek()).left;
		int f2right = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f2 = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new Or<>(new Globally<>(f1), new TimedUntil<>(f1, f2, c));
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-3)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Same four-symbol layout as case 24, producing TimedReleases(f1, f2, c).
      case 26:
        {
          Formula<String> RESULT = null;
		int f1left = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left;
		int f1right = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).right;
		Formula<String> f1 = (Formula<String>)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
		int cleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int cright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		TimeConstraint c = (TimeConstraint)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		int f2left = ((java_cup.runtime.Symbol)stack.peek()).left;
		int f2right = ((java_cup.runtime.Symbol)stack.peek()).right;
		Formula<String> f2 = (Formula<String>)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new TimedReleases<>(f1, f2, c);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.elementAt(top-3)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // A single terminal whose value is the proposition's String; it becomes an Atomic leaf
      // spanning just that symbol.
      case 27:
        {
          Formula<String> RESULT = null;
		int apleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int apright = ((java_cup.runtime.Symbol)stack.peek()).right;
		String ap = (String)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = new Atomic<>(ap);
          return parser.getSymbolFactory().newSymbol("formula",0, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // A three-symbol rule with the Integer in the middle: the value is forwarded unchanged as a
      // number symbol (id 2), spanning from top-2 to the top.
      case 28:
        {
          Integer RESULT =null;
		int aleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int aright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Integer a = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = a;
          return parser.getSymbolFactory().newSymbol("number",2, ((java_cup.runtime.Symbol)stack.elementAt(top-2)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // A single Integer terminal forwarded as a number symbol; no range check is made here, so
      // any value the lexer supplies passes through.
      case 29:
        {
          Integer RESULT =null;
		int aleft = ((java_cup.runtime.Symbol)stack.peek()).left;
		int aright = ((java_cup.runtime.Symbol)stack.peek()).right;
		Integer a = (Integer)((java_cup.runtime.Symbol) stack.peek()).value;
		RESULT = a;
          return parser.getSymbolFactory().newSymbol("number",2, ((java_cup.runtime.Symbol)stack.peek()), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Five-symbol rule: lower bound a at top-3 and upper bound b at top-1, with the symbols at
      // top-4, top-2 and the top giving only positions. Cases 30 to 33 differ only in the two
      // boolean flags passed after the bounds. For example, a = 2 and b = 5 give TimeConstraint(2,
      // 5, true, true) here.
      case 30:
        {
          TimeConstraint RESULT = null;
		int aleft = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left;
		int aright = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).right;
		Integer a = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
		int bleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int bright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Integer b = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = new TimeConstraint(a, b, true, true);
          // The span starts at top-4, the first of the five reduced symbols, so the constraint
          // symbol (id 1) covers the whole rule.
          return parser.getSymbolFactory().newSymbol("constraint",1, ((java_cup.runtime.Symbol)stack.elementAt(top-4)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Same five-symbol layout as case 30, with flags (false, true). For example, a = 2 and b = 5
      // give TimeConstraint(2, 5, false, true).
      case 31:
        {
          TimeConstraint RESULT = null;
		int aleft = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left;
		int aright = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).right;
		Integer a = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
		int bleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int bright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Integer b = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = new TimeConstraint(a, b, false, true);
          return parser.getSymbolFactory().newSymbol("constraint",1, ((java_cup.runtime.Symbol)stack.elementAt(top-4)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Same layout, with flags (true, false). The bounds are passed in source order without
      // checking that a is at most b.
      case 32:
        {
          TimeConstraint RESULT = null;
		int aleft = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left;
		int aright = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).right;
		Integer a = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
		int bleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int bright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Integer b = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = new TimeConstraint(a, b, true, false);
          return parser.getSymbolFactory().newSymbol("constraint",1, ((java_cup.runtime.Symbol)stack.elementAt(top-4)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Same layout, with flags (false, false); this is the flag pair the integer shorthands in
      // cases 22 and 23 also use, with 0 as the lower bound.
      case 33:
        {
          TimeConstraint RESULT = null;
		int aleft = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).left;
		int aright = ((java_cup.runtime.Symbol)stack.elementAt(top-3)).right;
		Integer a = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-3)).value;
		int bleft = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).left;
		int bright = ((java_cup.runtime.Symbol)stack.elementAt(top-1)).right;
		Integer b = (Integer)((java_cup.runtime.Symbol) stack.elementAt(top-1)).value;
		RESULT = new TimeConstraint(a, b, false, false);
          return parser.getSymbolFactory().newSymbol("constraint",1, ((java_cup.runtime.Symbol)stack.elementAt(top-4)), ((java_cup.runtime.Symbol)stack.peek()), RESULT);
        }
      // Any action number outside 0 to 33 ends parsing with a checked Exception, which propagates
      // to the caller through the method's throws clause.
      default:
        throw new Exception(
          "Invalid action number found in internal parse table");
    }
  }
}
