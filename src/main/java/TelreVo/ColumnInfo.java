/*
 * One result column: its name and a java.sql.Types code.
 */
package TelreVo;

public class ColumnInfo {
  public final String name;
  public final int type;

  public ColumnInfo(String name, int type) {
    this.name = name;
    this.type = type;
  }
}
