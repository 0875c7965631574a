/*
 * Fills placeholders in a template string from a map of values. checkRepMapValue has two modes.
 * When the closing marker is "]}", it scans each prevStr…]} placeholder in turn and resolves plain
 * keys through GetMapPropertyValue and dotted paths through GetMapPropertyInfo, which walks nested
 * maps and lists. For any other closing marker, it replaces prevStr+key+aftStr for each map entry
 * via replaceStr. Both lookups fall back to a "DataBand_"-prefixed key when the plain one is
 * absent, and every member is static, so no state is kept between calls.
 */
package com.common.common.ct;

import com.common.common.net.NetUtil;
import com.common.common.utils.TypeCasts;
import com.common.common.utils.TypeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CtEnvHelper {
    /**
     * 下拉框的动态数据源
     */
    public static final String DROP_DOWN_SQL_HEADER = "DROPDOWNSQL_";

    /**
     * 替换子表数据集的名称前缀
     */
    public static final String CHILD_DATABAND_NAME_PREFIX = "DataBand_";

    /**
     * 统一工具函数
     *
     * @param wholeStr          待替换字符串
     * @param dicData           替换字典
     * @param prevStr           替换用户自定义匹配符
     * @param aftStr            替换用户自定义匹配符
     * @param urlEncode         替换数据是否要进行URL编码
     */
    public static String checkRepMapValue(String wholeStr, Map<String, Object> dicData, String prevStr, String aftStr, boolean urlEncode) {
        // A null or empty input string, or a null map, is returned untouched; an empty map in the
        // "]}" mode still rewrites every placeholder it reaches to an empty string.
        if (wholeStr != null && !"".equals(wholeStr) && dicData != null) {
            int iIt;
            int iStart = 0;
            String sKey;
            if (wholeStr.indexOf(prevStr) < 0) {
                return wholeStr;
            }
            // The mode is chosen only by aftStr being exactly "]}"; the indexOf test is already
            // true here because of the early return above.
            if (wholeStr.indexOf(prevStr) >= 0 && "]}".equals(aftStr)) {
                do {
                    // Each pass scans on from the end of the last substituted value, so a value
                    // that itself holds prevStr is not expanded again.
                    iIt = wholeStr.indexOf(prevStr, iStart);
                    if (iIt == -1)
                        break;
                    // The key ends at the first "]}" after the opening marker; a missing closer
                    // ends the loop and leaves the rest of the string as it is.
                    int iIt2 = wholeStr.indexOf("]}", iIt);
                    if (iIt2 <= iIt)
                        break;
                    if (iIt2 > iIt) {
                        // Example: with prevStr "${PARAM[" (8 chars) and wholeStr "a${PARAM[x]}b",
                        // iIt is 1 and iIt2 is 10, so sKey is substring(9, 10) = "x".
                        sKey = wholeStr.substring(iIt + prevStr.length(), iIt2);
                        if (prevStr.equals("${PARAM[")) {
                            // For PARAM placeholders, a key absent from the map gets the "PARAM_"
                            // prefix, so "x" above is looked up as "PARAM_x" unless "x" itself is
                            // present.
                            if (!dicData.containsKey(sKey) && !sKey.startsWith("PARAM_")) {
                                sKey = "PARAM_" + sKey;
                            }
                        }
                        String reVal;
                        // 46 is '.', so only keys without a dot are looked up directly; dotted
                        // keys go through the path walk below.
                        if (sKey.indexOf(46) == -1) {
                            // Lookup order for a plain key is the exact key, then its upper-case
                            // form, then the DataBand_-prefixed form; the first that exists wins.
                            if (!dicData.containsKey(sKey) && dicData.containsKey(sKey.toUpperCase())) {
                                sKey = sKey.toUpperCase();
                            } else if (!dicData.containsKey(sKey) && dicData.containsKey(CHILD_DATABAND_NAME_PREFIX
                                    + sKey)) {
                                sKey = CHILD_DATABAND_NAME_PREFIX
                                        + sKey;
                            }
                            //ParamNull参数转换为空字符串
                            Object valObj = GetMapPropertyValue(dicData, sKey, prevStr);
                            // Missing values and list values both render as an empty string.
                            if (valObj == null || valObj instanceof List) {
                                reVal = "";
                            } else {
                                reVal = TypeUtil.ObjectToString(valObj);
                            }
                        } else {
                            Map<String, Object> refMapProperty = GetMapPropertyInfo(dicData, sKey);
                            reVal = "";
                            if (refMapProperty != null) {
                                String propKey = (String) refMapProperty.get("RESULT_KEY");
                                List<Object> refList = (List<Object>) refMapProperty.get("RESULT_LIST");
                                Map<String, Object> refMap = (Map<String, Object>) refMapProperty
                                        .get("RESULT_MAP");
                                if (refList != null) {
                                    // A list result yields either its size for the pseudo-key
                                    // COUNT (any case), or the key's value from every row that has
                                    // it, joined by commas; rows lacking the key are skipped, so
                                    // rows {N:a},{N:b} with key N give "a,b".
                                    if ("COUNT".equalsIgnoreCase(propKey)) {
                                        reVal = Integer.toString(refList
                                                .size());
                                    } else {
                                        for (Map<String, Object> t : TypeCasts
                                                .CastToList_SO(refList)) {
                                            if (t.containsKey(propKey)) {
                                                if (reVal.length() > 0) {
                                                    reVal = reVal + ",";
                                                }
                                                reVal = reVal
                                                        + TypeUtil
                                                        .ObjectToString(t
                                                                .get(propKey));
                                            }
                                        }
                                    }
                                } else if (refMap != null) {
                                    Object refVal = GetMapPropertyValue(refMap,
                                            propKey, prevStr);
                                    if (refVal == null || refVal instanceof List) {
                                        reVal = "";
                                    } else {
                                        reVal = TypeUtil.ObjectToString(refVal);
                                    }
                                }
                            }
                        }
                        if (reVal == null) {
                            reVal = "";
                        }
                        // Encoding is applied only when the value contains '%'; other values are
                        // inserted as they are.
                        if (urlEncode && reVal.indexOf('%') >= 0) {
                            reVal = NetUtil.urlEncode(reVal);
                        }
                        // The +2 drops the two-character "]}" closer; in the example, "a" + "5" +
                        // "b" gives "a5b" when PARAM_x maps to 5.
                        wholeStr = wholeStr.substring(0, iIt)
                                + reVal
                                + wholeStr.substring(iIt2 + 2);
                        // The scan resumes after the inserted value, so prevStr text carried in by
                        // a value is not expanded; in the example iStart becomes 2.
                        iStart = iIt + reVal.length();
                    }
                } while (true);
            } else {
                // In this mode each map entry is replaced wherever prevStr+key+aftStr occurs, with
                // exact keys only and no upper-case or DataBand_ fallback; entries are applied in
                // the map's iteration order, so a placeholder that appears inside an
                // earlier-inserted value is also replaced.
                for (String key : dicData.keySet()) {
                    sKey = key;
                    Object valObj = dicData
                            .get(sKey);
                    String valTmp;
                    if (valObj instanceof String) {
                        valTmp = (String) valObj;
                    } else if (valObj == null) {
                        valTmp = "";
                    } else if (valObj instanceof Date) {
                        valTmp = TypeUtil.formatDate(
                                (Date) valObj, "yyyy-MM-dd HH:mm:ss");
                    } else {
                        valTmp = valObj.toString();
                    }
                    wholeStr = replaceStr(wholeStr, prevStr
                                    + sKey + aftStr, valTmp,
                            urlEncode);
                }
            }

            // 去除未匹配到的参数占位符
            if (wholeStr.indexOf(prevStr) >= 0 && "]}".equals(aftStr)) {
                try {
                    // Placeholders left after the loop, such as those skipped inside substituted
                    // values, are removed when their key consists only of word characters, '|' or
                    // characters in the listed Unicode range; dotted keys do not match and stay. A
                    // pattern failure is printed and the string is kept.
                    wholeStr = Pattern.compile(
                            Pattern.quote(prevStr) + "([\\w|\\u4e00-\\u9fa5]+)"
                                    + Pattern.quote(aftStr),
                            Pattern.CASE_INSENSITIVE).matcher(wholeStr)
                            .replaceAll("");
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
            }
        }
        return wholeStr;
    }

    /**
     * 取值；下拉框参数时值不在下拉数据中则取第一项
     */
    private static Object GetMapPropertyValue(Map<?, ?> dic, String key, String paramType) {
        if (dic == null)
            return null;
        Object val = dic.get(key);
        // Only for "${DROPDOWNVALUE[" (compared ignoring case) is the value checked against the
        // option rows stored under DROPDOWNSQL_+key; for every other type, or when no such list
        // exists, the raw map value is returned.
        if ("${DROPDOWNVALUE[".equalsIgnoreCase(paramType)) {

            Object sqlData = dic.get(DROP_DOWN_SQL_HEADER
                    + key);
            if (sqlData instanceof List) {
                Object defVal = null;
                List<Map<String, Object>> sqlList = TypeCasts
                        .CastToList_SO(sqlData);
                // The default is the first row's VALUE, or its TEXT when that row has no VALUE
                // key; with no rows it stays null.
                if (sqlList != null && sqlList.size() > 0) {
                    Map<String, Object> item = sqlList.get(0);
                    if (item.containsKey("VALUE")) {
                        defVal = item.get("VALUE");
                    } else {
                        defVal = item.get("TEXT");
                    }
                }
                // A null or empty value is replaced by the default. Example: value "B" with rows
                // whose VALUE is "A" and "B" returns "B", while "C" returns "A".
                if (val != null && !"".equals(val) && sqlList != null
                        && sqlList.size() > 0) {
                    String sTmp;
                    for (Map<String, Object> item : sqlList) {
                        if (item.containsKey("VALUE")) {
                            sTmp = TypeUtil.ObjectToString(item
                                    .get("VALUE"));
                        } else {
                            // TEXT is converted to a string before comparing.
                            sTmp = TypeUtil.ObjectToString(item.get("TEXT"));
                        }
                        // Comparison is on string forms, and on a match the caller's original
                        // value object is returned rather than the row's.
                        if (sTmp != null && sTmp.equals(val.toString())) {
                            return val;
                        }
                    }
                }
                return defVal;
            }
        }
        return val;
    }

    /**
     * 用Map形式返回某Map对象的节点信息
     */
    public static Map<String, Object> GetMapPropertyInfo(Map<String, Object> dic, String propKey) {
        // Returns a map with RESULT_KEY plus either RESULT_MAP (the map holding the last segment)
        // or RESULT_LIST (a list reached along the path), or null when the path cannot be
        // followed.
        if (dic == null || propKey == null || "".equals(propKey))
            return null;
        List<Object> list = null;
        Map<String, Object> dicRet = new HashMap<String, Object>();
        String sKey = new String(propKey);
        // Each pass peels one segment off the front; the loop stops when no dot remains past
        // position 0 or when the current map holds the whole remaining dotted string with a
        // non-null value, so a literal key "A.B" wins over walking A then B.
        while (sKey.indexOf('.') > 0) {
            if (dic != null && dic.get(sKey) != null) {
                break;
            } else {
                int idx = sKey.indexOf('.');
                String subKey = sKey.substring(0, idx);
                sKey = sKey.substring(idx + 1);
                boolean bll = false;
                // A null map means the previous segment reached a list; only a segment of the form
                // ITEMS[n] can step into it, with n counted from 1, so n outside 1..size ends the
                // walk with null.
                if (dic == null) {
                    if (list != null) {
                        if (subKey.indexOf("ITEMS[") == 0
                                && subKey.lastIndexOf(']') == subKey.length() - 1) {
                            // Example: for "LINES.ITEMS[2].NAME" with LINES a two-row list, the
                            // first pass sets list, this pass picks the second row (index 1), and
                            // the result is that row with RESULT_KEY NAME; "LINES.NAME" instead
                            // returns the whole list with key NAME.
                            int iIndex = TypeUtil.ObjectToInt(subKey
                                    .substring(6,
                                            subKey.length() - 1));
                            if (iIndex >= 1 && iIndex <= list.size()) {
                                iIndex -= 1;
                                Object obj = list.get(iIndex);
                                if (obj instanceof Map) {
                                    bll = true;
                                    dic = TypeCasts.CastToMap_SO(obj);
                                    // After each step exactly one of dic and list is non-null,
                                    // which the checks above and below rely on.
                                    list = null;
                                } else if (obj instanceof List) {
                                    bll = true;
                                    list = (List<Object>) obj;
                                }
                            }
                        }
                    } else {
                        return null;
                    }
                } else {
                    Object obj = dic.get(subKey);
                    // The DataBand_ fallback is tried only when the segment key is absent, not
                    // when it is present with a null value.
                    if (obj == null
                            && (!dic.containsKey(subKey)
                            && dic.containsKey(CHILD_DATABAND_NAME_PREFIX
                            + subKey))) {
                        obj = dic.get(CHILD_DATABAND_NAME_PREFIX + subKey);
                    }
                    if (obj instanceof Map) {
                        bll = true;
                        dic = TypeCasts.CastToMap_SO(obj);
                    } else if (obj instanceof List) {
                        bll = true;
                        list = (List<Object>) obj;
                        dic = null;
                    }
                }
                // A segment that is missing or resolves to anything other than a map or list stops
                // the walk with null.
                if (!bll) {
                    return null;
                }
            }
        }
        if (list != null) {
            dicRet.put("RESULT_LIST", list);
            dicRet.put("RESULT_KEY", sKey);
        } else if (dic != null) {
            dicRet.put("RESULT_MAP", dic);
            // The final key is used as given, or replaced by its DataBand_-prefixed form when only
            // that exists; a key absent both ways is still returned, so the caller's lookup yields
            // null.
            if (dic.containsKey(sKey)) {
                dicRet.put("RESULT_KEY", sKey);
            } else {
                String dataBandKey = CHILD_DATABAND_NAME_PREFIX
                        + sKey;
                if (!dic.containsKey(sKey)
                        && dic.containsKey(dataBandKey)) {
                    dicRet.put("RESULT_KEY", dataBandKey);
                } else {
                    dicRet.put("RESULT_KEY", sKey);
                }
            }
        } else {
            return null;
        }
        return dicRet;
    }

    /**
     * 替换特定字符串为指定值
     * @param soureStr      待替换字符串
     * @param rampart       待替换的阈
     * @param replaceStr    被替换的值
     * @param urlEncode     被替换的值是否进行URL编码
     */
    public static String replaceStr(String soureStr, String rampart, String replaceStr, boolean urlEncode) {
        // Every occurrence of rampart is replaced; a null source gives null.
        if (soureStr == null)
            return null;
        if (soureStr.indexOf(rampart) >= 0) {
            try {
                // As in checkRepMapValue, encoding runs only for values containing '%'.
                if (urlEncode && replaceStr != null && replaceStr.indexOf('%') >= 0) {
                    replaceStr = NetUtil.urlEncode(replaceStr);
                }
                // Any exception from encoding or replacing, including one from a null replacement,
                // is printed and the source string is returned unchanged.
                return soureStr.replace(rampart, replaceStr);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
        return soureStr;
    }
}
