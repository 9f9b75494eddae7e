// Stand-in for the platform's document type: a content object whose bytes the store keeps.
package com.torneno.suiteapi.knowledge;

import com.torneno.suiteapi.content.Content;

/** A file in the content store. The bytes are held by the store, per version. */
public class Document extends Content {

  /** Nothing reads the extension, so it is not kept. */
  public void setExtension(String extension) {
  }
}
