/*
 * Holds the single table name that result metadata reports for every column.
 */
package TelreVo;

public class ResultSetMeta {
  public final String table;

  public ResultSetMeta(String table) {
    this.table = table;
  }
}
