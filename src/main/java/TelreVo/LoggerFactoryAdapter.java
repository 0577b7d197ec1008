/*
 * Lets the driver log through any registered factory, reached by reflection, so no logging library
 * has to be on the compile path.
 */
package TelreVo;

import java.lang.reflect.Method;

/** Wraps any object with getLogger(String) whose logger has info(String), as SLF4J's ILoggerFactory. */
public class LoggerFactoryAdapter {
  private final Object factory;
  private final Method getLogger;

  public LoggerFactoryAdapter(Object factory) throws NoSuchMethodException {
    this.factory = factory;
    // Looked up once; a factory without the method fails at construction.
    this.getLogger = factory.getClass().getMethod("getLogger", String.class);
  }

  static void log(String message) throws ReflectiveOperationException {
    // With no adapter registered, messages are dropped.
    LoggerFactoryAdapter adapter = ExtensionRegistry.get(LoggerFactoryAdapter.class);
    if (adapter != null) {
      Object logger = adapter.getLogger.invoke(adapter.factory, ActiveDirectoryDriver.class.getName());
      // The info method is looked up on the logger on every call.
      logger.getClass().getMethod("info", String.class).invoke(logger, message);
    }
  }
}
