/*
 * Builds a pooled connection from a stored URL by connecting through a new driver instance with
 * empty properties. setURL must be called first. Each getPooledConnection opens a new physical
 * connection. Every other ConnectionPoolDataSource method goes to the object from NotSupported.of.
 */
package cdata.jdbc.activedirectory;

import TelreVo.NotSupported;

import java.sql.SQLException;
import java.util.Properties;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

import lombok.experimental.Delegate;

public class ActiveDirectoryConnectionPoolDataSource implements ConnectionPoolDataSource {
  private String url;
  @Delegate(types = ConnectionPoolDataSource.class)
  private final ConnectionPoolDataSource unsupported = NotSupported.of(ConnectionPoolDataSource.class);

  public void setURL(String url) {
    this.url = url;
  }

  public PooledConnection getPooledConnection() throws SQLException {
    return new ActiveDirectoryPooledConnection(new ActiveDirectoryDriver().connect(url, new Properties()));
  }
}
