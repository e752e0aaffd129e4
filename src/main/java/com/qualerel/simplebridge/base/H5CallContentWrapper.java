/*
 * Wraps a call coming from H5 page script: the callback object and function names plus a raw
 * params string that may be URL-encoded. The string is decoded into formatString and parsed into
 * an H5CallTObject, which stays cached until resetObject. stringFormat decodes without parsing.
 */
package com.qualerel.simplebridge.base;

import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class H5CallContentWrapper implements Serializable{
    public String jsApiObjName;//来自H5的异步回调JS代码对象
    public String jsApiFunName;//来自H5的异步回调JS代码方法

    public String formatString;//经过解码转换后的字符串

    private String h5CallJsonString;

    public String cacheKey;
    private boolean cacheAble = false;

    /**
     * Parse result cached by getH5CallContentObject; null means it has not been parsed yet.
     */
    private Object h5CallObj;

    public  static H5CallContentWrapper createH5CallContent(String objName , String funName , String jsonString) {
        return new H5CallContentWrapper(objName , funName , jsonString);
    }

    public H5CallContentWrapper() {}

    public H5CallContentWrapper(String objName , String funName , String jsonString ) {
        this.jsApiObjName = objName;
        this.jsApiFunName = funName;
        this.h5CallJsonString = jsonString;
    }

    /**
     * 将URL编码后的json字符串解码；已是json（以"{"开头）或为空时原样返回
     */
    public static String decodeDataFromH5(String data) throws UnsupportedEncodingException {
        // A string starting with "[" or with whitespace is still URL-decoded, e.g.
        // %7B%22a%22%3A1%7D becomes {"a":1}, and any + becomes a space.
        return TextUtils.isEmpty(data) || data.startsWith("{") ?
                data : URLDecoder.decode(data,"UTF-8");
    }

    @SuppressWarnings("unchecked")
    public <T> H5CallTObject<T> getH5CallContentObject(Class<T> tObjectClass){
        H5CallTObject<T> objH5CallContent = null;
        // Any decode or parse failure becomes an unchecked H5CallObjectJsonParseException built
        // from the caught exception's cause, with a message and a hint to check the params field
        // types.
        try{
            // The first call's class decides the cached object; later calls with another class get
            // that same object cast, until resetObject clears it.
            if(null == h5CallObj){
                formatString = decodeDataFromH5(h5CallJsonString) ;
                h5CallObj = H5CallContentHelper.fromJson(formatString , tObjectClass);
            }
            objH5CallContent = (H5CallTObject<T>) h5CallObj;
        }catch (Exception e){
            //H5提供的params json数据模版与接入方预置的模版不匹配或客户端数据类型与H5提供的类型不匹配或H5提供的数据字段格式有误，具体参照细节
            throw new H5CallObjectJsonParseException(e.getCause() , "params 数据Json转换异常.","请仔细参照文档检查您 params 中的字段类型.");
        }

        return objH5CallContent;
    }
    public void resetObject(){
        h5CallObj = null;
    }
    /**
     * Decodes without parsing; a decode failure is ignored, so formatString keeps its previous
     * value. Returns this for chaining.
     */
    public H5CallContentWrapper stringFormat(){

        if(!TextUtils.isEmpty(h5CallJsonString)){
            try {
                formatString = decodeDataFromH5(h5CallJsonString);
            } catch (Exception e) {}
        }
        return this;
    }
}
