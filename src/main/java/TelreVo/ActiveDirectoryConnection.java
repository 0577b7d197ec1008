/*
 * Presents a bound JNDI directory context as a JDBC Connection. The statements and metadata it
 * hands out are built by the class factory in the shared ConnectionContext, and the LDAP context
 * in that same object is where queries run. Lombok generates every other Connection member as a
 * call to a NotSupported proxy.
 */
package TelreVo;

import java.sql.*;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import lombok.experimental.Delegate;

/** A bound JNDI context. There are no transactions: every change is made at once. */
public class ActiveDirectoryConnection implements Connection {
  /**
   * Shared with every statement and metadata object made from this connection; it holds the LDAP
   * context that close shuts.
   */
  private final ConnectionContext cc;
  private boolean closed;
  @Delegate(types = Connection.class)
  private final Connection unsupported = NotSupported.of(Connection.class);

  ActiveDirectoryConnection(String url, Properties props, DirContext ldap, ClassFactory factory, ActiveDirectoryDriver core) {
    // The context is built with this connection as its owner, so objects made from it can reach
    // back to it.
    cc = new ConnectionContext(this, url, props, ldap, factory, core);
  }

  public Statement createStatement() throws SQLException {
    // Statements are forward-only and read-only whatever the caller later asks, because the
    // factory always receives these fixed values.
    return cc.factory.createStatement(cc, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
  }

  public PreparedStatement prepareStatement(String sql) throws SQLException {
    return cc.factory.createPreparedStatement(sql, cc, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY,
        ResultSet.CLOSE_CURSORS_AT_COMMIT, Statement.NO_GENERATED_KEYS);
  }

  public CallableStatement prepareCall(String sql) throws SQLException {
    return cc.factory.createCallableStatement(sql, cc, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
  }

  public DatabaseMetaData getMetaData() throws SQLException {
    return cc.factory.createDatabaseMetaData(cc);
  }

  public boolean getAutoCommit() {
    // Always true, since each change is applied at once; setAutoCommit below ignores its argument
    // to match.
    return true;
  }

  public void setAutoCommit(boolean autoCommit) {
  }

  public void setReadOnly(boolean readOnly) {
  }

  public SQLWarning getWarnings() {
    return null;
  }

  public boolean isClosed() {
    return closed;
  }

  public void close() throws SQLException {
    // Marked closed before the LDAP close, so isClosed reports true even when that close fails and
    // its NamingException is rethrown as an SQLException.
    closed = true;
    try {
      cc.ldap.close();
    } catch (NamingException e) {
      throw ConnectionFactory.toSQLException(e);
    }
  }
}
