/*
 * Base result whose Result payload is kept as a plain, unparsed string.
 */
package com.b2b.mengtu.bean;

public class BaseRequest extends BaseResult
{
    private String Result;

    public String getResult()
    {
        return Result;
    }

    public void setResult(String result)
    {
        Result = result;
    }
}
