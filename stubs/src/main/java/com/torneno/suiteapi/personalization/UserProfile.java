// Stand-in for the platform's user profile: the fields a new user is created with.
package com.torneno.suiteapi.personalization;

public class UserProfile implements Cloneable {

  public static final Long USER_TYPE_BASIC = 1L;
  public static final Long USER_TYPE_SYS_ADMIN = 2L;

  private String username;
  private String email;
  private byte[] userPassword;
  private boolean temporaryPassword;
  private Long userTypeId = USER_TYPE_BASIC;

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  /** Nothing reads the first name, so it is not kept. */
  public void setFirstName(String firstName) {
  }

  /** Nothing reads the last name, so it is not kept. */
  public void setLastName(String lastName) {
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  /** The password hash. */
  public byte[] getUserPassword() {
    return userPassword == null ? null : userPassword.clone();
  }

  public void setUserPassword(byte[] userPassword) {
    this.userPassword = userPassword == null ? null : userPassword.clone();
  }

  public boolean isTemporaryPassword() {
    return temporaryPassword;
  }

  public void setTemporaryPassword(boolean temporaryPassword) {
    this.temporaryPassword = temporaryPassword;
  }

  public Long getUserTypeId() {
    return userTypeId;
  }

  public void setUserTypeId(Long userTypeId) {
    this.userTypeId = userTypeId;
  }

  public UserProfile copy() {
    try {
      UserProfile copy = (UserProfile) super.clone();
      copy.userPassword = getUserPassword();
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
