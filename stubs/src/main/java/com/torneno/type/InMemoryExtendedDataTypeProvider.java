// Stand-in for the platform's extended data type provider: the in-process instance (the data types ask nothing of it).
package com.torneno.type;

public class InMemoryExtendedDataTypeProvider implements ExtendedDataTypeProvider {
}
