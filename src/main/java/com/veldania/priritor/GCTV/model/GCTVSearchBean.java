/*
 * Carries a star's id, unique id and name on top of the fields inherited from ResponseObject, each
 * set and read through a plain setter and getter.
 */
package com.veldania.priritor.GCTV.model;

import com.veldania.priritor.module.ResponseObject;

public class GCTVSearchBean extends ResponseObject
{
	private String starId;
	
	private String starUid;
	
	private String starName;
	
	
	
	public String getStarId() 
	{
		return starId;
	}


	public void setStarId(String starId) 
	{
		this.starId = starId;
	}


	public String getStarUid() 
	{
		return starUid;
	}


	public void setStarUid(String starUid)
	{
		this.starUid = starUid;
	}


	public String getStarName()
	{
		return starName;
	}


	/**
	 * Stores its argument, named teamdesc, as the star name.
	 */
	public void setStarName(String teamdesc) 
	{
		this.starName = teamdesc;
	}


	
	public GCTVSearchBean()
	{
		
	}
	
	
	
	
}
