/*
 * Bundles what each object made for one connection needs: the owning Connection, its URL, its
 * resolved properties, the bound LDAP context, the class factory and the driver core. Every field
 * is final and set once.
 */
package TelreVo;

import java.sql.Connection;
import java.util.Properties;

import javax.naming.directory.DirContext;

public class ConnectionContext {
  public final Connection connection;
  public final String url;
  /**
   * Keys use ConnectionProperty spellings for known names, as written by ConnectionFactory.parse.
   */
  public final Properties props;
  public final DirContext ldap;
  public final ClassFactory factory;
  public final ActiveDirectoryDriver core;

  ConnectionContext(Connection connection, String url, Properties props, DirContext ldap, ClassFactory factory, ActiveDirectoryDriver core) {
    this.connection = connection;
    this.url = url;
    this.props = props;
    this.ldap = ldap;
    this.factory = factory;
    this.core = core;
  }
}
