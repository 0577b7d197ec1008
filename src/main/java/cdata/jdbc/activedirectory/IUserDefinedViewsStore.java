/*
 * Lists view names and returns one view's content by name.
 */
package cdata.jdbc.activedirectory;

import java.util.List;

public interface IUserDefinedViewsStore {
  List<String> listViews();
  String getView(String view);
}
