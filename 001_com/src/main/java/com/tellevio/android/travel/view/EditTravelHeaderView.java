/*
 * Header of the travel edit screen, showing a cover image, avatar, date, product label, an
 * editable travel name and two checkboxes for syncing to Weibo and QQ. The name text, cover URL
 * and local path are written straight into travelMode.data of the single EditTravelFragment
 * instance, after checking that the instance is non-null. Checking a share box first forces it
 * off. The box is turned on again only once the matching account is found authorized, either at
 * once or after the Weibo OAuth flow ends through AuthListener, handleAuthResult or a
 * code-for-token request. handleAuthResult expects the host's activity-result arguments.
 */
package com.tellevio.android.travel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.Image;
import com.tellevio.android.travel.fragment.EditTravelFragment;
import com.tellevio.android.travel.utils.FilterTextWatcher;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.travel.widget.KeyboardLayout;
import com.alsaria.account.login.WeiboAuthHelper;
import com.alsaria.account.login.model.LoginCallback;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.constant.Constant;
import com.alsaria.base.social.weibo.WeiboTokenStore;
import com.alsaria.base.util.AppInfo;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.tauth.Tencent;

public class EditTravelHeaderView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, KeyboardLayout.OnKeyBoardListener{
    private CheckBox sinaCheckBox = null , qqCheckBox = null;
    private View relevantProductView = null ,changeCoverView = null;
    Activity activity = null;
    private EditText nickNameEdit = null;
    private ImageView coverView = null ,headerView = null ;
    private TextView dateView = null , productLabelView = null;
    InputMethodManager inputMethodManager = null;
    /**
     * Kept from authorizeWeibo so handleAuthResult can pass activity results to it. It stays null
     * until the first Weibo authorization starts.
     */
    private SsoHandler ssoHandler = null;
    /**
     * Replaced on every check of a share box; handleAuthResult uses the latest one to re-check
     * that box.
     */
    CallBack callBack = null;
    private FilterTextWatcher nameWatcher = null;
    private Tencent tencent = null;
    /**
     * Mirrors the last reported keyboard visibility.
     */
    private boolean syncEnabled = false;
    
	public EditTravelHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only an Activity context is stored. Any other context leaves activity null, yet the
		// cover height and the share-box handlers all use activity.
		if(context instanceof Activity){
			this.activity = (Activity) context;
		}
		initView(context);
	}
	
	public EditTravelHeaderView(Activity activity){
		super(activity);
		this.activity = activity;
		initView(activity);
	}

	private void initView(Context context){
	  inflate(context, R.layout.edit_travel_header_layout, this);
	  // Reads the system service from the context passed in, which every constructor supplies.
	  inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	  relevantProductView = findViewById(R.id.releanceProduct);
	  sinaCheckBox = (CheckBox)findViewById(R.id.sina);
	  sinaCheckBox.setOnCheckedChangeListener(this);
	  qqCheckBox = (CheckBox)findViewById(R.id.qq);
	  qqCheckBox.setOnCheckedChangeListener(this);
	  changeCoverView = findViewById(R.id.changeCover);
	  
	  headerView = (ImageView)findViewById(R.id.header);
	  
	  coverView = (ImageView)findViewById(R.id.cover);
	  // Height is computed by TravelUtils.getScaledHeight with factor 0.45 of the activity, and
	  // width fills the parent.
	  coverView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)TravelUtils.getScaledHeight(activity , 0.45F)));
	  
	  dateView = (TextView)findViewById(R.id.date);
	  productLabelView = (TextView)findViewById(R.id.productLable);
	  
	  nickNameEdit = (EditText)findViewById(R.id.nickName);
	  // The watcher limits stored input to 50 characters, separately from the 15-character display
	  // cut used by clearFocus and setTitle.
	  nameWatcher = new FilterTextWatcher(context, nickNameEdit);
	  nameWatcher.setMaxLength(50);
	  nickNameEdit.setOnKeyListener(new HeaderKeyListener(this));
	}
	 
	/**
	 * When the keyboard opens, the full stored title is put back into the field unless it is empty
	 * or equals the placeholder text. This lets the user edit the untruncated name. When the
	 * keyboard closes, clearFocus saves and truncates the name.
	 */
	@Override
	public void onKeyboardVisibilityChanged(boolean keyBoardVisibility){
		// The fragment, travelMode and travelMode.data must all exist.
		if(EditTravelFragment.getInstance() == null || EditTravelFragment.getInstance().travelMode == null || EditTravelFragment.getInstance().travelMode.data == null){
			return;
		}
		if(keyBoardVisibility){
			this.syncEnabled = true;
		}else{
			this.syncEnabled = false;
		}

		if(syncEnabled){ 
			  String nameContent = EditTravelFragment.getInstance().travelMode.data.title;
			  if(!TextUtils.isEmpty(nameContent) && !nameContent.equals("旅程名称")){
			       nickNameEdit.setText(nameContent);
			  }
			
		}else{
		  clearFocus();
		}
	
		// isSync is reset to "N" on every visibility change that passes the guard, whether the
		// keyboard is shown or hidden.
		EditTravelFragment.getInstance().travelMode.data.isSync ="N";
	}
	
	@Override
	public void clearFocus(){
		if(nickNameEdit != null && nickNameEdit.isFocused()){
			nickNameEdit.clearFocus();
			// The text is read before truncation, so the stored title keeps every character.
			String content = nickNameEdit.getText().toString();
			//校验文字长度
			if(!TextUtils.isEmpty(content) && content.length()>15){ 
				// Example: a 20-character name is displayed as its first 15 characters followed by
				// "...", but all 20 characters are stored in the title.
				nickNameEdit.setText(content.subSequence(0, 15) + "...");
		    }
			if(EditTravelFragment.getInstance()  != null){
			  EditTravelFragment.getInstance().travelMode.data.title = content;
			}
	    }
	 }
	
	@Override
	public void setOnClickListener(View.OnClickListener listener){
		if(listener != null){
		  relevantProductView.setOnClickListener(listener);
		  changeCoverView.setOnClickListener(listener);
		}
	}
	
	/**
	 * A null image does nothing. Otherwise the image is displayed, and its URL and local path are
	 * copied into the fragment's data when the fragment, travelMode and data all exist.
	 */
	public void setCover(Image image){
		if(image != null){
		 if(coverView == null){
			 coverView = (ImageView)findViewById(R.id.cover);
		 }
		 TravelUtils.displayImage(coverView , image, 0);
		 EditTravelFragment editTravelFragment = EditTravelFragment.getInstance();
		 if(editTravelFragment != null && editTravelFragment.travelMode != null && editTravelFragment.travelMode.data != null){
			 editTravelFragment.travelMode.data.coverImg = image.imgUrl;
			 editTravelFragment.travelMode.data.localPath = image.localPath;
		 }
	  }
	}
	
	/**
	 * An empty URL keeps the current avatar. Otherwise the URL is resolved by
	 * TravelUtils.getImageUrl and loaded together with the default avatar drawable.
	 */
	public void setAvatar(String avatarUrl){
		if(!TextUtils.isEmpty(avatarUrl)){
			ImageLoader.loadImage(TravelUtils.getImageUrl(avatarUrl), headerView, new AvatarLoadListener(this),R.drawable.mine_avatar_default);  
	  	}
	}
	
	/**
	 * An empty label falls back to a fixed prompt text instead of keeping the previous label.
	 */
	public void setProductLabel(String productLabel){
		if(!TextUtils.isEmpty(productLabel)){
			productLabelView.setText(productLabel);
		}else{
			productLabelView.setText("关联到购买过的旅游度假产品");
		}
	}
	
	/**
	 * The time string is formatted by AppInfo.formatDate with a null second argument; empty input
	 * leaves the view unchanged.
	 */
	public void setDate(String time){
	  if(!TextUtils.isEmpty(time)){
		  dateView.setText(AppInfo.formatDate(time, null));
	  }
	}
	
	/**
	 * Uses the same 15-character cut as clearFocus, but only for display, and nothing is written
	 * to the fragment data. Example: a 16-character title shows as its first 15 characters plus
	 * "...".
	 */
	public void setTitle(String title){
		  if(!TextUtils.isEmpty(title)){
			  if(title.length()>15){
				  title = title.subSequence(0, 15) + "...";
			  }
			  nickNameEdit.setText(title);
		  }
	}
	
	/**
	 * Takes a View visibility constant such as VISIBLE or GONE.
	 */
	public void setChangeCoverVisibility(int visible){
		changeCoverView.setVisibility(visible);
	}
	
	public boolean isSinaChecked(){
		return sinaCheckBox.isChecked();
	}


   /**
    * Checks the stored button again once authorization succeeds. That check fires onCheckedChanged
    * again, which re-runs the authorization test for the box.
    */
   class CallBack implements LoginCallback{
	   private CompoundButton compoundButton = null;
	   
	   public CallBack(CompoundButton compoundButton){
		   this.compoundButton = compoundButton;
	   }
	   
	  @Override
	  public void callback(){
		 compoundButton.setChecked(true);
	  } 
   }
   
	   
   /**
    * Handles the SSO result. A valid token is saved and the callback checks the box again.
    * Otherwise a failure toast appears, with the returned code appended when there is one.
    * Cancelling leaves the box off.
    */
   private class AuthListener implements WeiboAuthListener {
	   
	   private CallBack authCallBack = null;
	   public AuthListener(CallBack callBack){
		   authCallBack = callBack;
	   }
	
	    @Override
	    public void onComplete(Bundle values) {
 	        // 从 Bundle 中解析 Token
 	        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
 	        if (accessToken.isSessionValid()) {
 	            WeiboTokenStore.save(activity,accessToken);
 	            authCallBack.callback();
 	        } else {
 	            String code = values.getString("code");
 	            String message = "授权失败";
 	            if (!TextUtils.isEmpty(code)) {
 	                message = message + "\nObtained the code: " + code;
 	            }
 	            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
 	        }
	    }
	
	    @Override
	    public void onCancel() {
	    }
	
	    @Override
	    public void onWeiboException(WeiboException e) {
	        Toast.makeText(activity, 
	                "授权失败！", Toast.LENGTH_LONG).show();
	        
	    }
		};
		
	    @Override
	    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		  // Every change first forces the box off. The box ends up checked only when the branch
		  // below sets it again after confirming authorization; unchecking simply leaves it off.
		  buttonView.setChecked(false);
		  if(isChecked){
		   // Replaces the shared callBack so a later handleAuthResult checks this button again.
		   callBack = new CallBack(buttonView);
		   switch (buttonView.getId()) {
			case R.id.sina:
			   // A new helper is initialized on each click. If the account is already authorized,
			   // the box is checked at once; otherwise the Weibo OAuth flow starts.
			   WeiboAuthHelper weiboAuthHelper = new WeiboAuthHelper();
			   weiboAuthHelper.init(activity);
			   if(weiboAuthHelper.isAuthorized()){
				 sinaCheckBox.setChecked(true);
	          }else{
	            authorizeWeibo(callBack);
			  }
			break;
			case R.id.qq:
				// Only a valid existing QQ session checks the box. No login starts here, so
				// without a session the box stays off.
				tencent  = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
				if(tencent.isSessionValid()){
				   qqCheckBox.setChecked(true);
				}
			break;
	
			default:
			break;
			}
		  }
	  }
	    
	 /**
	  * Builds the auth info from the app key, redirect address and permission scope list. It keeps
	  * the SsoHandler in a field for handleAuthResult, then starts authorization with an
	  * AuthListener bound to the given callback.
	  */
	 public void  authorizeWeibo(CallBack authCallBack){
		 AuthInfo mAuthInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://www.travel.example",
				 "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
		 ssoHandler = new SsoHandler(activity, mAuthInfo);
		 ssoHandler.authorize(new AuthListener(authCallBack));
	 }
	  	
	 /**
	  * A token plus expiry in the extras builds and saves a token and checks the box again if the
	  * token is valid. If that token is invalid but a code came back, requestWeiboToken runs
	  * instead, and with no code nothing happens. A missing token or expiry, or a null Intent,
	  * hands the result to the SsoHandler when one exists.
	  */
	 public void handleAuthResult(int requestCode, int resultCode, Intent data){
	      if(data != null){
		  String code = data.getStringExtra("code");
		  String token = data.getStringExtra("access_token");
		  String expiresIn = data.getStringExtra("expires_in");
		  if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expiresIn)){
			  // Assigns WeiboAuthHelper's static accessToken, so the token is shared beyond this
			  // view.
			  WeiboAuthHelper.accessToken = new Oauth2AccessToken(token, expiresIn);
			  if(WeiboAuthHelper.accessToken.isSessionValid()){
	 		      WeiboTokenStore.save(activity,WeiboAuthHelper.accessToken);
	 		      if(callBack != null){
	 		       callBack.callback();
	 		      }
	           }else if(!TextUtils.isEmpty(code)){
	         	  requestWeiboToken(code);
	           }
	         }else{
	        	 if(ssoHandler!= null){
	            	ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	           }
	         }
		    
	       }else{
	    	   if(ssoHandler!= null){
	          	ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	         }
	       }
	  }
	
	    /**
	     * Exchanges an authorization code for a token with an asynchronous POST to Weibo's OAuth
	     * token endpoint, using the authorization_code grant and the client credentials. The
	     * response goes to WeiboRequestListener, which receives this view.
	     */
	    private void requestWeiboToken(String code){
		 WeiboParameters params = new WeiboParameters("YOUR_WEIBO_APP_KEY");
		 params.put("client_id", "YOUR_WEIBO_APP_KEY");  
		 params.put("client_secret", Constant.signKey); 
		 params.put("grant_type", "authorization_code"); 
		 params.put("redirect_uri", "http://www.travel.example"); 
		 params.put("code", code);
		 new AsyncWeiboRunner(activity).requestAsync("https://api.weibo.com/oauth2/access_token", params, "POST", new WeiboRequestListener(this));
	
	    }
	}
