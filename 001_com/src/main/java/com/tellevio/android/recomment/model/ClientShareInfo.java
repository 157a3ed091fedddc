/*
 * Wraps a list of share entries as one response object.
 */
package com.tellevio.android.recomment.model;

import com.alsaria.base.bean.ClientShareInfoVo;

import java.util.List;

public class ClientShareInfo {

	public List<ClientShareInfoVo> clientShareInfos;
}
