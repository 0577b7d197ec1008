/*
 * Callback for reading error details: a formatted summary string, and one call per record with
 * name, code, message, description and key-value entries.
 */
package cdata.jdbc.activedirectory;

import java.util.Map;

public interface IDriverExceptionVisitor {
  void exceptionInfo(String formattedString) throws Exception;
  void nextRecordFromTop(String errorName,int errorCode,String message,String description,Map<String,String> entries) throws Exception;
}
