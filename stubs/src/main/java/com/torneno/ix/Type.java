// Stand-in for the import/export platform's object kinds: the kinds of object a package holds.
package com.torneno.ix;

/** A kind of object in an import/export package (not the expression Type). */
public enum Type {
  CONTENT
}
