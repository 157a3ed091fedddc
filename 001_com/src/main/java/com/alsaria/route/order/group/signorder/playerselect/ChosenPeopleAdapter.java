/*
 * Adapter for the list of picked travellers. Each row shows the name, formatted phone, certificate
 * and any validation warning, and can be swiped left inside a HorizontalScrollView to reveal a
 * delete action. At most one row is open at a time: selectedPosition, shared by all rows, holds
 * the open row's index or -1, and the touch and click handlers close the previously open row
 * before opening another. Edit and delete taps go to the OnPersonActionListener set by the owning
 * view, which changes the list and then calls setPeople and notifyDataSetChanged.
 */
package com.alsaria.route.order.group.signorder.playerselect;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.common.CERT_TYPE;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.signorder.person.PersonInfoValidator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 已选择游玩人视图
 */
public class ChosenPeopleAdapter extends BaseAdapter{
	private Context context;
	/**
	 * The same list object the owning view holds as its picks; it is replaced through setPeople.
	 */
	private List<PersonItem> people;
	OnPersonActionListener listener;
	/**
	 * Supplies a validation message per row; the row shows it as a warning unless the message is
	 * OK.
	 */
	private PersonInfoValidator host;
	private List<ClientCheckPerson> travellers;
	
	public ChosenPeopleAdapter(Context context, List<PersonItem> people, PersonInfoValidator host, List<ClientCheckPerson> travellers, ListView lv){
		this.context = context;
		this.people = people;
		this.host = host;
		this.travellers = travellers;
		// Needed to reach the currently open row, which may be a different row from the one being
		// touched.
		this.listView = lv;
	}

	@Override
	public int getCount() {
		return people == null ? 0 : people.size();
	}

	@Override
	public Object getItem(int position) {
		return people.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * Index of the row scrolled open to show delete, or -1. It can go stale after a deletion, so
     * the handlers reset it when it is at or past the list size.
     */
    private int selectedPosition = -1;
    /**
     * Touch state shared across all rows: the x at ACTION_DOWN, the x of the last move, and
     * whether that last move went right.
     */
    private float lastTouchX = 0;
    private float downTouchX = 0;
    private boolean scrollingRight = false;
    ListView listView;

	@Override
	public View getView(final int position, View convertView,  ViewGroup parent) {
		ChosenItemViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.holiday_group_play_people_choosed_item, null);
			viewHolder = new ChosenItemViewHolder();
			viewHolder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.horizontal_scrollview);

			viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.tvName);
			
			viewHolder.mobileLayout = (LinearLayout)convertView.findViewById(R.id.ll_mobile);
			viewHolder.mobileText = (TextView)convertView.findViewById(R.id.tvMobile);

			viewHolder.idLayout = (LinearLayout)convertView.findViewById(R.id.ll_id);
			viewHolder.idTitleText = (TextView)convertView.findViewById(R.id.tvIdTitle);
			viewHolder.idText = (TextView)convertView.findViewById(R.id.tvId);
			
			viewHolder.editLayout = (RelativeLayout)convertView.findViewById(R.id.llEdit);
            viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.ivDelete);
            viewHolder.warningText = (TextView)convertView.findViewById(R.id.tvWarning);
            viewHolder.deleteText = (TextView) convertView.findViewById(R.id.tvDelete);
            viewHolder.editIcon = (ImageView) convertView.findViewById(R.id.ivEdit);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ChosenItemViewHolder)convertView.getTag();
		}
		
		final PersonItem person = people.get(position);

		if(StringUtils.isEmpty(person.getReceiverName())){
			viewHolder.nameText.setVisibility(View.GONE);
		}else{
			viewHolder.nameText.setVisibility(View.VISIBLE);
			viewHolder.nameText.setText(person.getReceiverName());
		}

		if (StringUtils.isEmpty(person.getMobileNumber())) {
			viewHolder.mobileLayout.setVisibility(View.GONE);
		} else {
			viewHolder.mobileLayout.setVisibility(View.VISIBLE);
			viewHolder.mobileText.setText(HolidayOrderUtils.formatPhone(StringUtils.nullToEmpty(person.getMobileNumber())));
		}
		// A certificate type named 客服联系我提供 has no number to show, so its row is hidden. Otherwise
		// the row appears only when a number exists, with a 10dp title when the type name is
		// longer than 4 characters and 12dp otherwise.
		String certType = CERT_TYPE.getCnName(person.getCertType());
		if ("客服联系我提供".equals(certType)) {
			viewHolder.idText.setText("");
			viewHolder.idLayout.setVisibility(View.GONE);
		} else if (StringUtils.isEmpty(person.getCertNo())) {
			viewHolder.idLayout.setVisibility(View.GONE);
		} else {
			viewHolder.idLayout.setVisibility(View.VISIBLE);
			if (StringUtils.nullToEmpty(certType).length() > 4) {
				viewHolder.idTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			} else {
				viewHolder.idTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			}
			viewHolder.idTitleText.setText(certType);
			viewHolder.idText.setText(HolidayOrderUtils.formatIdCard(StringUtils.nullToEmpty(person.getCertNo())));
		}

        String personErrorMsg = host.getPersonErrorMessage(person, position, travellers);
        if("OK".equals(personErrorMsg)){
            viewHolder.warningText.setVisibility(View.GONE);
        }else{
            viewHolder.warningText.setVisibility(View.VISIBLE);
            viewHolder.warningText.setText(personErrorMsg);
        }

        // A recycled row may still be scrolled open from another position, so each bind resets it
        // to closed.
        viewHolder.scrollView.fullScroll(View.FOCUS_LEFT);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.contentLayout.getLayoutParams();
        // Content width is the screen width less two 20dp and two 40dp margins. For example, if
        // dp2px(20) gives 60 and dp2px(40) gives 120, a 1080px screen yields 1080 - 120 - 240 =
        // 720px.
        layoutParams.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(20) * 2 - DisplayUtils.dp2px(40) * 2;

        viewHolder.contentLayout.setLayoutParams(layoutParams);

        // Returns false so the HorizontalScrollView still scrolls normally. This listener only
        // tracks the drag direction and snaps the row open or closed afterwards.
        viewHolder.scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTouchX = event.getX();
                        break;
                    // Starting to drag one row closes any other open row with a smooth scroll.
                    case MotionEvent.ACTION_MOVE:
                        if (selectedPosition >= people.size()) {
                            selectedPosition = -1;
                        }
                        if (selectedPosition == -1 || selectedPosition == position) {

                        } else {
							View view = findVisibleChildView(listView, selectedPosition);
                            if (view != null) {
                                final HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_scrollview);
                                scrollView.smoothScrollTo(0, 0);
                            }
                            selectedPosition = -1;
                        }

                        if (event.getX() > lastTouchX) {
                            scrollingRight = true;
                        } else {
                            scrollingRight = false;
                        }
                        lastTouchX = event.getX();

                        break;
                    case MotionEvent.ACTION_UP:
                        // A movement smaller than the touch slop counts as a tap. Tapping the open
                        // row closes it, while tapping another row only forgets which row was
                        // open.
                        if (Math.abs(event.getX() - downTouchX) < ViewConfiguration.get(context).getScaledTouchSlop()) {
                            if (selectedPosition == position) {
                                v.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((HorizontalScrollView) v).fullScroll(View.FOCUS_LEFT);
                                        selectedPosition = -1;
                                    }
                                });
                            } else if (selectedPosition != -1){
                                selectedPosition = -1;
                            }
                        } else {
                            // A drag snaps by its last direction: a rightward last move closes the
                            // row, and a leftward one opens it and records it as open. The snap is
                            // posted so it runs after the scroll view has handled this ACTION_UP
                            // itself.
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (scrollingRight) {
                                        ((HorizontalScrollView) v).fullScroll(View.FOCUS_LEFT);
                                    } else {
                                        selectedPosition = position;
                                        ((HorizontalScrollView) v).fullScroll(View.FOCUS_RIGHT);
                                    }
                                }
                            });
                        }
                        break;
                }

                return false;
            }
        });

        // Final copy so the click handlers below can reach this row's views.
        final ChosenItemViewHolder holderRef = viewHolder;
		viewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // While any row is open, tapping edit only scrolls the open row back and clears the
                // open state; the editor is not opened.
                if (selectedPosition != -1) {
                    View openView = selectedPosition < people.size() ? findVisibleChildView(listView, selectedPosition) : null;
                    if (openView != null) {
                        ((HorizontalScrollView) openView.findViewById(R.id.horizontal_scrollview)).fullScroll(View.FOCUS_LEFT);
                    }
                    selectedPosition = -1;

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(listener != null){
                    listener.onEdit(person, position);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

		// The delete icon only opens this row, closing any other open row first, to reveal the
		// delete text. Tapping the icon on the row that is already open closes it instead.
		// Deletion itself happens from the delete text.
		viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (selectedPosition >= people.size()) {
                    selectedPosition = -1;
                }

                if (selectedPosition != -1) {
                    if (selectedPosition == position) {
                        holderRef.scrollView.fullScroll(View.FOCUS_LEFT);
                        selectedPosition = -1;

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
					View view = findVisibleChildView(listView, selectedPosition);
                    if (view != null) {
                        final HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_scrollview);
                        scrollView.smoothScrollTo(0, 0);
                    }
                }

                holderRef.scrollView.fullScroll(View.FOCUS_RIGHT);
				selectedPosition = position;

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
        });

		viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Hands the row index to the owner, which removes that index from its picks.
				if(listener != null){
					listener.onDelete(person, position);
				}

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
        });

		return convertView;
	}

    /**
     * Returns the row view for an adapter position. For example, with first visible position 3 and
     * 4 children, positions 3 to 6 map to children 0 to 3, so position 5 gives child 2. Outside
     * that range it builds a fresh row with a null convertView, which is not one of the list's
     * children.
     */
    private View findVisibleChildView(ListView listView, int position) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getChildCount() + firstVisiblePosition -1;
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            return listView.getChildAt(position - firstVisiblePosition);
        }

        return listView.getAdapter().getView(position, null, listView);
    }
	
	/**
	 * The owning view calls this before notifyDataSetChanged so that a replaced list object is
	 * picked up.
	 */
	public void setPeople(List<PersonItem> people) {
		this.people = people;
	}
	
	public void setListener(OnPersonActionListener listener){
		this.listener = listener;
	}

	class ChosenItemViewHolder{
		LinearLayout contentLayout;
		TextView nameText;
		LinearLayout mobileLayout;
		TextView mobileText;
		LinearLayout idLayout;
		TextView idTitleText;
		TextView idText;
		RelativeLayout editLayout;
        TextView warningText;
        ImageView deleteIcon;
        TextView deleteText;
        ImageView editIcon;
        HorizontalScrollView scrollView;
	}
	
	/**
	 * position is the row index in the picked list, which the owner also uses as the index into
	 * the required travellers.
	 */
	public interface OnPersonActionListener{
		void onEdit(PersonItem person, int position);
		void onDelete(PersonItem person, int position);
	}
}
