/*
 * Typed content block for a detail view: featPropType names the block kind, with text in
 * featPropValue or pictures in imageBaseVoList. convert2FeatureList builds such blocks from a
 * view-spot object, and the is* predicates let a renderer pick a layout while skipping blocks
 * whose payload is empty.
 */
package com.alsaria.ticket.bean;

import android.text.TextUtils;

import com.alsaria.android.foundation.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 扩展属性实体
 *
 */
public class TicketFeatureVo implements Serializable {


	public String featPropType;
	public String featPropValue;

	public List<ClientImageBaseVo> imageBaseVoList;

    /**
     * Returns an empty, non-null list for a null spot. Blocks are added in a fixed order of title,
     * text, then images, each only if its source is non-empty, so a spot with a name and images
     * but no description yields [BIG_TITLE, IMG]. SMALL_TITLE is never produced here.
     */
    public static List<TicketFeatureVo> convert2FeatureList(final ClientProdViewSpotVo spotVo) {
        List<TicketFeatureVo> result = new ArrayList<>();

        if (spotVo == null) {
            return result;
        }

        if (!TextUtils.isEmpty(spotVo.getSpotName())) {
            TicketFeatureVo featureTitle = new TicketFeatureVo();
            featureTitle.featPropType = "BIG_TITLE";
            featureTitle.featPropValue = spotVo.getSpotName();
            result.add(featureTitle);
        }
        if (!TextUtils.isEmpty(spotVo.getSpotDesc())) {
            TicketFeatureVo featureText = new TicketFeatureVo();
            featureText.featPropType = "TEXT";
            featureText.featPropValue = spotVo.getSpotDesc();
            result.add(featureText);
        }

        if (!CollectionUtils.isEmpty(spotVo.getImageList())) {
            TicketFeatureVo featureImg = new TicketFeatureVo();
            featureImg.featPropType = "IMG";
            featureImg.imageBaseVoList = spotVo.getImageList();
            result.add(featureImg);
        }
        return result;
    }

	public boolean isBigTitle() {
		return "BIG_TITLE".equals(featPropType) && !TextUtils.isEmpty(featPropValue);
    }

	public boolean isSmallTitle() {
		return "SMALL_TITLE".equals(featPropType) && !TextUtils.isEmpty(featPropValue);
	}
	public boolean isText() {
		return "TEXT".equals(featPropType) && !TextUtils.isEmpty(featPropValue);
	}
	public boolean isImg() {
		return "IMG".equals(featPropType) && !CollectionUtils.isEmpty(imageBaseVoList);
	}

}
