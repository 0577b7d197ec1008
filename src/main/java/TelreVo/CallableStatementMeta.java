/*
 * Parameter metadata for a callable statement, held the same way as for a prepared one.
 */
package TelreVo;

import java.util.List;

public class CallableStatementMeta extends PreparedStatementMeta {
  public CallableStatementMeta(List<ParameterInfo> parameters) {
    super(parameters);
  }
}
