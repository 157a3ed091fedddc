/*
 * Maps service-guarantee keys to a label and a rendering rule for a TextView. A key string is
 * resolved with getServiceEnsureKey, which falls back to UNKNOWN, and the constant's
 * setCompoundDrawablesAndValue then puts the same guarantee icon at the start of the view and
 * fills in its text, either from the bean or from the constant's own label.
 */
package com.alsaria.ticket.bean;

import com.alsaria.base.bean.base.ClientServiceEnsure;

import android.widget.TextView;

import com.alsaria.ticket.R;

public enum ServiceEnsureKey {
	/**
	 * This constant and the next four take their text from the bean's item value, so the bean must
	 * be non-null for them.
	 */
	ENSURING_THE_GARDEN("保证入园") {
		@Override
		public void setCompoundDrawablesAndValue(final TextView tv, final ClientServiceEnsure bean) {
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
			tv.setText(bean.getItemValue());
		}
	},
	FAST_INTO_THE_GARDEN("快速入园") {
			@Override
			public void setCompoundDrawablesAndValue(final TextView tv, final ClientServiceEnsure bean) {
				tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
				tv.setText(bean.getItemValue());
			}
	},
	BACK_AT_ANY_TIME("随时退") {
		@Override
		public void setCompoundDrawablesAndValue(final TextView tv, final ClientServiceEnsure bean) {
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
			tv.setText(bean.getItemValue());
		}
	},
	YOU_WILL_LOSE("贵就赔") {
		@Override
		public void setCompoundDrawablesAndValue(final TextView tv, final ClientServiceEnsure bean) {
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
			tv.setText(bean.getItemValue());
		}
	},
	FREE_INSURANCE("送保险") {
		@Override
		public void setCompoundDrawablesAndValue(final TextView tv, final ClientServiceEnsure bean) {
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
			tv.setText(bean.getItemValue());
		}
	},
	/**
	 * This constant and the following three ignore the bean and show the constant's own label via
	 * getValue, so a null bean is accepted here.
	 */
	IN_SECURITY("入住保证") {
		@Override
		public void setCompoundDrawablesAndValue(final TextView tv, final ClientServiceEnsure bean) {
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
			tv.setText(getValue());
		}
	},
	REAL_REAL_SHOT("实地踩线") {
		@Override
		public void setCompoundDrawablesAndValue(final TextView tv, final ClientServiceEnsure bean) {
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
			tv.setText(getValue());
		}
	},
	IN_POLITE("入住有礼") {
		@Override
		public void setCompoundDrawablesAndValue(final TextView tv, final ClientServiceEnsure bean) {
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
			tv.setText(getValue());
		}
	},
	IMMEDIATE_CONFIRMATION("即时确认") {
		@Override
		public void setCompoundDrawablesAndValue(final TextView tv, final ClientServiceEnsure bean) {
			tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
			tv.setText(getValue());
		}
	},
	/**
	 * Leaves the view untouched, setting no icon and no text, so the view keeps whatever icon and
	 * text it already had.
	 */
	UNKNOWN("未知") {
		@Override
		public void setCompoundDrawablesAndValue(final TextView tv, final ClientServiceEnsure bean) {
		}
	};

	private String value;

	/**
	 * valueOf matches the exact, case-sensitive constant name, not the label. Null or unmatched
	 * input throws and is caught, which yields UNKNOWN. For example "FREE_INSURANCE" gives
	 * FREE_INSURANCE, while "free_insurance" gives UNKNOWN.
	 */
	public static ServiceEnsureKey getServiceEnsureKey(final String serviceEnsureKey) {
			try {
				return valueOf(serviceEnsureKey);
			} catch (final Exception e) {

			}
		return UNKNOWN;
	}

	private ServiceEnsureKey(final String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public abstract void setCompoundDrawablesAndValue(TextView tv, ClientServiceEnsure bean);
}
