/*
 * Names the connection properties. find matches a name ignoring case, and in falls back to the
 * property's default from the definitions file.
 */
package TelreVo;

import java.util.Properties;

public enum ConnectionProperty {
  Server, Port, User, Password, BaseDN, PreferredCacheOptions;

  static ConnectionProperty find(String name) {
    for (ConnectionProperty p : values()) {
      if (p.name().equalsIgnoreCase(name)) {
        return p;
      }
    }
    return null;
  }

  String in(Properties props) {
    // The key is the enum's exact spelling, which ConnectionFactory.put ensures for known names.
    return props.getProperty(name(), PropertyValues.defaults.get(this));
  }
}
