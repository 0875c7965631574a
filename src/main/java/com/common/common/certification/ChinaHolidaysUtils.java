/*
 * Answers calendar questions for the time-limit code. It holds a holiday table parsed from JSON,
 * which maps a year string to a list of unpadded month-day strings, and reports whether a given
 * day is listed. Static helpers turn a yyyy-MM-dd string into a weekday number from 1 (Monday) to
 * 7 (Sunday), and format the current time or a given time as year-month-day text. TimeLimitUtils
 * calls getHolidaysType(key, date) and dayForWeek with strings it builds in the same unpadded
 * shape, so both sides must keep that format.
 */
package com.common.common.certification;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class ChinaHolidaysUtils {
    /**
     * 标识节假日
     */
    public final static  int CHINA_HOLIDAY = -1;
    /**
     * 标识周末
     */
    public final static int CHINA_WEEKEND_EXCEPT_HOLIDAY = 1;
    /**
     * 标识存节假日以外的工作日
     */
    public final static int CHINA_WEEKDAY_EXCEPT_HOLIDAY = 0;




    public static int HOLIDAYSTYPE = CHINA_WEEKDAY_EXCEPT_HOLIDAY;

    private Map holidaysDates;

   public ChinaHolidaysUtils(String data){
       Gson gson = new Gson();
       // Gson turns JSON objects into maps and JSON arrays into ArrayList, and the cast in
       // getHolidaysType depends on that; null or empty input leaves holidaysDates null, so every
       // lookup then reports a non-holiday.
       holidaysDates = gson.fromJson(data, Map.class);
    }

    public int getHolidaysType(){
       int i= CHINA_WEEKDAY_EXCEPT_HOLIDAY;
       Calendar calendar2 = Calendar.getInstance();
       String key = ""+ calendar2.get(Calendar.YEAR);
       int month = calendar2.get(Calendar.MONTH);
       // Calendar.MONTH is zero-based, so MONTH 0 and day 5 give "1-5" with no zero padding, which
       // is the form the table entries must use.
       String date = (month+1)+"-"
               +calendar2.get(Calendar.DAY_OF_MONTH);
       if(holidaysDates==null){
           return CHINA_WEEKDAY_EXCEPT_HOLIDAY;
       }else{
           i = getHolidaysType(key,date);
       }
       return  i;

   }

   public int getHolidaysType(String key,String date){
       int i= CHINA_WEEKDAY_EXCEPT_HOLIDAY;
       ArrayList<String> list;
       if(holidaysDates != null && holidaysDates.containsKey(key)){
           list = (ArrayList<String>) holidaysDates.get(key);
           // The match is exact, so a table entry written as "01-05" would not match the built
           // "1-5".
           if(list.contains(date)){
               // The result is either 0 or CHINA_HOLIDAY, and the weekend code is never produced
               // here.
               i=-1;
           }
       }
       return  i;
   }


    public static String dayForWeek(String pTime){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(pTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // Callers that parse this result fail on null; in TimeLimitUtils that failure lands in
            // its catch and clears the day's limit.
            return null;
        }
        Calendar c = Calendar.getInstance();
        String res  = null;
        final String dayNames[] = {"7","1","2","3","4","5","6"};
        try {
            c.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting one gives the dayNames
        // index, so Sunday maps to "7" and Monday to "1".
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        res = dayNames[dayOfWeek];
        return res;
    }




    private boolean isWeekDay(String data){
        String week = dayForWeek(data);
        if(week==null){
            return true;
        }
        if(week=="7"||week=="6" ){
            return false;
        }else{
            return true;
        }
    }



    static String getYearMonthDayString(){
        Calendar calendar = Calendar.getInstance();
        // Month and day are unpadded, so values below ten give a single digit.
        return calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
    }

    static String getYearMonthDayString(long curretntTime){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curretntTime);
        return calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
    }

    static String getYearMonthDayPlainString(){
        // Unlike the helpers above, this form is zero-padded to eight digits.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }



}
