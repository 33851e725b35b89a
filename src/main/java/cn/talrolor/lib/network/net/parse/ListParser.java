/*
 * Turns response text into a list of objects; both the text and the list may be null.
 */
package cn.talrolor.lib.network.net.parse;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * @Desc 说明:
 * 将接口返回的字符串数据 转为对象列表
 */
public interface ListParser<T>
{
    @Nullable List<T> parse(@Nullable String content);

}
