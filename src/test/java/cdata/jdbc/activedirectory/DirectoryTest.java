/*
 * Base class for the database tests. It starts an in-memory LDAP server once per test class,
 * builds a JDBC URL with the server's port, bind DN, password and base DN, and shuts the server
 * down after the class. Helpers open connections, collect one column of a result set, and run a
 * prepared statement with positional values.
 */
package cdata.jdbc.activedirectory;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.sql.*;
import java.util.*;

import org.junit.*;

import stubs.ActiveDirectoryServer;

/** Starts the directory stand-in for the tests of a class. */
public abstract class DirectoryTest {
  static InMemoryDirectoryServer server;
  static String url;

  @BeforeClass
  public static void startDirectory() throws Exception {
    // Port 0 lets the system choose a free port, which getListenPort then reports.
    server = ActiveDirectoryServer.start(0);
    url = "jdbc:activedirectory:Server=localhost;Port=" + server.getListenPort() + ";User=" + ActiveDirectoryServer.BIND_DN
        + ";Password=" + ActiveDirectoryServer.PASSWORD + ";BaseDN=dc=contoso,dc=com";
  }

  @AfterClass
  public static void stopDirectory() {
    server.shutDown(true);
  }

  static Connection connect() throws SQLException {
    return DriverManager.getConnection(url);
  }

  static List<String> column(ResultSet rs, String label) throws SQLException {
    List<String> values = new ArrayList<>();
    while (rs.next()) {
      values.add(rs.getString(label));
    }
    return values;
  }

  static Object run(String sql, Object... params) throws SQLException {
    try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) {
        ps.setObject(i + 1, params[i]);
      }
      // A true result from execute() means a result set, whose first column's values are listed by
      // label; otherwise the update count is returned.
      return ps.execute() ? column(ps.getResultSet(), ps.getResultSet().getMetaData().getColumnLabel(1)) : ps.getUpdateCount();
    }
  }
}
