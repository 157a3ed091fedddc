package com.alsaria.android.share.pbc.service.share;

import android.app.Activity;

import com.alsaria.android.archmage.runtime.ServiceMarker;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.share.pbc.service.ShareProvider;

/**
 * The share service a screen looks up in the service registry: it takes a builder of the
 * platforms to offer, each with its title, picture, link and text, and shows the share panel.
 * The share module's ShareServiceImpl is the one implementation.
 */
public interface ShareService extends ServiceMarker {

    void share(Builder builder);

    /**
     * A share request by platform. Each platform's values go to the fields that the share panel
     * reads for that platform's item (ShareDialogLauncher); the platforms chosen are its channels.
     * The copy-link item reads its picture and its link from one field, so the link set last wins.
     */
    class Builder extends ShareProvider.ShareBuilder {

        public Builder(Activity activity) {
            super(activity);
        }

        public Builder platform(ShareWhich which) {
            addChannel(which);
            return this;
        }

        public Builder weixinTitle(String value) {
            setOverrideTitle(value);
            return this;
        }

        public Builder weixinImageUrl(String value) {
            setOverrideImage(value);
            return this;
        }

        public Builder weixinUrl(String value) {
            setSessionProductUrl(value);
            return this;
        }

        public Builder weixinContent(String value) {
            setOverrideContent(value);
            return this;
        }

        public Builder timelineTitle(String value) {
            setQqTitle(value);
            return this;
        }

        public Builder timelineImageUrl(String value) {
            setQqImage(value);
            return this;
        }

        public Builder timelineUrl(String value) {
            setTimeLineProductUrl(value);
            return this;
        }

        public Builder timelineContent(String value) {
            setQqContent(value);
            return this;
        }

        public Builder favouriteTitle(String value) {
            setQzoneImage(value);
            return this;
        }

        public Builder favouriteImageUrl(String value) {
            setWxTitle(value);
            return this;
        }

        public Builder favouriteUrl(String value) {
            setFavouriteProductUrl(value);
            return this;
        }

        public Builder favouriteContent(String value) {
            setQzoneUrl(value);
            return this;
        }

        public Builder weiboTitle(String value) {
            setWeiboTitle(value);
            return this;
        }

        public Builder weiboImageUrl(String value) {
            setWeiboImage(value);
            return this;
        }

        public Builder weiboUrl(String value) {
            setWeiboProductUrl(value);
            return this;
        }

        public Builder weiboContent(String value) {
            setWeiboContent(value);
            return this;
        }

        public Builder qqTitle(String value) {
            setCopyTitle(value);
            return this;
        }

        public Builder qqImageUrl(String value) {
            setPosterImage(value);
            return this;
        }

        public Builder qqUrl(String value) {
            setQqProductUrl(value);
            return this;
        }

        public Builder qqContent(String value) {
            setCopyContent(value);
            return this;
        }

        public Builder messageTitle(String value) {
            setWxMomentsTitle(value);
            return this;
        }

        public Builder messageImageUrl(String value) {
            setWxMomentsImage(value);
            return this;
        }

        public Builder messageUrl(String value) {
            setSmsProductUrl(value);
            return this;
        }

        public Builder messageContent(String value) {
            setWxMomentsContent(value);
            return this;
        }

        public Builder linkTitle(String value) {
            setFallbackImage(value);
            return this;
        }

        public Builder linkImageUrl(String value) {
            setFallbackLink(value);
            return this;
        }

        public Builder linkUrl(String value) {
            setCopyProductUrl(value);
            return this;
        }

        public Builder linkContent(String value) {
            setFallbackUrl(value);
            return this;
        }
    }
}
