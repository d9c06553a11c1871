/*
 * Groups the benefit, link, image and voice note model helpers so that they share one DBAdapter
 * supplied by the caller. The constructor builds each helper on that adapter, and each getter
 * returns the instance built there.
 */
package com.torvelin.android.irx;

import com.torvelin.android.irx.db.DBAdapter;
import com.torvelin.android.irx.model.Benefits;
import com.torvelin.android.irx.model.Images;
import com.torvelin.android.irx.model.Link;
import com.torvelin.android.irx.model.VoiceNotes;

public class BenefitNotes 
{
	private long mDrugId, mBenefitId;
	private DBAdapter mDBA;
	private Benefits mBenefits;
	private Link mLink;
	private Images mImages;
	private VoiceNotes mVoice;

	public BenefitNotes(DBAdapter dba)
	{
		mDBA = dba;
		mBenefits = new Benefits(mDBA);
		mLink = new Link(mDBA);
		mImages = new Images(mDBA);
		mVoice = new VoiceNotes(mDBA);
	}
	
	public Link getLink()
	{
		return mLink;
	}
	
	public Benefits getBenefits()
	{
		return mBenefits;
	}
	
	public Images getImages()
	{
		return mImages;
	}
	
	public VoiceNotes getVoiceNotes()
	{
		return mVoice;
	}
}
