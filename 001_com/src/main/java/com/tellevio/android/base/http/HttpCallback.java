/*
 * Wraps the async HTTP library's byte-level callbacks, turns the body into a String and forwards
 * it to the subclass's onSuccess(String) or onFailure(int, Throwable). With intercept on,
 * interceptResponse first parses the body as a BaseModel. For certain negative codes it shows a
 * toast, logs out, or dismisses a loading dialog, and then treats the response as consumed. An
 * intercepted success never reaches onSuccess(String), while a failure reaches onFailure in every
 * case. The UI steps need a Context, which stays null until setContext is called.
 */
package com.tellevio.android.base.http;

import android.content.Context;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.UserUtil;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.alsaria.android.foundation.bean.BaseModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class HttpCallback extends AsyncHttpResponseHandler {

	private Context context;
	/**
	 * Interception is on unless it is switched off through the boolean constructor or
	 * setIntercept.
	 */
	private boolean intercept = true;
	
	
	public HttpCallback(){
		
	}
	
	public HttpCallback(boolean intercept){
		// Runs the no-argument constructor first, then overrides the default intercept flag.
		this();
		this.intercept = intercept;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		String response = null;
        if(responseBody != null && responseBody.length > 0){
            // The body is decoded with the platform default charset. A null or empty body leaves
            // response null.
            response = new String(responseBody);
        }
        S.log("HttpCallback onFailure() response is:" + response);
        
        // Every branch ends in onFailure(statusCode, error). Interception only adds the log line
        // and the stack trace, plus any toast or logout done inside interceptResponse.
        if(!intercept){
    		this.onFailure(statusCode, error);
    	}else{
    		if(!interceptResponse(response)){
        		this.onFailure(statusCode, error);
        	}else{
        		LogUtil.log("httpCallback", "httpCallback intercept response!");
        		error.printStackTrace();
        		this.onFailure(statusCode, error);
        	}
    	}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A null responseBody stays null, which interceptResponse treats as intercepted.
		String response = responseBody == null ? null : new String(responseBody);
		
		S.log("HttpCallback onSuccess() response is:" + response);
		
		// With intercept off, even a null or empty body reaches onSuccess(String).
		if(!intercept){
    		this.onSuccess(response);
    	}else{
    		// When the response is intercepted, the subclass's onSuccess is not called at all, so
    		// the subclass gets no result for the codes interceptResponse consumes.
    		if(!interceptResponse(response)){
        		this.onSuccess(response);
        	}else{
        		LogUtil.log("httpCallback", "httpCallback intercept response!");
        	}
    	}
	}

	public abstract void onFailure(int statusCode, Throwable error);

	public abstract void onSuccess(String response);
	
	 //截取返回信息
    public boolean interceptResponse(String response){
    	
    	// Returns true when the response is consumed here. Empty text, or JSON that parses to
    	// null, counts as consumed. A parse exception returns false, so bodies that are not JSON
    	// pass through to onSuccess.
    	if(StringUtils.isEmpty(response))
    		return true;
    	
    	BaseModel model;
        try{
            model = JsonUtil.fromJson(response, BaseModel.class);
            if(model == null)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        int code = model.getCode();
        // Zero and every positive code pass through without any side effect.
        if(code >= 0){
            return false;
        }
        else{
            String msg = model.getMessage();
            
            // Without a context no toast or logout is possible, so -1, -2 and -3 are swallowed
            // silently; other codes pass as with a context.
            if(context == null)
            	return code == -1 || code == -2 || code == -3;
            
            // Codes -1 and -2 show the server's message as a toast only when a message is present.
            // Either way the response is then consumed.
            if(code == -1){
                if(!StringUtils.isEmpty(msg))
                    Utils.showToast(context, R.drawable.icon_toast_common, msg, Toast.LENGTH_SHORT);
            }
            else if(code == -2){
                if(!StringUtils.isEmpty(msg))
                    Utils.showToast(context, R.drawable.icon_toast_common, msg, Toast.LENGTH_SHORT);
            }
            else if(code == -5){
                // Code -5, and any other negative code not handled here, passes through with no
                // toast and no dialog dismissal.
                return false;
            }
            else if(code == -3){//should login
				// Logout happens only when the raw text contains TO_LOGIN. A -3 response without
				// it is still consumed.
				if (response.contains("TO_LOGIN")) {
					UserUtil.logout(context);
				}
            }
            else{
                return false;
            }
            // Only codes -1, -2 and -3 reach this step. The loading dialog of a
            // BaseFragMentActivity context is closed before the response is reported as consumed.
            if (context instanceof BaseFragMentActivity) {
				((BaseFragMentActivity) context).dismissLoadingDialog();
			}
            return true;
        }
    }
    

    public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		// Must be set before responses arrive for the toast, logout and dialog dismissal in
		// interceptResponse to take place.
		this.context = context;
	}
	
	
	public boolean isIntercept() {
		return intercept;
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

}
