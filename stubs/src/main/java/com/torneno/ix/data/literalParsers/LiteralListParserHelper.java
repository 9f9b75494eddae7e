// Stand-in for the import/export platform's literal parsers: splits the ";"-joined lists an export
// writes.
package com.torneno.ix.data.literalParsers;

public final class LiteralListParserHelper {

  private LiteralListParserHelper() {
  }

  /**
   * The items of a ";"-joined list, in order and as written; empty entries are kept. Null or ""
   * gives no items.
   */
  public static String[] splitList(String list) {
    if (list == null || list.isEmpty()) {
      return new String[0];
    }
    return list.split(";", -1);
  }
}
