package cdata.jdbc.activedirectory;

import TelreVo.ConnectionContext;
import TelreVo.StatementBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Plain statement created by the class factory. All arguments except the fixed NO_GENERATED_KEYS
 * pass straight to the base.
 */
public class ActiveDirectoryStatement extends StatementBase implements java.sql.Statement {
  public ActiveDirectoryStatement(ConnectionContext connectionContext, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    super(connectionContext, NO_GENERATED_KEYS, resultSetType, resultSetConcurrency, resultSetHoldability) ;
  }
  
  /**
   * Reports forward-only whatever type was requested at creation.
   */
  @Override
  public int getResultSetType() throws SQLException {
    return ResultSet.TYPE_FORWARD_ONLY;
  }
}
