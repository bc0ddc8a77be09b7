package com.game.officialad.c;

/**
 * The error messages for a Chinese system language; LocalizedStrings reads the fields by name.
 */
public class ChineseStrings extends LocalizedStrings {
    public String networkErrorMsg = "网络错误";
    public String parseErrorMsg = "数据解析错误";
    public String emptyBodyMsg = "返回数据为空";
    public String httpErrorMsg = "服务器错误";
    public String missingUrlMsg = "请求地址为空";
}
