/*
 * Decides, for one day, how long play is allowed and in which clock windows, using a parsed limit
 * configuration and a holiday table. The constructor stores the server time and runs syncDataState
 * once. That call picks the day's period control and builds a LimitModel, and later queries only
 * read that model. In strict mode the day choice and the window checks use serverTime, which
 * addTotalTime moves forward by the gap between successive server timestamps; otherwise they use
 * the device clock. A null timeLimit means no restriction was matched or parsing failed; it makes
 * the limit 0 and every window check false.
 */
package com.common.common.certification;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeLimitUtils {

    final public static int TIMELIMITTYPE_NOTIME = -2;
    final public static int TIMELIMITTYPE_OUT_AREA = -3;
    final public static int TIMELIMITTYPE_OK = 0;

    public static int TIMELIMITTYPE = TIMELIMITTYPE_OK;
    public static final String TAG = "TimeLimitUtils";

    private UnderageLimitControlBean mTotalLimit;
    private LimitModel timeLimit;

    private ChinaHolidaysUtils holidayUtils;

    private UnderageLimitControlBean.PeriodControlBean currentPeriodLimitControl;
    //本地记录当前的时间进行和服务器对齐
    long diffTime;

    /**
     * Null until the first addTotalTime call; after that it holds the last reported server
     * timestamp in milliseconds, which is the baseline for the next gap.
     */
    Long diffStartTime;
    //服务器时间戳 单位 ：毫秒
    long serverTime;


    public TimeLimitUtils(UnderageLimitControlBean mTotalLimit, ChinaHolidaysUtils holidaysUtils,
                          long time) {
       this.mTotalLimit = mTotalLimit;
       this.holidayUtils = holidaysUtils;
       serverTime = time;
       syncDataState();
    }


    public boolean isStrictModeValid(){
        // Strict mode needs both StrictMode equal to 1 and a positive server time; with a zero or
        // negative time the device clock is used.
        return (mTotalLimit.getStrictMode()== 1&&serverTime>0);
    }

    public void addTotalTime(long currentServiceTime){

        if(diffStartTime==null){
            // The input is in seconds and is scaled to milliseconds; the first call only sets the
            // baseline and adds nothing.
            diffStartTime = currentServiceTime*1000;
            diffTime = 0;
        }else{
            currentServiceTime = currentServiceTime*1000;
            // Example: calls with 100 and then 160 give a gap of 60000 ms, which moves serverTime
            // forward by one minute.
            diffTime = currentServiceTime-diffStartTime;
            diffStartTime = currentServiceTime;
        }

        LogControl.i("COM-CertificationManager","严格模式累计时间= diff "+diffTime+"ms ，serverTime = "+serverTime);
        serverTime +=diffTime;
        LogControl.i("COM-CertificationManager","严格模式累计后时间 = "+serverTime);

    }

    private void syncDataState () {
        try{
            Calendar calendar = Calendar.getInstance();
            // Outside strict mode the calendar keeps the device's current time.
            if(isStrictModeValid()){
                calendar.setTimeInMillis(serverTime);
            }


            String key = ""+calendar.get(Calendar.YEAR);

            int month = calendar.get(Calendar.MONTH);

            String date = (month+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);


            // The string is unpadded, so MONTH 0 and day 5 give year-1-5; OtherDate entries must
            // use the same form to match.
            String dateStr = key+"-"+date;

            boolean islimitDay = holidayUtils.getHolidaysType(key,date)==ChinaHolidaysUtils.CHINA_HOLIDAY;;
            String str =  ChinaHolidaysUtils.dayForWeek(dateStr);
            // This is evaluated before the branch chain, so a missing Weekend section or an
            // unparsable weekday throws into the catch even on an OtherDate day or a holiday.
            boolean isWeekend = mTotalLimit.getTimeControl().getWeekend().getData().contains(Integer.parseInt(str));

            UnderageLimitControlBean.PeriodControlBean beanPeriod ;
            // Priority order is an explicit OtherDate entry, then a holiday from the table, then a
            // configured weekend day; each falls back to DefaultPeriodControl when its own period
            // control is absent.
            if(mTotalLimit.getTimeControl().getOtherDate().getData().contains(dateStr)){
                beanPeriod = mTotalLimit.getTimeControl().getOtherDate().getPeriodControl();

                if(beanPeriod==null){
                    beanPeriod = mTotalLimit.getDefaultPeriodControl();
                }
            }else if(islimitDay){
                beanPeriod = mTotalLimit.getTimeControl().getHoliday().getPeriodControl();
                if(beanPeriod==null){
                    beanPeriod = mTotalLimit.getDefaultPeriodControl();
                }
            }else if(isWeekend){
                beanPeriod =  mTotalLimit.getTimeControl().getWeekend().getPeriodControl();
                if(beanPeriod==null){
                    beanPeriod = mTotalLimit.getDefaultPeriodControl();
                }
            }else{
                // Plain weekdays get no model, which the getters read as a limit of 0 and no open
                // window.
                timeLimit = null;
                return;
                //不进行限制
            }

            LimitModel model = new LimitModel();

            // Unboxing a null PlayDuration throws and ends in the catch below.
            model.timeLimit = beanPeriod.getPlayDuration();
            List<String> playAreas = beanPeriod.getPlayArea();
            List<LimitModel.AreaObject> areas =  new ArrayList<>();
            for(String item : playAreas){
                //07:00_18:00
                String firstSplit[] = item.split("_");
                String splitOne = firstSplit[0];
                String splitTwo = firstSplit[1];
                LimitModel.AreaObject.AreaLimit morning = new LimitModel.AreaObject.AreaLimit();
                LimitModel.AreaObject.AreaLimit night = new LimitModel.AreaObject.AreaLimit();
                String secondSplit[] = splitOne.split(":");
                String secondSplitTwo[] = splitTwo.split(":");
                morning.setHour(Integer.parseInt(secondSplit[0]));
                morning.setMinute(Integer.parseInt(secondSplit[1]));
                night.setHour(Integer.parseInt(secondSplitTwo[0]));
                night.setMinute(Integer.parseInt(secondSplitTwo[1]));

                LimitModel.AreaObject areaObject = new LimitModel.AreaObject();
                areaObject.setMorning(morning);
                areaObject.setNight(night);

                areas.add(areaObject);

            }

            model.setPlayTimeAreaLimit(areas);

            timeLimit=model;
        }catch (Exception e){
            // Any failure, including a null section in the configuration, leaves no model, with
            // the same effect as the plain-weekday branch.
            timeLimit = null;
        }

    }


    //试玩时间
    public int getShiWanLimit(){
        if(timeLimit==null){
            return 0;
        }else{
            return timeLimit.getShiWanTotalTime();
        }
    }



    //已玩时长是否仍低于限制时长
    boolean checkTotalTimeLimit(int currentTime ){
        // Example: a PlayDuration of 90 gives 5400, so 5399 passes and 5400 fails; with no model
        // the limit is 0 and no non-negative value passes.
        if(currentTime<getCurrentLimitTime()){
            return true;
        }else{
            return false;
        }
    }



    /**
     * Returns the day's PlayDuration multiplied by 60, or 0 when no model was built.
     */
    public int getCurrentLimitTime(){
        //调用计算好的限制时间
        if(timeLimit==null){
            return 0;
        }else{
            return timeLimit.timeLimit*60;
        }
    }

    //在有效时间内
    public boolean isInTimeArea(){
        Calendar calendar = Calendar.getInstance();
        if(isStrictModeValid()){
            calendar.setTimeInMillis(serverTime);
        }
        return isInTimeArea(calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
    }


    public boolean isInTimeArea(int hour,int minute){
        //返回当前的时间是否在区域时间内
        if(timeLimit==null){
            return false;
        }

        // Windows are tried in configuration order, and the first match returns.
        List<LimitModel.AreaObject> areas =( List<LimitModel.AreaObject> ) timeLimit.getPlayTimeAreaLimit();


        for(LimitModel.AreaObject item:areas){
            // Times become minutes since midnight, so 07:00 is 420 and 18:00 is 1080.
            int morningLimitMInutes = item.getMorning().getHour()*60+item.getMorning().getMinute();
            int nightLimitMinutes = item.getNight().getHour()*60+item.getNight().getMinute();
            int currentMinutes = hour*60+minute;
            // The window is half-open: 17:59 (1079) is inside and 18:00 (1080) is not, and a
            // window whose end is not after its start matches nothing.
            if(currentMinutes>=morningLimitMInutes&&currentMinutes<nightLimitMinutes){
                return true;
            }
        }
        return false;
    }


    //解析出来的数据结构
    static class LimitModel{
        private int timeLimit;
        private int shiWanTotalTime;
        private int weekdayTotalTimeLimit;
        private int weekEndTotalTimeLimit;
        private List<AreaObject> playTimeAreaLimit;

        public List<AreaObject> getPlayTimeAreaLimit() {
            return playTimeAreaLimit;
        }

        public void setPlayTimeAreaLimit(List<AreaObject> playTimeAreaLimit) {
            this.playTimeAreaLimit = playTimeAreaLimit;
        }



        public int getShiWanTotalTime() {
            return shiWanTotalTime;
        }

        public void setShiWanTotalTime(int shiWanTotalTime) {
            this.shiWanTotalTime = shiWanTotalTime;
        }

        /**
         * One allowed play window: morning is its start (inclusive) and night is its end
         * (exclusive), as checked in isInTimeArea.
         */
        static class AreaObject {
            private AreaLimit morning;//游戏时间
            private AreaLimit night;

            public AreaLimit getMorning() {
                return morning;
            }

            public void setMorning(AreaLimit morning) {
                this.morning = morning;
            }

            public AreaLimit getNight() {
                return night;
            }

            public void setNight(AreaLimit night) {
                this.night = night;
            }

            /**
             * An hour and minute pair with no range check; parsed values still go straight into
             * the minute arithmetic.
             */
            static class AreaLimit{
                private int hour;
                private int minute;

                public int getHour() {
                    return hour;
                }

                public void setHour(int hour) {
                    this.hour = hour;
                }

                public int getMinute() {
                    return minute;
                }

                public void setMinute(int minute) {
                    this.minute = minute;
                }
            }

        }

    }

}
