/*
 * Wraps a native constraint by its long address: the four-argument constructor allocates it
 * through udbm_intJNI, and delete, called directly or from finalize, frees it once if this wrapper
 * owns it.
 */
package syvorix.dbm.swig;

public class Constraint {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public Constraint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Constraint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation") protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        udbm_intJNI.delete_Constraint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Constraint(int src, int dst, int bound, boolean strict) {
    this(udbm_intJNI.new_Constraint(src, dst, bound, strict), true);
  }

}
