/*
 * Runs a task on a thread from a replaceable factory and waits a bounded number of seconds for it.
 * A timeout cancels the task and becomes SQLTimeoutException. One shared instance holds the
 * factory.
 */
package TelreVo;

import java.sql.SQLTimeoutException;
import java.util.concurrent.*;

public class ThreadManager {
  public static final ThreadManager instance = new ThreadManager();
  private volatile ThreadFactory factory = Executors.defaultThreadFactory();

  public void setThreadFactory(ThreadFactory factory) {
    this.factory = factory == null ? Executors.defaultThreadFactory() : factory;
  }

  <T> T run(Callable<T> task, int seconds) throws Exception {
    FutureTask<T> future = new FutureTask<>(task);
    factory.newThread(future).start();
    try {
      return future.get(seconds, TimeUnit.SECONDS);
    } catch (TimeoutException e) {
      future.cancel(true);
      throw new SQLTimeoutException("The statement did not end within " + seconds + " s");
    } catch (ExecutionException e) {
      // The ExecutionException is unwrapped, so the caller sees the task's own exception, such as
      // an SQLException. A cause that is an Error stays wrapped.
      throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
  }
}
