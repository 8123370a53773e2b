/*
 * Java handle to a native federation. Each method passes its own address to a udbm_intJNI call,
 * along with the address of any Federation, valuation or vector argument. Void methods such as the
 * ...Inline ones return nothing to Java, so any effect stays in the native object. The ...Op
 * methods instead wrap a returned address in a new Federation that owns it. The native object
 * stays allocated until delete runs, either by hand or from the finalizer.
 */
package syvorix.dbm.swig;

public class Federation {
  /**
   * Native address of the wrapped object; it becomes 0 once delete has run, and later calls then
   * hand 0 to native code.
   */
  private long swigCPtr;
  /**
   * When true, delete frees the native object; wrappers built with false only borrow the address.
   */
  protected boolean swigCMemOwn;

  /**
   * Adopts an existing address without allocating. At most one wrapper of an address should be
   * built with true, because each owning wrapper frees it in delete.
   */
  public Federation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a null argument reaches native code as address 0.
   */
  public static long getCPtr(Federation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs only when the collector finds this object unreachable, so native memory is released late
   * unless delete is called first.
   */
  @SuppressWarnings("deprecation") protected void finalize() {
    delete();
  }

  /**
   * Synchronized so a finalizer and an explicit call cannot both free the object; a second call
   * sees address 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Ownership is dropped before the native free, so the same address is never released twice
      // through this wrapper.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        udbm_intJNI.delete_Federation(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Federation(int dim) {
    this(udbm_intJNI.new_Federation__SWIG_0(dim), true);
  }

  /**
   * The constraint is passed by address and stays owned by its own Java wrapper; the new
   * Federation owns only the address returned to it.
   */
  public Federation(int dim, Constraint constraint) {
    this(udbm_intJNI.new_Federation__SWIG_1(dim, Constraint.getCPtr(constraint), constraint), true);
  }

  public Federation(Federation other) {
    this(udbm_intJNI.new_Federation__SWIG_2(getCPtr(other), other), true);
  }

  /**
   * A null accessor is passed as address 0; the text comes back from native code as a Java String.
   */
  public String toStr(VarNamesAccessor v) {
    return udbm_intJNI.Federation_toStr(swigCPtr, this, VarNamesAccessor.getCPtr(v), v);
  }

  public void orInline(Federation e) {
    udbm_intJNI.Federation_orInline(swigCPtr, this, getCPtr(e), e);
  }

  public void andInline(Federation e) {
    udbm_intJNI.Federation_andInline(swigCPtr, this, getCPtr(e), e);
  }

  public void addInline(Federation e) {
    udbm_intJNI.Federation_addInline(swigCPtr, this, getCPtr(e), e);
  }

  public void minusInline(Federation e) {
    udbm_intJNI.Federation_minusInline(swigCPtr, this, getCPtr(e), e);
  }

  /**
   * Each call allocates a native object owned by the result, so a result that is never deleted is
   * freed only by finalization.
   */
  public Federation orOp(Federation e) {
    return new Federation(udbm_intJNI.Federation_orOp(swigCPtr, this, getCPtr(e), e), true);
  }

  public Federation andOp(Federation e) {
    return new Federation(udbm_intJNI.Federation_andOp(swigCPtr, this, getCPtr(e), e), true);
  }

  public Federation addOp(Federation e) {
    return new Federation(udbm_intJNI.Federation_addOp(swigCPtr, this, getCPtr(e), e), true);
  }

  public Federation minusOp(Federation e) {
    return new Federation(udbm_intJNI.Federation_minusOp(swigCPtr, this, getCPtr(e), e), true);
  }

  public void up() {
    udbm_intJNI.Federation_up(swigCPtr, this);
  }

  public void down() {
    udbm_intJNI.Federation_down(swigCPtr, this);
  }

  public void mergeReduce(int i, int j) {
    udbm_intJNI.Federation_mergeReduce(swigCPtr, this, i, j);
  }

  public void freeClock(int x) {
    udbm_intJNI.Federation_freeClock(swigCPtr, this, x);
  }

  /**
   * Comparison results come straight from native code; this class defines no equals or hashCode of
   * its own.
   */
  public boolean lt(Federation e) {
    return udbm_intJNI.Federation_lt(swigCPtr, this, getCPtr(e), e);
  }

  public boolean gt(Federation e) {
    return udbm_intJNI.Federation_gt(swigCPtr, this, getCPtr(e), e);
  }

  public boolean le(Federation e) {
    return udbm_intJNI.Federation_le(swigCPtr, this, getCPtr(e), e);
  }

  public boolean ge(Federation e) {
    return udbm_intJNI.Federation_ge(swigCPtr, this, getCPtr(e), e);
  }

  public boolean eq(Federation e) {
    return udbm_intJNI.Federation_eq(swigCPtr, this, getCPtr(e), e);
  }

  public void setZero() {
    udbm_intJNI.Federation_setZero(swigCPtr, this);
  }

  public void predt(Federation safe) {
    udbm_intJNI.Federation_predt(swigCPtr, this, getCPtr(safe), safe);
  }

  public void intern() {
    udbm_intJNI.Federation_intern(swigCPtr, this);
  }

  public void setInit() {
    udbm_intJNI.Federation_setInit(swigCPtr, this);
  }

  public void convexHull() {
    udbm_intJNI.Federation_convexHull(swigCPtr, this);
  }

  public boolean containsIntValuation(IntClockValuation valuation) {
    return udbm_intJNI.Federation_containsIntValuation(swigCPtr, this, IntClockValuation.getCPtr(valuation), valuation);
  }

  public boolean containsDoubleValuation(DoubleClockValuation valuation) {
    return udbm_intJNI.Federation_containsDoubleValuation(swigCPtr, this, DoubleClockValuation.getCPtr(valuation), valuation);
  }

  public void myExtrapolateMaxBounds(IntVector bounds) {
    udbm_intJNI.Federation_myExtrapolateMaxBounds(swigCPtr, this, IntVector.getCPtr(bounds), bounds);
  }

  public boolean hasZero() {
    return udbm_intJNI.Federation_hasZero(swigCPtr, this);
  }

  public void updateValue(int clock, int value) {
    udbm_intJNI.Federation_updateValue(swigCPtr, this, clock, value);
  }

  public int size() {
    return udbm_intJNI.Federation_size(swigCPtr, this);
  }

  public int hash() {
    return udbm_intJNI.Federation_hash(swigCPtr, this);
  }

  public boolean isEmpty() {
    return udbm_intJNI.Federation_isEmpty(swigCPtr, this);
  }

  public void tightenUp() {
    udbm_intJNI.Federation_tightenUp(swigCPtr, this);
  }

  public void tightenDown() {
    udbm_intJNI.Federation_tightenDown(swigCPtr, this);
  }

  public void relaxDown() {
    udbm_intJNI.Federation_relaxDown(swigCPtr, this);
  }

  public void relaxUp() {
    udbm_intJNI.Federation_relaxUp(swigCPtr, this);
  }

  public void relaxAll() {
    udbm_intJNI.Federation_relaxAll(swigCPtr, this);
  }

}
