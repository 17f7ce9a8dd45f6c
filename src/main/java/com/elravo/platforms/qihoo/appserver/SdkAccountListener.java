/*
 * Callback pair reporting either a TokenInfo result or an integer error code.
 */
package com.elravo.platforms.qihoo.appserver;

public interface SdkAccountListener
{
  public void onGotAuthorizationCode(TokenInfo tokenInfo);
  public void onGotError(int error);
}
