/*
 * Date and elapsed-time helpers that work in Unix seconds carried as long values or digit strings.
 * Date patterns use the device's default time zone and locale. getStandardDate turns the gap
 * between two timestamps into a short Chinese "how long ago" label.
 */
package android.etong.com.etzs.others.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	public static String getDateToString(long stampTime) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		// stampTime is taken as seconds and multiplied by 1000 for Date, so 0 formats as
		// 1970-01-01 in UTC.
		return sf.format(new Date(stampTime * 1000));
	}

	// 获取当前时间戳
	public static String getSystemTimestamp() {
		String tt = System.currentTimeMillis() + "";
		// The millisecond count currently has 13 digits, so its first 10 digits are the Unix time
		// in seconds.
		return tt.substring(0, 10);
	}
	// 日期转时间戳
	public static String date2Timestamp(String dateStr) {
		String time = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = sdf.parse(dateStr);
			long l = d.getTime();
			// The result is the seconds at local midnight of that date. On a parse failure the
			// catch leaves time as "".
			time =String.valueOf(l / 1000);
		} catch (Exception e) {
		} 
		return time;
	}
	public static String getStandardDate(String start,String end) {
	// 求两个时间戳之间的间隔
	StringBuffer sb = new StringBuffer();
	
	long Start=Long.parseLong(start); 
	long End=Long.parseLong(end);
	// Both inputs are seconds. The gap is scaled to milliseconds, and each unit below is rounded
	// up with ceil.
	long time = (End - Start)*1000;
	long day = 0;
	long hour = 0;
	long minute = 0;
	long mill=0;//秒
	mill=(long)Math.ceil((time / (1000 )));//秒
	minute = (long) Math.ceil((time / 60 / 1000.0f));// 分钟
	hour = (long) Math.ceil((time / 60 / 60 / 1000.0f));// 小时
	day = (long) Math.ceil((time / 24 / 60 / 60 / 1000.0f));// 天

	// Each branch tests unit − 1 > 0, so a unit is used only when its rounded-up count is at least
	// 2. For example, 90 s gives minute = ceil(1.5) = 2 and the label "2分钟". 30 s gives minute =
	// 1, so it falls through to "30秒". 1 s or less gives "刚刚".
	if (day-1>0) {
		sb.append(day+"天");
	} else if (hour-1>0) {
		if(hour>=24){
			sb.append("1天");
		}else{
			sb.append(hour+"小时");
		}
		
	} else if (minute-1>0) {
		// An exact 3600 s gap gives minute = 60, hour = 1 and day = 1, so it lands here and is
		// shown as "1小时".
		if(minute==60)
			sb.append("1小时");
		else
			sb.append(minute+"分钟");
	} else if (mill-1>0) {
		if (mill==60) {
			sb.append("1分钟");
		}
		else
		sb.append(mill + "秒");
	} else {
		sb.append("刚刚");
	}
	return sb.toString();
	}
}
