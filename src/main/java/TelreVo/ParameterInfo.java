/*
 * One statement parameter: its position and the column it binds to.
 */
package TelreVo;

public class ParameterInfo {
  public final int position;
  public final String column;

  public ParameterInfo(int position, String column) {
    this.position = position;
    this.column = column;
  }
}
