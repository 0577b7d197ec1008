/*
 * Opens connections and shapes the errors they raise. The URL and the given properties are merged
 * under canonical names, a simple-bind LDAP URL and credentials are built from them, and the bound
 * context is wrapped in an ActiveDirectoryConnection. The class factory comes from the registered
 * provider.
 */
package TelreVo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.*;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

public class ConnectionFactory {
  /**
   * Must be registered before open runs, since open calls it to get the class factory.
   */
  private static DriverProvider provider;

  public static void registerProvider(DriverProvider driverProvider) {
    provider = driverProvider;
  }

  /** The SQLException carries the message; its next exception carries the error records. */
  public static SQLException toSQLException(Exception e) {
    if (e == null || e instanceof SQLException) {
      // Null gives null, and an SQLException is returned as it is.
      return (SQLException) e;
    }
    CoreException error = CoreException.of(e);
    // The record's source becomes the SQL state and its code the vendor code.
    SQLException ex = new SQLException(error.getMessage(), error.source, error.code, e);
    ex.setNextException(new CoreException.DriverSQLException(error));
    return ex;
  }

  /** The URL's name=value pairs over the given properties, names matched ignoring case. */
  static Properties parse(String url, Properties info) {
    Properties props = new Properties();
    if (info != null) {
      // Given properties are put first, so pairs in the URL override them.
      info.forEach((name, value) -> put(props, (String) name, (String) value));
    }
    // E.g. jdbc:activedirectory:server=h;PORT=389 gives Server=h and Port=389. Pairs with no '='
    // or an empty name are skipped, and values are not trimmed.
    for (String pair : url.substring(ActiveDirectoryDriver.PREFIX.length()).split(";")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        put(props, pair.substring(0, eq).trim(), pair.substring(eq + 1));
      }
    }
    return props;
  }

  private static void put(Properties props, String name, String value) {
    ConnectionProperty property = ConnectionProperty.find(name);
    // Known names take the enum's spelling; unknown names are kept as written.
    props.setProperty(property == null ? name : property.name(), value);
  }

  static Connection open(String url, Properties info, ActiveDirectoryDriver core) throws SQLException {
    Properties props = parse(url, info);
    // A missing Server or Port falls back to its default from the definitions file.
    String ldapUrl = "ldap://" + ConnectionProperty.Server.in(props) + ":" + ConnectionProperty.Port.in(props);
    String user = ConnectionProperty.User.in(props);
    try {
      InitialDirContext ldap = new InitialDirContext(new Hashtable<>(Map.of(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory",
          Context.PROVIDER_URL, ldapUrl, Context.SECURITY_AUTHENTICATION, "simple", Context.SECURITY_PRINCIPAL, user,
          Context.SECURITY_CREDENTIALS, ConnectionProperty.Password.in(props))));
      LoggerFactoryAdapter.log("Connected to " + ldapUrl + " as " + user);
      return new ActiveDirectoryConnection(url, props, ldap, provider.getClassFactory(), core);
    } catch (NamingException | ReflectiveOperationException e) {
      throw toSQLException(e);
    }
  }
}
