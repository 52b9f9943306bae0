/*
 * Reads two XML resources bundled with the app, found by name through the current Activity's
 * package. The minorities path runs getMinoritiesFromXMLRes, then getDataList, then
 * parseTagValues, and yields the texts of string elements inside a minorities element. The citys
 * path runs getCitysFromXMLRes, then getRows, then getTags, and yields a key list plus a map from
 * each key to a value list. Each path walks one XmlResourceParser forward with next(), so each
 * helper resumes where its caller stopped. Parse errors are printed and swallowed; the minorities
 * path then returns what it has collected, and the citys path returns null.
 */
package com.solvovex.http;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 读取resources下的minorities.xml和citys.xml文件
 */
public class XmlLocalParser
{
    /**
     * Shared instance handed out by getInstance; the public constructor still allows separate
     * instances.
     */
    private static XmlLocalParser intance;
    private Activity activity;

    public XmlLocalParser(Activity activity)
    {
        this.activity = activity;
    }

    public static XmlLocalParser getInstance(Activity activity)
    {
        // The first call creates the instance. Later calls keep the same object but swap in the
        // given Activity, so lookups use the most recently passed one.
        if (intance == null)
            intance = new XmlLocalParser(activity);
        else
            intance.activity = activity;
        return intance;
    }

    /** 获取minorities.xml中的数据 */
    public ArrayList<String> getMinoritiesFromXMLRes()
    {
        String packageName = activity.getPackageName();
        ArrayList<String> dataList = new ArrayList<String>();
        try
        {
            Resources resources = activity.getPackageManager().getResourcesForApplication(
                    packageName);
            // getIdentifier returns 0 when no xml resource of that name exists, and getXml then
            // throws Resources.NotFoundException, which is not caught here.
            int resId = resources.getIdentifier("minorities", "xml", packageName);
            dataList.clear();
            dataList.addAll(getDataList(resId, resources));
        }
        catch ( PackageManager.NameNotFoundException e )
        {
            e.printStackTrace();
        }
        return dataList;
    }

    /** 从xml文件中获取minorities标签下的数据 */
    public ArrayList<String> getDataList(int resId, Resources resources)
    {
        ArrayList<String> dataList = new ArrayList<String>();
        XmlResourceParser xrp = resources.getXml(resId);
        try
        {
            int eventType = xrp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        // Each minorities start tag replaces the list. With two such elements
                        // holding three and two strings, only the last two are returned.
                        if (xrp.getName().equals("minorities"))
                        {
                            dataList.clear();
                            dataList.addAll(parseTagValues(xrp));
                        }
                        break;
                }
                eventType = xrp.next();
            }
        }
        catch ( XmlPullParserException e )
        {
            System.out.println(e.getMessage());
        }
        catch ( IOException e )
        {
            System.out.println(e.getMessage());
        }
        finally
        {
            xrp.close();
        }
        return dataList;
    }

    /**
     * 解析当前标签下各string子标签的文本
     */
    public ArrayList<String> parseTagValues(XmlResourceParser xrp) throws XmlPullParserException,
            IOException
    {
        ArrayList<String> dataList = new ArrayList<String>();
        String version = xrp.getAttributeValue(null, "version");
        String versionCode = xrp.getAttributeValue(null, "versioncode");
        String StrVerinfo = "Version: " + version + "\nVersionCode: " + versionCode + "\n";
        System.out.println(StrVerinfo);
        String name;
        int eventType = xrp.getEventType();
        // Runs until the first end tag not named string, normally the closing tag of the element
        // the parser stood on when called; closing string tags pass through.
        while (!(eventType == XmlPullParser.END_TAG && !xrp.getName().equals("string")))
        {
            switch (eventType)
            {
                case XmlPullParser.START_TAG:
                    if (xrp.getName().equals("string"))
                    {
                        // Steps one event into the string element to read its text. For an empty
                        // string element the next event is its end tag, whose getText is null, so
                        // null is added.
                        eventType = xrp.next();
                        name = xrp.getText();
                        dataList.add(name);
                    }
                    break;
            }
            eventType = xrp.next();
        }
        return dataList;
    }

    /** 从xml文件中获取城市分类数据 */
    public XmlParseResultData getCitysFromXMLRes()
    {
        String packageName = activity.getPackageName();
        XmlParseResultData resultData = null;
        try
        {
            Resources resources = activity.getPackageManager().getResourcesForApplication(
                    packageName);
            int resId = resources.getIdentifier("citys", "xml", packageName);
            resultData = getRows(resId, resources);
        }
        catch ( PackageManager.NameNotFoundException e )
        {
            e.printStackTrace();
        }

        return resultData;
    }

    /** 从xml文件中获取城市分类数据 */
    @SuppressWarnings("finally")
    public XmlParseResultData getRows(int resId, Resources resources)
    {
        XmlParseResultData resultData = null;
        ArrayList<String> keyList = new ArrayList<String>();
        String name;
        HashMap<String, ArrayList<String>> dataListMap = new HashMap<String, ArrayList<String>>();
        XmlResourceParser xrp = resources.getXml(resId);
        ArrayList<String> tempDataList = null;
        try
        {
            keyList.clear();

            int eventType = xrp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        // A dict start tag begins a new value list; lists made earlier stay
                        // referenced by the map entries already made.
                        if (xrp.getName().equals("dict"))
                        {
                            tempDataList = new ArrayList<String>();
                        }
                        // An array fills the current dict's list through getTags. Arrays before
                        // the first dict are skipped because tempDataList is still null.
                        if (xrp.getName().equals("array") && tempDataList != null)
                        {
                            tempDataList.addAll(getTags(xrp));
                        }
                        // A string outside getTags is a key, mapped to the current list object;
                        // since the array later fills that same object, the key may come before or
                        // after the array. For dict, string A, array of x and y, keyList is [A]
                        // and A maps to [x, y]. A repeated key appears twice in keyList, and the
                        // map keeps the last list.
                        if (xrp.getName().equals("string"))
                        {
                            eventType = xrp.next();
                            name = xrp.getText();
                            keyList.add(name);
                            dataListMap.put(name, tempDataList);
                        }
                        break;
                }
                eventType = xrp.next();

            }
            // This is built only after the whole document is read, so an exception leaves the
            // method returning null.
            resultData = new XmlParseResultData();
            resultData.keyList = keyList;
            resultData.dataListMap = dataListMap;
            return resultData;
        }
        catch ( XmlPullParserException e )
        {

            System.out.println(e.getMessage());
            return resultData;
        }
        catch ( IOException e )
        {

            System.out.println(e.getMessage());
            return resultData;
        }
        finally
        {
            xrp.close();
        }
    }

    /** 解析当前标签下各string子标签的文本 */
    public ArrayList<String> getTags(XmlResourceParser xrp) throws XmlPullParserException,
            IOException
    {
        ArrayList<String> dataList = new ArrayList<String>();
        String version = xrp.getAttributeValue(null, "version");
        String versionCode = xrp.getAttributeValue(null, "versioncode");
        String StrVerinfo = "Version: " + version + "\nVersionCode: " + versionCode + "\n";
        System.out.println(StrVerinfo);
        String name;
        int eventType = xrp.getEventType();
        // Same walk as parseTagValues: collects each string child's text and stops at the array's
        // closing tag.
        while (!(eventType == XmlPullParser.END_TAG && !xrp.getName().equals("string")))
        {
            switch (eventType)
            {
                case XmlPullParser.START_TAG:
                    if (xrp.getName().equals("string"))
                    {
                        eventType = xrp.next();
                        name = xrp.getText();
                        dataList.add(name);
                    }
                    break;
            }
            eventType = xrp.next();
        }
        return dataList;
    }


    /**
     * Inner, non-static class, so each instance is tied to an XmlLocalParser. keyList keeps
     * document order, while the HashMap keeps none.
     */
    public class XmlParseResultData
    {
        public ArrayList<String> keyList;
        public HashMap<String, ArrayList<String>> dataListMap;
    }



}
