package syvorix.formula.timed.visitor;

import syvorix.formula.timed.TimeConstraint;

/**
 * Prints timed formulas as text, adding timed operators to the sugared string visitor. Each timed
 * operator is written as its letter, an underscore and the constraint's string form. Every result
 * is wrapped in its own parentheses, so nested output never relies on operator precedence.
 */
public class StringVisitor extends syvorix.formula.sugared.visitor.StringVisitor
                implements SugaredTimedTraverser<Object, String, String> {

        /**
         * Example: left "a", right "b" and constraint c give "(a R_c b)", where c is whatever the
         * constraint's toString produces.
         */
        @Override
        public  String timedReleases(String left, String right,
                        TimeConstraint i) {
                return new StringBuilder("(").append(left).append(" R_").append(i)
                                .append(" ").append(right).append(")").toString();
        }

        /**
         * Prints "(X_c v)".
         */
        @Override
        public  String timedNext(String v, TimeConstraint i) {
                return new StringBuilder("(").append("X_").append(i).append(" ").append(v)
                                .append(")").toString();
        }

        /**
         * Weak next is written with the letter Y, for example "(Y_c v)".
         */
        @Override
        public  String timedWeakNext(String v, TimeConstraint i) {
                return new StringBuilder("(").append("Y_").append(i).append(" ").append(v)
                                .append(")").toString();
        }

        /**
         * String concatenation calls the constraint's toString, just like the StringBuilder append
         * used in the other methods.
         */
        @Override
        public  String timedFuture(String value, TimeConstraint i) {
                return "(F_" + i + " " + value + ")";
        }

        @Override
        public  String timedGlobally(String value, TimeConstraint i) {
                return "(G_" + i + " " + value + ")";
        }

        
        /**
         * Infix like releases, for example "(a U_c b)".
         */
        @Override
        public  String timedUntil(String left, String right,
                        TimeConstraint i) {
                return new StringBuilder("(").append(left).append(" U_").append(i)
                                .append(" ").append(right).append(")").toString();
        } 

}
