/*
 * Sends page-view, product-view and element tags through a TaggingRequest that is created on first
 * use. getInstance rereads the boolean preference isOpen on every call into a static flag shared
 * by all callers. The most recent getInstance call therefore decides whether later tracking calls
 * send anything. Each tracking method catches and prints any exception raised while tagging
 * instead of passing it on.
 */
package com.tellevio.android.comm.init;

import android.content.Context;

import com.tellevio.android.Utils.S;
import com.tellevio.android.comm.ibmdatag.TaggingRequest;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;

import java.io.IOException;

public class LibraryIBMInit implements StatisticsInit {

	private static LibraryIBMInit instance;
	private static boolean ibmOpen=false;
	
	private TaggingRequest taggingRequest = null;
	
	public static LibraryIBMInit getInstance(Context context){
		LibraryIBMInit.ibmOpen = SharedPrefencesHelper.getBoolean2(context, "isOpen");
		if(instance == null){
			synchronized(LibraryIBMInit.class){
				instance = new LibraryIBMInit();
			}
		}
		return instance;
	}

    /**
     * A failed database creation is only logged; taggingRequest is already assigned, so later
     * calls do not retry it.
     */
    public void initTagging(Context context) {
        taggingRequest = new TaggingRequest(context);
        try {
            taggingRequest.createCMDatabase();
        } catch (IOException e) {
            e.printStackTrace();
            S.log("...LibraryIBMInit...init()...Unable to create CM Database");
        }
        
    }
    
	public void trackPageView(Context context,String pageId,String pageName,String categoryId,String pageUrl,String pageTitle,String attributes){
		S.log("...pageViewTag...pageID:" + pageId +",,categoryID:" + pageName);
		try {
			if (taggingRequest == null) {
				initTagging(context);
			}
			// The TaggingRequest is still created when tracking is off; only the send is skipped.
			if (ibmOpen) {
				taggingRequest.pageView(pageId, pageName, categoryId, pageUrl, pageTitle, attributes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void trackProductView(Context context,String pageId,String productID,String productName,String categoryID,String attributes){
		S.log("...productViewTag...pageID:" + pageId + ",,productID:" + productID + ",,productName:" + productName + ",,categoryID:" + categoryID + ",,attributes:" + attributes);
		try {
			if (taggingRequest == null) {
				initTagging(context);
			}
			if (ibmOpen) {
				taggingRequest.productView(pageId, productID, productName, categoryID, attributes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void fireElementTag(Context context,String eid,String ecat,String attributes){
		S.log("...fireElementTag...eid:" + eid + ",,ecat:" + ecat + ",,attributes:" + attributes);
		try {
			if (taggingRequest == null) {
				initTagging(context);
			}
			if (ibmOpen) {
				taggingRequest.fireElement(eid, ecat, attributes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
