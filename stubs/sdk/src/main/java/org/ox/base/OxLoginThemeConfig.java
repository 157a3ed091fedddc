// Stand-in for the one-tap (operator number) login SDK, which no registry serves: the look of its
// authorization page. This stand-in never shows that page, so the settings are not kept.
package org.ox.base;

public class OxLoginThemeConfig {
    /** A named link in the clause text: its title and URL. */
    public static class Clause {
        public final String name;
        public final String url;

        public Clause(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    public void setAuthWindowModel(int model) {
    }

    public void setNavColor(int color) {
    }

    public void setNavText(String text) {
    }

    public void setNavTextColor(int color) {
    }

    public void setLogoImgResId(int resId) {
    }

    public void setLogoFrames(int width, int height) {
    }

    public void setLogoHidden(boolean hidden) {
    }

    public void setNumberColor(int color) {
    }

    public void setNumberSize(int size) {
    }

    public void setSloganTextColor(int color) {
    }

    public void setSloganTextSize(int size) {
    }

    public void setLoginBtnText(String text) {
    }

    public void setLoginBtnTextSize(int size) {
    }

    public void setLoginBtnTextColor(int color) {
    }

    public void setLoginBtnBackgroundResId(int resId) {
    }

    public void setClauseTextFormat(String format, Clause... clauses) {
    }

    public void setClauseColor(int baseColor, int clauseColor) {
    }

    public void setPrivacyState(boolean closed) {
    }

    public void setPrivacyTextSize(int size) {
    }

    public void setPrivacyCheckBoxHidden(boolean hidden) {
    }

    public void setCheckBoxButtonResId(int resId) {
    }

    public void setAuthBackgroundResId(int resId) {
    }

    public void setAuthBgLandResId(int resId) {
    }

    public void setDialogWindowBgResId(int resId) {
    }

    public void setClausePageBackImgAlignParentLeft(boolean alignLeft) {
    }

    public void setClausePageNavColor(int color) {
    }

    public void setClausePageNavTextColor(int color) {
    }

    public void setClausePageBackImgParams(int width, int height) {
    }

    public void setOperatorTermsPunctuationMarks(boolean marks) {
    }
}
