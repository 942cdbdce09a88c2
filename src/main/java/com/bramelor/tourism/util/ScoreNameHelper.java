/*
 * Looks up the HomeTypeEnum for a business type and returns its score entries as display names or
 * field keys. Both methods read the same list, so index i in one array matches index i in the
 * other.
 */
package com.bramelor.tourism.util;

import com.bramelor.tourism.enums.HomeTypeEnum;
import com.bramelor.tourism.enums.LabeledValue;

import java.util.Collections;
import java.util.List;

/**
 * 各类商家的分项评分：名称（环境、服务…）及其在评分数据中的字段名
 */
public class ScoreNameHelper {

    /**
     * 分项评分的显示名称
     *
     * @param type 商家类型（HomeTypeEnum.getType()）
     */
    public String[] getDetailName(int type) {
        List<LabeledValue<Integer>> values = getValues(type);
        String[] names = new String[values.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = values.get(i).getDisplayName();
        }
        return names;
    }

    /**
     * 分项评分在 score 对象中的字段名
     *
     * @param type 商家类型（HomeTypeEnum.getType()）
     */
    public String[] getUpName(int type) {
        List<LabeledValue<Integer>> values = getValues(type);
        String[] keys = new String[values.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = values.get(i).getKey();
        }
        return keys;
    }

    private List<LabeledValue<Integer>> getValues(int type) {
        HomeTypeEnum homeType = HomeTypeEnum.getTypeEnumByType(type);
        // An unknown type yields an empty list, so both methods return empty arrays rather than
        // null.
        return homeType == null ? Collections.<LabeledValue<Integer>>emptyList() : homeType.getEvalues();
    }
}
