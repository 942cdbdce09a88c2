/*
 * Carries one current station plus a list of stations, each with its own list of child stations,
 * forming a two-level tree. cur_station uses the Serializable StationBean. ListStationBean and its
 * ChildBean are separate types that have no parent_id and do not implement Serializable. The lists
 * are null until set.
 */
package com.bramelor.tourism.bean;

import java.util.List;

public class StationRes {
    /**
     * cur_station is a StationBean, so it carries a parent_id that the list entries lack.
     */
    private StationBean cur_station;
    private List<ListStationBean> list_station;

    public StationBean getCur_station() {
        return cur_station;
    }

    public void setCur_station(StationBean cur_station) {
        this.cur_station = cur_station;
    }

    public List<ListStationBean> getList_station() {
        return list_station;
    }

    public void setList_station(List<ListStationBean> list_station) {
        this.list_station = list_station;
    }

    public static class ListStationBean {
        private String station_id;
        private String station_name;
        /**
         * child may be null, so a caller must check it before iterating a station's children.
         */
        private List<ChildBean> child;

        public String getStation_id() {
            return station_id;
        }

        public void setStation_id(String station_id) {
            this.station_id = station_id;
        }

        public String getStation_name() {
            return station_name;
        }

        public void setStation_name(String station_name) {
            this.station_name = station_name;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public static class ChildBean {
            private String station_id;
            private String station_name;

            public String getStation_id() {
                return station_id;
            }

            public void setStation_id(String station_id) {
                this.station_id = station_id;
            }

            public String getStation_name() {
                return station_name;
            }

            public void setStation_name(String station_name) {
                this.station_name = station_name;
            }

            /**
             * Java adds no default constructor once another constructor exists, so this one must
             * stay for code that calls new ChildBean().
             */
            public ChildBean() {
            }

            /**
             * Takes the name before the id, the reverse of the field order: new ChildBean(a, b)
             * sets station_name to a and station_id to b, and swapped arguments are stored in the
             * wrong fields without any error.
             */
            public ChildBean(String station_name, String station_id) {
                this.station_name = station_name;
                this.station_id = station_id;
            }
        }
    }
}
