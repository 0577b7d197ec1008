/*
 * Result set for a procedure call, built from ResultData the same way as any other result.
 */
package TelreVo;

import java.sql.SQLException;

public class ProcedureResultSetBase extends ResultSetBase {
  public ProcedureResultSetBase(ResultData data, ConnectionContext cc) throws SQLException {
    super(data, cc);
  }
}
