/*
 * Fills the introduction tab of a ticket product's detail screen from a ClientTicketProductVo
 * passed in the arguments under "ticket_detail". onCreate reads the product and asks the hosting
 * TicketDetailActivity for its coordinate, and closes the activity when no product came in.
 * onViewCreated looks up the views that every later step writes to and hides the nearby section
 * unless the coordinate has both a latitude and a longitude, then calls loadData. loadData fills,
 * in this order, the recommendation, up to two activity rows, the description and spot section,
 * and the traffic notes. addSpotViews keeps the first spot image it builds in firstSpotImage,
 * which updateSpotSection and adjustProductsLayoutHeight both read.
 */
package com.tellevio.android.ticket.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.fragment.ScrollableContainerFragment;
import com.tellevio.android.ticket.activity.TicketDetailActivity;
import com.tellevio.android.ticket.model.product.ClientProdActivityVo;
import com.tellevio.android.ticket.model.product.ClientProdViewSpotVo;
import com.tellevio.android.ticket.model.product.ClientTicketProductVo;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.storage.model.ClientComCoordinateVo;
import com.alsaria.storage.model.ClientDestTransVo;
import com.alsaria.storage.model.ClientDestVo;
import com.alsaria.storage.model.ClientImageBaseVo;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class TicketDetailIntroduceFragment extends ScrollableContainerFragment {
	/* 门票交通布局 */
	private LinearLayout trafficLayout;
	/* 门票交通信息布局 */
	private LinearLayout trafficInfoLayout;
	/**
	 * Root view saved in onViewCreated and returned by getScrollableView; it stays null until the
	 * view exists.
	 */
	private View rootView5 = null;
	public Bundle arguments = null;

	/**
	 * Product shown by this tab, set once in onCreate; every fill method reads it and relies on
	 * loadData having returned early when it is null.
	 */
	private ClientTicketProductVo ticketProduct;

	private LinearLayout recommendLayout;

	private LinearLayout introduceSectionLayout;
	private LinearLayout introduceContentLayout;
	private TextView introduceTextView;
	private LinearLayout productsLayout;

	private TextView recommendDetailView;

	/**
	 * Gets one inflated item per spot that has text or images; updateSpotSection hides its parent
	 * productsLayout when it ends up with no children.
	 */
	LinearLayout productsListLayout;

	/**
	 * First image built across all spots, or null when no kept spot has images; once set it is not
	 * replaced, so it marks where adjustProductsLayoutHeight cuts the list.
	 */
	ImageView firstSpotImage;

	TextView lookMoreView;

	/**
	 * Shared by lookMoreView and, when the spot section is shown, by introduceSectionLayout.
	 */
	private View.OnClickListener lookMoreListener = new LookMoreClickListener(this);

	private View.OnClickListener aroundListener = new AroundClickListener(this);

	/**
	 * One instance is set on every spot image; each image carries its image list and index as view
	 * tags.
	 */
	private View.OnClickListener spotImageListener = new SpotImageClickListener(this);

	/**
	 * adjustProductsLayoutHeight:(调整productsLayout 的高度).
	 */
	final void adjustProductsLayoutHeight() {
		// getLayoutParams returns the list's own params object, so setting height below changes
		// the list directly, and requestLayout on productsLayout asks for a new layout pass.
		ViewGroup.LayoutParams params = productsListLayout.getLayoutParams();
		// getLocationOnScreen fills [x, y] in screen pixels, so f[1] - p[1] is how far the first
		// image's top sits below the list's top; both views must be laid out and firstSpotImage
		// must be non-null.
		int[] p = new int[2];
		int[]f = new int[2];
		/* 一个控件相对整个屏幕的坐标 */
		productsListLayout.getLocationOnScreen(p);
		// Example: list top at y 400, image top at y 520, image 270 px tall and 8 dp = 16 px at
		// density 2 give 520 - 400 + 270 + 16 = 406 px, so the list ends just past the first
		// image.
		firstSpotImage.getLocationOnScreen(f);
		/* 高度截至第一张图片底部 */
		params.height = f[1] - p[1] + firstSpotImage.getMeasuredHeight()
				+ DisplayUtils.dipToPx(getActivity(), 8);
		/* 刷新控件高度 */
		productsLayout.requestLayout();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onViewCreated, so the product and coordinate are ready when the view code
		// tests the coordinate.
		initTicketData();
	}

	private void initTicketData() {
		arguments = getArguments();
		ClientTicketProductVo ticketProduct = null;
		if (arguments != null) {
			ticketProduct = (ClientTicketProductVo) arguments
					.getSerializable("ticket_detail");
		}
		this.ticketProduct = ticketProduct;
		// The cast requires the host to be a TicketDetailActivity, and the coordinate is requested
		// before the null check, so getCoordinate can receive null.
		coordinate = ((TicketDetailActivity) getActivity())
				.getCoordinate(this.ticketProduct);
		// finish only closes the host; this method still returns normally, and loadData later
		// skips its work because ticketProduct is null.
		if (ticketProduct == null) {
			getActivity().finish();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ticket_detail_foot_introduce_fragment;
	}

	boolean ready;

	@Override
	protected void onInvisible() {

	}

	/**
	 * Set in initTicketData; onViewCreated reads it to decide whether the nearby section shows.
	 */
	ClientComCoordinateVo coordinate;
	@Override
	protected void loadData() {
		// Runs at most once per instance. It needs onViewCreated to have set activityCreated, the
		// page to be visible and a product, and stops once loaded is set.
		if (!activityCreated || !userVisible || loaded || ticketProduct == null) {
			return;
		}
		// Set before filling, so any later call returns at once instead of appending the activity,
		// spot and traffic views a second time.
		loaded = true;

		// / 门票产品介绍
		/* 门票简介推荐 */
		String recommendedReason = ticketProduct.getRecommendedReason();
		// An empty reason hides the whole recommendation block instead of showing an empty text.
		if (StringUtils.isEmpty(recommendedReason)) {
			recommendLayout.setVisibility(View.GONE);
		} else {
			recommendLayout.setVisibility(View.VISIBLE);
			recommendDetailView.setText(recommendedReason);
		}

		/* 门票活动 */
		addActivityViews();

		/* 门票特色基础布局是否显示 */
		updateSpotSection();

		updateTrafficInfo();
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		this.rootView5 = rootView;

		// These lookups must come before the loadData call at the end of this method, because
		// every fill method writes into these views.
		actionLayout = (LinearLayout) rootView
				.findViewById(R.id.action_layout);
		ticketActionLayout = (LinearLayout) rootView
				.findViewById(R.id.ticket_action_layout);
		recommendLayout = (LinearLayout) rootView
				.findViewById(R.id.introduce_recommen_layout);
		recommendDetailView = (TextView) rootView
				.findViewById(R.id.introduce_recomment_detail);
		introduceSectionLayout = (LinearLayout) rootView
				.findViewById(R.id.introduce_layout);
		introduceContentLayout = (LinearLayout) rootView
				.findViewById(R.id.introduceLayout);
		introduceTextView = (TextView) rootView.findViewById(R.id.introduceView);
		productsLayout = (LinearLayout) rootView
				.findViewById(R.id.productsLayout);
		productsListLayout = (LinearLayout) rootView
				.findViewById(R.id.productsListLayout);
		// / 交通信息
		trafficLayout = (LinearLayout) rootView
				.findViewById(R.id.traffic_layout);
		trafficInfoLayout = (LinearLayout) rootView
				.findViewById(R.id.traffic_info_layout);

		lookMoreView = (TextView) rootView
				.findViewById(R.id.introduce_look_more_view);
		lookMoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.v7_bottom_sanjiaoxing, 0);
		lookMoreView.setOnClickListener(lookMoreListener);

		/* 门票周边简介布局 有经纬度才显示周边 */
		if (coordinate == null || coordinate.getLatitude() == 0.0
				|| coordinate.getLongitude() == 0.0) {
			// A latitude or longitude of exactly 0.0 counts as no position and hides the section;
			// otherwise the hotel and ticket entries share aroundListener.
			rootView.findViewById(R.id.around_layout).setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.around_hotel_layout).setOnClickListener(
					aroundListener);
			rootView.findViewById(R.id.around_ticket_layout)
					.setOnClickListener(aroundListener);
		}

		rootView.setOnClickListener(new RootClickListener(this));

		/* 标题加粗 */
		TextView liangdianTextView = (TextView) rootView
				.findViewById(R.id.liangdian_view);
		TextView jianjieTextView = (TextView) rootView
				.findViewById(R.id.jianjie_view);
		TextView youwanTextView = (TextView) rootView
				.findViewById(R.id.youwan_view);
		// setFakeBoldText makes the three section titles draw bold without needing a bold font.
		liangdianTextView.getPaint().setFakeBoldText(true);
		jianjieTextView.getPaint().setFakeBoldText(true);
		youwanTextView.getPaint().setFakeBoldText(true);
		/* 初始化数据 */
		activityCreated = true;
		// activityCreated is set just before this call so it passes loadData's first check; it
		// still returns early when the page is not yet visible.
		loadData();
	}

	private LinearLayout actionLayout;
	private LinearLayout ticketActionLayout;
	/**
	 * @Description: 添加门票活动
	 */
	private void addActivityViews() {

		if (ticketProduct.getClientProdActivityVos() != null
				&& ticketProduct.getClientProdActivityVos().size() > 0) {
			actionLayout.setVisibility(View.VISIBLE);
			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			// count is 1-based and caps the rows at two. A row's divider is hidden once count
			// reaches the number of rows shown. With one activity its divider is hidden. With two or more, only the
			// second row's divider is hidden.
			int count = 1;
			for (ClientProdActivityVo v : ticketProduct
					.getClientProdActivityVos()) {
				// With a null parent the row root's layout attributes are ignored, and addView
				// below supplies default ones.
				View layout = mInflater.inflate(
						R.layout.ticket_place_activity_layout, null);
				RelativeLayout payLayout = (RelativeLayout) layout
						.findViewById(R.id.payLayout);
				TextView payTitle = (TextView) layout
						.findViewById(R.id.payTitle);
				TextView payRecomment = (TextView) layout
						.findViewById(R.id.payRecomment);
				ImageView payCheck = (ImageView) layout
						.findViewById(R.id.payCheck);
				View line = layout.findViewById(R.id.line);
				line.setBackgroundColor(getResources().getColor(
						R.color.color_d9d9d9));
				payTitle.setText(v.getActTheme());
				payRecomment.setVisibility(View.GONE);
				DisplayUtils.setBackground(payCheck, getActivity().getResources()
						.getDrawable(R.drawable.turn_right));
				if (count >= Math.min(ticketProduct.getClientProdActivityVos().size(), 2)) {
					line.setVisibility(View.GONE);
				} else {
					line.setVisibility(View.VISIBLE);
				}
				// Each row gets its own listener holding that row's activity.
				payLayout.setOnClickListener(new ActivityClickListener(this,v));
				ticketActionLayout.addView(layout);
				/* 最多显示两个活动 */
				if (count < 2) {
					count++;
				} else {
					break;
				}
			}
		} else {
			actionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * @Title: updateSpotSection
	 * @Description: 门票特色基础布局是否显示
	 */
 	private void updateSpotSection() {
 		// The section is hidden only when there is neither a description nor any spot; either one
 		// alone keeps it.
 		if (StringUtils
 				.isEmpty(ticketProduct.getTicketProductDesc())
 				&& (ticketProduct.getClientProdViewSpotVos() == null || ticketProduct
 						.getClientProdViewSpotVos().size() <= 0)) {
 			introduceSectionLayout.setVisibility(View.GONE);
 		} else {
 			introduceSectionLayout.setVisibility(View.VISIBLE);
 			introduceSectionLayout.setOnClickListener(lookMoreListener);
 			/* 门票产品简介 这个值有时为空 */
 			if (!StringUtils.isEmpty(ticketProduct
 					.getTicketProductDesc())) {
 				introduceContentLayout.setVisibility(View.VISIBLE);
 				introduceTextView.setText(ticketProduct
 						.getTicketProductDesc());
 			} else {
 				introduceContentLayout.setVisibility(View.GONE);
 			}
 			/* 门票特色 */
 			if (ticketProduct.getClientProdViewSpotVos() == null
 					|| ticketProduct.getClientProdViewSpotVos().size() <= 0) {
 				productsLayout.setVisibility(View.GONE);
 			} else {
 				productsLayout.setVisibility(View.VISIBLE);
 				// addSpotViews also sets firstSpotImage, which the check below reads, so it must
 				// run first.
 				addSpotViews(ticketProduct
 						.getClientProdViewSpotVos(), productsListLayout);
 			}

 			// A spot list can be non-empty yet add nothing, because addSpotViews skips spots with
 			// no description and no images; this hides the block in that case.
 			if (productsListLayout.getChildCount() == 0) {
 				productsLayout.setVisibility(View.GONE);
 			}

 			// firstSpotImage stays null unless some kept spot had images, so with text-only spots
 			// the look-more view is hidden.
 			if (firstSpotImage == null) {
				lookMoreView.setVisibility(View.GONE);
			} else {
 				lookMoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
 						R.drawable.v7_bottom_sanjiaoxing, 0);

 				// Posted with a 100 ms delay, so the runnable runs later on the UI thread rather
 				// than inside loadData.
 				productsListLayout.postDelayed(new ScrollToIntroduceRunnable(this), 100);
			}

		}
	}

	/**
	 * @Title: updateTrafficInfo
	 * @Description: 交通信息
	 */
	private void updateTrafficInfo() {
		ClientDestVo clientDestVo = ticketProduct.getClientDestVo();
		if (clientDestVo != null) {
			List<ClientDestTransVo> clientList = clientDestVo
					.getClientDestTransVos();
			if (clientList != null && clientList.size() > 0) {
				trafficLayout.setVisibility(View.VISIBLE);
				// size counts memo entries drawn so far and shown is how many will be drawn, so a
				// divider follows each drawn entry except the last.
				int size = 0;
				int shown = 0;
				for (ClientDestTransVo c : clientList) {
					if (!StringUtils.isEmpty(c.getMemo())) {
						shown++;
					}
				}
				for (ClientDestTransVo client : clientList) {
					/* 只显示有备注的交通信息 */
					if (!StringUtils.isEmpty(client.getMemo())) {
						// Padding is 10 dp converted to pixels, but the name's bottom padding of 5
						// is raw pixels, and setTextSize(15) is in sp.
						int padding = DisplayUtils.dipToPx(getActivity(), 10);
						TextView name = new TextView(getActivity());
						name.setTextColor(getResources().getColor(
								R.color.color_666666));
						name.setTextSize(15);
						name.setPadding(padding, padding, padding, 5);
						name.setText(client.getName());
						trafficInfoLayout.addView(name);

						TextView memo = new TextView(getActivity());
						memo.setTextColor(getResources().getColor(
								R.color.color_666666));
						memo.setPadding(padding, 0, padding, padding);
						memo.setText(client.getMemo());
						trafficInfoLayout.addView(memo);

						// Example: memos "a", "", "b" give shown 2; "a" draws with size 0, not 1,
						// so a divider follows; the empty one is skipped; "b" draws with size 1
						// and gets none.
						if (size != shown - 1) {
							View line = new View(getActivity());
							line.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 1));
							line.setBackgroundColor(getResources().getColor(
									R.color.color_cacaca));
							trafficInfoLayout.addView(line);
						}
						size++;
					}

				}
				// Nothing was added when no entry has a memo, so the block is hidden rather than
				// left empty.
				if (trafficInfoLayout.getChildCount() == 0) {
					trafficLayout.setVisibility(View.GONE);
				}
			} else {
				trafficLayout.setVisibility(View.GONE);
			}
		} else {
			trafficLayout.setVisibility(View.GONE);
		}
	}

	private void addSpotViews(
			List<ClientProdViewSpotVo> prodViewSpotVos,
			LinearLayout productsListLayout) {
		// Only spots with a description or at least one image get an item; others add nothing to
		// the list.
		for (ClientProdViewSpotVo spot : prodViewSpotVos) {
			if (!StringUtils.isEmpty(spot.getSpotDesc())
					|| (spot.getImageList() != null && spot
							.getImageList().size() > 0)) {
				View view = View.inflate(getActivity(),
						R.layout.ticket_detail_introduce_item, null);

				TextView titleView = (TextView) view
						.findViewById(R.id.introduceContentTitleView);
				TextView contentView = (TextView) view
						.findViewById(R.id.introduceContentView);

				LinearLayout imageLayout = (LinearLayout) view
						.findViewById(R.id.imgsLayout);

				/* 1设置显示标题 */
				if (StringUtils.isEmpty(spot.getSpotName())) {
					titleView.setVisibility(View.GONE);
				} else {
					titleView.setVisibility(View.VISIBLE);
					titleView.setText(spot.getSpotName());
				}
				/* 2设置显示内容 */
				if (StringUtils.isEmpty(spot.getSpotDesc())) {
					contentView.setVisibility(View.GONE);
				} else {
					contentView.setVisibility(View.VISIBLE);
					// The description is parsed as HTML, so markup in it is rendered rather than
					// shown as text.
					contentView
							.setText(Html.fromHtml(spot
									.getSpotDesc()));
				}
				/* 3设置显示图片 */
				if (spot.getImageList() != null
						&& spot.getImageList().size() > 0) {
					imageLayout.setVisibility(View.VISIBLE);
					imageLayout.removeAllViews();
					/* 计算图片的宽高 */
					int width = DisplayUtils.getScreenWidth(getActivity());
					width = width - DisplayUtils.dipToPx(getActivity(), 20);
					int height = DisplayUtils.dipToPx(getActivity(), 135);
					for (int i = 0; i < spot.getImageList().size(); i++) {
						final ClientImageBaseVo url = (ClientImageBaseVo) spot
								.getImageList().get(i);
						ImageView imageView = new ImageView(getActivity());
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								width,
								height);
						/* 不是最后一张图 */
						if (i < spot.getImageList().size() - 1) {
							// Every image except the last gets a 10 dp gap below it.
							params.bottomMargin = DisplayUtils.dipToPx(
									getActivity(), 10);
						}

						/* 服务器返回了图片宽高，就用服务器返回的，否则还用手机计算的高 */
						applyImageSize(url, params);
						imageLayout.addView(imageView, params);
						ImageLoader2.displayImage(url.getCompressPicUrl(),
								imageView, R.drawable.coverdefault_any);
						// The whole image list and this image's index ride on the view as tags, so
						// the clicked view carries them for the shared listener.
						imageView.setTag(R.id.first_tag, spot.getImageList());
						imageView.setTag(R.id.second_tag, i);
						imageView.setOnClickListener(spotImageListener);
						// Only the first image across all spots is kept, since later ones find the
						// field already set.
						if (firstSpotImage == null) {
							firstSpotImage = imageView;
						}

					}

				} else {
					imageLayout.setVisibility(View.GONE);
				}

				productsListLayout.addView(view);
			}
		}
	}

	/**
	 * applyImageSize:(尝试用服务器返回的图片大小，缩放图片).
	 * @param url 图片信息
	 */
	private void applyImageSize(ClientImageBaseVo url, ViewGroup.LayoutParams param) {
		// Both compressed dimensions must be non-zero; otherwise the caller's 135 dp height stays,
		// and the width check also keeps the division below from dividing by zero.
		if (url.getCompressWidth() != 0
				&& url.getCompressHeight() != 0) {
			/* 屏幕宽度-20，是之前设置的图片的宽度 */
			param.width = DisplayUtils.getScreenWidth(getActivity())
					- DisplayUtils.dipToPx(getActivity(), 20);
			// Height keeps the server image's aspect ratio with integer division: a 1080 px screen
			// at density 3 gives width 1080 - 60 = 1020, and an 800 by 600 image gives 1020 * 600
			// / 800 = 765 px.
			param.height = param.width * url.getCompressHeight()
					/ url.getCompressWidth();
		}
	}

	@Override
	public View getScrollableView() {
		// Null until onViewCreated has run.
		return rootView5;
	}


}
