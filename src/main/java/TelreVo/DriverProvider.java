/*
 * Supplies the class factory that builds a connection's statements and metadata.
 */
package TelreVo;

import cdata.jdbc.activedirectory.ActiveDirectoryJDBCClassFactory;

public class DriverProvider {
  ClassFactory getClassFactory() {
    return new ActiveDirectoryJDBCClassFactory();
  }
}
