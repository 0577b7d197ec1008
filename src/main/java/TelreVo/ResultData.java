/*
 * Holds one query's output: columns, row values in column order, and metadata.
 */
package TelreVo;

import java.sql.Statement;
import java.util.List;

public class ResultData {
  public final ColumnInfo[] columns;
  public final List<Object[]> rows;
  public final ResultSetMeta meta;
  /**
   * Package-private, set after construction, and not final like the other fields.
   */
  Statement statement;

  public ResultData(ColumnInfo[] columns, List<Object[]> rows, ResultSetMeta meta) {
    this.columns = columns;
    this.rows = rows;
    this.meta = meta;
  }
}
