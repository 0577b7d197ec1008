/*
 * JDBC Driver entry point. It accepts URLs that start with the prefix, ignoring case, opens
 * connections through ConnectionFactory, and describes each property from the definitions file.
 * Other Driver members go to a NotSupported proxy.
 */
package TelreVo;

import java.sql.*;
import java.util.*;

import lombok.experimental.Delegate;

public class DriverBase implements Driver {
  private final ActiveDirectoryDriver core;
  @Delegate(types = Driver.class)
  private final Driver unsupported = NotSupported.of(Driver.class);

  public DriverBase(ActiveDirectoryDriver core) {
    this.core = core;
  }

  public Connection connect(String url, Properties info) throws SQLException {
    // Null for a URL of another kind, as JDBC expects, so DriverManager can try other drivers.
    return acceptsURL(url) ? ConnectionFactory.open(url, info, core) : null;
  }

  public boolean acceptsURL(String url) {
    return url != null && url.regionMatches(true, 0, ActiveDirectoryDriver.PREFIX, 0, ActiveDirectoryDriver.PREFIX.length());
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    // Only an accepted URL is parsed, so another URL lists the plain defaults.
    Properties given = acceptsURL(url) ? ConnectionFactory.parse(url, info) : new Properties();
    List<DriverPropertyInfo> infos = new ArrayList<>();
    PropertyDefinitionSet definitions = ProductDefinitions.getPropertyDefinitions(null);
    while (definitions.next()) {
      // A value given in the URL or properties shows in place of the default.
      DriverPropertyInfo property = new DriverPropertyInfo(definitions.get(0), given.getProperty(definitions.get(0), definitions.get(2)));
      property.description = definitions.get(5);
      property.required = "true".equals(definitions.get(6));
      infos.add(property);
    }
    return infos.toArray(new DriverPropertyInfo[0]);
  }

  public int getMajorVersion() {
    return ActiveDirectoryDriver.MAJOR_VERSION;
  }

  public int getMinorVersion() {
    return ActiveDirectoryDriver.MINOR_VERSION;
  }
}
