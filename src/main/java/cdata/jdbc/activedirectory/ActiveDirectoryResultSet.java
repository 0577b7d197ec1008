/*
 * Package-private ResultSet type that passes the result data and connection context straight to
 * ResultSetBase, which implements every method.
 */
package cdata.jdbc.activedirectory;

import TelreVo.ConnectionContext;
import TelreVo.ResultData;
import TelreVo.ResultSetBase;

import java.sql.SQLException;

public class ActiveDirectoryResultSet extends ResultSetBase implements java.sql.ResultSet  {
  
  ActiveDirectoryResultSet(ResultData rs, ConnectionContext connectionContext) throws SQLException {
    super(rs, connectionContext);
  }
  
}
