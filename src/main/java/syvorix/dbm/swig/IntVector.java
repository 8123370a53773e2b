/*
 * Holds the address of a native integer vector sized at construction. setElement writes one entry
 * through udbm_intJNI, and delete frees the vector once if owned.
 */
package syvorix.dbm.swig;

public class IntVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IntVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IntVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation") protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        udbm_intJNI.delete_IntVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IntVector(int size) {
    this(udbm_intJNI.new_IntVector(size), true);
  }

  /**
   * Index and element go to native code as given, with no bounds check on the Java side.
   */
  public void setElement(int index, int elem) {
    udbm_intJNI.IntVector_setElement(swigCPtr, this, index, elem);
  }

}
