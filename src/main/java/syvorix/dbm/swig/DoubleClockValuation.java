/*
 * Wraps a native clock valuation held as a handle through udbm_intJNI. The int constructor
 * allocates one it owns, and the other constructor takes a handle and an ownership flag.
 */
package syvorix.dbm.swig;

/**
 * Native clock valuation of doubles; it is freed by delete or finalization only while this wrapper
 * owns it.
 */
public class DoubleClockValuation {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public DoubleClockValuation(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DoubleClockValuation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation") protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clearing the flag and the handle makes repeat calls, including finalize, do nothing, so the
    // native object is freed at most once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        udbm_intJNI.delete_DoubleClockValuation(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DoubleClockValuation(int size) {
    this(udbm_intJNI.new_DoubleClockValuation(size), true);
  }

  public void setClockValue(int clock, double value) {
    udbm_intJNI.DoubleClockValuation_setClockValue(swigCPtr, this, clock, value);
  }

}
