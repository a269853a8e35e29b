/*
 * Holds one fighter's details as plain String fields, each null until its setter runs. The same
 * type serves two roles. A bout's fighter carries odds, which hasOdds tests. Each search match
 * carries a Sherdog id, from which its profile address is built. The matches found for a bout
 * fighter's name collect in its fighters list, which addFighters extends.
 */
package com.selberia.mmaodds.mma;

import java.util.ArrayList;

/**
 * Describes one fighter: a bout's fighter with its odds, or a fighter found by the fight finder
 * with its details and Sherdog id. A bout's fighter keeps the fighters found for its name.
 */
public class FighterInfo {

	private String name;
	private String odds;
	private String nickName;
	private String height;
	private String weight;
	private String association;
	private String image;
	private String sherdogID;
	/**
	 * Created with the object, so getFighters never returns null. MmaActivity reads an empty list
	 * as "not searched yet" and starts FighterListTask.
	 */
	private ArrayList<FighterInfo> fighters = new ArrayList<FighterInfo>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOdds() {
		return odds;
	}

	public void setOdds(String odds) {
		this.odds = odds;
	}

	/**
	 * @return true once odds with some text have been set
	 */
	public boolean hasOdds() {
		return odds != null && odds.length() > 0;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getAssociation() {
		return association;
	}

	public void setAssociation(String association) {
		this.association = association;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSherdogID() {
		return sherdogID;
	}

	public void setSherdogID(String sherdogID) {
		this.sherdogID = sherdogID;
	}

	/**
	 * @return the fighters found for this name, empty until a search added some
	 */
	public ArrayList<FighterInfo> getFighters() {
		return fighters;
	}

	/**
	 * Appends without dropping earlier entries, so adding the same results twice lists each match
	 * twice. A null argument makes addAll throw NullPointerException.
	 */
	public void addFighters(ArrayList<FighterInfo> found) {
		fighters.addAll(found);
	}
}
