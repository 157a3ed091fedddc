/*
 * A dialog for choosing a travel document type from six text rows. The caller first passes the
 * current type and a click listener to setSelectedType. createView then wires each row to a
 * Listener holding that row's type code and puts the check icon on the row matching the current
 * type. Tapping a row moves the check mark, tags the row with its type code, forwards the click to
 * the caller's listener and dismisses the dialog.
 */
package com.tellevio.android.holiday.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.DetailDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PlayPeopleCertificateType  extends DetailDialog{
	private TextView selectedView = null;
	private String certificateType = null;
	private Drawable checkIcon = null;
	private View.OnClickListener listener = null;
	

	public PlayPeopleCertificateType(Activity activity) {
		super(activity);
		if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
	}
	
	
	public void setSelectedType(String certificateType,View.OnClickListener listener) {
		this.certificateType = certificateType;
		this.listener  = listener;
		checkIcon =context.getResources().getDrawable(R.drawable.holiday_gou_icon);
		// Bounds are set here because setCompoundDrawables draws with the drawable's own bounds,
		// unlike the intrinsic-bounds variant.
		checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(), checkIcon.getMinimumHeight());
		// Resets the remembered row before the next createView.
		selectedView = null;
	}

	@Override
	public View createView() {
		View mainView = inflater.inflate(R.layout.holiday_certificate_type_layout, null);
		TextView card = (TextView)mainView.findViewById(R.id.card);
		TextView passport = (TextView)mainView.findViewById(R.id.passport);
		TextView txtGangAo = (TextView)mainView.findViewById(R.id.txtGangAo);
		TextView txtTaiBao = (TextView)mainView.findViewById(R.id.txtTaiBao);
		TextView txtHuiXiang = (TextView)mainView.findViewById(R.id.txtHuiXiang);
		TextView txtTaiBaoZheng = (TextView)mainView.findViewById(R.id.txtTaiBaoZheng);

		card.setOnClickListener(new Listener("ID_CARD"));
		passport.setOnClickListener(new Listener("HUZHAO"));
		txtGangAo.setOnClickListener(new Listener("GANGAO"));
		txtTaiBao.setOnClickListener(new Listener("TAIBAO"));
		txtHuiXiang.setOnClickListener(new Listener("HUIXIANG"));
		txtTaiBaoZheng.setOnClickListener(new Listener("TAIBAOZHENG"));

		// certificateType must already be set by setSelectedType, since it is dereferenced here. A
		// value matching none of the six codes leaves every row unchecked.
		if(certificateType.equals("ID_CARD")){
			selectView(card);
		}else if(certificateType.equals("HUZHAO")){
			selectView(passport);
		}else if(certificateType.equals("GANGAO")){
			selectView(txtGangAo);
		}else if(certificateType.equals("TAIBAO")){
			selectView(txtTaiBao);
		}else if(certificateType.equals("HUIXIANG")){
			selectView(txtHuiXiang);
		}else if(certificateType.equals("TAIBAOZHENG")){
			selectView(txtTaiBaoZheng);
		}
		
		return mainView;
	}
	
	private void selectView(TextView view){
		// Checks the new row and clears the icon from the previously checked one, so at most one
		// row shows it; selecting the same row twice keeps its icon.
		view.setCompoundDrawables(null, null, checkIcon, null);
		if(selectedView != null && selectedView != view){
			selectedView.setCompoundDrawables(null, null, null, null);
		}
		selectedView = view;
	}
	
	
	public class Listener implements View.OnClickListener{
		private String certificateType = null;
		private Listener(String certificateType){
			this.certificateType = certificateType;
		}
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			selectView((TextView)v);
			// The tag is set before forwarding, so the caller's listener can get the chosen code
			// from v.getTag(); the dialog closes only after the listener returns.
			v.setTag(certificateType);
			listener.onClick(v);
			dismiss();
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	

}
