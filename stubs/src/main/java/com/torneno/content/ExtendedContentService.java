// Stand-in for the platform's extended content store service: document uploads and in-place version updates.
package com.torneno.content;

import com.torneno.suiteapi.content.Content;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.knowledge.Document;

import java.io.InputStream;

public interface ExtendedContentService extends ContentService {

  /** Stores a new document with the stream's bytes (read fully, not closed) and returns its id. */
  Long upload(Document document, InputStream content);

  /**
   * Copies the named columns (e.g. {@link com.torneno.suiteapi.content.ContentConstants#COLUMN_NAME})
   * from the given content into the given version of the content object it names, in place.
   */
  void updateVersionFields(Content content, Integer version, Integer[] columns, Integer uniqueness);

  /** Replaces the bytes of the document version with this id, in place. */
  void overwriteDocument(Long id, InputStream content);
}
