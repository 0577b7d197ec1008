/*
 * Stands in for JDBC members the driver does not write, so a delegate field can cover a whole
 * interface.
 */
package TelreVo;

import java.lang.reflect.Proxy;
import java.sql.SQLFeatureNotSupportedException;

/** Answers the JDBC members the driver doesn't write: false, 0, or SQLFeatureNotSupportedException. */
public final class NotSupported {
  public static <T> T of(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
      // Every boolean method gives false and every int method 0, including equals and hashCode;
      // every other method throws, even toString.
      if (method.getReturnType() == boolean.class) {
        return false;
      }
      if (method.getReturnType() == int.class) {
        return 0;
      }
      throw new SQLFeatureNotSupportedException(method.getName() + " is not supported");
    }));
  }
}
