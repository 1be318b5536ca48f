/*
 * Finds the sun.misc.Unsafe instance by reflection. It scans that class's declared fields, reads
 * each one as a static field, and returns the first value that is an Unsafe. run wraps this so it
 * can execute as a privileged action.
 */
package app.core;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

public final class UnsafeProvider implements PrivilegedExceptionAction{
  public static final sun.misc.Unsafe getUnsafe() throws Exception{
    for (Field f : sun.misc.Unsafe.class.getDeclaredFields()) {
          // Each field is made accessible before it is read, so private static fields can be read.
          f.setAccessible(true);
          Object x = f.get(null);
          if (sun.misc.Unsafe.class.isInstance(x)) {
            return sun.misc.Unsafe.class.cast(x);
          }
        }
    // Returns null if no field holds an Unsafe instance.
    return null;
  }

@Override
public final Object run() throws Exception{
  // Any exception thrown by the reflective lookup propagates from here.
  return getUnsafe();
}
}
