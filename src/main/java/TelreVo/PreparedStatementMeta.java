/*
 * The parameters found when a statement is prepared.
 */
package TelreVo;

import java.util.List;

public class PreparedStatementMeta {
  public final List<ParameterInfo> parameters;

  public PreparedStatementMeta(List<ParameterInfo> parameters) {
    this.parameters = parameters;
  }
}
