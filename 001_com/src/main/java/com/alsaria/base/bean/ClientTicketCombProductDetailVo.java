/*
 * Subtype of ClientTicketCombProductVo that adds only its own serialization version id.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class ClientTicketCombProductDetailVo extends ClientTicketCombProductVo implements Serializable {

	private static final long serialVersionUID = -6456561101583942105L;


}
