/*
 * Holds two public strings, figureurl_qq_2 and nickname, with no logic.
 */
package com.alsaria.account.login.model;

public class OtherLoginMobel {

    public String figureurl_qq_2;
    public String nickname;
}
