/*
 * Copies a list of rows into an in-memory CachedRowSet and serves the ResultSet interface from it.
 * Lombok forwards every ResultSet method not written here to that row set. The constructor fills
 * the rows and then rewinds the cursor before the first row, so a caller's first next() lands on
 * row one.
 */
package TelreVo;

import java.sql.*;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import lombok.experimental.Delegate;

public class ResultSetBase implements ResultSet {
  private final ResultData data;
  private final ConnectionContext cc;
  @Delegate(types = ResultSet.class)
  private final CachedRowSet rows;
  private boolean closed;

  public ResultSetBase(ResultData data, ConnectionContext cc) throws SQLException {
    this.data = data;
    this.cc = cc;
    rows = RowSetProvider.newFactory().createCachedRowSet();
    // The row set needs its column metadata before any row can be inserted.
    rows.setMetaData(new ResultSetMetaDataBase(cc, data.columns, data.meta));
    for (Object[] row : data.rows) {
      rows.afterLast();
      rows.moveToInsertRow();
      for (int i = 0; i < row.length; i++) {
        // Row set columns are numbered from 1, so array slot i goes to column i + 1.
        rows.updateObject(i + 1, row[i]);
      }
      rows.insertRow();
      rows.moveToCurrentRow();
    }
    rows.beforeFirst();
  }

  public ResultSetMetaData getMetaData() throws SQLException {
    // Each call builds new metadata through cc.factory instead of returning the row set's own
    // metadata.
    return cc.factory.createResultSetMetaData(cc, data.columns, data.meta);
  }

  public Statement getStatement() {
    return data.statement;
  }

  /** False after the last row, where the CachedRowSet would throw. */
  public boolean next() throws SQLException {
    return !rows.isAfterLast() && rows.next();
  }

  public void close() throws SQLException {
    // isClosed reads only this flag, so it turns true even if rows.close() then throws.
    closed = true;
    rows.close();
  }

  public boolean isClosed() {
    return closed;
  }
}
