/*
 * Null-tolerant helpers for lists, collections and maps: emptiness and index checks that treat
 * null as empty, a parser that turns a bracketed comma-separated string into a set of trimmed
 * strings, and a splitter that cuts a list into consecutive fixed-size chunks, which main
 * exercises on 1010 numbers.
 */
package cn.talrolor.lib.util.collection;

import cn.talrolor.lib.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    public static boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    public static boolean isListNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Returns null for a null or empty list and for any position outside 0..size-1, so a caller
     * cannot tell an out-of-range index from a stored null element.
     */
    public static <T> T getOrNull(List<T > list, int position) {
        return (!isListNotEmpty(list) || position < 0 || position >= list.size()) ? null : list.get(position);
    }

    public static <T> int sizeOf(List<T > list) {
        return isListNotEmpty(list) ? list.size() : 0;
    }

    public static boolean isValidIndex(List list, int position) {
        if (isListNotEmpty(list)) {
            int size = list.size();
            return position >= 0 && position < size;
        } else {
            return false;
        }
    }

    /**
     * Example: "[a, b ,a]" loses its brackets, splits into "a", " b ", "a", and after trimming
     * yields the set {a, b}; repeated entries collapse into one.
     */
    public static HashSet<String> splitToSet(String str) {
        HashSet<String> resultSet = new HashSet<>();
        if (StringUtils.isNotEmpty(str)) {
            // 去掉字符串中的'['和']'，并按','分割
            String[] strArray = str.replace("[", "").replace("]", "").split(",");
            if (strArray != null && strArray.length > 0) {
                for (String s : strArray) {
                    resultSet.add(s.trim());
                }
            }
        }
        return resultSet;
    }

    public static boolean isMapNotEmpty(Map map) {
        return map != null && !map.isEmpty();
    }

    /**
     * list must be non-null and size positive; each chunk is a subList view over list, not a copy.
     * Example: 1010 items with size 100 give 11 chunks; at i = 1000, 1000 + 100 exceeds 1010, so
     * endIndex becomes 10 and the last chunk is subList(1000, 1010).
     */
    public static <T> List<List<T>> partition(List<T> list, final int size) {
        int initSize = list.size();
        List<List<T>> resultList = new ArrayList<>();
        int endIndex = size;
        for (int i = 0; i < list.size(); i += size) {
            if (i + size > initSize) {
                endIndex = initSize - i;
            }
            List<T> smallList = list.subList(i, i + endIndex);
            resultList.add(smallList);
        }
        return resultList;
    }

    public static void main(String[] args) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 1010; i++) {
            list.add(i);
        }
        List<List<Integer>> resultList = partition(list, 100);
        System.out.println("size===" + resultList.size());
    }
}
