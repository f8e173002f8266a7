/*
 * Generic server-reply envelope with no logic, whose fields stay 0 or null unless set.
 * PayJsonHelper fills only code and message, while PayDownloaderManager's records reply fills only
 * message and result.
 */
package com.evdavan.sdktv.bean;

/**
 * 服务器返回的结果：code、message，以及成功时的内容
 */
public class BaseResult<T> {

    private int code;
    private String message;
    private T result;

    public BaseResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "BaseResult{code=" + code + ", message='" + message + "', result=" + result + '}';
    }
}
