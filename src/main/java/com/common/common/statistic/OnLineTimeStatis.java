/*
 * Gson target for the online-time milestone config. It holds separate phone and pad lists of
 * EventItem, and each item pairs a threshold with the event ids to report once it is passed.
 */
package com.common.common.statistic;

import java.io.Serializable;
import java.util.ArrayList;

public class OnLineTimeStatis implements Serializable {
    private static final long serialVersionUID = 4150414563976416917L;


    private ArrayList<EventItem> phone;
    private ArrayList<EventItem> pad;

    public ArrayList<EventItem> getPhone() {
        return phone;
    }

    public void setPhone(ArrayList<EventItem> phone) {
        this.phone = phone;
    }

    public ArrayList<EventItem> getPad() {
        return pad;
    }

    public void setPad(ArrayList<EventItem> pad) {
        this.pad = pad;
    }

    public static class EventItem implements Serializable{
        private static final long serialVersionUID = -1291688953330167470L;

        /**
         * Boxed Double, so the value stays null when absent from the JSON. The helper multiplies
         * it by 60 to compare against seconds.
         */
        private Double minTime; //分钟数
        private ArrayList<String> events;

        public Double getMinTime() {
            return minTime;
        }

        public void setMinTime(Double minTime) {
            this.minTime = minTime;
        }

        public ArrayList<String> getEvents() {
            return events;
        }

        public void setEvents(ArrayList<String> events) {
            this.events = events;
        }
    }
}
