/*
 * Request fields for turning an access token into a cookie; client_id is preset from
 * Constants.client_key.
 */
package com.welmenix.bocop.pension.bean;

import com.welmenix.bocop.pension.common.Constants;

/**
 * ClassName: Token2Cookie <br/>
 * Function: 令牌转cookie接口. <br/>
 */
public class Token2CookieCriteria {
    public String access_token;
    public String user_id;
    public String refresh_token;
    public String expiresTime;
    public String client_id = Constants.client_key;
}
