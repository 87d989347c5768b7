/*
 * Holds global Download Station switches for search, email notification and scheduling, plus seven
 * per-day schedule strings. getSchedule and setSchedule use a switch to map a day index from 0
 * through 6 onto the matching field, and any other index reads null or writes nothing. Each
 * schedule starts as a 24-character string of '1' characters. setSchedule stores any string,
 * including null, without checking its length or contents.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import java.io.Serializable;

public class DSGlobalProperty implements Serializable
{
	private boolean searchEnable = false;
	private boolean notifyEmail = false;
	private boolean scheduleEnable = false;
	
	private String schedule0 = "111111111111111111111111";
	private String schedule1 = "111111111111111111111111";
	private String schedule2 = "111111111111111111111111";
	private String schedule3 = "111111111111111111111111";
	private String schedule4 = "111111111111111111111111";
	private String schedule5 = "111111111111111111111111";
	private String schedule6 = "111111111111111111111111";
	
	public boolean isSearchEnable()
	{
		return searchEnable;
	}
	
	public void setSearchEnable(boolean searchEnable)
	{
		this.searchEnable = searchEnable;
	}
	
	public boolean isNotifyEmail()
	{
		return notifyEmail;
	}
	
	public void setNotifyEmail(boolean notifyEmail)
	{
		this.notifyEmail = notifyEmail;
	}
	
	public boolean isScheduleEnable()
	{
		return scheduleEnable;
	}
	
	public void setScheduleEnable(boolean scheduleEnable)
	{
		this.scheduleEnable = scheduleEnable;
	}
	
	public void setScheduleTypeInHourRange(int dayOfWeek,int type,int startHour,int endHour)
	{
		// Not implemented.
	}
	
	public String getSchedule(int dayOfWeek)
	{
		// Stays null when dayOfWeek falls outside 0 to 6; for example, getSchedule(7) returns null
		// rather than throwing.
		String schedule = null;
		
		switch (dayOfWeek)
		{
			case 0:
				schedule = schedule0;
				break;
			case 1:
				schedule = schedule1;
				break;
			case 2:
				schedule = schedule2;
				break;
			case 3:
				schedule = schedule3;
				break;
			case 4:
				schedule = schedule4;
				break;
			case 5:
				schedule = schedule5;
				break;
			case 6:
				schedule = schedule6;
				break;
		}
		return schedule;
	}
	
	public void setSchedule(int dayOfWeek,String schedule)
	{
		// An index such as -1 or 7 matches no case, so the call returns without storing anything.
		switch (dayOfWeek)
		{
			case 0:
				schedule0 = schedule;
				break;
			case 1:
				schedule1 = schedule;
				break;
			case 2:
				schedule2 = schedule;
				break;
			case 3:
				schedule3 = schedule;
				break;
			case 4:
				schedule4 = schedule;
				break;
			case 5:
				schedule5 = schedule;
				break;
			case 6:
				schedule6 = schedule;
				break;
		}
	}
}
