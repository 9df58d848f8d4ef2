package com.vellafen.wupin.response;

import java.util.List;

/**
 * Statistics of the owner's items: totals and the item count of each sort.
 */
public class DetailsInfo {

    private String code;
    private int totalCount;
    private int totalType;
    private String totalMoeny;
    private List<ArrayBean> array;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalType() {
        return totalType;
    }

    public void setTotalType(int totalType) {
        this.totalType = totalType;
    }

    public String getTotalMoeny() {
        return totalMoeny;
    }

    public void setTotalMoeny(String totalMoeny) {
        this.totalMoeny = totalMoeny;
    }

    public List<ArrayBean> getArray() {
        return array;
    }

    public void setArray(List<ArrayBean> array) {
        this.array = array;
    }

    /**
     * One slice of the chart. Sorted with the largest count first, so the chart, its legend and
     * the list show the biggest sorts at the top.
     */
    public static class ArrayBean implements Comparable<ArrayBean> {

        private int count;
        private String name;

        public ArrayBean() {
        }

        public ArrayBean(int count, String name) {
            this.count = count;
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int compareTo(ArrayBean o) {
            return Integer.compare(o.count, count);
        }
    }
}
