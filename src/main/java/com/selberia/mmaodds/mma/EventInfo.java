package com.selberia.mmaodds.mma;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a single event with its bouts.
 */
public class EventInfo {

	List<BoutInfo> bouts = new ArrayList<BoutInfo>();
	String eventName;
	int eventId;
	String eventDate;

	public EventInfo(String Name, int id, List<BoutInfo> bouts, String eventDate) {
		super();
		eventName = Name;
		eventId = id;
		this.bouts = bouts;
		this.eventDate = eventDate;
	}

	public List<BoutInfo> getBouts() {
		return bouts;
	}

	/**
	 * @return the eventDate
	 */
	protected String getEventDate() {
		return eventDate;
	}

	/**
	 * @return the eventId
	 */
	protected int getEventId() {
		return eventId;
	}

	/**
	 * @return the eventName
	 */
	protected String getEventName() {
		return eventName;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return eventId;
	}

	public String getName() {
		return eventName;
	}

	/**
	 * Stores the given list by reference, not a copy.
	 */
	public void setBouts(ArrayList<BoutInfo> bouts) {
		this.bouts = bouts;
	}

	/**
	 * @param eventDate
	 *            the eventDate to set
	 */
	protected void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	/**
	 * @param eventId
	 *            the eventId to set
	 */
	protected void setEventId(int eventId) {
		this.eventId = eventId;
	}

	/**
	 * @param eventName
	 *            the eventName to set
	 */
	protected void setEventName(String eventName) {
		this.eventName = eventName;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.eventId = id;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.eventName = name;
	}

}
