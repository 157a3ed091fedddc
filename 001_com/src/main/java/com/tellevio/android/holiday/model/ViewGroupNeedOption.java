/*
 * Describes what booking input an item requires: an id plus flags for an entity ticket, an email
 * and an ID card. Fields are private with plain getters and setters, and the booleans default to
 * false, so a freshly built instance requires none of them.
 */
package com.tellevio.android.holiday.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class ViewGroupNeedOption
{
    private String id;
    private boolean entityTicket;
    private boolean needEmail;   // 是否需要填写邮箱
    private boolean needIdCard;   // 是否需要填写身份证

    public ViewGroupNeedOption()
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
    	this.id = id;
    }

    public boolean isEntityTicket()
    {
        return entityTicket;
    }

    public void setEntityTicket(boolean entityTicket)
    {
        this.entityTicket = entityTicket;
    }

    public boolean isNeedEmail()
    {
        return needEmail;
    }

    public void setNeedEmail(boolean needEmail)
    {
        this.needEmail = needEmail;
    }

	public boolean isNeedIdCard() {
		return needIdCard;
	}

	public void setNeedIdCard(boolean needIdCard) {
		this.needIdCard = needIdCard;
	}
}
