package com.belsanex.login.model;

/**
 * A Facebook or Google account as the helpers read it, sent by ThirdLoginManager to
 * account/third_login (type = identity_type, id = identifier, infoJson = info_json_b64).
 */
public class ThirdInfo {
    public String avatarUrl;
    public String name;
    public String type;
    public String id;
    public String email;
    public String infoJson;
}
