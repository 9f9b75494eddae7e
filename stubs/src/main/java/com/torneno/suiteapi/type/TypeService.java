// Stand-in for the platform's type service, which the data types are built against.
package com.torneno.suiteapi.type;

/** Only passed on to the data types; nothing calls a member yet. */
public interface TypeService {
}
