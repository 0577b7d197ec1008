/*
 * Gives prepared-statement execution a CallableStatement face. The methods PreparedStatementBase
 * handles run as usual, and the methods only CallableStatement declares go to the object from
 * NotSupported.of. Result sets come from the factory's procedure result set, and parameter
 * metadata is rebuilt from the parsed parameters.
 */
package cdata.jdbc.activedirectory;

import TelreVo.*;

import java.sql.*;

import lombok.experimental.Delegate;

/** There are no procedures: it runs what a prepared statement runs. */
public class ActiveDirectoryCallableStatement extends PreparedStatementBase implements CallableStatement {
  /**
   * Excluding PreparedStatement limits the delegation to the methods CallableStatement adds, so
   * the inherited prepared-statement methods stay in force.
   */
  @Delegate(types = CallableStatement.class, excludes = PreparedStatement.class)
  private final CallableStatement unsupported = NotSupported.of(CallableStatement.class);

  public ActiveDirectoryCallableStatement(String sql, ConnectionContext cc, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    // A call never asks for generated keys.
    super(sql, cc, resultSetType, resultSetConcurrency, resultSetHoldability, Statement.NO_GENERATED_KEYS);
  }

  @Override
  protected ResultSet createResultSet(ResultData data) throws SQLException {
    return cc.factory.createSPResultSet(data, cc);
  }

  @Override
  public ParameterMetaData getParameterMetaData() throws SQLException {
    return cc.factory.createCallableParameterMetaData(new CallableStatementMeta(meta.parameters));
  }
}
