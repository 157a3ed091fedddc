/*
 * Wraps the list of share entries as one object with a single public list field.
 */
package com.alsaria.comment.bean;

import java.util.List;

public class ClientShareInfo {
	public List<ClientShareInfoVo> clientShareInfos;
}
