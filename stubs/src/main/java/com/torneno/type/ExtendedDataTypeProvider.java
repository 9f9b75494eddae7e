// Stand-in for the platform's extended data type provider; one bean serves as it and as the type service.
package com.torneno.type;

import com.torneno.suiteapi.type.TypeService;

/** Only passed on to the accessors and data types; nothing calls a member yet. */
public interface ExtendedDataTypeProvider extends TypeService {
}
