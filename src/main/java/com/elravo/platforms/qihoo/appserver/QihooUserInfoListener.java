/*
 * Callback that hands a QihooUserInfo object to its implementer.
 */
package com.elravo.platforms.qihoo.appserver;

public interface QihooUserInfoListener
{
  public  void onGotUserInfo(QihooUserInfo userInfo);
}
