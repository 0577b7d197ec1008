/*
 * Lists schema names and returns one schema's content by name.
 */
package cdata.jdbc.activedirectory;

import java.util.List;

public interface ISchemaDefinition {
  List<String> listSchemas();
  String getSchema(String schema) throws Exception;
}
