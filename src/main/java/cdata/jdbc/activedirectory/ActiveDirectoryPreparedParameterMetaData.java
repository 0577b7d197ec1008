/*
 * Provides JDBC ParameterMetaData by passing the parameter list and statement metadata unchanged
 * to ParameterMetaDataBase, which supplies all behavior.
 */
package cdata.jdbc.activedirectory;

import TelreVo.PreparedStatementMeta;
import TelreVo.ParameterMetaDataBase;
import TelreVo.ParameterInfo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

public class ActiveDirectoryPreparedParameterMetaData extends ParameterMetaDataBase implements ParameterMetaData {
  
  public ActiveDirectoryPreparedParameterMetaData(List<ParameterInfo> columns, PreparedStatementMeta meta) throws SQLException {
    super(columns, meta);
  }
}
