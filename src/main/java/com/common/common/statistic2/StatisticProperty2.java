package com.common.common.statistic2;

/**
 * 统计表的一列（StatisticsDao2 用 columnName 拼查询列）
 */
public class StatisticProperty2 {

    public final String columnName;

    /**
     * @param ordinal    列序号
     * @param type       字段类型
     * @param name       bean 属性名
     * @param primaryKey 是否主键
     * @param columnName 表列名
     */
    public StatisticProperty2(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.columnName = columnName;
    }
}
