/*
 * RecyclerView adapter for the customer-service chat list. getItemViewType maps each message type
 * to a view type, and createItemViewHolder inflates the matching left or right bubble layout.
 * bindItem then fills a row in a fixed order: text and timestamp, the related-question list, the
 * thumbnail grid with its more link, and finally the bubble background. Tapping a related question
 * sends it through the ChatView. Tapping a parsed link either opens the CustomerServiceView tel
 * window or routes the URL. The more link opens QuestionDetailActivity with the library id.
 */
package com.alsaria.mine.customer_service.ui.adapter;

import static com.alsaria.mine.customer_service.bean.ChatMessageModel.MESSAGE_RECEIVE_EXTEND;
import static com.alsaria.mine.customer_service.bean.ChatMessageModel.MESSAGE_RECEIVE_NORMAL;
import static com.alsaria.mine.customer_service.bean.ChatMessageModel.MESSAGE_RECEIVE_RELATE;
import static com.alsaria.mine.customer_service.bean.ChatMessageModel.MESSAGE_RECEIVE_RELATE_EXTEND;
import static com.alsaria.mine.customer_service.bean.ChatMessageModel.MESSAGE_SEND;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserHelper;
import com.alsaria.android.foundation.business.router.UrlRouter;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.bean.ChatMessageModel;
import com.alsaria.mine.customer_service.bean.CustomerServiceChatTransferModel;
import com.alsaria.mine.customer_service.bean.QuestionBean;
import com.alsaria.mine.customer_service.utils.ChatLinkFormatter;
import com.alsaria.mine.customer_service.utils.TimeFormatter;
import com.alsaria.mine.customer_service.ui.view.ChatView;
import com.alsaria.mine.customer_service.ui.view.CustomerServiceView;
import com.alsaria.mine.customer_service.ui.activity.QuestionDetailActivity;
import com.alsaria.mine.customer_service.ui.adapter.base.CommonAdapterForRecycleView;
import com.alsaria.mine.customer_service.ui.adapter.base.RelatedQuestionAdapter;
import com.alsaria.mine.customer_service.ui.viewholder.ListItemViewHolder;
import com.alsaria.mine.customer_service.ui.viewholder.ViewHolderForRecyclerView;
import com.alsaria.mine.customer_service.ui.widget.LinkClickListener;
import com.alsaria.mine.utils.ImageHelper;

import java.util.List;

@Deprecated
public class ChatMessageAdapter extends CommonAdapterForRecycleView<ChatMessageModel> {

    /**
     * Used for drawable lookups, the user avatar and starting activities from click handlers.
     */
    private Context context;
    private CustomerServiceView telWindowController;
    /**
     * Sends a related question back into the chat when it is tapped.
     */
    private ChatView messageSender;

    @Override
    public void bindItem(ViewHolderForRecyclerView holder, ChatMessageModel model) {
        // A null row is skipped entirely, leaving the recycled views as they were.
        if (model == null) return;

        bindContent(holder, model);
        bindRelations(holder, model);
        bindExtendLinks(holder, model);

        bindBackground(holder, model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createItemViewHolder, which picks a layout from the view type.
        return createItemViewHolder(parent, viewType);
    }



    public ChatMessageAdapter(List<ChatMessageModel> data, Context context, CustomerServiceView telWindowController, ChatView messageSender) {
        // Layout id 0 is passed because the layout is chosen per view type in
        // createItemViewHolder.
        super(data, 0);
        this.context = context;
        this.telWindowController = telWindowController;
        this.messageSender = messageSender;
    }


    private void bindExtendLinks(ViewHolderForRecyclerView holder, ChatMessageModel model) {
        // The grid and the more link are only touched for the two extend types; for other types
        // neither branch runs.
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_img);

        if ((MESSAGE_RECEIVE_EXTEND.equals(model.messageType) || MESSAGE_RECEIVE_RELATE_EXTEND.equals(model.messageType))
                && model.data != null && model.data.thumbnails != null) {
            recyclerView.setVisibility(View.VISIBLE);
            // Three columns with vertical scrolling disabled, so the thumbnail grid sits inside
            // the chat row and the outer list does the scrolling.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            // A fresh adapter is built on every bind, so a recycled row always shows the current
            // message's thumbnails.
            recyclerView.setAdapter(new CommonAdapterForRecycleView<String>(model.data.thumbnails, R.layout.cs_item_extend_img) {
                @Override
                public void bindItem(ViewHolderForRecyclerView holder, String object) {
                    holder.setImageUrl(R.id.iv, object);
                }
            });
        } else if (MESSAGE_RECEIVE_EXTEND.equals(model.messageType) || MESSAGE_RECEIVE_RELATE_EXTEND.equals(model.messageType)) {
            // An extend message without thumbnails hides the grid that a previously bound row may
            // have left visible.
            recyclerView.setVisibility(View.GONE);
        }

        if (MESSAGE_RECEIVE_EXTEND.equals(model.messageType) || MESSAGE_RECEIVE_RELATE_EXTEND.equals(model.messageType)) {
            // The listener is attached again on every bind of an extend row, replacing the one
            // from the row's previous message.
            holder.getView(R.id.tv_more_message).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data is read at click time, so a message whose data is null opens nothing.
                    if (model.data == null) return;
                    Intent intent = new Intent(context, QuestionDetailActivity.class);
                    // The detail screen receives the message's libId under the question_lib_id
                    // key.
                    intent.putExtra("question_lib_id", model.data.libId);
                    context.startActivity(intent);
                }
            });
        }
    }

    private void bindRelations(ViewHolderForRecyclerView holder, ChatMessageModel model) {
        ListView listView = (ListView) holder.getView(R.id.lv_guss_answer);
        TextView title = (TextView) holder.getView(R.id.tv_guss_title);
        View line = holder.getView(R.id.line);

        if ((MESSAGE_RECEIVE_RELATE.equals(model.messageType) || MESSAGE_RECEIVE_RELATE_EXTEND.equals(model.messageType))
                && model.data != null && model.data.relations != null) {

            title.setVisibility(View.VISIBLE);
            // The title shows data.tip, and each list item shows one related question.
            title.setText(model.data.tip);
            line.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new RelatedQuestionAdapter<QuestionBean>(context, model.data.relations, R.layout.cs_item_guss_answer) {

                @Override
                public void bindItem(ListItemViewHolder holder, final QuestionBean bean) {
                    holder.setText(R.id.tv_guss, bean.question);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tapped question text is sent together with the parent message's
                            // libId, not an id from the question bean.
                            messageSender.sendMsg(bean.question, model.data.libId);
                        }
                    });
                }
            });


        } else if (MESSAGE_RECEIVE_RELATE.equals(model.messageType) || MESSAGE_RECEIVE_RELATE_EXTEND.equals(model.messageType)) {
            // A relate message without relations hides the list, title and divider that a recycled
            // row may still show.
            listView.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    private void bindContent(ViewHolderForRecyclerView holder, final ChatMessageModel model) {

        TextView textView = (TextView) holder.getView(R.id.tv_chat_content);


        // Empty content hides the text. Time label and avatar are still updated for this row.
        if (TextUtils.isEmpty(model.messageContent)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // When parse returns null, spannableString stays null and the raw text is set as plain
            // text below.
            final CustomerServiceChatTransferModel transferModel = ChatLinkFormatter.parse(model.messageContent);

            SpannableString spannableString = null;
            if (transferModel != null) {
                spannableString = ChatLinkFormatter.buildSpannable(transferModel, new LinkClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isDigitsOnly(transferModel.url) && transferModel.url.startsWith("tel://")  && transferModel.url.length() > 6) {
                            //电话号码注意最前面的tel://,需要去掉
                            telWindowController.showTelWindow(transferModel.url.substring(6));
                        } else {
                            UrlRouter.open(context, transferModel.url, transferModel.promptStr, false);
                        }
                    }
                });
            }
            if (spannableString != null) {
                textView.setText(spannableString);
                // LinkMovementMethod is needed for the clickable spans to receive taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                textView.setText(model.messageContent);
            }
        }

        // The label shows createTime formatted by TimeFormatter only when isTimeVisible is set.
        // Otherwise it is hidden, so a recycled row loses its old time.
        if (model.isTimeVisible) {
            holder.setVisible(R.id.tv_send_time, true);
            holder.setText(R.id.tv_send_time, TimeFormatter.format(model.createTime));
        } else {
            holder.setVisible(R.id.tv_send_time, false);
        }

        // Only sent messages carry the user's avatar.
        if (MESSAGE_SEND.equals(model.messageType)) {
            bindAvatar(holder);
        }

    }

    private void bindBackground(ViewHolderForRecyclerView holder, ChatMessageModel model) {
        View containerView = holder.getView(R.id.layout_content);
        //修改背景会导致padding消失,下面记录padding重新赋值
        int top = containerView.getPaddingTop();
        int left = containerView.getPaddingLeft();
        int right = containerView.getPaddingRight();
        int bottom = containerView.getPaddingBottom();

        // Order matters here. A relate message with empty content is checked first and gets the
        // gray bubble, while one with text falls through to chat_left_bg_relate further down.
        if (TextUtils.isEmpty(model.messageContent) && MESSAGE_RECEIVE_RELATE.equals(model.messageType)) {
            containerView.setBackground(ContextCompat.getDrawable(context, R.drawable.chat_left_bg_gray));
        } else if (MESSAGE_RECEIVE_NORMAL.equals(model.messageType)) {
            containerView.setBackground(ContextCompat.getDrawable(context, R.drawable.chat_left_bg_normal));
        } else if (MESSAGE_RECEIVE_EXTEND.equals(model.messageType)) {
            containerView.setBackground(ContextCompat.getDrawable(context, R.drawable.chat_left_bg_normal));
        } else if (MESSAGE_RECEIVE_RELATE.equals(model.messageType)) {
            containerView.setBackground(ContextCompat.getDrawable(context, R.drawable.chat_left_bg_relate));
        } else if (MESSAGE_RECEIVE_RELATE_EXTEND.equals(model.messageType)) {
            containerView.setBackground(ContextCompat.getDrawable(context, R.drawable.chat_left_bg_relate));
        } else {
            // MESSAGE_SEND and any unknown type use the right-side bubble.
            containerView.setBackground(ContextCompat.getDrawable(context, R.drawable.chat_right_bg));
        }
        containerView.setPadding(left, top, right, bottom);

    }

    /**
     * 加载头像
     */
    private void bindAvatar(ViewHolderForRecyclerView holder) {
        ImageView headImgView = (ImageView) holder.getView(R.id.iv_user_img);
        UserInfo userInfo = UserHelper.getUserInfo(context);

        // The avatar is only loaded for a logged-in user with login data; otherwise the image view
        // is left unchanged.
        if (headImgView != null && UserHelper.isLogin(context) && userInfo != null && userInfo.loginData != null) {
            ImageHelper.displayImage(headImgView, userInfo.loginData.imageUrl, R.drawable.user_default_img);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageModel model = dataList.get(position);

        switch (model.messageType) {
            case MESSAGE_RECEIVE_NORMAL:
                // Each receive type gets its own view type, so RecyclerView only recycles rows
                // between matching layouts; 0x1104 covers MESSAGE_SEND and every other type.
                return 0x1100;
            case MESSAGE_RECEIVE_EXTEND:
                return 0x1101;
            case MESSAGE_RECEIVE_RELATE:
                return 0x1102;
            case MESSAGE_RECEIVE_RELATE_EXTEND:
                return 0x1103;
            default:
                return 0x1104;
        }
    }


    @Override
    public ViewHolderForRecyclerView createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View itemView;
        // Each view type from getItemViewType inflates its own layout; the default branch covers
        // 0x1104 with the right-side message layout.
        switch (viewType) {
            case 0x1100:
                itemView = inflater.inflate(R.layout.cs_item_chat_left_msg_normal, parent, false);
                break;
            case 0x1101:
                itemView = inflater.inflate(R.layout.cs_item_chat_left_msg_extend, parent, false);

                break;
            case 0x1102:
                itemView = inflater.inflate(R.layout.cs_item_chat_left_msg_relate, parent, false);
                break;
            case 0x1103:
                itemView = inflater.inflate(R.layout.cs_item_chat_left_msg_extend_relate, parent, false);
                break;
            default:
                itemView = inflater.inflate(R.layout.cs_item_chat_right_msg, parent, false);
        }
        return ViewHolderForRecyclerView.createViewHolder(itemView);
    }
}
