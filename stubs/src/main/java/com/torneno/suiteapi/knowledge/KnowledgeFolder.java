// Stand-in for the platform's knowledge-center folder type.
package com.torneno.suiteapi.knowledge;

import com.torneno.suiteapi.content.Folder;

/** A folder in the knowledge area of the content store. */
public class KnowledgeFolder extends Folder {
}
