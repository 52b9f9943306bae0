/*
 * Holds one HTTP request's context and target address, plus text fields and files keyed by name,
 * all as public mutable fields.
 */
package com.solvovex.http;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

/** http请求参数实体类，包括请求数据和请求文件 */
public class RequestParams
{
    public Context context;
    public String uploadUrl;
    public HashMap<String, String> requestDataMap;
    public HashMap<String, File> requestFileMap;

    public RequestParams(Context context, String uploadUrl)
    {
        this.context = context;
        this.uploadUrl = uploadUrl;
        this.requestDataMap = new HashMap<String, String>();
        this.requestFileMap = new HashMap<String, File>();
    }

    /**
     * Stores the caller's maps by reference, so later changes to them show here and a null map
     * stays null. The two-argument form instead starts with empty maps.
     */
    public RequestParams(Context context, String uploadUrl, HashMap<String, String> requestDataMap,
            HashMap<String, File> requestFileMap)
    {
        this.context = context;
        this.uploadUrl = uploadUrl;
        this.requestDataMap = requestDataMap;
        this.requestFileMap = requestFileMap;
    }
}
