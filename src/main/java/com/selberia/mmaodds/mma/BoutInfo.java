package com.selberia.mmaodds.mma;

/**
 * This class describes a single bout
 */
public class BoutInfo {
	/**
	 * Initialize the object with the constructor
	 * 
	 * @param fighterOne
	 * @param fighterTwo
	 */
	public BoutInfo(FighterInfo fighterOne, FighterInfo fighterTwo, String fightType, String date) {
		super();
		this.fighterOne = fighterOne;
		this.fighterTwo = fighterTwo;
		this.fightType = fightType;
		Date = date;
	}

	private String EventTitle;
	/**
	 * The fighters and Date are package-private, so adapters in this package can also read them
	 * directly without the getters.
	 */
	FighterInfo fighterOne;
	FighterInfo fighterTwo;
	private String Method;
	private String Result;
	private String Round;
	private String Time;
	private String fightType;
	String Date;

	/**
	 * @return the date
	 */
	public String getDate() {
		return Date;
	}

	/**
	 * @return the event title
	 */
	public String getEventTitle() {
		return EventTitle;
	}

	/**
	 * @return the fighterOne
	 */
	public FighterInfo getFighterOne() {
		return fighterOne;
	}

	/**
	 * @return the fighterTwo
	 */
	public FighterInfo getFighterTwo() {
		return fighterTwo;
	}

	/**
	 * @return the method
	 */
	public String getMethod() {
		return Method;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return Result;
	}

	/**
	 * @return the round
	 */
	public String getRound() {
		return Round;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return Time;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		Date = date;
	}

	/**
	 * @param eventTitle
	 *            the event title to set
	 */
	public void setEventTitle(String eventTitle) {
		EventTitle = eventTitle;
	}

	/**
	 * @param fighterOne
	 *            the fighterOne to set
	 */
	public void setFighterOne(FighterInfo fighterOne) {
		this.fighterOne = fighterOne;
	}

	/**
	 * @param fighterTwo
	 *            the fighterTwo to set
	 */
	public void setFighterTwo(FighterInfo fighterTwo) {
		this.fighterTwo = fighterTwo;
	}

	/**
	 * @param method
	 *            the method to set
	 */
	public void setMethod(String method) {
		Method = method;
	}

	/**
	 * @param result
	 *            the result to set
	 */
	public void setResult(String result) {
		Result = result;
	}

	/**
	 * @param round
	 *            the round to set
	 */
	public void setRound(String round) {
		Round = round;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(String time) {
		Time = time;
	}

	public String getFightType() {
		return fightType;
	}

	public void setFightType(String fightType) {
		this.fightType = fightType;
	}

}
