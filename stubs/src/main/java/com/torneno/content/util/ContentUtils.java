// Stand-in for the platform's content helpers: a fluent builder of documents.
package com.torneno.content.util;

import com.torneno.suiteapi.knowledge.Document;

public final class ContentUtils {

  private ContentUtils() {
  }

  /** A builder of a new document whose security and visibility flags start at 0. */
  public static DocumentBuilder documentBuilder() {
    return new DocumentBuilder();
  }

  public static final class DocumentBuilder {

    private final Document document = new Document();

    private DocumentBuilder() {
      document.setSecurity(0);
      document.setVisibility(0);
    }

    public DocumentBuilder name(String name) {
      document.setName(name);
      return this;
    }

    public DocumentBuilder parent(Long parent) {
      document.setParent(parent);
      return this;
    }

    public DocumentBuilder fileExtension(String extension) {
      document.setExtension(extension);
      return this;
    }

    public DocumentBuilder uuid(String uuid) {
      document.setUuid(uuid);
      return this;
    }

    public DocumentBuilder addSecurity(int flag) {
      document.addSecurity(flag);
      return this;
    }

    public DocumentBuilder addVisibility(int flag) {
      document.addVisibility(flag);
      return this;
    }

    public DocumentBuilder removeVisibility(int flag) {
      document.removeVisibility(flag);
      return this;
    }

    /** A new document each call, with the values set so far. */
    public Document build() {
      return (Document) document.copy();
    }
  }
}
