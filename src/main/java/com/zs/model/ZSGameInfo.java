/*
 * Game record that ZSSdkProxy fills from page JSON with fastjson, matching keys to these public
 * field names.
 */
package com.zs.model;

import java.io.Serializable;

public class ZSGameInfo implements Serializable {
    public String id;
    public String name;
    public String des;
    public String h5Url;
    public String downUrl;
    public String icon;
    public String pkgName;
    public String logId;
    public int orientation;
    public int status;
    public int page;
}
