// Stand-in for the platform's content folder type.
package com.torneno.suiteapi.content;

/** A content object that holds other content. */
public class Folder extends Content {
}
