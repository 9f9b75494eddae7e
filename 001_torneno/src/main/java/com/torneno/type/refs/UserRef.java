package com.torneno.type.refs;

/**
 * A reference to a user: the id is the user's numeric id, the uuid the username.
 */
public interface UserRef extends Ref<Long, String> {

  @Override
  Long getId();
}
