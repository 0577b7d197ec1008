/*
 * Holds one adapter per class for the process, so later lookups can find extensions registered at
 * any point.
 */
package TelreVo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtensionRegistry {
  private static final Map<Class<?>, Object> adapters = new ConcurrentHashMap<>();

  public static void register(Object adapter) {
    // Keyed by the exact runtime class, so get finds an adapter only by that class, not by a
    // supertype. Registering the same class again replaces the earlier adapter.
    adapters.put(adapter.getClass(), adapter);
  }

  public static <T> T get(Class<T> kind) {
    return kind.cast(adapters.get(kind));
  }
}
