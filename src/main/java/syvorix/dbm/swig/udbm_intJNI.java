/*
 * Binds the native entry points used by the wrapper classes as static methods grouped by type.
 * new_* returns the address of a fresh native object, delete_* frees one, and Type_method forwards
 * an instance call. Each instance entry takes the raw address plus the Java wrapper itself, which
 * keeps the wrapper reachable during the call so its finalizer cannot free the object mid-call.
 */
package syvorix.dbm.swig;

/**
 * The method bodies come from a native library; a call the JVM cannot link throws
 * UnsatisfiedLinkError.
 */
public class udbm_intJNI {
  /**
   * Takes a clock index and a name for the accessor at jarg1.
   */
  public final static native void VarNamesAccessor_setClockName(long jarg1, VarNamesAccessor jarg1_, int jarg2, String jarg3);
  /**
   * The returned long is a native address that a Java wrapper takes over.
   */
  public final static native long new_VarNamesAccessor();
  public final static native void delete_VarNamesAccessor(long jarg1);

  /**
   * Arguments arrive as src, dst, bound and strict, in the order Constraint's constructor passes
   * them.
   */
  public final static native long new_Constraint(int jarg1, int jarg2, int jarg3, boolean jarg4);
  public final static native void delete_Constraint(long jarg1);

  public final static native long new_IntClockValuation(int jarg1);
  /**
   * jarg2 is the clock and jarg3 its integer value.
   */
  public final static native void IntClockValuation_setClockValue(long jarg1, IntClockValuation jarg1_, int jarg2, int jarg3);
  public final static native void delete_IntClockValuation(long jarg1);

  public final static native long new_DoubleClockValuation(int jarg1);
  /**
   * Same layout as the integer setter, but the value is a double.
   */
  public final static native void DoubleClockValuation_setClockValue(long jarg1, DoubleClockValuation jarg1_, int jarg2, double jarg3);
  public final static native void delete_DoubleClockValuation(long jarg1);

  public final static native long new_IntVector(int jarg1);
  /**
   * jarg2 is the index and jarg3 the element.
   */
  public final static native void IntVector_setElement(long jarg1, IntVector jarg1_, int jarg2, int jarg3);
  public final static native void delete_IntVector(long jarg1);

  /**
   * Suffix 0 backs Federation(int) and takes only a dimension.
   */
  public final static native long new_Federation__SWIG_0(int jarg1);
  /**
   * Takes a dimension plus the constraint's address and its wrapper.
   */
  public final static native long new_Federation__SWIG_1(int jarg1, long jarg2, Constraint jarg2_);
  /**
   * Backs the copy constructor; jarg1 is the source federation's address.
   */
  public final static native long new_Federation__SWIG_2(long jarg1, Federation jarg1_);
  /**
   * jarg2 is 0 when no accessor was supplied.
   */
  public final static native String Federation_toStr(long jarg1, Federation jarg1_, long jarg2, VarNamesAccessor jarg2_);
  /**
   * Inline entries return nothing and act on the object at jarg1 using jarg2.
   */
  public final static native void Federation_orInline(long jarg1, Federation jarg1_, long jarg2, Federation jarg2_);
  public final static native void Federation_andInline(long jarg1, Federation jarg1_, long jarg2, Federation jarg2_);
  public final static native void Federation_addInline(long jarg1, Federation jarg1_, long jarg2, Federation jarg2_);
  public final static native void Federation_minusInline(long jarg1, Federation jarg1_, long jarg2, Federation jarg2_);
  /**
   * Op entries return a new native address, which Federation wraps with ownership.
   */
  public final static native long Federation_orOp(long jarg1, Federation jarg1_, long jarg2, Federation jarg2_);
  public final static native long Federation_andOp(long jarg1, Federation jarg1_, long jarg2, Federation jarg2_);
  public final static native long Federation_addOp(long jarg1, Federation jarg1_, long jarg2, Federation jarg2_);
  public final static native long Federation_minusOp(long jarg1, Federation jarg1_, long jarg2, Federation jarg2_);
  public final static native void Federation_up(long jarg1, Federation jarg1_);
  public final static native void Federation_down(long jarg1, Federation jarg1_);
  /**
   * Takes two clock indices, forwarded unchanged from mergeReduce.
   */
  public final static native void Federation_mergeReduce(long jarg1, Federation jarg1_, int jarg2, int jarg3);
  public final static native void Federation_freeClock(long jarg1, Federation jarg1_, int jarg2);
  /**
   * Comparisons return a boolean computed natively from the two addresses.
   */
  public final static native boolean Federation_lt(long jarg1, Federation jarg1_, long jarg2, Federation jarg2_);
  public final static native boolean Federation_gt(long jarg1, Federation jarg1_, long jarg2, Federation jarg2_);
  public final static native boolean Federation_le(long jarg1, Federation jarg1_, long jarg2, Federation jarg2_);
  public final static native boolean Federation_ge(long jarg1, Federation jarg1_, long jarg2, Federation jarg2_);
  public final static native boolean Federation_eq(long jarg1, Federation jarg1_, long jarg2, Federation jarg2_);
  public final static native void Federation_setZero(long jarg1, Federation jarg1_);
  public final static native void Federation_predt(long jarg1, Federation jarg1_, long jarg2, Federation jarg2_);
  public final static native void Federation_intern(long jarg1, Federation jarg1_);
  public final static native void Federation_setInit(long jarg1, Federation jarg1_);
  public final static native void Federation_convexHull(long jarg1, Federation jarg1_);
  /**
   * The int and double valuation checks are separate entries with the same argument layout.
   */
  public final static native boolean Federation_containsIntValuation(long jarg1, Federation jarg1_, long jarg2, IntClockValuation jarg2_);
  public final static native boolean Federation_containsDoubleValuation(long jarg1, Federation jarg1_, long jarg2, DoubleClockValuation jarg2_);
  /**
   * jarg2 is the address of an IntVector holding the bounds.
   */
  public final static native void Federation_myExtrapolateMaxBounds(long jarg1, Federation jarg1_, long jarg2, IntVector jarg2_);
  public final static native boolean Federation_hasZero(long jarg1, Federation jarg1_);
  public final static native void Federation_updateValue(long jarg1, Federation jarg1_, int jarg2, int jarg3);
  /**
   * Both size and hash return a native int directly.
   */
  public final static native int Federation_size(long jarg1, Federation jarg1_);
  public final static native int Federation_hash(long jarg1, Federation jarg1_);
  public final static native boolean Federation_isEmpty(long jarg1, Federation jarg1_);
  public final static native void Federation_tightenUp(long jarg1, Federation jarg1_);
  public final static native void Federation_tightenDown(long jarg1, Federation jarg1_);
  public final static native void Federation_relaxDown(long jarg1, Federation jarg1_);
  public final static native void Federation_relaxUp(long jarg1, Federation jarg1_);
  public final static native void Federation_relaxAll(long jarg1, Federation jarg1_);
  /**
   * Federation.delete calls this only while it owns the address.
   */
  public final static native void delete_Federation(long jarg1);
}
