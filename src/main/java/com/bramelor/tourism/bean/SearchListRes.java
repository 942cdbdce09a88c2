/*
 * Carries one page of search results: a page_limit, two totals, one special entry and a list of
 * business entries typed by HomeRes nested classes, plus area totals. The area totals form a
 * two-level tree in which each AreaTotal has an id, name, total and a list of ChildBean with the
 * same three fields. ChildBean has a three-argument constructor, so code can build child entries
 * directly as well as receive them.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class SearchListRes {
    private int page_limit;
    private String scenic_total;
    private String travel_total;
    /**
     * special and list reuse HomeRes types, so changing those nested classes changes what this
     * response can hold.
     */
    private HomeRes.ScenicZtBean special;
    private List<HomeRes.BusinessBean> list;
    /**
     * area_total and each child list are null until set, so callers walking the tree must check
     * each level.
     */
    private List<AreaTotal> area_total;

    public int getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }

    public String getScenic_total() {
        return scenic_total;
    }

    public void setScenic_total(String scenic_total) {
        this.scenic_total = scenic_total;
    }

    public String getTravel_total() {
        return travel_total;
    }

    public void setTravel_total(String travel_total) {
        this.travel_total = travel_total;
    }

    public HomeRes.ScenicZtBean getSpecial() {
        return special;
    }

    public void setSpecial(HomeRes.ScenicZtBean special) {
        this.special = special;
    }

    public List<HomeRes.BusinessBean> getList() {
        return list;
    }

    public void setList(List<HomeRes.BusinessBean> list) {
        this.list = list;
    }

    public List<AreaTotal> getArea_total() {
        return area_total;
    }

    public void setArea_total(List<AreaTotal> area_total) {
        this.area_total = area_total;
    }

    /**
     * Each area keeps its own int total, and nothing here checks that it equals the sum of its
     * children's totals.
     */
    public static class AreaTotal {
        private String id;
        private String name;
        private int total;
        private List<ChildBean> child;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public static class ChildBean {
            private String id;
            private String name;
            private int total;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * Java supplies no default constructor once another constructor exists, so this one
             * must stay for any code, including reflective mappers, that calls new ChildBean().
             */
            public ChildBean() {
            }

            /**
             * Arguments are taken in id, name, total order, the same order as the fields.
             */
            public ChildBean(String id, String name, int total) {
                this.id = id;
                this.name = name;
                this.total = total;
            }
        }
    }
}
