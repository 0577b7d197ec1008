/*
 * ResultSetMetaData whose package-private constructor hands all three of its arguments unchanged
 * to ResultSetMetaDataBase, which provides the behavior.
 */
package cdata.jdbc.activedirectory;

import TelreVo.ConnectionContext;
import TelreVo.ResultSetMeta;
import TelreVo.ColumnInfo;
import TelreVo.ResultSetMetaDataBase;

import java.sql.SQLException;

public class ActiveDirectoryResultSetMetaData extends ResultSetMetaDataBase implements java.sql.ResultSetMetaData {
  ActiveDirectoryResultSetMetaData(ConnectionContext cc, ColumnInfo[] columns, ResultSetMeta meta) throws SQLException {
    super(cc, columns, meta);
  }
}
