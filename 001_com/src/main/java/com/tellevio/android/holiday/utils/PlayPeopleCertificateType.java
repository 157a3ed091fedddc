/*
 * Pop-up list of six certificate types, each a TextView bound to a fixed code, that marks the
 * current choice with a check icon and passes a tap on to the caller's listener. setCertificate
 * must run before createView, because createView compares certificateType against each code and
 * needs the icon. The tapped view carries the chosen code as its tag when the listener is called.
 */
package com.tellevio.android.holiday.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.view.BasePopWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PlayPeopleCertificateType extends BasePopWindow {

    private TextView selectedView = null;
    private String certificateType = null;
    private Drawable checkIcon = null;
    private View.OnClickListener clickListener = null; 
  
    public PlayPeopleCertificateType(Activity context) {
        super(context);
    }

    /**
     * Loads the check icon and sets its bounds to its minimum size, which setCompoundDrawables
     * needs in order to draw it; selectedView is cleared so the next view starts with no earlier
     * mark.
     */
    public void setCertificate(String certificateType,View.OnClickListener listener){
        this.certificateType = certificateType;
        this.clickListener = listener;
        checkIcon = activity.getResources().getDrawable(R.drawable.holiday_gou_icon);
        checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(), checkIcon.getMinimumHeight());
        selectedView  = null;
    }
    
    @Override
    public View createView() {
      View view = inflater.inflate(R.layout.holiday_certificate_type_layout,null);
      TextView card = (TextView)view .findViewById(R.id.card);
      TextView passport = (TextView)view .findViewById(R.id.passport);
      TextView txtGangAo = (TextView)view .findViewById(R.id.txtGangAo);
      TextView txtTaiBao = (TextView)view .findViewById(R.id.txtTaiBao);
      TextView txtHuiXiang = (TextView)view .findViewById(R.id.txtHuiXiang);
      TextView txtTaiBaoZheng = (TextView)view .findViewById(R.id.txtTaiBaoZheng);
      
      card.setOnClickListener(new Listener("ID_CARD"));
      passport.setOnClickListener(new Listener("HUZHAO"));
      txtGangAo.setOnClickListener(new Listener("GANGAO"));
      txtTaiBao.setOnClickListener(new Listener("TAIBAO"));
      txtHuiXiang.setOnClickListener(new Listener("HUIXIANG"));
      txtTaiBaoZheng.setOnClickListener(new Listener("TAIBAOZHENG"));
      // Marks the row matching the given type; an unknown code marks none, and a null type throws
      // NullPointerException here.
      if(certificateType.equals("ID_CARD")){
          markSelected(card);
      }else if(certificateType.equals("HUZHAO")){
          markSelected(passport);
      }else if(certificateType.equals("GANGAO")){
          markSelected(txtGangAo);
      }else if(certificateType.equals("TAIBAO")){
          markSelected(txtTaiBao);
      }else if(certificateType.equals("HUIXIANG")){
          markSelected(txtHuiXiang);
      }else if(certificateType.equals("TAIBAOZHENG")){
    	  markSelected(txtTaiBaoZheng);
      }
      
      return view;
    }

    /**
     * Puts the icon at the right end of tv and removes it from the previous row, unless that row
     * is tv itself, so only the latest row keeps the check.
     */
    private void markSelected(TextView tv){
        tv.setCompoundDrawables(null, null, checkIcon, null);
        if(null != selectedView && selectedView != tv){
            selectedView.setCompoundDrawables(null, null, null, null);
        }

        selectedView = tv;
    }
    
    public class Listener implements View.OnClickListener{

        private String tagValue = null;
        
        private Listener(String tagValue) {
            super();
            this.tagValue = tagValue;
        }

        @Override
        public void onClick(View v) {
             NBSEventTraceEngine.onClickEventEnter(v, this);
             markSelected(((TextView)v));
             // The tag is set before the caller's listener runs, so the listener can read the
             // chosen code from v.getTag(); clickListener must be non-null, and the window is
             // dismissed afterwards.
             v.setTag(tagValue);
             clickListener.onClick(v);
             dismiss();
             NBSEventTraceEngine.onClickEventExit();
        }
       
    }
    
}
