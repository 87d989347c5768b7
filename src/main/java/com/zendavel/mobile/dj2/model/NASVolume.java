/*
 * Holds one storage volume's description as a plain bean: twelve private fields, each reached
 * through a get/set pair, with toString printing them all on one line. Every value except the
 * status is kept as text, so sizes, counts and flags come through unparsed, and any numeric use
 * needs the caller to convert them. The class implements Serializable, so an instance can be
 * passed through Java serialization as a whole.
 */
package com.zendavel.mobile.dj2.model;

import java.io.Serializable;

public class NASVolume implements Serializable{
	/**
	 * The only numeric field; an unset status reads as 0, which cannot be told apart from a real
	 * status of 0.
	 */
	private int volume_status;
	private String volume_id;
	private String volume_unit;
	/**
	 * Size values stay as strings, with volume_unit kept apart, so comparing two volumes needs
	 * both parsing and a check of their units.
	 */
	private String used_size;
	private String raid_disk_cnt;
	private String volume_name;
	private String raid_level;
	private String capacity;
	private String volume_encrypt;
	private String raid_disk_list;
	private String volume_lock;
	private String free_size;


	public int getVolume_status ()
	{
		return volume_status;
	}

	public void setVolume_status (int volume_status)
	{
		this.volume_status = volume_status;
	}

	public String getVolume_id ()
	{
		return volume_id;
	}

	public void setVolume_id (String volume_id)
	{
		this.volume_id = volume_id;
	}

	public String getUsed_size ()
	{
		return used_size;
	}

	public void setUsed_size (String used_size)
	{
		this.used_size = used_size;
	}

	public String getRaid_disk_cnt ()
	{
		return raid_disk_cnt;
	}

	public void setRaid_disk_cnt (String raid_disk_cnt)
	{
		this.raid_disk_cnt = raid_disk_cnt;
	}

	public String getVolume_name ()
	{
		return volume_name;
	}

	public void setVolume_name (String volume_name)
	{
		this.volume_name = volume_name;
	}

	public String getRaid_level ()
	{
		return raid_level;
	}

	public void setRaid_level (String raid_level)
	{
		this.raid_level = raid_level;
	}

	public String getCapacity ()
	{
		return capacity;
	}

	public void setCapacity (String capacity)
	{
		this.capacity = capacity;
	}

	public String getVolume_encrypt ()
	{
		return volume_encrypt;
	}

	public void setVolume_encrypt (String volume_encrypt)
	{
		this.volume_encrypt = volume_encrypt;
	}

	public String getRaid_disk_list ()
	{
		return raid_disk_list;
	}

	public void setRaid_disk_list (String raid_disk_list)
	{
		this.raid_disk_list = raid_disk_list;
	}

	public String getVolume_lock ()
	{
		return volume_lock;
	}

	public void setVolume_lock (String volume_lock)
	{
		this.volume_lock = volume_lock;
	}

	public String getFree_size ()
	{
		return free_size;
	}

	public void setFree_size (String free_size)
	{
		this.free_size = free_size;
	}

	public String getVolume_unit ()
	{
		return volume_unit;
	}

	public void setVolume_unit (String volume_unit)
	{
		this.volume_unit = volume_unit;
	}

	@Override
	public String toString()
	{
		// Concatenates every field, with volume_unit moved to the end. Unset strings print as
		// null, so a fresh instance shows volume_status = 0 followed by null for each text field.
		return "ClassPojo [volume_status = "+volume_status+", volume_id = "+volume_id+", used_size = "+used_size+", raid_disk_cnt = "+raid_disk_cnt+", volume_name = "+volume_name+", raid_level = "+raid_level+", capacity = "+capacity+", volume_encrypt = "+volume_encrypt+", raid_disk_list = "+raid_disk_list+", volume_lock = "+volume_lock+", free_size = "+free_size+", volume_unit = "+volume_unit+"]";
	}
}
