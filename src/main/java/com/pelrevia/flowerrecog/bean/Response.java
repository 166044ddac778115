/*
 * A plain holder for a reply envelope with three string fields. Data is kept as unparsed text
 * rather than a typed object, so any bean inside it needs a second parse.
 */
package com.pelrevia.flowerrecog.bean;

/**
 * 接口返回: ErrCode "200" 为成功, Data 为数据的 json 文本
 */
public class Response {
    private String ErrCode;
    private String ErrMsg;
    private String Data;

    public String getErrCode() {
        return ErrCode;
    }

    public void setErrCode(String errCode) {
        ErrCode = errCode;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String errMsg) {
        ErrMsg = errMsg;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
