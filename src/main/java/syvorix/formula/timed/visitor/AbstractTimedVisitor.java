/*
 * Base for timed visitors whose operand type and result type are the same.
 */
package syvorix.formula.timed.visitor;

import syvorix.formula.visitor.AbstractVisitor;

public abstract class AbstractTimedVisitor<AP, R> extends AbstractVisitor<AP, R> implements TimedTraverser<AP, R, R> {

}
