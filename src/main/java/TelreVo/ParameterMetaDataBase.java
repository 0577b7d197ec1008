/*
 * Answers parameter metadata from a parameter list. The count is the list size, and every
 * parameter reads as an IN VARCHAR; other members go to NotSupported.
 */
package TelreVo;

import java.sql.ParameterMetaData;
import java.sql.Types;
import java.util.List;

import lombok.experimental.Delegate;

public class ParameterMetaDataBase implements ParameterMetaData {
  private final List<ParameterInfo> parameters;
  @Delegate(types = ParameterMetaData.class)
  private final ParameterMetaData unsupported = NotSupported.of(ParameterMetaData.class);

  public ParameterMetaDataBase(List<ParameterInfo> parameters, PreparedStatementMeta meta) {
    this.parameters = parameters;
  }

  public int getParameterCount() {
    return parameters.size();
  }

  public int getParameterType(int param) {
    // The index is not checked, so any number gives VARCHAR.
    return Types.VARCHAR;
  }

  public int getParameterMode(int param) {
    return ParameterMetaData.parameterModeIn;
  }
}
