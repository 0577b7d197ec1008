/*
 * Package-private ResultSet built on ProcedureResultSetBase; the result data and connection
 * context pass to it unchanged, and it supplies every method.
 */
package cdata.jdbc.activedirectory;

import TelreVo.ConnectionContext;
import TelreVo.ResultData;
import TelreVo.ProcedureResultSetBase;

import java.sql.SQLException;

public class ActiveDirectorySPResultSet extends ProcedureResultSetBase implements java.sql.ResultSet  {
  
  ActiveDirectorySPResultSet(ResultData rs, ConnectionContext connectionContext) throws SQLException {
    super(rs, connectionContext);
  }
  
}
