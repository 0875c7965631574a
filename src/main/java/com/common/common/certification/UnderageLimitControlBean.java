/*
 * Gson-mapped configuration for the underage play limit, which TimeLimitUtils reads to choose the
 * day's play duration and windows. The top level holds a fallback period control, the per-category
 * time controls and the strict-mode flag. TimeControl splits days into holiday, weekend and
 * explicit other-date sections, and each section pairs a day list with its own optional
 * PeriodControl. Any section or list may be absent after parsing, and TimeLimitUtils turns the
 * resulting exceptions into no model for the day.
 */
package com.common.common.certification;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class UnderageLimitControlBean {

    /**
     * The fallback used when a matched section carries no PeriodControl of its own.
     */
    @SerializedName("DefaultPeriodControl")
    private PeriodControlBean defaultPeriodControl;
    @SerializedName("TimeControl")
    private TimeControlBean timeControl;
    /**
     * Only the value 1 enables strict mode, and only together with a positive server time.
     */
    @SerializedName("StrictMode")
    private  Integer strictMode;

    public TimeControlBean getTimeControl() {
        return timeControl;
    }

    public void setTimeControl(TimeControlBean timeControl) {
        this.timeControl = timeControl;
    }

    public PeriodControlBean getDefaultPeriodControl() {
        return defaultPeriodControl;
    }

    public void setDefaultPeriodControl(PeriodControlBean defaultPeriodControl) {
        this.defaultPeriodControl = defaultPeriodControl;
    }
    public Integer getStrictMode() {
        return strictMode;
    }

    public void setStrictMode(Integer strictMode) {
        this.strictMode = strictMode;
    }

    public static class PeriodControlBean {

        /**
         * Each entry is a window written as HH:mm_HH:mm, with the start inclusive and the end
         * exclusive.
         */
        @SerializedName("PlayArea")
        private List<String> playArea;
        /**
         * TimeLimitUtils multiplies this by 60 to get the day's limit, and it must be present for
         * a model to be built.
         */
        @SerializedName("PlayDuration")
        private Integer playDuration;

        public List<String> getPlayArea() {
            return playArea;
        }

        public void setPlayArea(List<String> playArea) {
            this.playArea = playArea;
        }

        public Integer getPlayDuration() {
            return playDuration;
        }

        public void setPlayDuration(Integer playDuration) {
            this.playDuration = playDuration;
        }
    }

    public static class TimeControlBean {

        @SerializedName("Holiday")
        private HolidayBean holiday;
        @SerializedName("Weekend")
        private WeekendBean weekend;
        @SerializedName("OtherDate")
        private OtherDateBean otherDate;

        public HolidayBean getHoliday() {
            return holiday;
        }

        public void setHoliday(HolidayBean holiday) {
            this.holiday = holiday;
        }

        public WeekendBean getWeekend() {
            return weekend;
        }

        public void setWeekend(WeekendBean weekend) {
            this.weekend = weekend;
        }

        public OtherDateBean getOtherDate() {
            return otherDate;
        }

        public void setOtherDate(OtherDateBean otherDate) {
            this.otherDate = otherDate;
        }

        public static class HolidayBean {

            /**
             * Kept as one string and exposed through data() instead of a getter; holiday days come
             * from the ChinaHolidaysUtils table, and TimeLimitUtils reads only this section's
             * PeriodControl.
             */
            @SerializedName("Data")
            private String data;
            @SerializedName("PeriodControl")
            private PeriodControlBean periodControl;

            public String data() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }

            public PeriodControlBean getPeriodControl() {
                return periodControl;
            }

            public void setPeriodControl(PeriodControlBean periodControl) {
                this.periodControl = periodControl;
            }
        }

        public static class WeekendBean {

            /**
             * Weekday numbers on dayForWeek's scale, 1 for Monday through 7 for Sunday, so [6, 7]
             * selects Saturday and Sunday.
             */
            @SerializedName("Data")
            private List<Integer> data;
            @SerializedName("PeriodControl")
            private PeriodControlBean periodControl;

            public List<Integer> getData() {
                return data;
            }

            public void setData(List<Integer> data) {
                this.data = data;
            }

            public PeriodControlBean getPeriodControl() {
                return periodControl;
            }

            public void setPeriodControl(PeriodControlBean periodControl) {
                this.periodControl = periodControl;
            }
        }

        public static class OtherDateBean {

            /**
             * Full dates as unpadded year-month-day strings, compared by exact match, so a padded
             * month such as 01 never matches.
             */
            @SerializedName("Data")
            private List<String> data;
            @SerializedName("PeriodControl")
            private PeriodControlBean periodControl;

            public List<String> getData() {
                return data;
            }

            public void setData(List<String> data) {
                this.data = data;
            }

            public PeriodControlBean getPeriodControl() {
                return periodControl;
            }

            public void setPeriodControl(PeriodControlBean periodControl) {
                this.periodControl = periodControl;
            }
        }
    }
}
