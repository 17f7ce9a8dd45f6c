/*
 * Single-method callback that delivers a TokenInfo to its implementer.
 */
package com.elravo.platforms.qihoo.appserver;

public interface TokenInfoListener
{
  public void onGotTokenInfo(TokenInfo tokenInfo);
}
