/*
 * Checks the hooks the driver offers an embedding application: a plain logger factory object, a
 * token store factory and an OAuth refresher reached through adapters in ExtensionRegistry, a
 * thread factory for timed statements, and the pooled connection from the connection pool data
 * source.
 */
package cdata.jdbc.activedirectory;

import static org.junit.Assert.*;

import TelreVo.ExtensionRegistry;
import TelreVo.OAuthTokenRefreshAdapter;
import TelreVo.TokenStoreFactoryAdapter;

import java.sql.*;
import java.util.*;

import javax.sql.*;

import org.junit.Test;

public class ExtensionsTest extends DirectoryTest {
  /**
   * A minimal logger factory whose getLogger returns itself, so every info line from any logger
   * lands in one list.
   */
  public static class LoggerFactory {
    final List<String> lines = new ArrayList<>();

    public LoggerFactory getLogger(String name) {
      return this;
    }

    public void info(String message) {
      lines.add(message);
    }
  }

  @Test
  public void loggerFactoryHearsConnectionsAndStatements() throws Exception {
    LoggerFactory factory = new LoggerFactory();
    ActiveDirectoryDriver.setCustomizedLoggerFactory(factory);
    run("SELECT cn FROM User WHERE sAMAccountName = ?", "jdoe");
    // The first logged line reports the connection. The second ends with the LDAP filter, which is
    // the table's object class ANDed with the WHERE test.
    assertTrue(factory.lines.get(0).startsWith("Connected to ldap://localhost:") && factory.lines.get(1).endsWith("(&(objectClass=user)(sAMAccountName=jdoe))"));
    // A plain Object is refused with SQLException.
    assertThrows(SQLException.class, () -> ActiveDirectoryDriver.setCustomizedLoggerFactory(new Object()));
  }

  @Test
  public void tokenAdaptersCallThrough() throws Exception {
    ActiveDirectoryDriver.setTokenStoreFactory((ITokenStoreFactory) name -> {
      throw new Exception(name);
    });
    ActiveDirectoryDriver.setOAuthTokenRefresh((IOAuthTokenRefresh) token -> Map.of("access_token", "new"));
    // The adapter passes getStore through, so the exception carries the name the lambda received.
    assertEquals("tokens", assertThrows(Exception.class, () -> ExtensionRegistry.get(TokenStoreFactoryAdapter.class).getStore("tokens")).getMessage());
    assertEquals(Map.of("access_token", "new"), ExtensionRegistry.get(OAuthTokenRefreshAdapter.class).refreshToken(Map.of()));
    // A String is refused as a refresher.
    assertThrows(SQLException.class, () -> ActiveDirectoryDriver.setOAuthTokenRefresh("not a refresher"));
  }

  @Test
  public void timedStatementsRunOnTheFactorysThreads() throws Exception {
    Statement s = connect().createStatement();
    s.setQueryTimeout(1);
    List<Thread> made = new ArrayList<>();
    ActiveDirectoryDriver.setThreadFactory(task -> {
      made.add(new Thread(task));
      return made.get(made.size() - 1);
    });
    assertEquals(3, column(s.executeQuery("SELECT cn FROM User"), "cn").size());
    // With a query timeout set, the query ran on exactly one thread made by the installed factory.
    assertEquals(1, made.size());
    ActiveDirectoryDriver.setThreadFactory(task -> new Thread(() -> {}));
    // The factory's threads run an empty body and never the task, so the one-second wait expires
    // and SQLTimeoutException follows.
    assertThrows(SQLTimeoutException.class, () -> s.executeQuery("SELECT cn FROM User"));
    ActiveDirectoryDriver.setThreadFactory(null);
  }

  @Test
  public void closingTheHandleLeavesThePhysicalConnectionOpen() throws Exception {
    ActiveDirectoryConnectionPoolDataSource source = new ActiveDirectoryConnectionPoolDataSource();
    source.setURL(url);
    PooledConnection pooled = source.getPooledConnection();
    List<ConnectionEvent> closed = new ArrayList<>();
    pooled.addConnectionEventListener(new ConnectionEventListener() {
      public void connectionClosed(ConnectionEvent event) {
        closed.add(event);
      }

      public void connectionErrorOccurred(ConnectionEvent event) {
      }
    });
    Statement s = pooled.getConnection().createStatement();
    pooled.getConnection().close();
    // Closing the logical handle fires one connectionClosed event, yet the statement made before
    // it can still query.
    assertEquals(1, closed.size());
    assertEquals(3, column(s.executeQuery("SELECT cn FROM User"), "cn").size());
    pooled.close();
    // Closing the PooledConnection ends the physical link, so the same statement now fails.
    assertThrows(SQLException.class, () -> s.executeQuery("SELECT cn FROM User"));
  }
}
