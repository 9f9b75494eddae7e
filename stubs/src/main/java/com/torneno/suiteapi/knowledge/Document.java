// Stand-in for the platform's document type: a content object with a file extension; the store keeps its bytes.
package com.torneno.suiteapi.knowledge;

import com.torneno.suiteapi.content.Content;

/** A file in the content store. The bytes are held by the store, per version. */
public class Document extends Content {

  private String extension;

  public String getExtension() {
    return extension;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }
}
