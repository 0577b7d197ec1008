/*
 * Fills a RowSetMetaDataImpl from an array of column descriptions, using positions from 1. Each
 * column reports its name as both name and label, its declared type, nullable, and the one table
 * name taken from meta.
 */
package TelreVo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.sql.rowset.RowSetMetaDataImpl;

public class ResultSetMetaDataBase extends RowSetMetaDataImpl {
  public ResultSetMetaDataBase(ConnectionContext cc, ColumnInfo[] columns, ResultSetMeta meta) throws SQLException {
    setColumnCount(columns.length);
    for (int i = 1; i <= columns.length; i++) {
      setColumnName(i, columns[i - 1].name);
      setColumnLabel(i, columns[i - 1].name);
      setColumnType(i, columns[i - 1].type);
      setNullable(i, ResultSetMetaData.columnNullable);
      setTableName(i, meta.table);
    }
  }
}
